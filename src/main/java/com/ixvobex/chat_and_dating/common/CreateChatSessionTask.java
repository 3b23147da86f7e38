/*
 * Creates a chat session on the server in the background. When the server answers with a positive
 * session id, it stores the session in the local database, sends a first message of the kind the
 * message elements choose, and then reports the id through OnChatSessionCreate. All inputs come
 * through the constructor, and the execute parameters are never read.
 */
package com.ixvobex.chat_and_dating.common;

import android.content.Context;

import com.ixvobex.chat_and_dating.chat.content.ChatSession;
import com.ixvobex.chat_and_dating.chat.conversation.SendMessageElementsModelClass;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerWarningResponseHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json2.CreateChatSessionResponse;
import com.cylerex.json2.FcsCommand;

public class CreateChatSessionTask extends CustomAsyncTask<String, Void, CreateChatSessionResponse>{
    Context mContext;
    String subject;
    String uids;
	int chatSessionType;
	
	//extra information
	OnChatSessionCreate onChatSessionCreate;
	/**
	 * Its message type picks the branch of the switch in onPostExecute, and its other getters
	 * supply that branch's arguments.
	 */
	SendMessageElementsModelClass messageElements;
	/**
	 * Saved as the session token in the local row only; it is not passed to the server call.
	 */
	String imageToken;
	
	public CreateChatSessionTask(Context context, String subject, String uids, int chatSessionType, String imageToken, SendMessageElementsModelClass messageElements, OnChatSessionCreate onChatSessionCreate)
	{
		super(context);
		mContext=context;
		this.subject=subject;
		this.uids=uids;
		this.chatSessionType=chatSessionType;
		this.onChatSessionCreate=onChatSessionCreate;
		this.messageElements=messageElements;
		this.imageToken=imageToken;
	}
	
	@Override
	protected CreateChatSessionResponse doInBackground(String... params) {
		return ChatRequestHandler.createChatSession(UserPreferences.getToken(mContext),subject,uids,chatSessionType);
	}
	
	@Override
	protected void onPostExecute(CreateChatSessionResponse result)
	{
    	try{
	        super.onPostExecute(result);
	        // Any result other than msg_ok goes to the warning handler, and nothing is stored,
	        // sent or reported.
	        if (result.getResult() != FcsCommand.msg_ok) {
	        	ServerWarningResponseHandler.handleResult(mContext, result.getResult());
	        	return;
	        }

	        // A zero or negative id ends the method quietly, with no row, no message and no
	        // callback.
	        if (result.getCsid() > 0) {
	        	int csid=result.getCsid();
	        	updateInfoToLocalDb(csid, subject, uids,imageToken);

	            //send message
				switch (messageElements.getMessageType()) {
					case NORMAL_MESSAGE:
						TaskUtils.sendMessage(mContext, csid, messageElements.getChatText());
						break;
					case LOVE_GURU:
						TaskUtils.sendMessageFromLoveGuru(mContext, csid, messageElements.getChatText(),messageElements.isFromMaleLoveGuru());
						break;
					case MEDIA_MESSAGE:
						TaskUtils.sendMediaContent(mContext, csid, messageElements.getChatText(), messageElements.getDrawKeyword(), messageElements.getDrawnLanguage(),messageElements.getContentType());
						break;
					case SEND_GIFT:
						TaskUtils.sendGift(mContext, csid, messageElements.getGiftImageToken());
						break;
				}

	            // Gets the new id, e.g. 42 when the server returned csid 42.
	            onChatSessionCreate.sendMessage(csid);
	        }

    	} catch (Exception ex)
    	{}

	}
	
	/**
	 * Updates the row if this session id is already stored and inserts it otherwise, so an id is
	 * never stored twice. The row starts with last message id 0, an empty unread text and the
	 * current time as a string.
	 */
	private void updateInfoToLocalDb(int csid,String subject,String uids,String csToken) {
        ChatSession session = new ChatSession();
        session.setId(csid);
        session.setName(subject);
        session.setMemberId(uids);
        session.setLastMsgId(0L);
        session.setLastUnreadMsg("");
        session.setCsToken(csToken);
        session.setTime(TaskUtils.getCurrentSystemTime() + "");

        if (DBRequestHandler.isChatSessionExist(csid))
            DBRequestHandler.updateChatSessionData(session);
        else
            DBRequestHandler.insertChatSessionData(session);
    }
}
