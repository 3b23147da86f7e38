// Stand-in for Google Mobile Ads (not served here): no ad ever loads, so no callback is made.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
