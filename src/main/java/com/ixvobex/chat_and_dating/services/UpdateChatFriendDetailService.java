/*
 * Keeps friend profile data for chat sessions current by walking the locally stored chat sessions
 * on a looping background thread. For each session it makes sure a friend profile row exists. For
 * sessions with a recent last message, it asks the server for the member's image token and writes
 * it to the session and the friend profile. Each pass ends with a global DATA_CHANGED broadcast
 * and a local broadcast for the conversation UI, then the thread sleeps 30 minutes. The static
 * running flag decides whether another pass runs.
 */
package com.ixvobex.chat_and_dating.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvobex.chat_and_dating.chat.content.ChatSession;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.localdatabase.DBAdapter;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.getImageResponse;

import java.util.List;

public class UpdateChatFriendDetailService extends Service {
    /**
     * Checked before every pass, including the first: if it is false when the thread starts, no
     * pass runs and the thread ends.
     */
    public static boolean running = false;

    /**
     * Held across start commands so a later start can find and interrupt the existing thread.
     */
    private Thread loop;

    public static Intent getNewInstance(Context context, String uid) {
        Intent intent = new Intent(context, UpdateChatFriendDetailService.class);
        intent.putExtra("userid", uid);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // One loop thread per service: a start while it is alive cuts its wait short, so it
        // refreshes at once, instead of spawning a second loop.
        if (loop != null && loop.isAlive()) {
            loop.interrupt();
            return super.onStartCommand(intent, flags, startId);
        }
        loop = new Thread(new Runnable() {
            @Override
            public void run() {

                // Refresh friend images every 30 minutes while running
                while (running) {
                    // Every pass reuses the intent of the start that created the thread; later
                    // starts only interrupt the sleep, so their userid extra is never read.
                    update_img(intent);
                    try {
                        Thread.sleep(30 * 60 * 1000);
                    } catch (InterruptedException e) {
                        // After an interrupt the loop goes straight back to the running check and,
                        // if it is still set, to another pass.
                        e.printStackTrace();
                    }
                }
            }
        });
        loop.start();
        return super.onStartCommand(intent, flags, startId);
    }

    private void update_img(Intent intent) {
        try {
            String uid = "";
            if (intent != null) {
                uid = intent.getStringExtra("userid");
            }
            List<ChatSession> chatSessionList = DBRequestHandler.getChatSessionList(getApplicationContext(), false);
            ChatSession chatSession;
            for (int i = 0; i < chatSessionList.size(); i++) {
                chatSession = chatSessionList.get(i);
                // Sessions with a csToken also get a friend profile row, created with that token
                // when none exists; sessions without one go straight to the image check.
                if (!TaskUtils.isEmpty(chatSession.getCsToken())) {
                    ServerRequestHandler.getPictureLink(chatSession.getCsToken());
                    if (DBRequestHandler.isFriendProfileInserted(chatSession.getMemberId())) {
                        ServerRequestHandler.getPictureLink(DBRequestHandler.getFriendProfilePToken(chatSession.getMemberId()));
                    } else {
                        // The fourth argument is the literal text "null", not a Java null.
                        DBRequestHandler.insertFriendProfile(chatSession.getMemberId(), chatSession.getName(), chatSession.getCsToken(), "null", TaskUtils.getCurrentSystemTime());
                    }
                    if (can_update_image(chatSession.getId())) {
                        get_image_update(chatSession, uid);
                    }

                } else {
                    if (can_update_image(chatSession.getId())) {
                        get_image_update(chatSession, uid);
                    }
                }
            }
            // Sent after every completed pass even if nothing changed. Any exception in the pass
            // lands in the empty catch, skips both broadcasts, and the loop still sleeps and
            // retries.
            sendBroadcast(new Intent(FcsKeys.DATA_CHANGED));

            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(TaskUtils.CONVERSATION_SERVICE_TO_FRAGMENT_UPDATE_UI));
        } catch (Exception e) {
        }
    }

    /**
     * True only when the session has a last message time above 0 and the day difference to now is
     * at most 1. A session whose last message is three days old, or which has none (time 0), is
     * skipped.
     */
    private boolean can_update_image(int csid) {
        long lastMessageTime = DBRequestHandler.getLastMessageTime(csid);
        if (lastMessageTime > 0) {
            if (TaskUtils.getTimeDeffInDays(lastMessageTime, TaskUtils.getCurrentSystemTime()) <= 1) {
                return true;
            }
        }
        return false;

    }

    /**
     * Trims the member ID and queries only IDs that TaskUtils accepts. An OK response with a
     * non-empty iToken is written to the chat session row for this session and member, and to the
     * friend profile, which is inserted when missing.
     */
    private void get_image_update(ChatSession chatSession, String uid) {
        String user = chatSession.getMemberId().trim();
        if (TaskUtils.is_valid_uid(user)) {

            getImageResponse response = ServerRequestHandler.getImageUpdate(UserPreferences.getToken(this), user);

            if (response.getResult() == FcsCommand.msg_ok) {
                String itoken;
                itoken = response.getiToken();

                if (!TaskUtils.isEmpty(itoken)) {

                    DBAdapter.getInstance().updateItokenFromCsidNUid(chatSession.getId(), chatSession.getMemberId(), itoken);
                    if (DBRequestHandler.isFriendProfileInserted(chatSession.getMemberId())) {
                        DBRequestHandler.updateFriendProfile(chatSession.getMemberId(), chatSession.getName(), itoken, TaskUtils.getCurrentSystemTime());
                    } else {
                        DBRequestHandler.insertFriendProfile(chatSession.getMemberId(), chatSession.getName(), itoken, "null", TaskUtils.getCurrentSystemTime());
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
