// Stand-in for Google Mobile Ads (not served here): told when the stand-in interstitial has loaded
// (the stand-in always loads, so it never calls onAdFailedToLoad).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
