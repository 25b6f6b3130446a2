// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): a request with an ad unit is filled
// with one blank placeholder ad of each native format the loader asks for
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private final Builder m_cBuilder;

    private AdLoader(Builder cBuilder) {
        m_cBuilder = cBuilder;
    }

    /**
     * Calls the listeners synchronously, before returning, and gives each registered format its
     * own ad; the real SDK loads over the network, calls back later and delivers one ad per
     * request.
     */
    public void loadAd(AdRequest cRequest) {
        if (m_cBuilder.m_szAdUnitId == null || m_cBuilder.m_szAdUnitId.isEmpty()) {
            if (m_cBuilder.m_cAdListener != null) {
                m_cBuilder.m_cAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
            return;
        }
        if (m_cBuilder.m_cAppInstallListener != null) {
            m_cBuilder.m_cAppInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd());
        }
        if (m_cBuilder.m_cContentListener != null) {
            m_cBuilder.m_cContentListener.onContentAdLoaded(new NativeContentAd());
        }
    }

    public static class Builder {
        private final String m_szAdUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener m_cAppInstallListener;
        private NativeContentAd.OnContentAdLoadedListener m_cContentListener;
        private AdListener m_cAdListener;

        public Builder(Context cContext, String szAdUnitId) {
            m_szAdUnitId = szAdUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener cListener) {
            m_cAppInstallListener = cListener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener cListener) {
            m_cContentListener = cListener;
            return this;
        }

        public Builder withAdListener(AdListener cListener) {
            m_cAdListener = cListener;
            return this;
        }

        /**
         * The options are ignored.
         */
        public Builder withNativeAdOptions(NativeAdOptions cOptions) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
