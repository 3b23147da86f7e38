package com.ixvobex.chat_and_dating.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Links the profile header to the scrolling lists of its tabs.
 */
public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight);

    void onScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount, int pagePosition);
}
