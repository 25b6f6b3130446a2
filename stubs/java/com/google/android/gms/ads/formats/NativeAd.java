// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): a native ad, its blank required texts, and its
// placeholder images, each one solid shape
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public abstract class NativeAd {
    static Image Shape(int nShape, int nColor, int nWidth, int nHeight) {
        GradientDrawable cShape = new GradientDrawable();
        cShape.setShape(nShape);
        cShape.setColor(nColor);
        cShape.setSize(nWidth, nHeight);
        return new Image(cShape);
    }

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
