/*
 * Builds a capped list of profile interest rows for a RecyclerView: row 0 is an empty header
 * placeholder, row 9 is a horizontal gift carousel, and rows in between show a category icon, a
 * tinted background and either a quoted description or a set of hashtag chips. The row count comes
 * from the category list but never exceeds 10, so the gift row only appears when at least ten
 * categories are supplied. getItemViewType picks the layout by position, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder dispatches on the holder's class to a show
 * method that reads the category at the same position.
 */
package com.ixvobex.chat_and_dating.profile.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.profile.ProfileGiftItem;
import com.ixvobex.chat_and_dating.profile.ProfileGiftRecyclerAdapter;
import com.ixvobex.chat_and_dating.profile.commons.InterestCategory;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class ProfileInterestRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ROW_NORMAL = 0;
    private static final int ROW_GIFT_RECYCLER_VIEW = 1;
    private static final int ROW_HEADER = 2;
    Context context;
    List<InterestCategory> interestCategories;
    /**
     * Handed unchanged to a new ProfileGiftRecyclerAdapter each time the gift row is bound.
     */
    List<ProfileGiftItem> giftItems;
    LayoutInflater inflater;
    private FcsImageLoader imageLoader;

    public ProfileInterestRecyclerAdapter(Context context, List<InterestCategory> interestCategories, List<ProfileGiftItem> giftItems) {
        this.context = context;
        this.interestCategories = interestCategories;
        // Calls size() here, so a null category list fails at construction rather than at first
        // bind.
        Log.d("TAG", "Category size " + this.interestCategories.size());
        this.giftItems = giftItems;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new FcsImageLoader();
    }


    @Override
    public int getItemCount() {
        // With 14 categories only positions 0 to 9 are shown; with 6 categories positions 0 to 5
        // are shown and there is no gift row.
        if(interestCategories.size() > 10) {
            return 10;
        }
        return interestCategories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder rowItem = null;
        // inflate the layout

        if (viewType == ROW_GIFT_RECYCLER_VIEW) {
            // Inflated without a parent, unlike the header below, so the root layout attributes in
            // the row XML are not applied.
            View view = inflater.inflate(R.layout.profile_gift_row, null);
            rowItem = new RowGiftViewHolder(view);
        } else if(viewType == ROW_HEADER) {
            View header = inflater.inflate(R.layout.view_header_placeholder, parent, false);
            rowItem = new HeaderViewHolder(header);
        } else {
            View v = inflater.inflate(R.layout.fragment_me_interest_list_item, null);
            rowItem = new RowNormalViewHolder(v);
        }

        return rowItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is on the holder class, which onCreateViewHolder chose from getItemViewType for
        // this position.
        if (holder instanceof RowGiftViewHolder) {
            showGiftsRow((RowGiftViewHolder)holder,position);
        } else if (holder instanceof HeaderViewHolder) {
            showHeaderRow(holder);
        } else {
            showNormalRow((RowNormalViewHolder) holder, position);
        }
    }

    private void showNormalRow(RowNormalViewHolder holder, int position) {
        // fill data

        // set name
        holder.categoryName.setText(interestCategories.get(position).getName());

        holder.icon.setImageResource(interestCategories.get(position).getDrawableResourceId());

        // Tint the icon background shape with the category color
        GradientDrawable iconBackground = (GradientDrawable) holder.iconBackgroundHolder.getBackground();
        iconBackground.setColor(interestCategories.get(position).getIconBackColorId());

        fillHobbyContainer(holder.hobbyContainer, position);
    }

    private void showGiftsRow(RowGiftViewHolder holder, int position) {
        // A new layout manager and child adapter are created on every bind of this row, so the
        // carousel reflects the current giftItems list.
        holder.mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRecyclerView.setLayoutManager(layoutManager);

        ProfileGiftRecyclerAdapter adapter = new ProfileGiftRecyclerAdapter(context, giftItems);

        holder.mRecyclerView.setAdapter(adapter);

        // The gift row still takes its icon and tint from the category at index 9, which exists
        // because getItemCount only reaches position 9 with ten or more categories.
        holder.icon.setImageResource(interestCategories.get(position).getDrawableResourceId());

        // Tint the icon background shape with the category color
        GradientDrawable iconBackground = (GradientDrawable) holder.iconBackgroundHolder.getBackground();
        iconBackground.setColor(interestCategories.get(position).getIconBackColorId());

        holder.textView.setText(context.getString(R.string.gift_received));
    }

    private void fillHobbyContainer(FlowLayout hobbyContainer, int position) {

        // Any NullPointerException inside is caught and ignored, leaving the container with
        // whatever views were added before it.
        try {


            // Cleared first because the holder may be recycled from another row and would
            // otherwise keep its old chips.
            hobbyContainer.removeAllViews();

            // Chip ids start at 2: j is bumped before each use, so three interests get ids 2, 3
            // and 4, and the same ids repeat in every row.
            int j = 1;

            InterestCategory category = interestCategories.get(position);
            // Position 1 shows the category description as a single text wrapped in two single
            // quotes on each side instead of chips.
            if (position == 1) {
                TextView textView = new TextView(context);
                textView.setText("''" + category.getDetailAbout() + "''");
                textView.setPadding(8, 0, 0, 0);
                textView.setTextColor(context.getResources().getColor(R.color.grey_edit));
                hobbyContainer.addView(textView);
            } else {
                List<String> interestList = category.getInterestList();

                for (int i = 0; i < interestList.size(); i++) {
                    FlowLayout.LayoutParams params =
                            new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(2, 1, 2, 1);
                    j = j + 1;
                    TextView textView = new TextView(context);
                    textView.setText("#" + interestList.get(i));
                    // Positions 2 to 8 each pick a chip background; any other position keeps this
                    // default, and position 2 maps to the same one.
                    int backDrawable = R.drawable.movie_back;
                    if (position == 2) {
                        backDrawable = R.drawable.movie_back;
                    } else if (position == 3) {
                        backDrawable = R.drawable.music_back;
                    } else if (position == 4) {
                        backDrawable = R.drawable.food_back;
                    } else if (position == 5) {
                        backDrawable = R.drawable.drama_back;
                    } else if (position == 6) {
                        backDrawable = R.drawable.books_back;
                    } else if (position == 7) {
                        backDrawable = R.drawable.sports_back;
                    } else if (position == 8) {
                        backDrawable = R.drawable.hobbie_back;
                    }
                    textView.setBackgroundResource(backDrawable);
                    textView.setPadding(4, 4, 4, 4);
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    textView.setLayoutParams(params);
                    textView.setId(j);
                    hobbyContainer.addView(textView, params);
                }
            }
        } catch (NullPointerException e) {
        }

    }

    /**
     * Nothing to bind: the header row is a fixed placeholder view.
     */
    private void showHeaderRow(RecyclerView.ViewHolder holder) {
    }

    @Override
    public int getItemViewType(int position) {
        // This header will show at position 0
        if (position == 0)
            return ROW_HEADER;
        // This will return GIFT row for 9 the position
        else if (position == 9)
            return ROW_GIFT_RECYCLER_VIEW;
        // Under the ten-row cap this covers positions 1 to 8.
        return ROW_NORMAL;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class RowGiftViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView icon;
        RecyclerView mRecyclerView;
        TextView textView;
        FrameLayout iconBackgroundHolder;

        public RowGiftViewHolder(View v) {
            super(v);
            mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewProfileGift);
            textView = (TextView) v.findViewById(R.id.textViewProfileGift);
            icon = (RoundedImageView) v.findViewById(R.id.interestListRowItemInterestIcon);
            iconBackgroundHolder = (FrameLayout) v.findViewById(R.id.iconBackgroundHolderProfileGift);
        }
    }

    public class RowNormalViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;
        FlowLayout hobbyContainer;
        RoundedImageView icon;
        FrameLayout iconBackgroundHolder;

        public RowNormalViewHolder(View view) {
            super(view);
            categoryName = (TextView) view.findViewById(R.id.interestListRowItemInterestName);
            icon = (RoundedImageView) view.findViewById(R.id.interestListRowItemInterestIcon);
            iconBackgroundHolder = (FrameLayout) view.findViewById(R.id.iconBackgroundHolder);
            hobbyContainer = (FlowLayout) view.findViewById(R.id.hobbyItems);
        }
    }

}
