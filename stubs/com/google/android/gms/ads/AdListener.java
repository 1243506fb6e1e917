// Stand-in for the ad service's listener: empty hooks; a() the ad loaded, c() the ad was closed.
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void c() {
    }
}
