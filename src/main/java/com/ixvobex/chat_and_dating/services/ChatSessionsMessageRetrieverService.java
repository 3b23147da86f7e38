/*
 * Keeps local message tables in step with the server, one chat session at a time. onCreate seeds a
 * deque with the ids from DBRequestHandler.getChatSessionIdList(true), and onStartCommand adds to
 * it: a single requested session goes to the front, or the whole list is appended again. A single
 * worker thread drains the deque. For each id it asks the server for messages after the last
 * stored id, inserts unseen ones or rewrites the id of a message matched by session and time, and
 * broadcasts updateIntent if anything changed. onDestroy empties the deque and interrupts the
 * worker.
 */
package com.ixvobex.chat_and_dating.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ixvobex.chat_and_dating.chat.content.Message;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSessionsMessageRetrieverService extends Service {
    private final String TAG = this.getClass().getName();
    private String sessionToken;
    private Intent updateIntent;
    /**
     * Shared between the main thread, which adds ids, and the worker, which polls them;
     * LinkedBlockingDeque lets both sides act at once. Duplicates are allowed, so an id queued
     * twice is fetched twice, and the second fetch starts after whatever the first one stored.
     */
    LinkedBlockingDeque<Integer> chatSessionsQueue = new LinkedBlockingDeque<>();
    /**
     * The only worker; a new one is made only when this one is null or no longer alive.
     */
    private Thread thread;

    public ChatSessionsMessageRetrieverService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Receivers match this action and the extra key exactly as FcsKeys spells them.
        updateIntent = new Intent(FcsKeys.DATA_CHANGED);
        updateIntent.putExtra(FcsKeys.CHAT_SESSION_MESSAGE_UPDATED, true);
        // onCreate runs before the first onStartCommand, so these ids are queued before any
        // requested one is pushed ahead of them.
        List<Integer> chatSessionIdList = DBRequestHandler.getChatSessionIdList(true);
        if (chatSessionIdList.size() > 0) {
            chatSessionsQueue.addAll(chatSessionIdList);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as the system passes when it restarts a sticky service, queues nothing
        // and starts no worker, so ids seeded by onCreate wait for the next start with an intent.
        if(intent==null){
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent.hasExtra(FcsKeys.CHAT_SESSION_ID)) {
            int chatSessionId = intent.getIntExtra(FcsKeys.CHAT_SESSION_ID, -1);
            // addFirst puts an explicitly requested session ahead of everything already queued, so
            // it is fetched next.
            chatSessionsQueue.addFirst(chatSessionId);
        }
        if (intent.hasExtra(FcsKeys.CHAT_LIST_MESSAGE_RETRIEVE)) {
            boolean chatListMessageRetrieve = intent.getBooleanExtra(FcsKeys.CHAT_LIST_MESSAGE_RETRIEVE, false);
            if (chatListMessageRetrieve){
                chatSessionsQueue.addAll(DBRequestHandler.getChatSessionIdList(true));
            }
        }

        // A start that arrives while the worker is alive only adds ids; the running loop reaches
        // them because it polls until the deque is empty.
        if (!isThreadRunning(thread)) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The worker ends once the queue is empty (onDestroy may empty it meanwhile). Ids
                    // added after that need another start command to be fetched.
                    Integer chatSessionId;
                    while ((chatSessionId = chatSessionsQueue.poll()) != null) {
                        retrieveChatSessionMessageFromServer(chatSessionId);
                    }
                }
            });
            thread.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private boolean isThreadRunning(Thread thread) {
        if (thread == null)
            return false;
        return thread.isAlive();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Asks for messages from one past the last stored id, so a session whose newest local message
     * is 41 requests from 42. A null response, a missing "chatslist" or an empty list returns
     * quietly. A JSONException in any entry ends the batch in the catch below, and no broadcast is
     * sent even for entries already stored.
     */
    private void retrieveChatSessionMessageFromServer(int chatSessionId) {
        sessionToken = UserPreferences.getToken(getApplicationContext());
        long lastMsgId = DBRequestHandler.getLastMessageId(chatSessionId);
        JSONObject chatSessionMessageResponse = ChatRequestHandler.getMessage(sessionToken, chatSessionId, lastMsgId + 1);
        Log.d(TAG, "chat session response " + chatSessionMessageResponse);
        JSONArray chatMessages = new JSONArray();
        if (chatSessionMessageResponse != null) {
            try {
                if (chatSessionMessageResponse.has("chatslist")) {
                    chatMessages = chatSessionMessageResponse.getJSONArray("chatslist");
                    if (!isValidChatSessions(chatMessages)) {
                        return;
                    }
                    boolean dataChanged = false;
                    boolean messageIdChanged = false;
                    for (int i = 0; i < chatMessages.length(); i++) {

                        // JSON null entries in the list are skipped.
                        if (chatMessages.get(i) != JSONObject.NULL) {
                            JSONObject chatJsonObject = chatMessages.getJSONObject(i);
                            String msg = chatJsonObject.getString("message");
                            String keyword = chatJsonObject.getString("keyword");
                            long msgID = chatJsonObject.getLong("mid");
                            // The datetime arrives as a string of digits. Together with the
                            // session id, it is the key used below to find a local copy of an
                            // already known message.
                            Long dateTime = Long.parseLong(chatJsonObject.getString("datetime"));
                            String userid = chatJsonObject.getString("userid");
                            int messageStatus = getMessageStatus(chatJsonObject);
                            Log.d("CSMsgRetrieverService", " messageStatus=" + messageStatus);

                            int contentType = getMessageContentType(chatJsonObject);
                            // An unseen server id is inserted with the status and content type
                            // worked out above and the raw JSON. For a known id, a message in this
                            // session with the same datetime gets its id set to the server's.
                            if (!DBRequestHandler.messageAlreadyExist(msgID)) {
                                dataChanged |= DBRequestHandler.insertMessage(msgID, userid, chatSessionId, msg, messageStatus + "", dateTime, contentType, chatJsonObject.toString());
                            } else {
                                if (DBRequestHandler.messageAlreadyExistCheckByTime(chatSessionId, dateTime)) {
                                    messageIdChanged |= DBRequestHandler.updateMessageId(DBRequestHandler.getMessageByTime(chatSessionId, dateTime).getMsgId(), msgID);
                                }
                            }

                        }
                    }
                    // At most one broadcast per session, sent only if some insert or id update
                    // reported true.
                    if (dataChanged || messageIdChanged) {
                        this.getApplicationContext().sendBroadcast(updateIntent);
                        Log.d(TAG, "UI refresh broadcast sent");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    private boolean isaGiftContent(int contentType) {
        // Compares against the enum's ordinal, so content_type numbers follow the declaration
        // order of MESSAGE_CONTENT_TYPE.
        return Message.MESSAGE_CONTENT_TYPE.GIFT.ordinal() == contentType;
    }


    /**
     * A missing content_type throws JSONException, and any negative value becomes 0, so -3 is
     * stored as 0.
     */
    private int getMessageContentType(JSONObject chatJsonObject) throws JSONException {
        int contentType = chatJsonObject.getInt("content_type");
        if (contentType < 0) {
            contentType = 0;
        }
        return contentType;
    }

    /**
     * True only for a non-null array with at least one entry.
     */
    private boolean isValidChatSessions(JSONArray array) {
        if (array == null) {
            return false;
        }
        if (array.length() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Service stopping");
        // Emptying the deque first makes the worker's next poll return null, so it exits after the
        // session it is handling.
        if (chatSessionsQueue != null) {
            chatSessionsQueue.clear();
        }
        if (isThreadRunning(thread)) {
            thread.interrupt();
        }
    }

    /**
     * Scans statuslist for the entry whose trimmed userid equals the stored email and returns its
     * status. With entries {userid "u0", status 2} and {userid " u1 ", status 3} and stored email
     * "u1", the result is 3. A missing statuslist gives -1.
     */
    private int getMessageStatus(JSONObject chatJsonObject) throws JSONException {
        int status = -1; // -1 when no status for the current user is found
        if (chatJsonObject.has("statuslist")) {
            JSONArray statusList = chatJsonObject.getJSONArray("statuslist");
            for (int j = 0; j < statusList.length(); j++) {
                if (!statusList.isNull(j)) {
                    JSONObject jsonObjectStatusList = statusList.getJSONObject(j);
                    String userId = jsonObjectStatusList.getString("userid");
                    String email = UserPreferences.getEmail(getApplicationContext());

                    // An empty userid on any entry reached before a match, or no stored email,
                    // returns -1 at once, even if a later entry would match.
                    if (TaskUtils.isEmpty(userId) || TaskUtils.isEmpty(email)) {
                        return -1;
                    }
                    if (TaskUtils.isEqual(userId.trim(), email.trim())) {
                        status = jsonObjectStatusList.getInt("status");
                        break;
                    }
                }
            }
        }
        return status;
    }


}
