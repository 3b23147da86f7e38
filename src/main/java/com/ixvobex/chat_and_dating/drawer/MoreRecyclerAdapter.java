/*
 * Lists drawer entries as rows that all use one layout, each showing a name and an icon from its
 * DrawerItem. Binding styles each row from its position and its selected flag. A tap on a row
 * passes that row's adapter position to the OnDrawerItemClickListener given at construction, which
 * decides what the tap does. The list is kept by reference, so the row count follows its current
 * size, and the owner must notify the adapter after changing it.
 */
package com.ixvobex.chat_and_dating.drawer;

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
import com.ixvobex.chat_and_dating.utils.TaskUtils;

import java.util.List;

public class MoreRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    List<DrawerItem> drawerItemList;
    LayoutInflater inflater;

    private OnDrawerItemClickListener itemClickListener;

    public MoreRecyclerAdapter(Context context, List<DrawerItem> items, OnDrawerItemClickListener onDrawerItemClickListener)
    {
        this.context = context;
        this.drawerItemList = items;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        itemClickListener = onDrawerItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Every view type gets this one layout. The parent is passed only for layout params, and
        // false leaves attaching to RecyclerView.
        View view  = inflater.inflate(R.layout.more_recycler_row, viewGroup, false);
        return new RowPageNameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {

        if(viewholder instanceof RowPageNameViewHolder)
        {
            viewPageNameRow((RowPageNameViewHolder) viewholder, i);
        }
    }

    private void viewPageNameRow(final RowPageNameViewHolder viewHolder, int i )
    {
        TaskUtils.getNavigationDrawerSelectedItem(context);

        viewHolder.itemName.setText(drawerItemList.get(i).getItemName());
        // Name color: row 0 is always primary dark, whatever its selection. Other rows are red
        // when selected and black otherwise.
        if(i==0)
        {
            // the first row always uses the primary dark color
            viewHolder.itemName.setTextColor(context.getResources().getColor(R.color.primaryColorDark));
        }
        else
        {
            viewHolder.itemName.setTextColor(drawerItemList.get(i).isSelected()?context.getResources().getColor(R.color.call_red):context.getResources().getColor(R.color.black));
        }
        // The count view is cleared and hidden on every bind, so no row shows a count.
        viewHolder.count.setText("");
        // A selected item shows its second icon resource and others the first. For example, a
        // selected row at position 3 gets red text and getIconResID2().
        viewHolder.itemIcon.setImageResource(drawerItemList.get(i).isSelected()? drawerItemList.get(i).getIconResID2():drawerItemList.get(i).getIconResID());
        viewHolder.count.setVisibility(View.INVISIBLE);
    }


    @Override
    public int getItemCount() {
        return drawerItemList.size();
    }

    private class RowPageNameViewHolder extends RecyclerView.ViewHolder{

        TextView itemName;
        TextView count;
        ImageView itemIcon;
        RelativeLayout itemLayout;

        public RowPageNameViewHolder(View itemView) {
            super(itemView);
            // The listener is set once per holder, not per bind, so the position is read at tap
            // time rather than captured when the row is bound.
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has
                    // no current position, and that value is passed on unchanged.
                    itemClickListener.onMoreDrawerItemClick(getAdapterPosition());

                }
            });

            itemName = (TextView) itemView.findViewById(R.id.tvItemName);
            count = (TextView) itemView.findViewById(R.id.tvCount);
            itemIcon = (ImageView) itemView.findViewById(R.id.friendProfileImageView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.reativeLayoutItem);
        }
    }
}
