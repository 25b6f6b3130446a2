// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): the blank placeholder content ad,
// with one image and its required texts, and no logo
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd cAd);
    }

    public Image getLogo() {
        return null;
    }

    public List<Image> getImages() {
        return Collections.singletonList(BLANK);
    }

    public CharSequence getAdvertiser() {
        return "";
    }
}
