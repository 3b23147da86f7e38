/*
 * Reports whether the device has a network by passing the activity to
 * TaskUtils.isNetworkAvailable.
 */
package com.ixvobex.chat_and_dating.utils;

import androidx.appcompat.app.AppCompatActivity;

public class NetworkUtils {

    public static boolean hasInternetConnection(AppCompatActivity activity) {
        return TaskUtils.isNetworkAvailable(activity);
    }
}
