/*
 * Loads the logged-in user's profile from the server on a background thread using the saved token.
 * On an OK result it initialises the LoggedInUser singleton with the profile, saves the profile
 * and any non-empty msisdn to preferences, and broadcasts DATA_CHANGED with profile flags. The
 * broadcast intent is prepared once in onCreate and shared by every start.
 */
package com.ixvobex.chat_and_dating.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ixvobex.chat_and_dating.common.LoggedInUser;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.GetUserProfileResponse;

public class UserInfoRetrieverService extends Service {
    private static final String TAG = "com.ixvobex.chat_and_dating.services.UserInfoRetrieverService";
    private Intent infoLoaded;

    @Override
    public void onCreate() {
        super.onCreate();

        infoLoaded = new Intent(FcsKeys.DATA_CHANGED);
        // PROFILE_COMPLETED is only ever sent as false by this service; PROFILE_LOADED is set true
        // here and again before each broadcast.
        infoLoaded.putExtra(FcsKeys.PROFILE_LOADED, true);
        infoLoaded.putExtra(FcsKeys.PROFILE_COMPLETED,false);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                GetUserProfileResponse userProfileResponse = ServerRequestHandler.getUserProfileResponse(UserPreferences.getToken(getBaseContext()));
                // Non-OK results send no broadcast, so listeners get no signal on failure.
                if(userProfileResponse.getResult() == FcsCommand.msg_ok){
                    infoLoaded.putExtra(FcsKeys.PROFILE_LOADED, true);
                    // The singleton is initialised with the context before the response is handed
                    // to it and before the profile is saved to preferences.
                    LoggedInUser.getInstance().init(getBaseContext());
                    LoggedInUser.getInstance().setResult(userProfileResponse);
                    UserPreferences.LoggedInUserInfo.saveUserProfile(getBaseContext(), userProfileResponse);

                    // An empty msisdn in the response leaves any previously saved value untouched.
                    if (!TaskUtils.isEmpty(userProfileResponse.getMsisdn())) {
                        UserPreferences.setMsisdn(getBaseContext(), userProfileResponse.getMsisdn());
                    }
                    sendBroadcast(infoLoaded);
                }
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
