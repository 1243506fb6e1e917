// Stand-in for the ad service's full-screen ad. It fetches and shows nothing: loadAd marks it
// loaded and tells the listener on the main looper; show() unloads it and reports it closed on the
// main looper, to whichever listener is set when that message runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Skips the real ad's check that a unit ID was set; the real one throws when it is missing.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        mainHandler.post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad: here it is closed at once. */
    public void show() {
        loaded = false;
        mainHandler.post(() -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
