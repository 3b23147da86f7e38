/*
 * Shows a list of strings in a RecyclerView. onCreateViewHolder inflates one test_recycler_item
 * row and wraps it in RecyclerItemViewHolder, which looks up its itemTextView once.
 * onBindViewHolder then copies the string at the bound position into that view.
 */
package com.ixvobex.chat_and_dating.profileTest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.R;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mItemList;

    public RecyclerAdapter(List<String> itemList) {
        mItemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_recycler_item,parent,false);
        return new RecyclerItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates RecyclerItemViewHolder,
        // whatever the viewType.
        RecyclerItemViewHolder itemHolder = (RecyclerItemViewHolder) holder;
        String item = mItemList.get(position);
        itemHolder.setItemText(item);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never calls onBindViewHolder and the
        // list's get is never reached.
        return mItemList == null ? 0 : mItemList.size();
    }


    public class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mItemTextView;

        public RecyclerItemViewHolder(View itemView) {
            super(itemView);
            // The lookup is done once per holder, and later binds reuse the stored TextView.
            mItemTextView = (TextView) itemView.findViewById(R.id.itemTextView);
        }

        public void setItemText(CharSequence text) {
            mItemTextView.setText(text);
        }
    }
}
