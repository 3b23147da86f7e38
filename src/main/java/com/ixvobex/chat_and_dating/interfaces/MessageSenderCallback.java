/*
 * Callback asking its implementer to start the asynchronous message-sending task.
 */
package com.ixvobex.chat_and_dating.interfaces;

public interface MessageSenderCallback {
    public void onStartMessageSenderAsyncTask();
}
