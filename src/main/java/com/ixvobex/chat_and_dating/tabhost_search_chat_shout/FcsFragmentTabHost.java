package com.ixvobex.chat_and_dating.tabhost_search_chat_shout;

import android.content.Context;

import androidx.fragment.app.FragmentTabHost;

/**
 * Tab host built in code: setup() adds its own tab widget and a content frame with the given id.
 */
public class FcsFragmentTabHost extends FragmentTabHost {

    public FcsFragmentTabHost(Context context) {
        super(context);
    }
}
