package com.ixvobex.chat_and_dating.utils;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cylerex.json.FcsCommand;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;

import org.json.JSONObject;

import java.io.IOException;

public class GCMRegistration {

    private static final String TAG = GCMRegistration.class.getCanonicalName();
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /** The push sender's project number (placeholder). */
    public static final String SENDER_ID = "000000000000";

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

    /**
     * Once signed in: on a worker thread, the push token (kept under GCM_REG_ID) goes to the
     * server with gcmupdate, once per sign-in (GCM_REGISTRATION_DONE, cleared on logout).
     */
    public static void register(Context context) {
        final Context appContext = context.getApplicationContext();
        if (UserPreferences.isGcmRegisteredToFcServer(appContext)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String regId = InstanceID.getInstance(appContext).getToken(SENDER_ID, "GCM");
                    UserPreferences.saveGcmRegistrationId(appContext, regId);
                    JSONObject result = ServerRequestHandler.GCMUpdate(UserPreferences.getToken(appContext), regId);
                    if (result != null && result.optInt("result") == FcsCommand.msg_ok) {
                        UserPreferences.setIsGcmRegisteredToFcServer(appContext, true);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "no push token", e);
                }
            }
        }).start();
    }
}
