package com.ixvobex.chat_and_dating.tabhost_search_chat_shout;

import android.content.Context;
import android.widget.TabWidget;

import androidx.fragment.app.FragmentTabHost;

/**
 * Tab host built in code: setup() adds its own tab widget and a content frame with the given id.
 */
public class FcsFragmentTabHost extends FragmentTabHost {

    public FcsFragmentTabHost(Context context) {
        super(context);
    }

    /** The tab widget that setup() added, found in this host even before it is attached to a window. */
    @Override
    public TabWidget getTabWidget() {
        return (TabWidget) findViewById(android.R.id.tabs);
    }
}
