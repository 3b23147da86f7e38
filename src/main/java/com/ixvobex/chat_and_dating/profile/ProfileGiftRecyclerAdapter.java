/*
 * Binds each ProfileGiftItem to a row inflated from profile_gift_recycler_row, which holds a
 * picture and a counter label. The adapter keeps the caller's list by reference, so a caller that
 * changes that list must notify the adapter itself. Entries without a GiftItem show the catalog
 * gift's drawable. Other entries load a picture from a server link through one FcsImageLoader,
 * which is created together with the adapter and shared by all rows.
 */
package com.ixvobex.chat_and_dating.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;

import java.util.List;

public class ProfileGiftRecyclerAdapter extends RecyclerView.Adapter<ProfileGiftRecyclerAdapter.ViewHolder> {

    private static final String TAG = "NewGiftAdapter";

    private Context mContext;
    private List<ProfileGiftItem> giftList;
    private FcsImageLoader imageLoader;


    public ProfileGiftRecyclerAdapter(Context mContext, List<ProfileGiftItem> giftList) {
        this.mContext = mContext;
        this.giftList = giftList;
        imageLoader = new FcsImageLoader();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.profile_gift_recycler_row, parent, false);

        // setPadding takes raw pixels, so the 5-pixel padding on every side does not scale with
        // screen density.
        view.setPadding(5, 5, 5, 5);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // An entry made from a catalog gift has no GiftItem: it shows the catalog gift's picture.
        if (giftList.get(position).getGift() == null) {
            holder.imageView.setImageResource(giftList.get(position).catalogGift.getImageSource());
        } else {
            // The link is built from the gift's image token. When the link is empty, no load
            // starts and the view keeps whatever image it already had.
            String imageLink = ServerRequestHandler.getPictureLink(
                    giftList.get(position).getGift().getImageToken());
            if (TaskUtils.isNotEmpty(imageLink)) {
                // The cast requires the adapter's Context to be a MainPageActivity; any other
                // context throws ClassCastException here.
                imageLoader.displayImage((MainPageActivity) mContext, imageLink, holder.imageView);
            }
        }

        int count = giftList.get(position).getCount();

        // The counter shows only for two or more. For example, a count of 3 shows "3", while a
        // count of 1 or 0 hides the label.
        if (count > 1) {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(count + "");
        } else
            holder.textView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    /**
     * Looks up the picture and counter views once for each inflated row, so binding does not
     * repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageViewGiftReceived);
            textView = itemView.findViewById(R.id.textViewGiftReceivedCounter);
        }
    }
}
