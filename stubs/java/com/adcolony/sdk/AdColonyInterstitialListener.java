// Plain stand-in for the AdColony SDK (not served as a jar): an ad request's and an ad's events
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial cAd);

    public void onRequestNotFilled(AdColonyZone cZone) {
    }

    public void onOpened(AdColonyInterstitial cAd) {
    }

    public void onClosed(AdColonyInterstitial cAd) {
    }
}
