/*
 * Exposes the single AppEnvironment the app uses, fixed here to Live. It also builds the version
 * label shown to users from the app_version string.
 */
package com.ixvobex.chat_and_dating.environment;

import android.content.Context;

import com.ixvobex.chat_and_dating.R;

public class FcsEnvironment {

    private static AppEnvironment appEnvironment = new Live();

    public static AppEnvironment getAppEnvironment() {
        return appEnvironment;
    }

    public static String getAppVersion(Context context) {
        String versionNumber = context.getString(R.string.app_version);
        // Only the STAGING type appends the environment name, giving the version followed by "
        // (STAGING)". LIVE shows the bare version string.
        return ((appEnvironment.getType() == AppEnvironment.STAGING)
                ? versionNumber + " ("+ getEnvironmentName() + ")" : versionNumber);
    }

    public static String getEnvironmentName() { return getAppEnvironment().getName(); }
}
