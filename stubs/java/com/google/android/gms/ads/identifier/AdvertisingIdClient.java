// Plain stand-in for Google Play services' advertising id (not served as a jar): one random id for this device
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    /**
     * A new id on each process start, unlike the real id, which persists.
     */
    private static final Info s_cInfo = new Info(UUID.randomUUID().toString());

    public static Info getAdvertisingIdInfo(Context cContext) {
        return s_cInfo;
    }

    public static class Info {
        private final String m_szId;

        Info(String szId) {
            m_szId = szId;
        }

        public String getId() {
            return m_szId;
        }
    }
}
