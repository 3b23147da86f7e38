// Stand-in for Google Mobile Ads (not served here): told when the stand-in interstitial has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
