// Stand-in for Google Mobile Ads (not served here): a grey placeholder box with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.DKGRAY);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.widthDp * density));
        setMinimumHeight((int) (adSize.heightDp * density));
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does nothing, unlike the Google Mobile Ads AdView, which fetches an ad; the placeholder
     * stays.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
