package com.ixvobex.chat_and_dating.utils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GCMRegistration {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * When Google Play services are missing or outdated and the user can fix that, shows the
     * system dialog that leads to the fix.
     */
    public static void isPlayServiceAvailable(AppCompatActivity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS && availability.isUserResolvableError(result)) {
            availability.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
        }
    }
}
