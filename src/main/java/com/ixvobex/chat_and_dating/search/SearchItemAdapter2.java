/*
 * Binds a caller-owned list of SearchItem to two row kinds, chosen per position by whether the
 * entry is null. Item rows get their text, gender icon and picture, plus fresh click listeners on
 * each bind. A tap on the row opens the profile by email, parsed from the item's user JSON. A tap
 * on Chat opens a ConversationFragment with that JSON as its argument.
 */
package com.ixvobex.chat_and_dating.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.conversation.ConversationFragment;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import java.util.List;

/**
 * Rows of the search and new-users lists: picture, "name, age", about me and gender of each user.
 * A tap opens the user's profile, Chat the conversation with the user. A null item is the loading
 * row.
 */
public class SearchItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int VIEW_LOADING = 0;
    private static final int VIEW_ITEM = 1;

    private final AppCompatActivity activity;
    /**
     * The caller's list itself, not a copy. The caller adds or removes the null loading entry and
     * must notify this adapter of each change.
     */
    private final List<SearchItem> searchItems;

    public SearchItemAdapter2(AppCompatActivity activity, List<SearchItem> searchItems) {
        this.activity = activity;
        this.searchItems = searchItems;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row. Any other entry is a user row.
        return searchItems.get(position) == null ? VIEW_LOADING : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_LOADING) {
            // The loading row has nothing to bind, so a bare anonymous holder is enough.
            // onBindViewHolder then skips it through the instanceof check.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.search_item_loading_row, parent, false)) {
            };
        }
        return new ItemViewHolder(inflater.inflate(R.layout.search_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }
        ItemViewHolder row = (ItemViewHolder) holder;
        final SearchItem item = searchItems.get(position);
        // With name "Ann": an empty age gives "Ann", and age "29" gives "Ann, 29".
        row.tvNameAge.setText(TaskUtils.isEmpty(item.getUserAge()) ? item.getUserName() : item.getUserName() + ", " + item.getUserAge());
        row.tvAbout.setText(item.getUserAbout());
        // Only exactly "M" shows the boy icon. Any other value, null included, shows the girl
        // icon. Calling equals on the literal keeps a null gender from throwing.
        row.ivGender.setImageResource("M".equals(item.getGender()) ? R.drawable.sex_boy : R.drawable.sex_girl);
        // Without a picture, the placeholder is set explicitly. Otherwise a recycled row would
        // keep the previous user's picture.
        if (TaskUtils.isNotEmpty(item.getImageSrc())) {
            ViewUtils.loadProfilePicUsingPicasso(activity, ServerRequestHandler.getPictureLink(item.getImageSrc()), row.ivPicture);
        } else {
            row.ivPicture.setImageResource(R.drawable.photo);
        }
        // Listeners are replaced on every bind. This way a recycled row acts on the item now at
        // its position, captured here as the final item.
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user JSON is parsed only when the row is tapped, just to get the email that
                // opens the profile.
                ViewUtils.openFriendProfilePage(TaskUtils.getUserFromJson(item.getUserInfoJson()).getEmail(), activity, true);
            }
        });
        row.btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The raw user JSON is handed to the conversation under the key "SELECTED_FREN".
                args.putString("SELECTED_FREN", item.getUserInfoJson());
                ConversationFragment conversationFragment = new ConversationFragment();
                conversationFragment.setArguments(args);
                ViewUtils.launchFragmentKeepingInBackStack(activity, conversationFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchItems.size();
    }

    /**
     * Looks the row's views up once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPicture;
        final TextView tvNameAge;
        final TextView tvAbout;
        final ImageView ivGender;
        final Button btnChat;

        ItemViewHolder(View itemView) {
            super(itemView);
            ivPicture = (ImageView) itemView.findViewById(R.id.ivSearchItemPicture);
            tvNameAge = (TextView) itemView.findViewById(R.id.tvSearchItemNameAge);
            tvAbout = (TextView) itemView.findViewById(R.id.tvSearchItemAbout);
            ivGender = (ImageView) itemView.findViewById(R.id.ivSearchItemGender);
            btnChat = (Button) itemView.findViewById(R.id.btnSearchItemChat);
        }
    }
}
