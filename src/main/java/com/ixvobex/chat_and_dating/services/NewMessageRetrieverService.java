/*
 * Fetches unread chat messages newer than a given message ID from the server on a background
 * thread, stores them in the local database and broadcasts a DATA_CHANGED intent flagged as a chat
 * session message update so listeners can refresh. onStartCommand reads the ID from the start
 * intent and hands it to retrieveNewMessageFromServer. That method walks the returned list and
 * moves the stored last message ID forward. For blocked senders it records only the ID. For other
 * senders it makes sure the chat session detail is in the database, fetching and saving it first
 * when absent, and then stores the message. The service stops itself once that work finishes or
 * throws.
 */
package com.ixvobex.chat_and_dating.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ixvobex.chat_and_dating.chat.content.ChatSession;
import com.ixvobex.chat_and_dating.chat.content.Message;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json2.FcsCommand;
import com.cylerex.json2.GetChatSessionDetailResponse;
import com.cylerex.json2.GetUnreadMessageResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageRetrieverService extends Service {
    private final String TAG = getClass().getName();
    /**
     * Rebuilt on each start command and read by the worker thread; every broadcast this service
     * sends reuses this one intent.
     */
    private Intent updateIntent;

    /**
     * messageId travels under the "lastmsgid" extra and is the ID the server query starts from; a
     * negative value makes the service only broadcast a refresh and stop, without contacting the
     * server.
     */
    public static Intent getNewInstance(Context context, long messageId) {
        Intent intent = new Intent(context, NewMessageRetrieverService.class);
        intent.putExtra("lastmsgid", messageId);
        return intent;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "service started");

        updateIntent = new Intent(FcsKeys.DATA_CHANGED);
        updateIntent.putExtra(FcsKeys.CHAT_SESSION_MESSAGE_UPDATED, true);

        // Stays 0 when the system restarts the service with a null intent, so such a restart
        // queries from ID 0.
        long messageId = 0;
        if (intent != null) {
            messageId = intent.getLongExtra("lastmsgid", 0);
        }
        try {
            // Negative IDs skip the network entirely: listeners still get the refresh broadcast,
            // then the service stops at once.
            if(messageId < 0){
                sendBroadcast(updateIntent);
                stopSelf();
            }else{
                long finalMessageId = messageId;
                // Network and database work run off the main thread; finalMessageId is the
                // effectively final copy the anonymous Runnable must capture.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Service running");
                        retrieveNewMessageFromServer(finalMessageId);
                    }

                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
        // The default Service return is START_STICKY for modern targets, so a killed service may
        // be restarted with a null intent, which is the case handled above.
        return super.onStartCommand(intent, flags, startId);
    }


    private void retrieveNewMessageFromServer(long messageId) {
        // The request uses the saved session token; if it returned null, getJSON below would
        // throw, the generic catch would absorb it, and control would still reach stopSelf.
        GetUnreadMessageResponse responseResult = ChatRequestHandler.getUnreadMessage(UserPreferences.getToken(getApplicationContext()), messageId);
        try {
            Log.d(TAG,"messageId =" + messageId +", responseResult = " + responseResult.getJSON());
            Log.d("unreaddebug","messageId =" + messageId +", responseResult = " + responseResult.getJSON());
            // A non-OK result stores nothing and only broadcasts a refresh.
            if (validResponse(responseResult)) {

                if (containsMessages(responseResult)) {
                    JSONArray messages = responseResult.getChatslist();
                    Log.d(TAG, "messages length()= " + messages.length());
                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject messageJSONObject = messages.getJSONObject(i);
                        // Empty JSON objects in the list are skipped without touching any stored
                        // ID.
                        if (TaskUtils.isEmpty(messageJSONObject)) {
                            Log.d(TAG, "messageJSONObject isEmpty");
                        } else {

                            Message message = TaskUtils.getMessageFromJson(getApplicationContext(), messageJSONObject);

                            //check and set last message ID
                            if (message.getMsgId() > UserPreferences.getLastMsgId(getApplicationContext())) {
                                // The stored last message ID only moves up: with 120 stored, a
                                // message with ID 118 leaves it at 120, and one with ID 125 sets
                                // it to 125. This runs for every message, including those from
                                // blocked senders.
                                UserPreferences.setLastMsgId(getApplicationContext(), message.getMsgId());
                            }

                            // Messages from blocked users are neither stored nor broadcast; only
                            // the highest such ID is kept, in its own preference and under the
                            // same only-upward rule.
                            if (DBRequestHandler.isUserBlocked(message.getUid())) {
                                if (message.getMsgId() > UserPreferences.getBlockedUserLastMsgId(getApplicationContext())) {
                                    UserPreferences.setBlockedUserLastMsgId(getApplicationContext(), message.getMsgId());
                                }
                            } else {

                                // These two statuses are set after parsing, so they override
                                // whatever status the JSON parse produced before the message is
                                // stored.
                                message.setStatus(FcsKeys.MESSAGE_NOT_SEEN);
                                message.setSendStatus(FcsKeys.MESSAGE_DELIVERED);
                                Log.d("SignupActivitydebug", "msg id:   " + message.getMsgId());
                                // Both the session row and its detail must already exist.
                                // Otherwise the detail is fetched from the server and saved first,
                                // and the message is stored after it.
                                if (chatSessionDetailFoundInDb(message.getCsId())) {

                                    storeMessageToLocalDB(message);
                                    Log.d(TAG, "chat Session Detail FoundInDb ");
                                    Log.d("unreaddebug", "status:   " + message.getStatus());
                                    // One broadcast goes out per message stored on this path, so a
                                    // batch of three new messages causes three refreshes.
                                    sendBroadcast(updateIntent);
                                } else {


                                    GetChatSessionDetailResponse chatSessionResponse = getChatSessionDetails(getApplicationContext(), message.getCsId());

                                    Log.d(TAG, "chat Session Detail Response " + chatSessionResponse.getJSON());
                                    // When the session lookup is not OK, the message is neither
                                    // stored nor broadcast, although the stored last message ID
                                    // was already raised above.
                                    if (validResponse(chatSessionResponse)) {

                                        ChatSession chatSession = TaskUtils.getChatSessionFromResponse(chatSessionResponse);

                                        storeChatSessionDetailToDB(chatSession);

                                        Log.d(TAG, "responseResult: MsgId= " + message.getMsgId() + ", csid getName= " + chatSession.getName() + ", lastMessageId= " + chatSession.getLastMsgId());

                                        storeMessageToLocalDB(message);
                                        sendBroadcast(updateIntent);
                                    }
                                    Log.d(TAG, "UI refresh broadcast sent");

                                    Log.d(TAG, "responseResult: MsgId= " + message.getMsgId() + ", csid= " + message.getCsId());
                                }
                            }

                        }
                    }
                } else {// MessageContainer is empty
                    // An OK response with an empty list still broadcasts, so listeners refresh
                    // either way.
                    sendBroadcast(updateIntent);
                    Log.d(TAG, "UI refresh broadcast sent");
                }
            } else {
                sendBroadcast(updateIntent);
                Log.d(TAG, "UI refresh broadcast sent");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success or any caught exception. stopSelf() takes no start ID, so it ends
        // the service regardless of later start requests, and a thread from such a request keeps
        // running after onDestroy.
        stopSelf();
    }

    /**
     * Session detail responses count as valid only when the result code equals msg_ok.
     */
    private boolean validResponse(GetChatSessionDetailResponse responseResult) {
        return responseResult.getResult() == FcsCommand.msg_ok;
    }

    /**
     * Inserts the session when it is absent, otherwise updates it. When the stored copy has the
     * same last message ID as the fresh one, it returns false without writing. Otherwise it
     * returns the database call's result.
     */
    private boolean storeChatSessionDetailToDB(ChatSession chatSession) {
        boolean result;
        if (DBRequestHandler.isChatSessionExist(chatSession.getId())) {
            ChatSession existChatSession = DBRequestHandler.getChatSession(chatSession.getId());
            if (isEqualChatSession(existChatSession, chatSession)) {
                return false;
            }
            result = DBRequestHandler.updateChatSessionData(chatSession);
        } else {
            result = DBRequestHandler.insertChatSessionData(chatSession);
        }
        Log.d(TAG, "store Chat Session Detail To DB " + result);

        Log.d(TAG, "insert to local DB: CSID:" + chatSession.getId() + ", Name:" + chatSession.getName());
        return result;
    }

    private GetChatSessionDetailResponse getChatSessionDetails(Context context, int csid) {
        return ChatRequestHandler.getChatSessionDetail(UserPreferences.getToken(context), csid);
    }

    /**
     * Three cases. A message whose ID is not stored yet is inserted. If the ID is already stored
     * and a row exists with the same session and time, that row's ID is replaced by this message's
     * ID. If the ID is stored but no time matches, nothing is written and the method returns
     * false.
     */
    private boolean storeMessageToLocalDB(Message message) {
        if (messageNotExist(message)) {
            return DBRequestHandler.insertMessage(message);
        }
        boolean result = false;
        if (messageAlreadyExistCheckByTime(message)) {
            Message messageExist = DBRequestHandler.getMessageByTime(message.getCsId(), message.getTime());
            result = DBRequestHandler.updateMessageId(messageExist.getMsgId(), message.getMsgId());
        }
        Log.d(TAG, "store Message To DB mid=" + message.getMsgId() + " result=" + result);
        return result;
    }

    private boolean messageAlreadyExistCheckByTime(Message message) {
        return DBRequestHandler.messageAlreadyExistCheckByTime(message.getCsId(), message.getTime());
    }

    private boolean messageNotExist(Message message) {
        return !DBRequestHandler.messageAlreadyExist(message.getMsgId());
    }


    /**
     * True only when both the session row and its detail record exist.
     */
    private boolean chatSessionDetailFoundInDb(int csId) {
        boolean chatSessionFound = DBRequestHandler.isChatSessionExist(csId);
        return chatSessionFound && DBRequestHandler.isChatSessionDetailExist(getApplicationContext(), csId);
    }

    /**
     * A zero-length list counts as containing no messages.
     */
    private boolean containsMessages(GetUnreadMessageResponse responseResult) {
        return responseResult.getChatslist().length() > 0;
    }

    /**
     * Only the result code decides validity; an OK result with an empty list is still valid and is
     * routed by containsMessages.
     */
    private boolean validResponse(GetUnreadMessageResponse responseResult) {
        if (responseResult.getResult() == FcsCommand.msg_ok) return true;
        if (responseResult.getChatslist().length() <= 0) return false;
        return false;
    }


    /**
     * Only last message IDs are compared, so a session whose name changed but whose last message
     * ID did not is treated as equal and not updated.
     */
    private boolean isEqualChatSession(ChatSession chatSession1, ChatSession chatSession2) {
        return chatSession1.getLastMsgId() == chatSession2.getLastMsgId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Service stopped");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
