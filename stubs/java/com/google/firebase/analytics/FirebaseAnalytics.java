// Plain stand-in for Firebase Analytics (not served as a jar): an instance that records nothing
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    private static FirebaseAnalytics s_cInstance;

    public static synchronized FirebaseAnalytics getInstance(Context cContext) {
        if (s_cInstance == null) {
            s_cInstance = new FirebaseAnalytics();
        }
        return s_cInstance;
    }
}
