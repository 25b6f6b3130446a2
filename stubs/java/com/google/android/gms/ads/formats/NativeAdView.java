// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): a layout that holds a native ad's views
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View m_cHeadlineView;
    private View m_cBodyView;
    private View m_cCallToActionView;
    private NativeAd m_cNativeAd;

    public NativeAdView(Context cContext, AttributeSet cAttrs) {
        super(cContext, cAttrs);
    }

    public void setHeadlineView(View cView) {
        m_cHeadlineView = cView;
    }

    public View getHeadlineView() {
        return m_cHeadlineView;
    }

    public void setBodyView(View cView) {
        m_cBodyView = cView;
    }

    public View getBodyView() {
        return m_cBodyView;
    }

    public void setCallToActionView(View cView) {
        m_cCallToActionView = cView;
    }

    public View getCallToActionView() {
        return m_cCallToActionView;
    }

    /**
     * This only stores the ad; the SDK also tracks clicks and impressions on its views.
     */
    public void setNativeAd(NativeAd cNativeAd) {
        m_cNativeAd = cNativeAd;
    }
}
