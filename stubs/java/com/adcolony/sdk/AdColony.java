// Plain stand-in for the AdColony SDK (not served as a jar): a request for a configured zone is filled,
// a moment later on the main thread, with a blank placeholder ad
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    private static final Set<String> s_aZones = new HashSet<>();
    static AdColonyRewardListener s_cRewardListener;

    public static boolean configure(Activity cActivity, String szAppId, String... aZoneIds) {
        s_aZones.addAll(Arrays.asList(aZoneIds));
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener cListener) {
        s_cRewardListener = cListener;
        return true;
    }

    public static boolean requestInterstitial(final String szZoneId, final AdColonyInterstitialListener cListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (s_aZones.contains(szZoneId)) {
                    cListener.onRequestFilled(new AdColonyInterstitial(cListener));
                } else {
                    cListener.onRequestNotFilled(new AdColonyZone());
                }
            }
        });
        return true;
    }
}
