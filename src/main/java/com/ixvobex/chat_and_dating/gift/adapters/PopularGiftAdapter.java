/*
 * Binds gift categories to rows for the popular page, each showing the category name above a
 * horizontal strip of that category's popular gifts. On every bind, the row's inner RecyclerView
 * gets a fresh horizontal LinearLayoutManager and a NewGiftAdapter over
 * DBRequestHandler.getPopularGiftItems for the category id. The gift-select listener given to the
 * constructor is passed to every strip, so taps in all rows go to one place.
 */
package com.ixvobex.chat_and_dating.gift.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.GiftItem;
import com.ixvobex.chat_and_dating.common.OnGiftSelectListener;
import com.ixvobex.chat_and_dating.gift.item.GiftCategory;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;

import java.util.ArrayList;
import java.util.List;

public class PopularGiftAdapter extends RecyclerView.Adapter<PopularGiftAdapter.ViewHolder> {
    private static final String TAG = "PopularGiftAdapter";
    private Context context;
    OnGiftSelectListener onGiftSelectListener;
    /**
     * Shared with the owning fragment, which refills it in place; the row count follows its
     * current size.
     */
    List<GiftCategory> giftCategories;

    public PopularGiftAdapter(Context context, List<GiftCategory> giftCategories, OnGiftSelectListener
            onGiftSelectListener) {
        this.context = context;
        this.giftCategories = giftCategories;
        this.onGiftSelectListener = onGiftSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        //Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gift_popular_row, viewGroup, false);
        // Padding is in raw pixels, 5 on each side, rather than dp.
        v.setPadding(5, 5, 5, 5);
        ViewHolder viewHolder = new ViewHolder(v, context);

        //Finally return the view holder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        // Copies the query result into a new list, so the inner adapter gets a list object of its
        // own.
        List<GiftItem> giftItems = new ArrayList<>();
        // Hits the database on every bind, so a row scrolled back into view fetches its popular
        // items again.
        giftItems.addAll(DBRequestHandler.getPopularGiftItems(giftCategories.get(pos).getCategoryId()));
        viewHolder.mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
        // Replacing the inner adapter on each bind keeps a recycled row from showing the previous
        // category's gifts.
        NewGiftAdapter mAdapter = new NewGiftAdapter(context, giftItems, onGiftSelectListener);
        viewHolder.mRecyclerView.setAdapter(mAdapter);
        // Header and strip both use position pos, so they always describe the same category.
        viewHolder.textView.setText(giftCategories.get(pos).getCategoryName());

    }

    @Override
    public int getItemCount() {
        // One row per category; with no categories, the list is empty.
        return giftCategories.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RecyclerView mRecyclerView;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerViewPopularRow);
            textView = (TextView) itemView.findViewById(R.id.textViewPopularRow);
        }
    }


}
