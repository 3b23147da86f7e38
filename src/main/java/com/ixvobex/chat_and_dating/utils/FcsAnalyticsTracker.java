package com.ixvobex.chat_and_dating.utils;

import android.util.Log;

/**
 * Timing analytics of the screens (time from resume to pause). The Google Analytics Tracker that
 * FcsApplication builds offers no hit sending here, so timings are only logged.
 */
public class FcsAnalyticsTracker {

    private static final String TAG = FcsAnalyticsTracker.class.getCanonicalName();

    public static void reportTimingAnalytics(String category, String variable, long timeInMillis) {
        Log.d(TAG, category + ": " + variable + " " + timeInMillis + " ms");
    }
}
