package com.ixvobex.chat_and_dating.common;

public interface OnChatSessionCreate {

	public void sendMessage(int chatSessionId);
}
