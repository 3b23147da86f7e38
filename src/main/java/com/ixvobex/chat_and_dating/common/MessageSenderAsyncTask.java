package com.ixvobex.chat_and_dating.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.content.Message;
import com.ixvobex.chat_and_dating.chat.content.Message.MESSAGE_CONTENT_TYPE;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.interfaces.MessageSenderCallback;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json2.FcsCommand;
import com.cylerex.json2.UploadMediaResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSenderAsyncTask extends CustomAsyncTask<Void, Void, Void> {
	Context context;
	private boolean running;

	public MessageSenderAsyncTask(Context context) {
		super(context);
		this.context = context;
		running = true;
		try {
			mCallback = (MessageSenderCallback) context;
		} catch (ClassCastException e) {
			mCallback = null;
		}
	}

	@Override
	protected Void doInBackground(Void... params) {

		submitMessageToServerAndUpdateLocalDB(DBRequestHandler.getPendingMessages());
		return null;
	}

	MessageSenderCallback mCallback = null;

	@Override
	protected void onPostExecute(final Void result) {
		if (running) {

			if (mCallback != null) {

				mCallback.onStartMessageSenderAsyncTask();



			} else {

				Intent startSenderBroadcast = new Intent(FcsKeys.DATA_CHANGED);
				startSenderBroadcast.putExtra(FcsKeys.START_MESSAGE_SENDER_TASK, true);

				context.sendBroadcast(startSenderBroadcast);

			}

		}
	}

	private void submitMessageToServerAndUpdateLocalDB(List<Message> pendingMessages) {
		try {

			if (TaskUtils.isNetworkAvailable(context)) {
				for (Message m : pendingMessages) {
					if (m.getCsId() <= 0)
						continue;

					if (isaGift(m.getContentType())) {

						if (!checkAndProcessObject(m, ChatRequestHandler.sendGift(UserPreferences.getToken(context), m))) {
							running = false;
							return;
						}

					} else if (isAnImage(m.getContentType()) || isaDrawing(m.getContentType())) {

						UploadMediaResponse response = ChatRequestHandler.uploadMedia(UserPreferences.getToken(context),
								m.getCsId(), 0L, new String[]{m.getMessage().trim()});

						if (response.getResult() == FcsCommand.msg_ok) {

							m.setMessage(response.getMedia());
							updateMessageContentToLocalDb(m);
							if (!checkAndProcessObject(m, ChatRequestHandler.submitMessage(UserPreferences.getToken(context), m))) {
								running = false;
								return;
							}
						}

					} else if (isDrawGameCorrectGuess(m.getContentType())) {

						m.setContentType(Message.MESSAGE_CONTENT_TYPE.NORMAL);
						JSONObject serverResponse = ChatRequestHandler.submitMessage(UserPreferences.getToken(context), m);
						m.setContentType(Message.MESSAGE_CONTENT_TYPE.DRAW_GAME_CORRECT_GUESS);
						if (!checkAndProcessObject(m, serverResponse)) {

							running = false;
							return;
							
						} else {
							Intent intent = new Intent(TaskUtils.CONVERSATION_SERVICE_TO_FRAGMENT_UPDATE_UI);
							LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
						}

					} else {
						if (!checkAndProcessObject(m, ChatRequestHandler.submitMessage(UserPreferences.getToken(context), m))) {
								running = false;
								return;

						} else {
							Intent intent = new Intent(TaskUtils.CONVERSATION_SERVICE_TO_FRAGMENT_UPDATE_UI);
							LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateMessageContentToLocalDb(Message m) {
		DBRequestHandler.updateMessageContent(m.getMsgId(), m.getMessage());
	}

	private boolean isAnImage(MESSAGE_CONTENT_TYPE contentType) {
		return contentType == MESSAGE_CONTENT_TYPE.IMAGE;
	}

	private boolean isaDrawing(MESSAGE_CONTENT_TYPE contentType) {
		return contentType == MESSAGE_CONTENT_TYPE.DRAWING;
	}

	private boolean isDrawGameCorrectGuess(MESSAGE_CONTENT_TYPE contentType) {

		return contentType == MESSAGE_CONTENT_TYPE.DRAW_GAME_CORRECT_GUESS;
	}

	private boolean checkAndProcessObject(Message m, JSONObject serverResponse) throws JSONException {
		if (serverResponse != null) {
			if (TaskUtils.isEqual(serverResponse.getString("result"), "1")) {
				long msgId = serverResponse.getLong("msgid");
				checkAndUpdateDeliveryStatus(msgId, m, serverResponse.getLong("datetime"));
				if (msgId > UserPreferences.getLastMsgId(context)) {
					UserPreferences.setLastMsgId(context, msgId);
				}

				return true;
			} else if (TaskUtils.isEqual(serverResponse.getString("result"), "2")) {
				// This runs in doInBackground, so the toast is posted to the main thread.
				new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, context.getString(R.string.chatsend_result_code_2), Toast.LENGTH_LONG).show());
				return false;
			}
		}
		return true;
	}

	private boolean isaGift(MESSAGE_CONTENT_TYPE messageContentType) {
		return messageContentType == MESSAGE_CONTENT_TYPE.GIFT;
	}

	private void checkAndUpdateDeliveryStatus(long msgId, Message m, long dateTime) {
		if (DBRequestHandler.messageAlreadyExist(msgId)) {
			DBRequestHandler.deleteMessage(m.getTempMessageId());
		} else {
			DBRequestHandler.updateMessageIdAndStatusAndTime(m.getTempMessageId(), msgId, FcsKeys.MESSAGE_DELIVERED, dateTime);
		}
	}

}
