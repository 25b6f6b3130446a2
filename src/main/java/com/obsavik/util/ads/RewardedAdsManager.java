/*
 * Manages one AdColony rewarded interstitial at a time for the native layer. Initialize configures
 * the SDK and sets a reward listener that reports successful views through
 * NativeMain.OnWatchFinishedRewardedAds. It then requests the first ad. A shared interstitial
 * listener stores each filled ad, retries an unfilled request after a delay on the main thread,
 * and forwards open and close events. IsAdAvailable and DisplayAd depend on the stored ad, and
 * closing the ad or a failed show clears it.
 */
package com.obsavik.util.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.obsavik.util.HLLog;
import com.obsavik.util.NativeMain;

public class RewardedAdsManager {
    /**
     * Every request uses this one listener, including the requests made from the reward and retry
     * callbacks.
     */
    private static AdColonyInterstitialListener s_cInterstitialListener;
    private static AdColonyInterstitial s_cLoadedInterstitial;
    private static final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    /**
     * The wait after a not-filled response before the next request, 30 seconds.
     */
    private static final long RETRY_DELAY_MS = 30000;

    static public void Initialize(Activity cActivity) {
        try {
            s_cLoadedInterstitial = null;
            AdColony.configure(cActivity, APP_ID, ZONE_ID);
            // Every reward, successful or not, starts a request for the next ad.
            AdColony.setRewardListener(new AdColonyRewardListener() {
                        @Override
                        public void onReward(AdColonyReward reward) {
                            HLLog.Log("onReward:" + reward.success());

                            if (reward.success()) {
                                NativeMain.OnWatchFinishedRewardedAds();
                            }

                            //Preload next ad
                            AdColony.requestInterstitial(ZONE_ID, s_cInterstitialListener);
                        }
                    });

            // The null check keeps a single interstitial listener across repeated Initialize
            // calls. The reward listener, by contrast, is replaced on every call.
            if (s_cInterstitialListener == null) {
                s_cInterstitialListener = new AdColonyInterstitialListener() {
                    @Override
                    public void onRequestFilled(AdColonyInterstitial ad) {
                        HLLog.Log("onRequestFilled");
                        s_cLoadedInterstitial = ad;
                    }

                    @Override
                    public void onRequestNotFilled(AdColonyZone zone) {
                        HLLog.Log("onRequestNotFilled");
                        s_cLoadedInterstitial = null;

                        //Try again later
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdColony.requestInterstitial(ZONE_ID, s_cInterstitialListener);
                            }
                        }, RETRY_DELAY_MS);
                    }

                    @Override
                    public void onOpened(AdColonyInterstitial ad) {
                        HLLog.Log("onOpened");
                        NativeMain.OnRewardOpen();
                    }

                    @Override
                    public void onClosed(AdColonyInterstitial ad) {
                        HLLog.Log("onClosed");
                        // Clearing the ad here makes IsAdAvailable return false until the next
                        // request is filled.
                        s_cLoadedInterstitial = null;
                        NativeMain.OnRewardClose();
                    }
                };
            }

            AdColony.requestInterstitial(ZONE_ID, s_cInterstitialListener);

        } catch (Exception e) {
            HLLog.Log("RewardedAdsManager::Initialize:" + e.getLocalizedMessage());
        }
    }

    /**
     * Only forgets the loaded ad; the listeners and any pending request stay in place.
     */
    static public void Release() {
        s_cLoadedInterstitial = null;
    }

    static public boolean IsAdAvailable() {
        if (s_cLoadedInterstitial != null)
            return true;
        return false;
    }

    static public void DisplayAd() {
        if (s_cLoadedInterstitial != null) {
            // If show returns false, the ad is dropped and a new one is requested right away,
            // without the retry delay.
            if (!s_cLoadedInterstitial.show()) {
                s_cLoadedInterstitial = null;
                AdColony.requestInterstitial(ZONE_ID, s_cInterstitialListener);
            }
        }
    }

    static public void OnPause() {

    }

    static public void OnResume()
    {

    }
}
