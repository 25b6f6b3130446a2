// Plain stand-in for the AdColony SDK (not served as a jar): a blank placeholder ad, watched to its end
// and closed as soon as it is shown
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener m_cListener;
    private boolean m_bShown;

    AdColonyInterstitial(AdColonyInterstitialListener cListener) {
        m_cListener = cListener;
    }

    public boolean show() {
        if (m_bShown) {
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
