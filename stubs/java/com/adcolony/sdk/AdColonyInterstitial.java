// Plain stand-in for the AdColony SDK (not served as a jar): a blank placeholder ad, watched to its end
// and closed as soon as it is shown; one not shown within an hour of its load expires and shows no more
package com.adcolony.sdk;

import android.os.SystemClock;

public class AdColonyInterstitial {
    private static final long EXPIRY_MS = 60 * 60 * 1000;
    private final AdColonyInterstitialListener m_cListener;
    private final long m_nLoadedAt = SystemClock.uptimeMillis();
    private boolean m_bShown;

    AdColonyInterstitial(AdColonyInterstitialListener cListener) {
        m_cListener = cListener;
    }

    public boolean show() {
        if (m_bShown || EXPIRY_MS < SystemClock.uptimeMillis() - m_nLoadedAt) {
            return false;
        }
        m_bShown = true;
        m_cListener.onOpened(this);
        if (AdColony.s_cRewardListener != null) {
            AdColony.s_cRewardListener.onReward(new AdColonyReward());
        }
        m_cListener.onClosed(this);
        return true;
    }
}
