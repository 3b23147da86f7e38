/*
 * Fetches the user's total point balance on a background thread using the saved token. On success
 * it saves the total to preferences and broadcasts DATA_CHANGED. The broadcast intent is built in
 * onCreate and reused by every start, and each start command runs its own request thread.
 */
package com.ixvobex.chat_and_dating.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.GetTotalPointBalanceResponse;

public class TotalPointRetrieverService extends Service {
    private String TAG = getClass().getName();
    Intent contentLoadedBroadcast;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "service created");
        contentLoadedBroadcast = new Intent(FcsKeys.DATA_CHANGED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetTotalPointBalanceResponse responseResult = ServerRequestHandler.getTotalPointBalance(UserPreferences.getToken(getApplicationContext()));
                processResult(responseResult);
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    private void processResult(GetTotalPointBalanceResponse responseResult) {
        try {
            Log.d(TAG," GetTotalPointBalanceResponse "+ responseResult.getJSON());

            // Only an OK result updates the saved total and broadcasts; other results and
            // exceptions leave the saved total as it was and send nothing.
            if (responseResult.getResult() == FcsCommand.msg_ok) {
                UserPreferences.saveTotalPoint(getApplicationContext(),responseResult.getTotal_points());
                sendBroadcast(contentLoadedBroadcast);
                Log.d(TAG,"UI refresh broadcast sent");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "service destroyed");
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
