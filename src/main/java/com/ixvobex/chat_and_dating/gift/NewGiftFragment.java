/*
 * Shows the newest gifts in a three-column grid, with the user's point total and a placeholder
 * view when there are none. onCreateView loads the items into gifts, wraps that same list in a
 * NewGiftAdapter, binds the views and then sets the action bar title. updateUi, run from onResume
 * and refreshFragmentView, reloads the items, copies them into the shared list and rechecks the
 * placeholder. setGiftSelectListener has to be called before the view is created, since the
 * listener reaches the adapter only at that point.
 */
package com.ixvobex.chat_and_dating.gift;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.common.GiftItem;
import com.ixvobex.chat_and_dating.common.OnGiftSelectListener;
import com.ixvobex.chat_and_dating.gift.adapters.NewGiftAdapter;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

import java.util.ArrayList;

public class NewGiftFragment extends FcsFragment {
    private static final String TAG = "NewGift Fragment";
    NewGiftAdapter mAdapter ;
    private RecyclerView mRecyclerView;
    private TextView tvTotalPoint;
    private View noItemView;
    /**
     * Shared with mAdapter and refreshed in place, so the adapter sees the new items.
     */
    ArrayList<GiftItem> gifts;
    OnGiftSelectListener onGiftSelectListener;

    public void setGiftSelectListener(OnGiftSelectListener onGiftSelectListener) {
        this.onGiftSelectListener=onGiftSelectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gifts = DBRequestHandler.getNewGiftItems();
        mAdapter = new NewGiftAdapter(ownerActivity,gifts,onGiftSelectListener);
        View rootView = inflater.inflate(R.layout.fragment_new_gift, container, false);
        initializeView(rootView);
        setupActionBar();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUi();
    }

    private void initializeView(View rootView) {
        log(gifts.size()+"= Size ");
        tvTotalPoint = (TextView) rootView.findViewById(R.id.textViewTotalPoint);
        noItemView = rootView.findViewById(R.id.noItemView);
        // Three gifts per row, so 7 items take three rows and the last row holds one.
        GridLayoutManager layoutManager = new GridLayoutManager(ownerActivity, 3);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewNewGift);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Must run after noItemView is found and gifts is loaded, because it reads both.
        showNoItemView();
    }

    private void setupActionBar() {
        // Registers the fragment for menu callbacks and expects ownerActivity to have a support
        // action bar.
        setHasOptionsMenu(true);
        ownerActivity.getSupportActionBar().setTitle(R.string.gift_page_title);
    }

    public void showNoItemView() {
        if(gifts.size()==0){
            noItemView.setVisibility(View.VISIBLE);
        }else{
            // Uses INVISIBLE rather than GONE, so the placeholder keeps its space in the layout.
            noItemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void refreshFragmentView(Intent intent){
        // Skips the refresh while ownerActivity is null, because the point total reads preferences
        // through it.
        if(ownerActivity==null){
            return;
        }
        updateUi();
    }

    private void updateUi() {
        // Any exception in the refresh is printed and swallowed, which leaves the previous total
        // and list on screen.
        try{
        tvTotalPoint.setText(getString(R.string.you_have_point) + " " + UserPreferences.getTotalPoint(ownerActivity)
                + "p");
        ArrayList<GiftItem> giftItems = DBRequestHandler.getNewGiftItems();
        // Reloads only on a count change, for example 6 shown and 8 stored. The placeholder is
        // also rechecked only in that case.
        if ( giftItems.size() != gifts.size()) {
            gifts.clear();
            gifts.addAll(giftItems);
            Log.d(TAG, "notifyDataSetChanged called");
            mAdapter.notifyDataSetChanged();
            showNoItemView();
        }
        }catch(Exception e){e.printStackTrace();}

    }
}
