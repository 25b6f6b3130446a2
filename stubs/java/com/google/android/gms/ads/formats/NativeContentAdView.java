// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): the layout of a content ad
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
    private View m_cImageView;
    private View m_cLogoView;
    private View m_cAdvertiserView;

    public NativeContentAdView(Context cContext, AttributeSet cAttrs) {
        super(cContext, cAttrs);
    }

    public void setImageView(View cView) {
        m_cImageView = cView;
    }

    public View getImageView() {
        return m_cImageView;
    }

    public void setLogoView(View cView) {
        m_cLogoView = cView;
    }

    public View getLogoView() {
        return m_cLogoView;
    }

    public void setAdvertiserView(View cView) {
        m_cAdvertiserView = cView;
    }

    public View getAdvertiserView() {
        return m_cAdvertiserView;
    }
}
