/*
 * Checks the main activity against the engine from the outside. Lifecycle steps, touches and the
 * back key, dialogs and logging, identity values and sign-in results each end in a recorded engine
 * call or a visible Android effect. Every test starts from GameTest's launched activity, so the
 * launch's own resume has already reached the engine.
 */
package com.obsavik.happymall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.BatteryManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obsavik.util.GooglePlayManager;
import com.obsavik.util.HLLog;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.time.Duration;

public class ActivityTest extends GameTest {
    @Test
    public void lifecycleClearsNotificationsReachesTheEngineAndReleasesOnDestroy() {
        // One notification is shown now and one is an alarm 60 seconds ahead, so resuming must
        // both clear shown notifications and cancel pending alarms.
        HLNotificationsManager.SetNotification("now", "h", 0, false);
        HLNotificationsManager.SetNotification("later", "h", 60, false);
        // Moving the clock 16 seconds lets the resume make a silent sign-in attempt;
        // GooglePlayTest shows that a retry without this step is held back.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(16));
        m_cController.pause().resume();
        assertTrue(shadowOf(m_cActivity.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertTrue(shadowOf(m_cActivity.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        // Two resumes are counted: the launch's and this one.
        assertEquals(2, Calls("OnResume").size());
        // The silent attempt made on resume failed once, so the failure count is 1.
        assertEquals(1, GooglePlayManager.GetSilentLoginFlag());

        m_cController.pause().stop();
        assertEquals(1, Calls("OnPause").size());
        m_cController.destroy();
        // Destroy must unregister the battery receiver.
        assertFalse(shadowOf(m_cActivity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
        // The same call that shows a toast in dialogShowsAToastAndDebugBuildsLog must show nothing
        // once the activity is destroyed.
        MainActivity.DisplayDialog("Title", "body");
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * Builds a touch with one pointer per x,y pair in aXY, with pointer ids 0, 1 and so on; an odd
     * trailing value is dropped by the halving. Times, meta state and device fields are zero, and
     * both precisions are 1.
     */
    private static MotionEvent Touch(int nAction, float... aXY) {
        MotionEvent.PointerProperties[] aProps = new MotionEvent.PointerProperties[aXY.length / 2];
        MotionEvent.PointerCoords[] aCoords = new MotionEvent.PointerCoords[aXY.length / 2];
        for (int i = 0; i < aProps.length; i++) {
            aProps[i] = new MotionEvent.PointerProperties();
            aProps[i].id = i;
            aCoords[i] = new MotionEvent.PointerCoords();
            aCoords[i].x = aXY[2 * i];
            aCoords[i].y = aXY[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, nAction, aProps.length, aProps, aCoords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchesAndBackKeyReachTheEngineUnlessTheBatteryIsLow() {
        m_cActivity.onTouchEvent(Touch(MotionEvent.ACTION_MOVE, 1, 2, 3, 4));
        // Pointer index 1 is packed into the action bits above ACTION_POINTER_INDEX_SHIFT. The
        // engine must get it unpacked, as ACTION_POINTER_UP with index 1 at (3, 4).
        m_cActivity.onTouchEvent(Touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1, 2, 3, 4));
        // A move is split into one call per pointer, index 0 at (1, 2) and then index 1 at (3, 4),
        // ahead of the pointer-up call.
        assertArrayEquals(new Object[] {MotionEvent.ACTION_MOVE, 0, 1f, 2f}, Calls("SendTouchEvents").get(0));
        assertArrayEquals(new Object[] {MotionEvent.ACTION_MOVE, 1, 3f, 4f}, Calls("SendTouchEvents").get(1));
        assertArrayEquals(new Object[] {MotionEvent.ACTION_POINTER_UP, 1, 3f, 4f}, Calls("SendTouchEvents").get(2));

        // The key is consumed and passed to the engine, and the activity stays open.
        assertTrue(m_cActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, Calls("OnBackPressed").size());
        assertFalse(m_cActivity.isFinishing());
        // At level 9 the back key skips the engine and finishes the activity; the level is set
        // back to 50 at the end.
        Battery(9);
        m_cActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, Calls("OnBackPressed").size());
        assertTrue(m_cActivity.isFinishing());
        Battery(50);
    }

    /**
     * Broadcasts a battery change with the given level, then idles the main looper so the
     * registered receiver handles it before the next step.
     */
    private void Battery(int nLevel) {
        m_cActivity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, nLevel));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void dialogShowsAToastAndDebugBuildsLog() {
        MainActivity.DisplayDialog("Title", "body");
        shadowOf(getMainLooper()).idle();
        assertEquals("Title body", ShadowToast.getTextOfLatestToast());
        HLLog.Log("logged");
        // HLLog writes under the tag "HLabs"; only the end of its last line is checked, so any
        // prefix HLLog adds is allowed.
        assertTrue(ShadowLog.getLogsForTag("HLabs").get(ShadowLog.getLogsForTag("HLabs").size() - 1).msg.endsWith("logged"));
    }

    @Test
    public void identityValuesComeFromThePackage() throws Exception {
        // GetS1 gives the package name, and GetS2 is null while the package has no signatures.
        assertEquals("com.obsavik.happymall", MainActivity.GetS1());
        assertNull(MainActivity.GetS2());
        // the resource package stands for the package file: it has neither classes.dex nor the engine
        assertEquals(0, MainActivity.GetS3());

        // Installs one signature on the package so that GetS2 can be checked as the Base64 SHA
        // digest of its bytes, {10, 11} here, including the line break that Base64.DEFAULT adds.
        PackageInfo cInfo = shadowOf(m_cActivity.getPackageManager()).getInternalMutablePackageInfo("com.obsavik.happymall");
        cInfo.signatures = new Signature[] {new Signature("0a0b")};
        String szSha = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(new byte[] {10, 11}), Base64.DEFAULT);
        assertEquals(szSha, MainActivity.GetS2());

        assertEquals(0, MainActivity.GetS4());
    }

    @Test
    public void signInResultGoesToGooglePlayAndOtherResultsPass() {
        // A result with request code 1 is not a sign-in and must pass without error. 4115 is the
        // code the sign-in screen uses, and its account extra signs the player in.
        m_cActivity.onActivityResult(1, 0, null);
        m_cActivity.onActivityResult(4115, 0, new Intent().putExtra("googleSignInAccount", "p@example.com"));
        assertTrue(GooglePlayManager.isSignedIn());
        // Sign-in state is reached through GooglePlayManager's static methods, so signing out
        // keeps it from carrying into later tests.
        GooglePlayManager.signOut();
    }
}
