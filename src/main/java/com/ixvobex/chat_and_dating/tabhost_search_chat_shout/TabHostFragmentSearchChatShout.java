/*
 * Hosts three child fragments (search, chat list and shouts) as tabs inside a tab host built in
 * code, and passes refresh requests to whichever one is showing. onCreateView builds the host and
 * adds the tabs in a fixed order: search at 0, chat at 1 and shout at 2. It then styles their
 * indicators and picks the starting tab from the "pageNo" argument. A "NOTIFICATION_EXTRA" bundle
 * in the arguments goes only to the tab that starts selected, and only when that tab is chat or
 * shout. Each tab switch records the matching navigation drawer item, and a switch to chat also
 * sends a broadcast.
 */
package com.ixvobex.chat_and_dating.tabhost_search_chat_shout;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.ChatListFragment;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.search.SearchFragment;
import com.ixvobex.chat_and_dating.shout.ShoutsFragment;
import com.ixvobex.chat_and_dating.utils.TaskUtils;

import javax.annotation.Nullable;

public class TabHostFragmentSearchChatShout extends FcsFragment implements
        TabHost.OnTabChangeListener {
    private FcsFragmentTabHost tabHost;


    private int currPageNo = 0;

    public void setPageNo(int currPageNo) {
        this.currPageNo = currPageNo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // ownerActivity is inherited from FcsFragment. getArguments() must be non-null here and in
        // the tab builders, since they read it without a check.
        tabHost = new FcsFragmentTabHost(ownerActivity);
        tabHost.setup(ownerActivity, getChildFragmentManager(), R.layout.fragment_tabhost_search_chat_shout);
        addTabs();
        // Must follow addTabs: the loop styles one indicator per existing tab child, so before the
        // tabs are added it would style nothing.
        setUpIndicatorBackground();

        // The starting tab is chosen before this fragment registers as listener, so onTabChanged
        // here reacts only to later switches.
        tabHost.setCurrentTab(getArguments().getInt("pageNo", 0));
        tabHost.setOnTabChangedListener(this);
        return tabHost;
    }


    @Override
    public void refreshFragmentView(Intent intent) {
        // The chat list is always refreshed, so a null intent reaches only the chat list. The
        // other tabs refresh only when the intent carries profileLoaded set to true. Any exception
        // thrown here, including one from a missing current child, is discarded.
        try {
            if (getCurrentChildFragment() instanceof ChatListFragment) {
                getCurrentChildFragment().refreshFragmentView(intent);
            } else {
                if (intent != null && intent.getBooleanExtra("profileLoaded", false)) {
                    getCurrentChildFragment().refreshFragmentView(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    private void addTabs() {
        addSearchTab();
        addChatTab();
        addShoutTab();
    }

    private void addSearchTab() {
        tabHost.addTab(tabHost.newTabSpec(ownerActivity.getString(R.string.nav_search))
                        .setIndicator("", ownerActivity.getResources().getDrawable(R.drawable.search_tab)),
                SearchFragment.class, null);
    }

    private void addChatTab() {
        Bundle bundle = null;

        // The extra is forwarded only when the fragment opens on the chat tab (pageNo 1). For
        // example, pageNo 2 with an extra leaves this tab's arguments null and hands the extra to
        // the shout tab instead.
        if (getArguments().getBundle("NOTIFICATION_EXTRA") != null
                && getArguments().getInt("pageNo", 0) == 1) {
            bundle = new Bundle();
            bundle.putBundle("NOTIFICATION_EXTRA",
                    getArguments().getBundle("NOTIFICATION_EXTRA"));
        }

        tabHost.addTab(tabHost.newTabSpec(ownerActivity.getString(R.string.nav_chat))
                        .setIndicator("", ownerActivity.getResources().getDrawable(R.drawable.chat_tab)),
                ChatListFragment.class, bundle);
    }

    private void addShoutTab() {
        Bundle bundle = null;

        // Same rule as the chat tab, keyed to pageNo 2.
        if (getArguments().getBundle("NOTIFICATION_EXTRA") != null
                && getArguments().getInt("pageNo", 0) == 2) {
            bundle = new Bundle();
            bundle.putBundle("NOTIFICATION_EXTRA",
                    getArguments().getBundle("NOTIFICATION_EXTRA"));
        }

        tabHost.addTab(tabHost.newTabSpec(ownerActivity.getString(R.string.nav_shout))
                        .setIndicator("", ownerActivity.getResources().getDrawable(R.drawable.album_tab)),
                ShoutsFragment.class, bundle);
    }

    private void setUpIndicatorBackground() {

        tabHost.getTabWidget().setBackgroundColor(
                ownerActivity.getResources().getColor(R.color.primaryColor));
        // Gives each tab's indicator view the same background resource, drawn over the
        // primary-colour strip set above.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget()
                    .getChildAt(i)
                    .setBackgroundResource(R.drawable.tab_indicator);

        }
    }

    @Override
    public void onTabChanged(String tabId) {

        // Tab tags are the same localized strings used when the tabs were added, so this
        // comparison maps a tag back to its drawer item. A tag matching none of them changes
        // nothing.
        if (ownerActivity.getString(R.string.nav_search).equalsIgnoreCase(tabId)) {
            TaskUtils.saveNavigationDrawerSelectedItem(ownerActivity, FcsKeys.DRAWER_ITEMS.SEARCH);
        } else if (ownerActivity.getString(R.string.nav_chat).equalsIgnoreCase(tabId)) {
            TaskUtils.saveNavigationDrawerSelectedItem(ownerActivity, FcsKeys.DRAWER_ITEMS.CHAT);

            // Sent on every switch to the chat tab, with the action string "data changed" and
            // chat_page_moved set to true.
            Intent intent = new Intent("data changed");
            intent.putExtra("chat_page_moved", true);
            ownerActivity.sendBroadcast(intent);

        } else if (ownerActivity.getString(R.string.nav_shout).equalsIgnoreCase(tabId)) {
            TaskUtils.saveNavigationDrawerSelectedItem(ownerActivity, FcsKeys.DRAWER_ITEMS.SHOUT);
        }
    }


    /**
     * Looks the tag up in the child manager, where the tabs are added.
     */
    public FcsFragment getCurrentFragment() {
        return (FcsFragment) getChildFragmentManager().findFragmentByTag(
                tabHost.getCurrentTabTag());
    }

    /**
     * Same lookup as getCurrentFragment. It returns null when no child fragment carries the
     * current tab's tag, and the cast fails if that child is not an FcsFragment.
     */
    public FcsFragment getCurrentChildFragment() {
        return (FcsFragment) getChildFragmentManager().findFragmentByTag(
                tabHost.getCurrentTabTag());
    }
}
