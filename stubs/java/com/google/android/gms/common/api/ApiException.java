// Plain stand-in for Google Play services' common API (not served as a jar): a failed call
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    /**
     * Only a message here; the real one carries a Status and its code.
     */
    public ApiException(String szMessage) {
        super(szMessage);
    }
}
