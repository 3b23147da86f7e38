/*
 * Binds gift categories to rows that show the category name above a horizontal strip of that
 * category's gifts. On every bind, the row's inner RecyclerView gets a new horizontal
 * LinearLayoutManager and a NewGiftAdapter over items from DBRequestHandler.getGiftItems for that
 * category id. The one gift-select listener is passed down to each strip, so a tap in any row
 * reaches the same listener.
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

public class CategoryGiftAdapter extends RecyclerView.Adapter<CategoryGiftAdapter.ViewHolder> {
    private static final String TAG = "CategoryGiftAdapter";
    private Context context;
    OnGiftSelectListener onGiftSelectListener;
    /**
     * The same list object the owning fragment updates; getItemCount reads its size each time it
     * is called.
     */
    List<GiftCategory> giftCategories;

    public CategoryGiftAdapter(Context context, List<GiftCategory> categoryList, OnGiftSelectListener
            onGiftSelectListener) {
        this.context = context;
        giftCategories = categoryList;
        this.onGiftSelectListener = onGiftSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        //Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gift_popular_row, viewGroup, false);
        // Padding is set in raw pixels, not dp, so it appears thinner on denser screens.
        v.setPadding(5, 5, 5, 5);
        ViewHolder viewHolder = new ViewHolder(v, context);

        //Finally return the view holder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        // Copies the query result into a fresh list, so the inner adapter holds its own list
        // object.
        List<GiftItem> giftItems = new ArrayList<>();
        // Queries the database on each bind, so scrolling a row back into view reloads its gifts.
        giftItems.addAll(DBRequestHandler.getGiftItems(giftCategories.get(pos).getCategoryId()));
        viewHolder.mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
        // A new inner adapter replaces the one left from the recycled holder's previous category,
        // so a reused row never shows stale gifts.
        NewGiftAdapter mAdapter = new NewGiftAdapter(context, giftItems, onGiftSelectListener);
        viewHolder.mRecyclerView.setAdapter(mAdapter);
        // Name and items are both read from position pos, which keeps the header and the strip in
        // the same category.
        viewHolder.textView.setText(giftCategories.get(pos).getCategoryName());

    }

    @Override
    public int getItemCount() {
        // Rows match categories one to one; an empty category list shows no rows.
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
