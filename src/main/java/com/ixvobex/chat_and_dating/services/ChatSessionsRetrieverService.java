/*
 * Downloads the list of chat sessions and mirrors it into the local database. Each start runs
 * retrieveChatListFromServer on a new thread. Every entry is parsed into a ChatSession and
 * checkAndStoreChatSessionData stores it, inserting a new session or updating one whose last
 * message id changed, with a DATA_CHANGED broadcast for each stored change. When the local session
 * table is not empty, NewMessageRetrieverService is then started from the id returned by
 * TaskUtils.getLastMessageID.
 */
package com.ixvobex.chat_and_dating.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ixvobex.chat_and_dating.chat.content.ChatSession;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSessionsRetrieverService extends Service {
    private final String TAG = this.getClass().getName();
    private Intent updateIntent;

    public ChatSessionsRetrieverService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Rebuilt on every start with no extras, unlike the message retriever's intent, which also
        // carries CHAT_SESSION_MESSAGE_UPDATED.
        updateIntent = new Intent(FcsKeys.DATA_CHANGED);
        Log.d(TAG, "service started");
        // Each start makes its own thread with no guard, so overlapping starts run their syncs
        // concurrently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Service running");
                retrieveChatListFromServer();
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);

    }

    private void retrieveChatListFromServer() {
        String sessionToken = UserPreferences.getToken(getApplicationContext());
        JSONObject responseResult = ChatRequestHandler.getChatSessionList(sessionToken);
        Log.d(TAG, "responseResult = " + responseResult.toString());

        try {
            // When the response lacks the list key, the UI is still told to refresh, but nothing
            // is stored and no message retrieval starts.
            if (!responseResult.has(FcsKeys.JSON_Chat_Session_List)) {
                sendBroadcast(updateIntent);
                Log.d(TAG, "UI refresh broadcast sent");
                return;
            }
            JSONArray chatSession = responseResult.getJSONArray(FcsKeys.JSON_Chat_Session_List);
            // A null or empty list returns with neither a broadcast nor a message retrieval start.
            if (!isValidChatSessions(chatSession)) {
                return;
            }
            for (int i = 0; i < chatSession.length(); i++) {
                // getJSONObject throws for an entry that is not an object, which ends the whole
                // loop through the catch below.
                JSONObject jsonObject = chatSession.getJSONObject(i);
                if (!TaskUtils.isEmpty(jsonObject)) {
                    ChatSession chatSessionData = getChatSessionData(jsonObject);
                    checkAndStoreChatSessionData(chatSessionData);
                    Log.d(TAG, "responseResult: " + "csid= " + chatSessionData.getId() + ", lastMessageId= " + chatSessionData.getLastMsgId());
                }
            }
            // New messages are only fetched when at least one session is stored locally.
            if (!DBRequestHandler.chatSessionIsEmpty()) {
                startNewMessageRetrieverService(TaskUtils.getLastMessageID(getApplicationContext(), UserPreferences.getQrCode(getApplicationContext())));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void startNewMessageRetrieverService(long lastMsgId) {
        startService(NewMessageRetrieverService.getNewInstance(getApplicationContext(), lastMsgId));
    }

    private boolean isValidChatSessions(JSONArray array) {
        if (array == null) {
            return false;
        } else {
            if (array.length() > 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Broadcasts only after an insert or an update; a stored session that isEqualChatSession
     * judges unchanged returns early without one.
     */
    private void checkAndStoreChatSessionData(ChatSession chatSessionData) {

        if (DBRequestHandler.isChatSessionExist(chatSessionData.getId())) {
            ChatSession chatSessionFromDB = DBRequestHandler.getChatSession(chatSessionData.getId());

            boolean isEqualChatSession = isEqualChatSession(chatSessionFromDB, chatSessionData);
            if (!isEqualChatSession) {
                DBRequestHandler.updateChatSessionData(chatSessionData);
            } else {
                return;
            }
        } else {
            DBRequestHandler.insertChatSessionData(chatSessionData);
        }
        sendBroadcast(updateIntent);
        Log.d(TAG, "UI refresh broadcast sent");
        Log.d(TAG, "insert to local: CSID:" + chatSessionData.getId() + ", Name:" + chatSessionData.getName());
    }


    /**
     * Only the last message id is compared, so an entry whose lastmsgid is 57 on both sides counts
     * as equal even if its name or token changed, and the stored row keeps the old values.
     */
    private boolean isEqualChatSession(ChatSession session1, ChatSession session2) {
        if (session1.getLastMsgId() == session2.getLastMsgId()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * csid arrives as a string and is parsed to an int. All commas are removed from friendid and
     * chatsessiontoken, so "12,34" is stored as "1234". A missing key throws JSONException.
     */
    private ChatSession getChatSessionData(JSONObject jsonObject) throws JSONException {
        ChatSession chatSession = new ChatSession();
        chatSession.setLastMsgId(jsonObject.getLong("lastmsgid"));
        chatSession.setLastUnreadMsg(jsonObject.getString("lastunreadmesssage"));
        chatSession.setId(Integer.parseInt(jsonObject.getString("csid")));
        chatSession.setTime(jsonObject.getString("datecreated"));
        chatSession.setName(jsonObject.getString("name"));
        chatSession.setMemberId(jsonObject.getString("friendid").replaceAll(",", ""));
        chatSession.setCsToken(jsonObject.getString("chatsessiontoken").replaceAll(",", ""));
        return chatSession;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Service stopped");
    }


}
