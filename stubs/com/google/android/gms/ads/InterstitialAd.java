// Stand-in for Google Mobile Ads (not served here): an interstitial that loads at once and shows a
// plain grey full-screen "Ad" box, closed with Back or a tap.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd {

    private final Activity activity;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        label.setTextColor(Color.DKGRAY);
        label.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(label);
        dialog.show();
    }
}
