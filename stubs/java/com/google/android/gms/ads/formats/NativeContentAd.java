// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): the placeholder content ad, with one image
// (a blue landscape rectangle), its blank required texts, and no logo
package com.google.android.gms.ads.formats;

import android.graphics.drawable.GradientDrawable;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd cAd);
    }

    private final List<Image> m_aImages = Collections.singletonList(Shape(GradientDrawable.RECTANGLE, 0xFF1E88E5, 192, 100));

    public Image getLogo() {
        return null;
    }

    public List<Image> getImages() {
        return m_aImages;
    }

    public CharSequence getAdvertiser() {
        return "";
    }
}
