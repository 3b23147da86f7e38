/*
 * Downloads the user's point history from the server on a background thread using the saved token.
 * Each entry whose history ID is not yet stored is inserted into the local database as a Point.
 * DATA_CHANGED is broadcast once the whole list has been processed. onCreate builds the broadcast
 * intent before any start command can use it.
 */
package com.ixvobex.chat_and_dating.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.ixvobex.chat_and_dating.common.Point;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.GetPointHistoryResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointHistoryRetrieverService extends Service {
    private String TAG = getClass().getName();
    Intent contentLoadedBroadcast;
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "service created");
        // Built once per service instance and reused by every start command.
        contentLoadedBroadcast = new Intent(FcsKeys.DATA_CHANGED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start spawns its own thread, so repeated starts run separate fetches at the same
        // time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetPointHistoryResponse responseResult = ServerRequestHandler.getPointHistory(UserPreferences.getToken(getApplicationContext()));
                processResult(responseResult);
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    private void processResult(GetPointHistoryResponse responseResult) {
        try {
            Log.d(TAG," GetPointRedemptionResponse "+ responseResult.getJSON());

            // Non-OK results insert nothing and send no broadcast.
            if (responseResult.getResult() == FcsCommand.msg_ok) {

                JSONArray earningJsonList = responseResult.getHistorylist();
                JSONObject singleEarning;
                for (int i = 0; i < earningJsonList.length(); i++) {

                    // Null slots in the list are skipped.
                    if (!earningJsonList.isNull(i)) {

                        singleEarning = earningJsonList.getJSONObject(i);

                        int earningId = singleEarning.getInt("phid");


                        // Entries are keyed by phid: one already stored is skipped without
                        // updating its amount or date, so a rerun only adds new entries.
                        if (!DBRequestHandler.isPointExist(earningId)) {
                            Point point = new Point();
                            point.setHistoryId(earningId);
                            point.setEarnedAmount(singleEarning.getInt("point"));
                            point.setEarnedDate(singleEarning.getString("datecreated"));

                            DBRequestHandler.insertPoint(point);
                        }
                    }
                }

                // Sent only after the whole loop; a missing key in any entry throws into the
                // catch, so the broadcast is skipped while entries inserted before it stay in the
                // database.
                sendBroadcast(contentLoadedBroadcast);
                Log.d(TAG,"UI refresh broadcast sent");
            }
        }catch (Exception e){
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
