/*
 * Checks SystemManager's links to the device: opening pages through ACTION_VIEW intents, and
 * reading the advertising ID, the version string and the engine's locale code. It also covers
 * writing to the clipboard and exiting. Each opened page is read back as the next activity the
 * shadow saw started. The exit check also shows that only one of two tasks posted to the GL
 * thread, one before and one after exit, runs.
 */
package com.obsavik.happymall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.obsavik.util.NativeMain;
import com.obsavik.util.SystemManager;

import org.junit.Test;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SystemTest extends GameTest {
    private String Opened() {
        // Takes the next started intent from the shadow's queue, so each call consumes the intent
        // of one earlier Goto call, in order.
        Intent cIntent = shadowOf(m_cActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, cIntent.getAction());
        return cIntent.getDataString();
    }

    @Test
    public void pagesOpenInTheirAppsOrTheBrowser() {
        SystemManager.GotoURL("https://example.com/x");
        assertEquals("https://example.com/x", Opened());
        SystemManager.GotoStore();
        assertEquals("market://details?id=com.obsavik.happymall", Opened());
        SystemManager.GotoFBPage();
        assertEquals("http://m.facebook.com/123456789012345", Opened());
        PackageInfo cFacebook = new PackageInfo();
        cFacebook.packageName = "com.facebook.katana";
        shadowOf(m_cActivity.getPackageManager()).installPackage(cFacebook);
        SystemManager.GotoFBPage();
        assertEquals("fb://profile/123456789012345", Opened());
    }

    @Test
    public void deviceFactsComeFromTheDevice() throws Exception {
        // The advertising ID arrives asynchronously, so this polls up to 500 times at 10 ms, about
        // 5 seconds, before comparing.
        for (int nTurn = 0; nTurn < 500 && SystemManager.GetAdvertisingID() == null; nTurn++) {
            Thread.sleep(10);
        }
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(m_cActivity).getId(), SystemManager.GetAdvertisingID());
        assertEquals("Ver 1.0 (1)", SystemManager.GetAppVersionCode());

        Locale cDefault = Locale.getDefault();
        // Each case is language, country and expected code: Taiwan and Hong Kong Chinese give
        // zh-Hant, mainland Chinese zh-Hans, German keeps de and French gives en.
        String[][] aLocales = {{"de", "DE", "de"}, {"zh", "TW", "zh-Hant"}, {"zh", "HK", "zh-Hant"}, {"zh", "CN", "zh-Hans"}, {"fr", "FR", "en"}};
        for (String[] aCase : aLocales) {
            Locale.setDefault(new Locale(aCase[0], aCase[1]));
            assertEquals(aCase[2], SystemManager.GetLocale());
        }
        // Restores the JVM default locale so that later tests run under the usual locale.
        Locale.setDefault(cDefault);
    }

    @Test
    public void clipboardGetsTheIdAndExitStopsTheGlThread() throws Exception {
        SystemManager.SendToClipBoard("ID-123");
        shadowOf(getMainLooper()).idle();
        ClipData cClip = m_cActivity.getSystemService(ClipboardManager.class).getPrimaryClip();
        assertEquals("Happy Mall ID", cClip.getDescription().getLabel());
        assertEquals("ID-123", cClip.getItemAt(0).getText());

        // Counts down once per task that runs; a remaining count of 1 after the 300 ms wait means
        // exactly one of the two posted tasks ran.
        CountDownLatch cRan = new CountDownLatch(2);
        NativeMain.runOnOpenglThread(cRan::countDown);
        SystemManager.ExitApplication();
        shadowOf(getMainLooper()).idle();
        assertTrue(m_cActivity.isFinishing());
        NativeMain.runOnOpenglThread(cRan::countDown);
        assertFalse(cRan.await(300, TimeUnit.MILLISECONDS));
        assertEquals(1, cRan.getCount());
    }
}
