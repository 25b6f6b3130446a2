// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): a native ad, its blank required texts, and its images
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    static final Image BLANK = new Image(new ColorDrawable(Color.TRANSPARENT));

    public CharSequence getHeadline() {
        return "";
    }

    public CharSequence getBody() {
        return "";
    }

    public CharSequence getCallToAction() {
        return "";
    }

    public static class Image {
        private final Drawable m_cDrawable;

        Image(Drawable cDrawable) {
            m_cDrawable = cDrawable;
        }

        public Drawable getDrawable() {
            return m_cDrawable;
        }
    }
}
