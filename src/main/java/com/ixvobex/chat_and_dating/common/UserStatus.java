package com.ixvobex.chat_and_dating.common;

public enum UserStatus {
    INCOMPLETE, COMPLETE;

}
