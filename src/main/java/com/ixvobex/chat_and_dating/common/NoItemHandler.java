package com.ixvobex.chat_and_dating.common;

public interface NoItemHandler {
    void showNoItemView(int itemCount);
}
