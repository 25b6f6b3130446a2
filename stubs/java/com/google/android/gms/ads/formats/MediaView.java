// Plain stand-in for the Google Mobile Ads SDK (not served as a jar): where an ad's media would play
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context cContext, AttributeSet cAttrs) {
        super(cContext, cAttrs);
    }
}
