// Stand-in for the ad service's banner size. The banner stand-in shows nothing, so it holds nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * Ignores the context and width, which the real method uses to size the banner.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize();
    }
}
