/*
 * Sends messages that are waiting in the local database to the server. One thread runs while the
 * running flag is set: every second it reads DBRequestHandler.getPendingMessages and sends each
 * message that has a positive session id, choosing the request by content type. Gifts use
 * sendGift; images and drawings are uploaded first and their text is replaced with the returned
 * media; correct draw-game guesses go out as NORMAL; everything else is submitted directly.
 * checkAndProcessObject applies each answer to the local row. A result of "2" shows a toast and
 * clears the flag, which ends polling until the next start.
 */
package com.ixvobex.chat_and_dating.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.content.Message;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json2.FcsCommand;
import com.cylerex.json2.UploadMediaResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSenderService extends Service {
    /**
     * volatile so that a change made on the main thread by onStartCommand or onDestroy is seen by
     * the polling thread.
     */
    private volatile boolean running;
    /**
     * Created in onCreate on the main thread, so runnables the worker posts to it, such as the
     * toast, run on the main thread.
     */
    Handler handler;
    private static final String TAG=MessageSenderService.class.getCanonicalName();

    public MessageSenderService() {
    }

    @Override
    public void onCreate() {
        handler=new Handler();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One polling thread serves every start command: a start while it polls adds none. It
        // stops through this flag.
        if (running) {
            return super.onStartCommand(intent, flags, startId);
        }
        // onStartCommand calls arrive on the main thread, so this check and set cannot interleave
        // between two starts.
        running=true;

        new Thread(new Runnable() {
            @Override
            public void run() {

                while (running) {
                    List<Message> messageList = DBRequestHandler.getPendingMessages();
                    submitMessageToServerAndUpdateLocalDB(messageList);

                    try {
                        // One second between polls; an interrupt is only logged and the loop
                        // carries on while running is still set.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void submitMessageToServerAndUpdateLocalDB(List<Message> messageList) {
        try {
            int counter = 0;
            Log.d("serviceq", "Service running");
            JSONObject serverResponse=null;
            while (counter < messageList.size()) {
                Message message = messageList.get(counter);
                Log.d(TAG, "DrawTest submitMessageToServerAndUpdateLocalDB message.getContentType()= " +message.getContentType()+ " CSID= "+message.getCsId());
                Log.d("ccssaa", message.getMessage() + "   " + message.getCsId());
                // Messages with a session id of 0 or less are skipped but still counted, so the
                // batch moves past them.
                if (message.getCsId() > 0) {
                    if (isaGift(message.getContentType())) {
                        serverResponse = ChatRequestHandler.sendGift(UserPreferences.getToken(getApplicationContext()), message);
                        if (!checkAndProcessObject(message, serverResponse)) {
                            // Clearing the flag stops the polling thread, not just this batch.
                            running=false;
                            break;}
                    } else if (isAnImage(message.getContentType()) || isaDrawing(message.getContentType())) {
                        // The trimmed message text is sent as the single upload entry. An upload
                        // that is not accepted sends and stores nothing this round, and the loop
                        // goes on to the next message.
                        UploadMediaResponse uploadMediaResponse = ChatRequestHandler.uploadMedia(UserPreferences.getToken(getApplicationContext()), message.getCsId(), 0L, new String[]{message.getMessage().trim()});
                        if( uploadMediaResponse.getResult()==FcsCommand.msg_ok) {
                            // The message text becomes the uploaded media value and is saved
                            // locally before the message itself is submitted.
                            message.setMessage(uploadMediaResponse.getMedia());
                            updateMessageContentToLocalDb(message);
                            if (!checkAndProcessObject(message, ChatRequestHandler.submitMessage(UserPreferences.getToken(getApplicationContext()), message))) {
                                running = false;
                                break;
                            }
                        }
                    }else if (isDrawGameCorrectGuess(message.getContentType())) {
                        // Sent as NORMAL, then set back so that checkAndProcessObject and the
                        // local row keep DRAW_GAME_CORRECT_GUESS.
                        message.setContentType(Message.MESSAGE_CONTENT_TYPE.NORMAL);
                        serverResponse = ChatRequestHandler.submitMessage(UserPreferences.getToken(getApplicationContext()), message);
                        message.setContentType(Message.MESSAGE_CONTENT_TYPE.DRAW_GAME_CORRECT_GUESS);

                        if (!checkAndProcessObject(message, serverResponse)) {
                            running=false;
                            break;
                        }
                        Intent intentDraw = new Intent(TaskUtils.CONVERSATION_SERVICE_TO_FRAGMENT_UPDATE_UI);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intentDraw);
                    } else {
                        if (!checkAndProcessObject(message, ChatRequestHandler.submitMessage(UserPreferences.getToken(getApplicationContext()), message))) {
                            running=false;
                            break;
                        }
                        Intent intentText = new Intent(TaskUtils.CONVERSATION_SERVICE_TO_FRAGMENT_UPDATE_UI);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intentText);
                    }

                }
                counter++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateMessageContentToLocalDb(Message message) {

        DBRequestHandler.updateMessageContent(message.getMsgId(), message.getMessage());
    }

    private boolean isAnImage(Message.MESSAGE_CONTENT_TYPE contentType) {

        return contentType == Message.MESSAGE_CONTENT_TYPE.IMAGE;
    }

    private boolean isaDrawing(Message.MESSAGE_CONTENT_TYPE contentType) {
        return contentType == Message.MESSAGE_CONTENT_TYPE.DRAWING;
    }

    private boolean isDrawGameCorrectGuess(Message.MESSAGE_CONTENT_TYPE contentType) {
        return contentType == Message.MESSAGE_CONTENT_TYPE.DRAW_GAME_CORRECT_GUESS;
    }

    /**
     * Returns false only for result "2", after posting a toast. A null response or any other
     * result returns true and changes nothing. Result "1" writes the server id and time into the
     * local row. A response without "result" throws JSONException into the batch's catch.
     */
    private boolean checkAndProcessObject(Message message, JSONObject serverResponse) throws JSONException {
        if (serverResponse != null) {
            if (TaskUtils.isEqual(serverResponse.getString("result"), "1")) {
                Log.d(TAG, "message sent for " + message.getMsgId());
                long msgId = serverResponse.getLong("msgid");
                long datetime = serverResponse.getLong("datetime");
                Log.d("ddtt","saved time for sender"+Long.toString(datetime));
                checkAndUpdateDeliveryStatus(msgId, message, datetime);
                // The stored last id only grows: with 100 stored, a reply id of 98 leaves it at
                // 100.
                if (msgId > UserPreferences.getLastMsgId(getApplicationContext())) {
                    UserPreferences.setLastMsgId(getApplicationContext(), msgId);
                }
            } else if (TaskUtils.isEqual(serverResponse.getString("result"), "2")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),getApplicationContext().getString(R.string.chatsend_result_code_2),Toast.LENGTH_LONG).show();
                    }
                });
                return false;
            }
        }
        return true;
    }

    private boolean isaGift(Message.MESSAGE_CONTENT_TYPE contentType) {
        return contentType == Message.MESSAGE_CONTENT_TYPE.GIFT;
    }

    /**
     * If the server id is already stored, as the message retriever can insert it under that id,
     * the temporary row is deleted so the message is not shown twice. Otherwise the temporary row
     * takes the server id, the delivered status and the server time.
     */
    private void checkAndUpdateDeliveryStatus(long msgId, Message message, long dateTime) {
        if (DBRequestHandler.messageAlreadyExist(msgId)) {
            DBRequestHandler.deleteMessage(message.getTempMessageId());
        } else {
            DBRequestHandler.updateMessageIdAndStatusAndTime(message.getTempMessageId(), msgId, FcsKeys.MESSAGE_DELIVERED,dateTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the polling thread after its current iteration.
        running=false;
    }
}
