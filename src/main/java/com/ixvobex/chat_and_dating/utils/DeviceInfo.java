/*
 * Static facts about the device that are sent to the server.
 */
package com.ixvobex.chat_and_dating.utils;

import android.os.Build;

import java.util.Locale;

public class DeviceInfo {

    /**
     * The app type sent as "apptype": 1, the Android app.
     */
    private static final int APP_TYPE_ANDROID = 1;

    public static int getAppType() {
        return APP_TYPE_ANDROID;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceLang() {
        // Locale.getLanguage gives a language code such as "en", without the country part.
        return Locale.getDefault().getLanguage();
    }
}
