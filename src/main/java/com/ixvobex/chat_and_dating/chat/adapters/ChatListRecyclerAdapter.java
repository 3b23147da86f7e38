/*
 * Binds chat sessions to list rows. Each session's picture URL and name are resolved once from the
 * friend-profile database, then cached on the session object. A string view mode sets how taps
 * behave: normal mode opens a conversation pager, select mode toggles the row and opens it, and
 * delete mode only toggles a radio selection. A long press asks whether to delete that chat and,
 * on Yes, hands the id to MainPageActivity.deleteChatList. When the arguments carry a "gid", a tap
 * opens a single conversation that sends the gift instead. Several paths cast the context to
 * MainPageActivity.
 */
package com.ixvobex.chat_and_dating.chat.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.content.ChatSession;
import com.ixvobex.chat_and_dating.chat.conversation.ConversationFragment;
import com.ixvobex.chat_and_dating.chat.conversation.ConversationViewPagerFragment;
import com.ixvobex.chat_and_dating.common.NoItemHandler;
import com.ixvobex.chat_and_dating.interfaces.DialogCallback;
import com.ixvobex.chat_and_dating.localdatabase.DBAdapter;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class ChatListRecyclerAdapter extends RecyclerView.Adapter<ChatListRecyclerAdapter.ViewHolder> {

    Context context;
    List<ChatSession> chatSessions;
    FcsImageLoader imageLoader;
    /**
     * One of "LIST_NORMAL_MODE" (the default), "LIST_SELECT_MODE" or "LIST_DELETE_MODE". Any other
     * value hides the radio and ignores taps.
     */
    String viewMode;
    NoItemHandler noItemHandler;
    /**
     * May be null. When it contains "gid", taps take the gift path.
     */
    Bundle arguments;

    LayoutInflater inflater;

    /**
     * Written by a long press and read when Yes is pressed. It holds exactly one chat session id.
     */
    int[] selectedCsid;

    public ChatListRecyclerAdapter(Context context, List<ChatSession> chatSessions, NoItemHandler noItemHandler, Bundle arguments) {
        this.context = context;
        this.chatSessions = chatSessions;
        this.imageLoader = new FcsImageLoader();
        this.viewMode = "LIST_NORMAL_MODE";
        this.noItemHandler = noItemHandler;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arguments = arguments;
    }

    /**
     * Only swaps the list reference and notifies nothing, so rows change only after a notify call.
     */
    public void updateList(List<ChatSession> newChatSessions) {
        this.chatSessions = newChatSessions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_chat_list_row, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        /**
         * remove literal BackSlash
         */
        chatSessions.get(position).setLastUnreadMsg(TaskUtils.removeBackslashFromString(chatSessions.get(position).getLastUnreadMsg()));

        holder.tvSubject.setText(chatSessions.get(position).getName());
        holder.tvMessage.setText(chatSessions.get(position).getLastUnreadMsg());
        holder.tvTime.setText(chatSessions.get(position).getTime());

        // handling image
        String imageUrl = ServerRequestHandler.getPictureLink(chatSessions.get(position).getCsToken());

        // if item token is not set yet ...
        // we need to check whether the friend profile info already exists in the db
        // if profile info already entered in the db then no more profile info query
        if (TaskUtils.isEmpty(chatSessions.get(position).getImageUrl())) {
            if (DBRequestHandler.isFriendProfileInserted(chatSessions.get(position).getMemberId())) {

                // set the name to the adapter
                holder.tvSubject.setText(DBRequestHandler.getFriendProfileNN(chatSessions.get(position).getMemberId()));

                // set the pToken here
                String pToken = DBRequestHandler.getFriendProfilePToken(chatSessions.get(position).getMemberId());
                imageUrl = ServerRequestHandler.getPictureLink(pToken);
                //also save ITokenFromPToken
                DBAdapter.getInstance().updateItokenFromCsidNUid(chatSessions.get(position).getId(), chatSessions.get(position).getMemberId(), DBRequestHandler.getFriendProfilePToken(chatSessions.get(position).getMemberId()));
            } else {
                DBRequestHandler.insertFriendProfile(chatSessions.get(position).getMemberId(), chatSessions.get(position).getName(), chatSessions.get(position).getCsToken(), "null", TaskUtils.getCurrentSystemTime());
            }
            chatSessions.get(position).setImageUrl(imageUrl);
        } else {
            imageUrl = chatSessions.get(position).getImageUrl();
        }

        //Recovering ImageView state !
        holder.profileLoadingView.setVisibility(View.GONE);
        holder.profilePicture.setVisibility(View.VISIBLE);

        // getItemViewType returns the position unchanged, so finalPosition equals position.
        int finalPosition = getItemViewType(position);

        // if server request handler has no pToken then no need to show any image
        if (ServerRequestHandler.getPictureLink(chatSessions.get(finalPosition).getCsToken()) == null) {
            holder.profilePicture.setVisibility(View.GONE);
        } else {
            imageLoader.displayImage((MainPageActivity) context, imageUrl, holder.profilePicture, holder.profileLoadingView);
        }

        int unreadMsgCount = chatSessions.get(position).getUnreadMsgCount();

        // A count of 0 or less uses INVISIBLE rather than GONE, so the badge keeps its space.
        if (unreadMsgCount > 0) {
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(unreadMsgCount + "");
        } else {
            holder.tvCount.setVisibility(View.INVISIBLE);
        }

        /**
         * change ListView according to viewMode
         */
        if (getViewMode() != "LIST_DELETE_MODE" && getViewMode() != "LIST_SELECT_MODE") {
            holder.radio.setVisibility(View.GONE);
            holder.radio.setChecked(false);
        } else {
            holder.radio.setVisibility(View.VISIBLE);
            holder.radio.setChecked(chatSessions.get(position).isSelected());
        }
    }

    @Override
    public int getItemCount() {
        return chatSessions.size();
    }

    public String getViewMode() {
        return viewMode;
    }

    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView tvSubject;
        EmojiconTextView tvMessage;
        TextView tvTime;
        TextView tvCount;
        ImageView profilePicture;
        RadioButton radio;
        ProgressBar profileLoadingView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The holder is its own click and long-click listener for the whole row.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            tvSubject = (TextView) itemView.findViewById(R.id.chatListSubjTextView);
            tvMessage = (EmojiconTextView) itemView.findViewById(R.id.chatListMsgTextView);
            tvTime = (TextView) itemView.findViewById(R.id.chatListTimeTextView);
            tvCount = (TextView) itemView.findViewById(R.id.chatListMsgCount);
            profilePicture = (ImageView) itemView.findViewById(R.id.profilePhotoListImageView);
            radio = (RadioButton) itemView.findViewById(R.id.radioBtnRmvCht);
            profileLoadingView = (ProgressBar) itemView.findViewById(R.id.progress_bar_profile);
        }

        @Override
        public void onClick(View v) {

            final int position = getAdapterPosition();
            // getAdapterPosition returns -1 when the holder has no current position. Ignoring it
            // avoids indexing the list with -1.
            if (position < 0) {
                return;
            }

            // Delete mode toggles the selection and redraws every row, so the radio matches.
            // Select mode toggles, then also opens the page.
            if (getViewMode().equals("LIST_DELETE_MODE")) {
                chatSessions.get(position).setIsSelected(!chatSessions.get(position).isSelected());
                notifyDataSetChanged();
            } else if (getViewMode().equals("LIST_SELECT_MODE")) {
                chatSessions.get(position).setIsSelected(!chatSessions.get(position).isSelected());
                Log.d("", "getAdapterPosition()= " + position);
                openConversationPage(position);
            } else if (getViewMode().equals("LIST_NORMAL_MODE")) {
                openConversationPage(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // An invalid position makes the list lookup throw. The catch then returns false, so
            // the long press is not consumed.
            try {
                String name = chatSessions.get(getAdapterPosition()).getName();
                selectedCsid = new int[1];
                selectedCsid[0] = chatSessions.get(getAdapterPosition()).getId();
                // An empty name falls back to one derived from the member id.
                if (TaskUtils.isEmpty(name)) {
                    name = TaskUtils.getNameFromEmail(chatSessions.get(getAdapterPosition()).getMemberId());
                }

                // For a name X, the message reads as the delete_chat_with string followed by
                // ''X''?, with two single quotes on each side.
                String msg = context.getString(R.string.delete_chat_with) + " ''" + name + "''?";
                openAlertDialog(msg);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }

    private void openConversationPage(int position) {

        // A chat picked for a gift opens alone with the gift to send, and the list is popped.
        if (hasGiftItemSelected()) {
            ChatSession chatSession = chatSessions.get(position);
            Bundle args = new Bundle();
            args.putInt("csid", chatSession.getId());
            args.putString("lastmsgid", "" + chatSession.getLastMsgId());
            args.putString("name", "" + chatSession.getName());
            args.putString("friendid", "" + chatSession.getMemberId());
            args.putString("chatsessiontoken", chatSession.getCsToken());
            // hasGiftItemSelected has already confirmed that "gid" is present in arguments.
            args.putInt("gid", arguments.getInt("gid"));
            args.putBoolean("send_gift", true);
            ConversationFragment fragment = new ConversationFragment();
            fragment.setArguments(args);
            // The gift conversation opens alone, and the launching list fragment is popped.
            ViewUtils.launchFragmentKeepingInBackStackAndPopLauncherFragment((MainPageActivity) context, fragment);
            return;
        }

        Bundle args = new Bundle();
        // The pager receives every session plus the tapped index as its starting item. The cast
        // needs the list to be an ArrayList.
        args.putInt("item_no_for_conversation_view_pager", position);
        args.putParcelableArrayList("chat_sessions_for_conversation_view_pager", (ArrayList<? extends Parcelable>) chatSessions);

        ConversationViewPagerFragment conversationFragment = new ConversationViewPagerFragment();
        conversationFragment.setArguments(args);

        ViewUtils.launchFragmentKeepingInBackStack(context, conversationFragment);
    }

    private void openAlertDialog(String msg) {
        // Yes deletes the chat held in selectedCsid and shows a success toast. No does nothing.
        ViewUtils.show_alert_with_yes_no_button(context, msg, context.getString(R.string.yes), context.getString(R.string.no), true, new DialogCallback() {

            @Override
            public void OnPressedYesButton() {
                ((MainPageActivity) context).deleteChatList(selectedCsid);
                Toast.makeText(context, context.getString(R.string.delete_chat_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnPressedNoButton() {

            }
        });
    }

    /**
     * True whenever the arguments contain "gid", whatever its value. Null arguments give false.
     */
    private boolean hasGiftItemSelected() {

        // if the list was created for showing items to be selected for gifting/echoing/shouting/greetings etc
        if (arguments != null && arguments.containsKey("gid")) {
            return true;
        }

        return false;
    }

    /**
     * Each position gets its own view type, and RecyclerView pools holders by view type, so a
     * holder is never recycled across different positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
