/*
 * Shows the gift catalogue as a vertical list of categories, with the user's point total above it.
 * onCreateView loads every category from DBRequestHandler into giftCategories and hands that same
 * list object to a CategoryGiftAdapter, which draws each category's gifts. onResume and
 * refreshFragmentView both call updateCategoryPage, which reloads the categories and swaps them
 * into that shared list. setGiftSelectListener must be called before the view is created, because
 * the listener is passed into the adapter only once, in onCreateView.
 */
package com.ixvobex.chat_and_dating.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.common.OnGiftSelectListener;
import com.ixvobex.chat_and_dating.gift.adapters.CategoryGiftAdapter;
import com.ixvobex.chat_and_dating.gift.item.GiftCategory;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

import java.util.List;

public class CategoryGiftFragment extends FcsFragment {
    private static final String TAG = "CategoryGiftFragment";
    private TextView tvTotalPoint;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * The adapter holds this same list object, so updates change its contents in place and never
     * reassign the field.
     */
    List<GiftCategory> giftCategories;
    OnGiftSelectListener onGiftSelectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        giftCategories = DBRequestHandler.getAllGiftCategory();
        // Uses whatever listener is set at this moment; a listener set later does not reach this
        // adapter.
        mAdapter = new CategoryGiftAdapter(ownerActivity, giftCategories,onGiftSelectListener);
        View rootView = inflater.inflate(R.layout.fragment_popular_gift, container, false);
        initializeView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCategoryPage();
    }

    private void initializeView(View rootView) {
        tvTotalPoint = (TextView) rootView.findViewById(R.id.textViewTotalPoint);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewPopular);
        // Fixed size lets the list skip re-measuring itself when its contents change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ownerActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void refreshFragmentView(Intent intent){
        updateCategoryPage();
    }

    private void updateCategoryPage() {
        // Renders as the localized prefix, a space, the stored total and a p suffix, so a total of
        // 120 ends in " 120p".
        tvTotalPoint.setText(getString(R.string.you_have_point) + " " + UserPreferences.getTotalPoint(ownerActivity) + "p");
        List<GiftCategory> categories = DBRequestHandler.getAllGiftCategory();
        // The list is replaced only when the category count differs: with 4 shown and 5 stored,
        // all 5 are copied in and the list is redrawn, while with 4 shown and 4 stored nothing is
        // redrawn.
        if (categories.size() != giftCategories.size()) {
            // Clearing and refilling keeps the list object that the adapter reads from.
            giftCategories.clear();
            giftCategories.addAll(categories);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setGiftSelectListener(OnGiftSelectListener onGiftSelectListener) {
        this.onGiftSelectListener=onGiftSelectListener;
    }
}
