// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): there is nothing to start
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context cContext) {
    }
}
