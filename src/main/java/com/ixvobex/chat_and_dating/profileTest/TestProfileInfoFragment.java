/*
 * Builds a fragment whose whole view is a RecyclerView inflated from fragment_test_profile_info,
 * laid out as a vertical list of ten placeholder rows shown through RecyclerAdapter. onCreateView
 * inflates the view, setupRecyclerView attaches the layout manager and adapter, and createItemList
 * produces the row strings.
 */
package com.ixvobex.chat_and_dating.profileTest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;

import java.util.ArrayList;
import java.util.List;

public class TestProfileInfoFragment extends FcsFragment {

    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";

    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        // The cast requires the root of fragment_test_profile_info to be a RecyclerView; any other
        // root throws ClassCastException here.
        RecyclerView recyclerView =
                (RecyclerView) inflater.inflate(
                        R.layout.fragment_test_profile_info,
                        container,
                        false);

        setupRecyclerView(recyclerView);

        return recyclerView;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // The layout manager must be set, or RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecyclerAdapter(createItemList()));
    }

    private List<String> createItemList() {
        List<String> itemList = new ArrayList<String>();
        // The bound of 10 yields "Item 0" through "Item 9".
        for (int i = 0; i < 10; i++) {
            itemList.add("Item " + i);
        }
        return itemList;
    }

}
