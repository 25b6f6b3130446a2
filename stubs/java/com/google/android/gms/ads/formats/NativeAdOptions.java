// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): options of a native ad request
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static class Builder {
        public Builder setImageOrientation(int nOrientation) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
