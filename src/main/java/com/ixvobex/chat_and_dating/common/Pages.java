package com.ixvobex.chat_and_dating.common;

public enum Pages {
    temp, SEARCH, SHOUT, NEARBY, DEFAULT
}
