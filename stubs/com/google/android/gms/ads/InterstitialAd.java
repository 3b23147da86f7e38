// Stand-in for Google Mobile Ads (not served here): an interstitial that never loads or shows.
package com.google.android.gms.ads;

import android.app.Activity;

public class InterstitialAd {

    public InterstitialAd(Activity activity) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
