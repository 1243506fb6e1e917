/*
 * The ad field is public and static so a later screen can use it after this activity finishes; it
 * stays null when the device is offline at launch. The switch to the home screen happens after the
 * delay whether or not the ad has loaded.
 */
package com.belvedex.photoframes.nature;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The loading screen. When online it loads the interstitial that Dreamy_Edit's save shows, then
 * after a short delay it opens the home screen.
 */
public class Dream_Loading extends AppCompatActivity {
    public static InterstitialAd interstitialAd;
    /**
     * In milliseconds; the tests advance the main looper by exactly this much to reach the home
     * screen.
     */
    static final int LOADING_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dream_loading);
        if (new NetworkHelper(this).isConnected()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.Dream_Save));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Dream_Loading.this, Dream_Starts.class));
                finish();
            }
        }, LOADING_DELAY);
    }
}
