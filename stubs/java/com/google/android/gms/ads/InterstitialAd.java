// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): a request with an ad unit is filled
// with a blank placeholder ad; showing it opens it, and the player closes it at once
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String m_szAdUnitId;
    private AdListener m_cListener;
    private boolean m_bLoaded;

    public InterstitialAd(Context cContext) {
    }

    public void setAdUnitId(String szAdUnitId) {
        m_szAdUnitId = szAdUnitId;
    }

    public void setAdListener(AdListener cListener) {
        m_cListener = cListener;
    }

    public void loadAd(AdRequest cRequest) {
        m_bLoaded = m_szAdUnitId != null && !m_szAdUnitId.isEmpty();
        // Calls back at once and needs a listener set first; the SDK calls back later.
        if (m_bLoaded) {
            m_cListener.onAdLoaded();
        } else {
            m_cListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    public void show() {
        if (!m_bLoaded) {
            return;
        }
        m_bLoaded = false;
        m_cListener.onAdOpened();
        m_cListener.onAdClosed();
    }
}
