package com.ixvobex.chat_and_dating.common;

public interface OnGiftSelectListener {
    public void onGiftSelect(GiftItem gift);
}
