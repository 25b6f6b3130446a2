// Plain stand-in for Google Play services' common API (not served as a jar): a failed call the player
// could resolve on a screen; the sign-in stand-in never fails this way
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {
    private final PendingIntent m_cResolution;

    public ResolvableApiException(String szMessage, PendingIntent cResolution) {
        super(szMessage);
        m_cResolution = cResolution;
    }

    public PendingIntent getResolution() {
        return m_cResolution;
    }

    public void startResolutionForResult(Activity cActivity, int nRequestCode) throws IntentSender.SendIntentException {
        cActivity.startIntentSenderForResult(m_cResolution.getIntentSender(), nRequestCode, null, 0, 0, 0);
    }
}
