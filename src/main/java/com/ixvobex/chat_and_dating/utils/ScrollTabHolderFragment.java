package com.ixvobex.chat_and_dating.utils;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.common.FcsFragment;

/**
 * A profile tab page: it reports its list's scrolling to mScrollTabHolder (the profile header).
 */
public abstract class ScrollTabHolderFragment extends FcsFragment implements ScrollTabHolder {

    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    @Override
    public void onScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount, int pagePosition) {
        // a tab page only reports scrolling, it does not follow it
    }
}
