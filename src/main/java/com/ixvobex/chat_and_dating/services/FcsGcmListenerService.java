package com.ixvobex.chat_and_dating.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the pushes the server sends to this device's token (GCMRegistration). The push's
 * "message" is JSON with the message type and its "content", JSON text: a chat message (nn, uids,
 * csid, mid) is fetched and notified, and the notification opens the chat (pageNo 1); a like, hug
 * or comment on a shout or comment (type, shoutid, nn) is notified, and the notification opens the
 * shout's comments (pageNo 2); a profile view (uids, nn, iToken) goes to "Who viewed me".
 */
public class FcsGcmListenerService extends GcmListenerService {
    private static final String TAG = FcsGcmListenerService.class.getCanonicalName();
    private static final String CHANNEL_ID = "push";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            JSONObject message = new JSONObject(data.getString("message", ""));
            String type = message.getString("type");
            JSONObject content = new JSONObject(message.getString("content"));
            String nn = content.getString("nn");
            switch (type) {
                case FcsKeys.MESSAGETYPE_CHAT:
                    startService(NewMessageRetrieverService.getNewInstance(this, TaskUtils.getLastMessageID(this, UserPreferences.getQrCode(this))));
                    // A blocked user's messages are never shown (NewMessageRetrieverService keeps only their id);
                    // the open chat shows its own messages.
                    if (!DBRequestHandler.isUserBlocked(content.getString("uids"))
                            && Integer.parseInt(content.getString("csid")) != UserPreferences.getActiveChatSessionId(this)) {
                        DBRequestHandler.insertPushNotification(Integer.parseInt(content.getString("csid")), content.getString("uids"), nn);
                        int count = DBRequestHandler.getNumberOfPushNotification();
                        notify(data, 1, count > 1 ? getString(R.string.push_chats, count) : getString(R.string.push_chat, nn));
                    }
                    break;
                case FcsKeys.MESSAGETYPE_SHOUT_LIKE:
                case FcsKeys.MESSAGETYPE_SHOUT_HUGGED:
                case FcsKeys.MESSAGETYPE_SHOUT_COMMENTED_COMMENT_IN_YOU:
                case FcsKeys.MESSAGETYPE_SHOUT_COMMENTED:
                case FcsKeys.MESSAGETYPE_SHOUT_LIKED_YOUR_COMMENT:
                case FcsKeys.MESSAGETYPE_SHOUT_HUGGED_YOUR_COMMENT:
                    String text = getResources().getStringArray(R.array.push_shout)[Integer.parseInt(type) - 4];
                    notify(data, 2, String.format(text, nn));
                    break;
                case FcsKeys.MESSAGETYPE_VIEWED_PROFILE:
                    // A viewer is listed once, at the time of the latest view.
                    DBRequestHandler.deleteViewedUserProfile(content.getString("uids"));
                    DBRequestHandler.insertViewedUserProfile(content.getString("uids"), content.optString("iToken"), nn,
                            TaskUtils.getDateInFormat(TaskUtils.getCurrentSystemTime(), TaskUtils.DATE_FORMAT_12_HOUR, TaskUtils.LOCAL_TIME_ZONE));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "push not understood: " + data, e);
        }
    }

    /** Notification NOTIFICATION_ID; its tap opens MainPageActivity on the tab pageNo with the push as NOTIFICATION_EXTRA. */
    private void notify(Bundle data, int pageNo, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, MainPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(FcsKeys.NOTIFICATION_EXTRA, data);
        intent.putExtra("pageNo", pageNo);
        PendingIntent tap = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(FcsKeys.NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
