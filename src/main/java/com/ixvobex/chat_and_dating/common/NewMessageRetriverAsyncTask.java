package com.ixvobex.chat_and_dating.common;

import android.content.Context;
import android.content.Intent;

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

public class NewMessageRetriverAsyncTask extends CustomAsyncTask<Void, Void, Void>
{
	private Context context;
	private Intent updateIntent;
	private long messageId;

	public NewMessageRetriverAsyncTask(Context context, long messageId) {
		super(context);
		this.context = context;
		updateIntent=new Intent(FcsKeys.DATA_CHANGED);
		updateIntent.putExtra(FcsKeys.CHAT_SESSION_MESSAGE_UPDATED,true);
		this.messageId=messageId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if(messageId>=0)
			retrieveNewMessageFromServer();
		return null;
	}

	private void retrieveNewMessageFromServer() {
		GetUnreadMessageResponse response = ChatRequestHandler.getUnreadMessage(UserPreferences.getToken(context),
				messageId);

		try {
			if (validResponse(response) && containsMessages(response)) {
				JSONArray chats = response.getChatslist();
				for (int i = 0; i < chats.length(); i++) {
					JSONObject messageObject = chats.getJSONObject(i);
					if (!TaskUtils.isEmpty(messageObject)) {
						Message newMessage = TaskUtils.getMessageFromJson(context, messageObject);
						if (newMessage.getMsgId() > UserPreferences.getLastMsgId(context)) {
							UserPreferences.setLastMsgId(context, newMessage.getMsgId());
						}
						if (DBRequestHandler.isUserBlocked(newMessage.getUid()))
						{
							if (newMessage.getMsgId() > UserPreferences.getBlockedUserLastMsgId(context)) {
								UserPreferences.setBlockedUserLastMsgId(context, newMessage.getMsgId());
							}
							continue;
						}
						newMessage.setStatus(FcsKeys.MESSAGE_NOT_SEEN);
						newMessage.setSendStatus(FcsKeys.MESSAGE_DELIVERED);
						if(chatSessionDetailFoundInDb(newMessage.getCsId()))
						{
							storeMessageToLocalDB(newMessage);
							context.sendBroadcast(updateIntent);
						}
						else
						{
							GetChatSessionDetailResponse chatSessionDetailresponse = getChatSessionDetails(context,
									newMessage.getCsId());

							if (validResponse(chatSessionDetailresponse)) {
								ChatSession chatSession = TaskUtils.getChatSessionFromResponse(chatSessionDetailresponse);
								storeChatSessionDetailToDB(chatSession);
								storeMessageToLocalDB(newMessage);
								context.sendBroadcast(updateIntent);
							}
						}


					}
				}
			} else {


				context.sendBroadcast(updateIntent);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//checks whether new message retrieval json success or not
	private boolean validResponse(GetUnreadMessageResponse response) {
		if(response.getResult()==FcsCommand.msg_ok)
			return true;
		if(response.getChatslist().length()<=0) {
		}
		return false;
	}

	//whether the response contains any messages
	private boolean containsMessages(GetUnreadMessageResponse response) {
		return response.getChatslist().length() > 0;
	}

	//chat session detail retrieval
	private boolean validResponse(GetChatSessionDetailResponse chatSessionDetailResponse) {
		return chatSessionDetailResponse.getResult()==FcsCommand.msg_ok;
	}

	// get Chat Session detail from server
	private GetChatSessionDetailResponse getChatSessionDetails(Context applicationContext, int csId) {
		return ChatRequestHandler.getChatSessionDetail(
				UserPreferences.getToken(applicationContext), csId);
	}

	private boolean isEqualChatSession(ChatSession session1, ChatSession session2) {
		if (session1.getLastMsgId() == session2.getLastMsgId())
			return true;
		else
			return false;
	}


	private boolean storeChatSessionDetailToDB(ChatSession chatSession) {
		boolean result = false;
		if (DBRequestHandler.isChatSessionExist(chatSession.getId())) {
			if (isEqualChatSession(DBRequestHandler.getChatSession(chatSession.getId()), chatSession)) {

				return result;
			}
			result = DBRequestHandler.updateChatSessionData(chatSession);
		} else {
			result = DBRequestHandler.insertChatSessionData(chatSession);
		}

		return result;
	}

	private boolean storeMessageToLocalDB(Message msg) {
		boolean result = false;

		if (messageNotExist(msg)) {
			result = DBRequestHandler.insertMessage(msg);
		} else if (messageAlreadyExistCheckByTime(msg)) {
			Message message = DBRequestHandler.getMessageByTime(msg.getCsId(), msg.getTime());

			result = DBRequestHandler.updateMessageId(message.getMsgId(), msg.getMsgId());
		}
		return result;
	}

	private boolean messageAlreadyExistCheckByTime(Message msg) {
		return DBRequestHandler.messageAlreadyExistCheckByTime(msg.getCsId(), msg.getTime());
	}

	private boolean messageNotExist(Message msg) {
		return !DBRequestHandler.messageAlreadyExist(msg.getMsgId());
	}

	private boolean chatSessionDetailFoundInDb(int chatSessionId) {
		return DBRequestHandler.isChatSessionExist(chatSessionId)
				&& DBRequestHandler.isChatSessionDetailExist(context, chatSessionId);
	}
}
