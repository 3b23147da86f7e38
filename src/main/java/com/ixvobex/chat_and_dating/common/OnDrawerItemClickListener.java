package com.ixvobex.chat_and_dating.common;

public interface OnDrawerItemClickListener {

    /**
     * This item click listener gets called when click on any of the navigation drawer items.
     */
    public void onDrawerItemClick(int item);

    public void onMoreDrawerItemClick(int item);
}
