/*
 * Plays short sound effects through a SoundPool and one looping background track through a
 * MediaPlayer, all kept in static state tied to one Activity. Initialize must run first. It stores
 * the Activity, routes the hardware volume keys to the music stream, and calls PreLoadSE, which
 * rebuilds the pool and loads each effect asset named by NativeMain into an index-to-sample table.
 * PlaySE looks up that table and plays at the current music-stream volume, and PlayBGM replaces
 * any running track. OnPauseApp and Release tear the players down.
 */
package com.obsavik.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

public class SoundManager
{
	/**
	 * Supplies assets and the audio service. It is null before Initialize and after Release, and
	 * PlaySE, PreLoadSE and PlayBGM then return without doing anything.
	 */
	private static Activity m_cMaster = null;
	/**
	 * Becomes true once the pool reports any load as complete, whatever its status; PlaySE plays
	 * nothing until then.
	 */
	private static boolean m_bSELoaded = false;
	/**
	 * Maps a sound-effect index to its SoundPool sample ID. A 0 marks an asset that failed to open
	 * or load, and PlaySE skips it.
	 */
	private static int[] s_anSoundIDs = null;
	private static SoundPool m_cSEPool = null ;

	private static MediaPlayer m_cBGMPlayer = null;

    public static void Initialize( Activity cMaster )
    {
        m_cMaster 		= cMaster;
        m_bSELoaded 	= false;

        m_cMaster.setVolumeControlStream( AudioManager.STREAM_MUSIC );

        PreLoadSE();

        m_cBGMPlayer  = null;
    }

    public static void PlaySE(int nIndex)
    {
        int nSeID;

        if(m_cMaster == null)
            return;

        if( s_anSoundIDs == null || s_anSoundIDs.length <= nIndex ){
            HLLog.Log("Error!");
            return;
        }

        if( s_anSoundIDs[nIndex] != 0 )
        {
            nSeID = s_anSoundIDs[nIndex];
        }else{
            return;
        }

        if (m_cSEPool == null) {
            return;
        }
        if (!m_bSELoaded) {
            return;
        }

        AudioManager audioManager = (AudioManager)m_cMaster.getSystemService(Context.AUDIO_SERVICE);
        float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Scales effects by the music stream setting. For example, level 7 of a maximum of 15
        // gives about 0.47 on both channels.
        final float volume = curVolume / maxVolume;

        // Arguments are priority 1, loop 0 (play once) and rate 1.0 (normal speed).
        m_cSEPool.play(nSeID, volume, volume,  1, 0, 1.0f);
    }

    private static void CreateOldSoundPool()
    {
        try {
            m_cSEPool = new SoundPool( 10, AudioManager.STREAM_MUSIC, 0 );
        }catch(Exception e){

        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void CreateNewSoundPool()
    {
        AudioAttributes audioAttributes;


        try {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(10);
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            builder.setAudioAttributes(audioAttributes);
            m_cSEPool = builder.build();
        }catch(Exception e){

        }

    }

    public static void PreLoadSE(){

        if(m_cMaster == null)
            return;

        if( m_cSEPool != null ){
            m_cSEPool.release();
        }


        // SoundPool.Builder exists only from Lollipop, so older systems use the stream-type
        // constructor instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            CreateNewSoundPool();
        }else{
            CreateOldSoundPool();
        }

        if( m_cSEPool==null )
            return;

        AssetManager  as = m_cMaster.getAssets();

        if( m_cSEPool != null && null != as) {

		    // The listener is set before any load call, so no completion can be missed.
		    m_cSEPool.setOnLoadCompleteListener(
		    	new SoundPool.OnLoadCompleteListener() {

				@Override
				public void onLoadComplete(SoundPool pool, int sampleId, int status) {
					m_bSELoaded = true;
				}
		    });

		    int nNumSEMax = 	NativeMain.GetNumSE();

		    // Sized from the native effect count, so each native index maps straight to one slot.
		    s_anSoundIDs = new int[nNumSEMax];

		    if (null == s_anSoundIDs) {
				return;
		    }

		    String strResourceName;
		    for (int i=0; i < nNumSEMax; i++) {
		    	strResourceName = NativeMain.GetSEPath(i);
				try {
					AssetFileDescriptor assetFileDescr = as.openFd(strResourceName);
					s_anSoundIDs[i] = m_cSEPool.load(assetFileDescr, 1);
					assetFileDescr.close();
				} catch (Exception e) {
					e.printStackTrace();
		    		s_anSoundIDs[i] = 0;
				}
		    }
    	}


    }

    //---------------------------------------

    public static void StopBGM() {

        if(m_cBGMPlayer != null){
            // MediaPlayer.stop throws IllegalStateException in some player states, so the catch
            // still releases the player.
            try{
                m_cBGMPlayer.stop();
                m_cBGMPlayer.release();
            }catch(Exception e){
                m_cBGMPlayer.release();
            }
        }

        m_cBGMPlayer = null;
    }

    public static void PlayBGM( String strFileName)
    {
        if(m_cMaster == null)
            return;

        // The previous track is stopped and released first, so only one MediaPlayer exists at a
        // time.
        StopBGM();

        try {

            m_cBGMPlayer = new MediaPlayer();

            AssetFileDescriptor afd = m_cMaster.getAssets().openFd(strFileName);

            m_cBGMPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();

            // prepareAsync returns before the player is ready, so playback starts in this callback
            // and loops until StopBGM.
            m_cBGMPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer o) {
                    o.setLooping(true);
                    o.start();
                }
            });

            m_cBGMPlayer.prepareAsync();

        } catch ( Exception e) {
            // Releases the half-built player if opening the asset or setting the source fails.
            StopBGM();
            return;
        }

    }

    //----------------------------------------

    public static void OnPauseApp() {
        // nothing to stop without a player
        if (m_cBGMPlayer == null) {
            return;
        }

        StopBGM();

    }

    //----------------------------------------

    public static void Release() {

        // With the Activity cleared, later PlaySE and PlayBGM calls do nothing until Initialize
        // runs again.
        m_cMaster = null;

        if (m_cSEPool != null)
        {
            m_cSEPool.release();
            m_bSELoaded = false;
            m_cSEPool   = null;
        }

        StopBGM();
    }


}
