/*
 * Shows a fixed list of four DrawerItem rows in a vertical RecyclerView and uses the hosting
 * MainPageActivity as the click listener. It also registers an options menu filled from
 * menu_dummy.
 */
package com.ixvobex.chat_and_dating.drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;

import java.util.ArrayList;
import java.util.List;

public class MoreOptionsFragment extends FcsFragment {

    RecyclerView drawerRecyclerView;
    MoreRecyclerAdapter drawerRecyclerAdapter;
    List<DrawerItem> dataList;

    /**
     * Opting into the options menu here is what makes onCreateOptionsMenu below get called.
     */
    public MoreOptionsFragment() {
        // Required empty public constructor
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_more_options, container, false);
        drawerRecyclerAdapter = getDrawerListAdapter();
        drawerRecyclerView = (RecyclerView) root.findViewById(R.id.moreRecyclerView);
        // The RecyclerView's own size does not depend on its contents, so it can skip remeasuring
        // when items change.
        drawerRecyclerView.setHasFixedSize(true);
        drawerRecyclerView.setLayoutManager(new LinearLayoutManager(ownerActivity));
        drawerRecyclerView.setAdapter(drawerRecyclerAdapter);
        return root;
    }

    /**
     * Rebuilds dataList on every call, so each new view gets a fresh list. Every entry uses the
     * page-row constructor, and only the last one starts selected. The host is cast to
     * MainPageActivity for clicks, so any other host throws ClassCastException.
     */
    private MoreRecyclerAdapter getDrawerListAdapter() {
        dataList = new ArrayList<>();
        dataList.add(new DrawerItem(R.drawable.point, R.drawable.point, getString(R.string.nav_remove_ads), "", false));
        dataList.add(new DrawerItem(R.drawable.share, R.drawable.share_2, getString(R.string.nav_share), "", false));
        dataList.add(new DrawerItem(R.drawable.setting, R.drawable.setting_2, getString(R.string.nav_setting), "", false));
        dataList.add(new DrawerItem(R.drawable.logout, R.drawable.logout_2, getString(R.string.nav_logout), "", true));
        return new MoreRecyclerAdapter(ownerActivity, dataList, (MainPageActivity) ownerActivity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the activity's menu inflater rather than the one passed in, then lets super add its
        // items.
        ownerActivity.getMenuInflater().inflate(R.menu.menu_dummy, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
