/*
 * Binds a list of gifts to cells that show the gift image and its point cost, and reports taps to
 * an OnGiftSelectListener. The new-gift grid uses it directly, and each category row uses it for
 * its horizontal strip, always over a list that the caller supplies. Images are loaded by
 * FcsImageLoader from a link that ServerRequestHandler builds out of each gift's image token.
 */
package com.ixvobex.chat_and_dating.gift.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.GiftItem;
import com.ixvobex.chat_and_dating.common.OnGiftSelectListener;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;

import java.util.List;

public class NewGiftAdapter extends RecyclerView.Adapter<NewGiftAdapter.ViewHolder> {
    private static final String TAG = "NewGift Adapter";
    Context context;
    private List<GiftItem> giftList;
    private FcsImageLoader imageLoader;
    private OnGiftSelectListener onGiftSelectListener;
    LayoutInflater inflater;

    /**
     * The context must be a MainPageActivity, because onBindViewHolder casts it for the image
     * loader.
     */
    public NewGiftAdapter(Context context, List<GiftItem> gifts, OnGiftSelectListener listener) {
        this.context = context;
        this.giftList = gifts;
        onGiftSelectListener = listener;
        imageLoader = new FcsImageLoader();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE );

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        //Inflate the layout, initialize the View Holder
        View v = inflater.inflate(R.layout.gifts_new_row, viewGroup, false);
        // Pixel padding with a larger bottom edge, 20 against 5, which separates the rows.
        v.setPadding(5, 5, 5, 20);
        ViewHolder viewHolder = new ViewHolder(v);
        Log.d(TAG,"onCreateViewHolder called");
        //Finally return the view holder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        String imagePath = ServerRequestHandler.getPictureLink(giftList.get(pos).getImageToken());
        // When the token yields no link, no load starts, so a recycled cell may keep the previous
        // gift's image.
        if (TaskUtils.isNotEmpty(imagePath)) {
            imageLoader.displayImage((MainPageActivity) context, imagePath, viewHolder.giftImage);
        }
        // Before the first layout pass, these sizes are usually 0.
        Log.d("NewGiftAdapter", pos+" image size "+viewHolder.giftImage.getWidth()+", "+viewHolder.giftImage.getHeight());
        // Shows the cost with a p suffix, so 50 points display as 50p.
        viewHolder.giftText.setText(giftList.get(pos).getPointsToGet() + "p");

    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView giftText;
        ImageView giftImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // The click looks up the gift at tap time through getAdapterPosition, so it stays
            // correct after the list shifts; the listener given to the constructor receives the
            // item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    onGiftSelectListener.onGiftSelect(giftList.get(pos));
                }
            });
            giftImage = (ImageView) itemView.findViewById(R.id.imageViewGift1);
            giftText = (TextView) itemView.findViewById(R.id.textViewGift1);
        }
    }

}
