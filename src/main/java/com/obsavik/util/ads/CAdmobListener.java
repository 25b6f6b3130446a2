/*
 * Forwards AdMob interstitial events to the native layer. A finished load goes to
 * NativeMain.OnInterstitialLoadReply as true or false, and opening or closing the ad is reported
 * through OnRewardOpen and OnRewardClose. Each event is also logged through HLLog.
 */
package com.obsavik.util.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.obsavik.util.HLLog;
import com.obsavik.util.NativeMain;

class CAdmobListener extends AdListener {
    /**
     * Set through SetInterstitial, but none of the callbacks below read it.
     */
    private InterstitialAd m_cInterstitial;

    CAdmobListener() {
        m_cInterstitial = null;
    }

    public void SetInterstitial(InterstitialAd cInterstitial) {
        m_cInterstitial = cInterstitial;
    }

    public void onAdLoaded() {
        HLLog.Log("Admob Loaded");

        NativeMain.OnInterstitialLoadReply(true );
    }

    public void onAdFailedToLoad(int errcode) {
        HLLog.Log("Failed to load admob:" + errcode);
        NativeMain.OnInterstitialLoadReply(false);
    }

    @Override
    public void onAdOpened() {
        HLLog.Log("onAdOpened()");
        NativeMain.OnRewardOpen();
    }

    @Override
    public void onAdClosed() {
        HLLog.Log("onAdClosed()");

        NativeMain.OnRewardClose();
    }
}
