/*
 * Creates a chat session on the server and sends its first message into it. Each start runs a
 * thread that holds the service's lock while it copies the intent's extras into fields and calls
 * createChatSession. On an accepted result with a positive session id, that method stores the
 * session locally and sends the first message through the TaskUtils call for its type. It then
 * posts a local broadcast with the new id and stops the service. Refusals and exceptions go
 * through failed(), which shows a toast and stops the service.
 */
package com.ixvobex.chat_and_dating.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.content.ChatSession;
import com.ixvobex.chat_and_dating.chat.conversation.SendMessageElementsModelClass;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerWarningResponseHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json2.CreateChatSessionResponse;
import com.cylerex.json2.FcsCommand;

public class CreateChatSessionService extends Service {
    /**
     * Per-request state, written by the worker thread under the service lock and read by
     * createChatSession during the same locked call.
     */
    String subject;
    String uids;
    int chatSessionType;
    SendMessageElementsModelClass messageElements;
    String imageToken;

    public CreateChatSessionService() {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Runs off the main thread because the calls go to the network. The fields are shared, so
        // overlapping starts take turns: each sets them and creates its session before the next.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (CreateChatSessionService.this) {
                    try {
                        subject = intent.getStringExtra("subject");
                        uids = intent.getStringExtra("uids");
                        chatSessionType = intent.getIntExtra("chatSessionType", 0);
                        // A missing extras bundle throws NullPointerException here, which the
                        // empty catch swallows: no session is made, no toast is shown and stopSelf
                        // is not called.
                        messageElements = (SendMessageElementsModelClass) intent.getExtras().getSerializable("messageElements");
                        imageToken = intent.getStringExtra("imageToken");
                        createChatSession();
                    } catch (NullPointerException e) {
                    }
                }

            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    private void createChatSession() {
        CreateChatSessionResponse createChatSessionResponse;
        try {
            createChatSessionResponse = ChatRequestHandler.createChatSession(UserPreferences.getToken(getApplicationContext()), subject, uids, chatSessionType);
            // Any result other than 1 (0 when no answer came) goes to the warning handler and to
            // failed(). Nothing is stored and no broadcast is sent.
            if (createChatSessionResponse.getResult() != FcsCommand.msg_ok) {
                ServerWarningResponseHandler.handleResult(getApplicationContext(), createChatSessionResponse.getResult());
                failed();
                return;
            }


            // An accepted result whose csid is 0 or less stores nothing, sends no broadcast and
            // leaves the service running.
            if (createChatSessionResponse.getCsid() > 0) {

                int mChatSessionId = createChatSessionResponse.getCsid();
                // The session is stored with last message id 0 and the current time before the
                // first message is dispatched.
                updateInfoToLocalDb(mChatSessionId, subject, uids, imageToken);
                // A null messageElements or message type throws here, and the catch below sends
                // the flow to failed() after the session row has already been stored.
                switch (messageElements.getMessageType()) {
                    case NORMAL_MESSAGE:
                        TaskUtils.sendMessage(getApplicationContext(), mChatSessionId, messageElements.getChatText());
                        break;
                    case LOVE_GURU:
                        TaskUtils.sendMessageFromLoveGuru(getApplicationContext(), mChatSessionId, messageElements.getChatText(), messageElements.isFromMaleLoveGuru());
                        break;
                    case MEDIA_MESSAGE:
                        TaskUtils.sendMediaContent(getApplicationContext(), mChatSessionId, messageElements.getChatText(), messageElements.getDrawKeyword(), messageElements.getDrawnLanguage(), messageElements.getContentType());
                        break;
                    case SEND_GIFT:
                        TaskUtils.sendGift(getApplicationContext(), mChatSessionId, messageElements.getGiftImageToken());
                        break;
                    // Any other message type sends nothing, but the broadcast below still goes
                    // out.
                    default:

                }
                // Receivers get the new session id, the member ids and the message type;
                // contentType is added only when the message has one.
                Intent messageCSID = new Intent(TaskUtils.CREATE_CHATSESSION_SERVICE);
                messageCSID.putExtra("mChatSessionId", mChatSessionId);
                messageCSID.putExtra("uids", uids);
                messageCSID.putExtra("type", messageElements.getMessageType());
                if (messageElements.getContentType() != null) {
                    messageCSID.putExtra("contentType", messageElements.getContentType());
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageCSID);
                // Stops here on success; failed() stops it after a failure.
                stopSelf();
            }
        }catch (Exception e){
            failed();
        }

    }

    /**
     * The session or its first message failed (no answer, a refusal, a database error): the user
     * is told on the main thread, and the service ends as after a success.
     */
    private void failed() {
        // Toast must run on the main looper, and this is called from the worker thread.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_LONG).show());
        stopSelf();
    }

    /**
     * The image token is stored as the session's token. An id already present locally is updated
     * rather than inserted again.
     */
    private void updateInfoToLocalDb(int mChatSessionId, String subject, String uids, String imageToken) {
        ChatSession chatSession = new ChatSession();
        chatSession.setId(mChatSessionId);
        chatSession.setName(subject);
        chatSession.setMemberId(uids);
        chatSession.setLastMsgId(0L);
        chatSession.setLastUnreadMsg("");
        chatSession.setCsToken(imageToken);
        chatSession.setTime(TaskUtils.getCurrentSystemTime() + "");
        if (DBRequestHandler.isChatSessionExist(mChatSessionId)) {
            DBRequestHandler.updateChatSessionData(chatSession);
        } else {
            DBRequestHandler.insertChatSessionData(chatSession);
        }

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
