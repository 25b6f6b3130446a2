// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): an ad's events
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int nErrorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
