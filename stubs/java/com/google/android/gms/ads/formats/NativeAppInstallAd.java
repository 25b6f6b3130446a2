// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): the blank placeholder app-install ad,
// with an icon and its required texts, and no price, store or star rating
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd cAd);
    }

    private final VideoController m_cVideoController = new VideoController();

    public Image getIcon() {
        return BLANK;
    }

    public VideoController getVideoController() {
        return m_cVideoController;
    }

    public CharSequence getPrice() {
        return null;
    }

    public CharSequence getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }
}
