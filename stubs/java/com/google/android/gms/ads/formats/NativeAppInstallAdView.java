// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): the layout of an app-install ad
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
    private View m_cIconView;
    private View m_cPriceView;
    private View m_cStarRatingView;
    private View m_cStoreView;
    private MediaView m_cMediaView;

    public NativeAppInstallAdView(Context cContext, AttributeSet cAttrs) {
        super(cContext, cAttrs);
    }

    public void setIconView(View cView) {
        m_cIconView = cView;
    }

    public View getIconView() {
        return m_cIconView;
    }

    public void setPriceView(View cView) {
        m_cPriceView = cView;
    }

    public View getPriceView() {
        return m_cPriceView;
    }

    public void setStarRatingView(View cView) {
        m_cStarRatingView = cView;
    }

    public View getStarRatingView() {
        return m_cStarRatingView;
    }

    public void setStoreView(View cView) {
        m_cStoreView = cView;
    }

    public View getStoreView() {
        return m_cStoreView;
    }

    public void setMediaView(MediaView cView) {
        m_cMediaView = cView;
    }
}
