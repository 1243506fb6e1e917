/*
 * Answers whether the device is online for any Context; Dream_Loading asks it before loading its
 * ad.
 */
package com.belvedex.photoframes.nature;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {
    Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    /**
     * True when the ConnectivityManager has an active network that is connected.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; the tests go offline by setting
        // it to null.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
