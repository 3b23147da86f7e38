/*
 * Feeds a RecyclerView drawer from a list of DrawerItem: position 0 is drawn as the profile header
 * and every other position as a page row. Each row's click sends its current adapter position to
 * the OnDrawerItemClickListener. Page rows read the selected index from TaskUtils on every bind to
 * choose text color and icon, so the highlight follows that stored value rather than the items'
 * own isSelected flag.
 */
package com.ixvobex.chat_and_dating.drawer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.OnDrawerItemClickListener;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;

import java.util.List;

public class DrawerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FcsImageLoader imageLoader = new FcsImageLoader();
    Activity context;
    LayoutInflater inflater;
    List<DrawerItem> drawerItemList;
    View dividerView;

    private OnDrawerItemClickListener itemClickListener;

    private static final int ROW_USER_INFO = 0;
    private static final int ROW_PAGE_NAMES = 1;
    private static final int ROW_PAGE_FOOTER = 2;

    public DrawerRecyclerAdapter(Activity context, List<DrawerItem> drawerItemList, OnDrawerItemClickListener itemClickListener) {
        this.context = context;
        this.drawerItemList = drawerItemList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemClickListener = itemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Type 0 gets the profile header layout, and any other type gets a page-row layout. Both
        // page-row layouts use RowPageNameViewHolder, which looks up the same view ids in each.
        if (viewType == ROW_USER_INFO) {
            View root = inflater.inflate(R.layout.navigation_drawer_row_profile_view, parent, false);
            viewHolder = new RowUserInfoViewHolder(root);
        } else if (viewType == ROW_PAGE_FOOTER) {
            View root = inflater.inflate(R.layout.navigation_drawer_row_3, parent, false);
            viewHolder = new RowPageNameViewHolder(root);
        } else {
            View root = inflater.inflate(R.layout.navigation_drawer_row_2, parent, false);
            viewHolder = new RowPageNameViewHolder(root);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is chosen by holder class, which matches the view type picked in
        // getItemViewType.
        if (holder instanceof RowUserInfoViewHolder) {
            viewUserInfoRow((RowUserInfoViewHolder) holder, position);
        } else {
            viewPageNameRow((RowPageNameViewHolder) holder, position);
        }

    }

    private void viewPageNameRow(RowPageNameViewHolder vh, int position) {
        // For a male logged-in user, row 1 is blanked. Its name, count and icon are hidden, but
        // the row view itself stays, and no text or icon is bound.
        if (position == 1 && TaskUtils.is_logegdIn_user_male(context)) {
            vh.itemName.setVisibility(View.GONE);
            vh.count.setVisibility(View.GONE);
            vh.itemIcon.setVisibility(View.GONE);
            return;
        } else {
            // Also resets the row view for holders reused from a blanked row 1; the count's
            // visibility is reset further down.
            vh.itemView.setVisibility(View.VISIBLE);
            // A holder that showed row 1 may come back for another row, so name and icon show again.
            vh.itemName.setVisibility(View.VISIBLE);
            vh.itemIcon.setVisibility(View.VISIBLE);
        }
        int selectedItem = TaskUtils.getNavigationDrawerSelectedItem(context);
        vh.itemName.setText(drawerItemList.get(position).getItemName());
        // Example: with selected item 3, row 3 gets call_red text and getIconResID2, while row 4
        // gets black text and getIconResID.
        vh.itemName.setTextColor(context.getResources().getColor(selectedItem == position ? R.color.call_red : R.color.black));
        vh.count.setText(drawerItemList.get(position).getCount());
        vh.itemIcon.setImageResource(selectedItem == position ? drawerItemList.get(position).getIconResID2() : drawerItemList.get(position).getIconResID());
        // An empty count string makes the badge INVISIBLE, which keeps its space in the layout. A
        // null count does not match "" and leaves the badge VISIBLE with no text.
        vh.count.setVisibility("".equals(drawerItemList.get(position).getCount()) ? View.INVISIBLE : View.VISIBLE);
        // Only layouts with a dividerOfItem view have a divider. It shows under position 7 only
        // and is hidden again when the holder is reused for any other position.
        if (vh.dividerView != null) {
            if (position == 7) {
                vh.dividerView.setVisibility(View.VISIBLE);
            } else {
                vh.dividerView.setVisibility(View.GONE);
            }
        }

    }

    private void viewUserInfoRow(RowUserInfoViewHolder vh, int position) {
        vh.nameAge.setText(drawerItemList.get(position).getPersonNameAge());
        vh.email.setText(drawerItemList.get(position).getEmail());
        // getPictureLink turns the stored picture reference into a URL. An empty result leaves the
        // profile view's current drawable in place.
        String url = ServerRequestHandler.getPictureLink(drawerItemList.get(position).getProPicResID());
        if (TaskUtils.isNotEmpty(url)) {
            imageLoader.displayImage(context, url, vh.proPic);
        } else {
            vh.proPic.setImageDrawable(vh.proPic.getDrawable());
        }
        url = ServerRequestHandler.getPictureLink(drawerItemList.get(position).geBackgroundResID());
        if (TaskUtils.isNotEmpty(url)) {
            imageLoader.displayImage(context, url, vh.coverPic);
        } else {
            // When there is no cover link, the bundled sample_10 drawable is shown.
            vh.coverPic.setImageResource(R.drawable.sample_10);
        }
    }

    /**
     * Counts every item, including the header at position 0.
     */
    @Override
    public int getItemCount() {
        return drawerItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position alone decides the type, so the list's first item must be the header built with
        // the four-string DrawerItem constructor.
        if (position == 0) {
            return ROW_USER_INFO;
        } else
            return ROW_PAGE_NAMES;
    }


    private class RowPageNameViewHolder extends RecyclerView.ViewHolder {
        TextView itemName, count;
        ImageView itemIcon;
        RelativeLayout itemLayout;
        View dividerView;

        public RowPageNameViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the position reflects later
                    // inserts or moves. It is RecyclerView.NO_POSITION while the row has no
                    // current position.
                    itemClickListener.onDrawerItemClick(getAdapterPosition());
                }
            });
            itemName = (TextView) itemView.findViewById(R.id.tvItemName);
            dividerView = (View) itemView.findViewById(R.id.dividerOfItem);
            count = (TextView) itemView.findViewById(R.id.tvCount);
            itemIcon = (ImageView) itemView.findViewById(R.id.friendProfileImageView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.reativeLayoutItem);

        }
    }

    private class RowUserInfoViewHolder extends RecyclerView.ViewHolder {
        TextView nameAge, email;
        ImageView proPic, coverPic;
        RelativeLayout headerLayout;

        public RowUserInfoViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header click reports its position too, normally 0.
                    itemClickListener.onDrawerItemClick(getAdapterPosition());
                }
            });
            nameAge = (TextView) itemView.findViewById(R.id.tvDrwerName);
            email = (TextView) itemView.findViewById(R.id.tvDrwerEmail);
            proPic = (ImageView) itemView.findViewById(R.id.imageViewProfilePicDrawer);
            coverPic = (ImageView) itemView.findViewById(R.id.ivDrwerPicBack);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutHeader);

        }
    }
}
