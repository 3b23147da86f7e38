/*
 * Shows the popular gifts grouped under their categories as a vertical list, with the user's point
 * total on top. onCreateView fetches all categories into giftCategories and gives that same list
 * to a PopularGiftAdapter, which fills each row with the category's popular items. updateUi runs
 * on every resume and on each refreshFragmentView call; it rewrites the total and, when the
 * category count has changed, refills the shared list. The gift-select listener has to be set
 * before onCreateView, because that is the only moment it is passed to the adapter.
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
import com.ixvobex.chat_and_dating.gift.adapters.PopularGiftAdapter;
import com.ixvobex.chat_and_dating.gift.item.GiftCategory;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

import java.util.List;

public class PopularGiftFragment extends FcsFragment {
    private static final String TAG = "PopularGiftFragment";
    private TextView tvTotalPoint;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Owned jointly with mAdapter; the list is only ever cleared and refilled, never replaced, so
     * the adapter keeps seeing it.
     */
    List<GiftCategory> giftCategories;
    OnGiftSelectListener onGiftSelectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        giftCategories = DBRequestHandler.getAllGiftCategory();
        mAdapter = new PopularGiftAdapter(ownerActivity, giftCategories,onGiftSelectListener);
        View rootView = inflater.inflate(R.layout.fragment_popular_gift, container, false);
        initializeView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUi();
    }

    private void initializeView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewPopular);
        tvTotalPoint = (TextView) rootView.findViewById(R.id.textViewTotalPoint);
        // Fixed size means changes to the list contents do not trigger a re-measure of the
        // RecyclerView.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ownerActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void refreshFragmentView(Intent intent){
        updateUi();
    }

    private void updateUi() {
        // The text is the localized prefix followed by a space, the stored points and "p", for
        // example " 75p" for 75 points.
        tvTotalPoint.setText(getString(R.string.you_have_point) + " " + UserPreferences.getTotalPoint(ownerActivity)
                + "p");
        List<GiftCategory> categories = DBRequestHandler.getAllGiftCategory();
        // Redraws only when the number of categories differs, for example 3 shown against 4
        // stored; the same count leaves the list untouched.
        if (categories.size() != giftCategories.size()) {
            giftCategories.clear();
            giftCategories.addAll(categories);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only effective when called before onCreateView, since the adapter receives the listener
     * there.
     */
    public void setGiftSelectListener(OnGiftSelectListener onGiftSelectListener) {
        this.onGiftSelectListener=onGiftSelectListener;
    }
}
