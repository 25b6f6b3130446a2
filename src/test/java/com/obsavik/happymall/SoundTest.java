/*
 * Checks under Robolectric that assets load whole, or as a byte window that lies inside the file.
 * It also checks that sound effects play through SoundPool at the music stream's volume ratio, and
 * that background music loops until it is stopped, the activity pauses or SoundManager is
 * released. Effect plays are read from SoundDeviceStandIn's recorded list, and the music player is
 * read from a static field of SoundManager.
 */
package com.obsavik.happymall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obsavik.util.SoundManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import standin.SoundDeviceStandIn;

public class SoundTest extends GameTest {
    @Test
    public void assetsLoadWholeOrAWindowThatFits() throws Exception {
        byte[] aWav = Files.readAllBytes(Paths.get("src/main/assets/se/blank.wav"));
        assertArrayEquals(aWav, AssetsManager.LoadFile("se/blank.wav"));
        assertNull(AssetsManager.LoadFile("se/none.wav"));
        // LoadFileSegment(path, offset, length) is expected to give bytes offset to offset +
        // length, so (4, 8) must equal the copy of bytes 4 up to 12.
        assertArrayEquals(Arrays.copyOfRange(aWav, 4, 12), AssetsManager.LoadFileSegment("se/blank.wav", 4, 8));
        // A window that starts 4 bytes before the end but is 8 long runs past the file, so null is
        // expected rather than a shorter array.
        assertNull(AssetsManager.LoadFileSegment("se/blank.wav", aWav.length - 4, 8));
    }

    @Test
    public void soundEffectsPlayAtTheMusicVolumeUntilReleased() {
        AudioManager cAudio = m_cActivity.getSystemService(AudioManager.class);
        cAudio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        SoundManager.PlaySE(0);
        SoundManager.PlaySE(1);
        // The ratio is the set level over the stream's maximum; with a maximum of 15, level 3
        // gives 0.2, expected on both left and right.
        float fRatio = 3f / cAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Of the two requests only one is expected to reach SoundPool, recorded as sound id 1.
        assertEquals(1, SoundDeviceStandIn.s_aPlayed.size());
        assertArrayEquals(new float[] {1, fRatio, fRatio}, SoundDeviceStandIn.s_aPlayed.get(0), 0);

        SoundManager.Release();
        SoundManager.PlaySE(0);
        // After Release a further effect must not reach SoundPool, so the count stays at 1.
        assertEquals(1, SoundDeviceStandIn.s_aPlayed.size());
    }

    private static MediaPlayer Bgm() throws Exception {
        // Null here means SoundManager holds no music player.
        return (MediaPlayer) Static(SoundManager.class, "m_cBGMPlayer");
    }

    @Test
    public void bgmLoopsUntilStoppedPausedOrReleased() throws Exception {
        // Gives every data source a 1000 ms duration and no preparation delay, so the shadow
        // player has media info to prepare from.
        ShadowMediaPlayer.setMediaInfoProvider(cSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoundManager.PlayBGM("se/blank.wav");
        // Idling the main looper lets the queued preparation and start run before the player is
        // checked.
        shadowOf(getMainLooper()).idle();
        MediaPlayer cPlayer = Bgm();
        assertTrue(cPlayer.isPlaying());
        assertTrue(cPlayer.isLooping());
        SoundManager.StopBGM();
        assertNull(Bgm());
        // StopBGM must release the player, which leaves its shadow in END, as well as clear the
        // field.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(cPlayer).getState());

        SoundManager.PlayBGM("se/blank.wav");
        // Pausing the activity through the controller must also drop the player.
        m_cController.pause();
        assertNull(Bgm());

        SoundManager.Release();
        SoundManager.PlayBGM("se/blank.wav");
        assertNull(Bgm());
    }
}
