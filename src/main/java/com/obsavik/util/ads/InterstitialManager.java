/*
 * Loads and shows one AdMob interstitial at a time, kept in static fields. CacheInterstitial
 * builds a new InterstitialAd for the given unit ID, attaches a fresh CAdmobListener that reports
 * load results to the native layer, and starts loading. ShowInterstitial shows the ad created
 * last. Both post their work to the UI thread of the activity from MainActivity.GetStaticActivity,
 * and they do nothing when that activity is null.
 */
package com.obsavik.util.ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obsavik.happymall.MainActivity;
import com.obsavik.util.HLLog;

public class InterstitialManager {
    private static InterstitialAd m_cAdmobInterstitial;
    private static CAdmobListener m_admobListener;

    static public void CacheInterstitial(final String szAdID) {
        final MainActivity cMain = MainActivity.GetStaticActivity();
        if (cMain == null)
            return;

        cMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The activity is fetched again inside the runnable because it may be gone by
                    // the time the UI thread runs this. In that case the runnable returns early.
                    MainActivity cMain = MainActivity.GetStaticActivity();
                    if (cMain == null)
                        return;

                    // Replaces any earlier ad and listener, so a later ShowInterstitial only ever
                    // sees the newest one.
                    m_cAdmobInterstitial = new InterstitialAd(cMain);
                    m_cAdmobInterstitial.setAdUnitId(szAdID);
                    m_admobListener = new CAdmobListener();
                    m_admobListener.SetInterstitial(m_cAdmobInterstitial);
                    m_cAdmobInterstitial.setAdListener(m_admobListener);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    m_cAdmobInterstitial.loadAd(adRequest);
                } catch (Exception e) {
                    HLLog.Log("Error occurred:" + e.getMessage());
                }
            }
        });
    }

    static public void ShowInterstitial() {
        // Returns before posting anything if no CacheInterstitial runnable has created an ad yet.
        if (m_cAdmobInterstitial == null)
            return;

        final MainActivity cMain = MainActivity.GetStaticActivity();
        if (cMain == null)
            return;

        cMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MainActivity cMain = MainActivity.GetStaticActivity();
                    if (cMain == null)
                        return;

                    if (m_cAdmobInterstitial != null) {
                        m_cAdmobInterstitial.show();
                    }

                } catch (Exception e) {
                    HLLog.Log("Error occurred:" + e.getMessage());
                }
            }
        });
    }
}
