// Stand-in for the ad service's listener: empty hooks for an ad that loaded and one that closed.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
