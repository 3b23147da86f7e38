package com.ixvobex.chat_and_dating.common;

public interface OnTaskComplete {
    void onSuccess(boolean isSuccess);
}
