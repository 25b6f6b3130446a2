// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): the placeholder app-install ad, with an icon
// (an orange circle), its required texts (blank, but a word on the call-to-action button), and no price, store
// or star rating
package com.google.android.gms.ads.formats;

import android.graphics.drawable.GradientDrawable;

import com.google.android.gms.ads.VideoController;

public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd cAd);
    }

    private final VideoController m_cVideoController = new VideoController();
    private final Image m_cIcon = Shape(GradientDrawable.OVAL, 0xFFFF9800, 64, 64);

    public Image getIcon() {
        return m_cIcon;
    }

    @Override
    public CharSequence getCallToAction() {
        return "Install";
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
