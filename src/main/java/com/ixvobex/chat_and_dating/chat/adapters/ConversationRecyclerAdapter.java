/*
 * Binds a conversation's message list into a RecyclerView, picking a sent ("me") or received
 * ("you") row layout by comparing each message's uid with the user's own id from UserPreferences.
 * onBindViewHolder hands each row to showMeRow or showYouRow. Those methods choose a text, media,
 * gift or hidden layout from the content type, load pictures through FcsImageLoader and attach
 * click and long-click listeners. The copy/delete dialogs and the delete icon on received images
 * remove a message from the local database and from the shared messages list, then refresh the
 * whole adapter. The context must be a MainPageActivity, because image loading casts it to that
 * type.
 */
package com.ixvobex.chat_and_dating.chat.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.content.Message;
import com.ixvobex.chat_and_dating.chat.conversation.drawthis.GuessFragment;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.common.ImagePagerFragment;
import com.ixvobex.chat_and_dating.interfaces.DialogCallback;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter registers itself as the long-click listener for text bubbles, so the onLongClick
 * below serves both row types.
 */
public class ConversationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnLongClickListener
{

    /**
     * Used for inflation, resources, dialogs, the clipboard and navigation. Every image load casts
     * it to MainPageActivity.
     */
    Context context;
    private static final int ROW_ME = 0;
    private static final int ROW_YOU = 1;
    /**
     * This list is held by reference, not copied. The delete handlers remove items from it
     * directly, so the caller's list shrinks too.
     */
    List<Message> messages;
    LayoutInflater inflater;
    private FcsImageLoader imageLoader;
    /**
     * Chat session id. The delete-by-time check and the guess page both use it.
     */
    int csid;
    /**
     * friendUid is overwritten on each received-row bind that has a profile picture, and the
     * avatar click listener reads it. friendName must be non-null for gift rows, which call trim()
     * on it.
     */
    String friendUid = "", friendName;

    public ConversationRecyclerAdapter(Context context, List<Message> messages, String FriendName, int csid) {
        this.context = context;
        this.messages = messages;
        this.friendName = FriendName;
        this.csid = csid;
        Log.d("ChattingRecyclerAdapter","friendName " + friendName);
        imageLoader = new FcsImageLoader();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Own id, looked up on every call. Equal uids mean the current user sent the message.
        String uid = UserPreferences.getQrCode(context);
        int viewtype;
        // Any message whose uid differs from the user's own id counts as received, so it gets the
        // "you" layout.
        if (!messages.get(position).getUid().equals(uid)) {
            viewtype = ROW_YOU; // You
        } else {
            viewtype = ROW_ME; // Me
            }

        return viewtype;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // The view type comes from getItemViewType, so ROW_ME always pairs with RowMeViewHolder
        // and everything else with RowYouViewHolder. onBindViewHolder relies on that pairing for
        // its instanceof checks.
        if (viewType == ROW_ME) {
            view = inflater.inflate(R.layout.fragment_conversation_row_me, parent, false);
            holder = new RowMeViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.fragment_conversation_row_you, parent, false);
            holder = new RowYouViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RowMeViewHolder) {
            RowMeViewHolder rowMeViewHolder = (RowMeViewHolder) holder;
            showMeRow(rowMeViewHolder, position);
        } else {
            RowYouViewHolder rowYouViewHolder = (RowYouViewHolder) holder;
            showYouRow(rowYouViewHolder, position);
        }
        // The first row carries the conversation's context line (a nearby post or a common interest).
        TextView cupidSentence = holder instanceof RowMeViewHolder ? ((RowMeViewHolder) holder).tvCupidSentence : ((RowYouViewHolder) holder).tvCupidSentence;
        // The sentence comes from the static Message.getCommonMessage(), so every adapter instance
        // shares it, and only adapter position 0 shows it.
        if (position == 0 && TaskUtils.isNotEmpty(Message.getCommonMessage())) {
            showCupidMatchTextView(cupidSentence);
        } else {
            // Holders are recycled, so a holder that once showed the sentence at position 0 must
            // hide it again when reused at any other position.
            cupidSentence.setVisibility(View.GONE);
        }
    }




    /**
     * Fills a sent-message row. Media types show the image layout, DRAW_GAME_CORRECT_GUESS hides
     * both layouts, and every other type shows a text bubble.
     */
    private void showMeRow(RowMeViewHolder rowMeViewHolder, int position) {
        Log.d("Recycler view", "= getContentType "
                + messages.get(position).getContentType() + " position="
                + position);

        Log.d("Recycler view", " message status= "
                + messages.get(position).getStatus());

        Log.d("Recycler view", messages.get(position).getMessage()
                + "=message,  m id= " + messages.get(position).getMsgId());
        Message.MESSAGE_CONTENT_TYPE type = messages.get(position)
                .getContentType();
        String drawKeyword =  messages.get(position).getDrawKeyword();
        String drawLanguage = messages.get(position).getDrawLanguage();
        // Stays null unless the message is a gift, image or drawing.
        String pictureLink=null;

        if (type == Message.MESSAGE_CONTENT_TYPE.GIFT
                || type == Message.MESSAGE_CONTENT_TYPE.IMAGE
                || type == Message.MESSAGE_CONTENT_TYPE.DRAWING) {
            // For images and drawings, a message that TaskUtils already recognises as an image is
            // used as the link unchanged. Otherwise the trimmed message is treated as a token and
            // turned into a link by ServerRequestHandler. Gifts always take the token path.
            if(type == Message.MESSAGE_CONTENT_TYPE.IMAGE || type == Message.MESSAGE_CONTENT_TYPE.DRAWING)  {
                if(TaskUtils.isAnImage(messages.get(position).getMessage()))
                    pictureLink = messages.get(position).getMessage();
                else
                    pictureLink = ServerRequestHandler.getPictureLink(messages.get(position).getMessage().trim());

            }
            else pictureLink = ServerRequestHandler.getPictureLink(messages
                        .get(position).getMessage().trim());

            Log.d("Recycler view", " pictureLink " + pictureLink);
            // Both layouts are set on every bind because a recycled holder may have last shown the
            // other kind of row.
            rowMeViewHolder.rowLayout.setVisibility(View.GONE);
            rowMeViewHolder.layoutMedia.setVisibility(View.VISIBLE);
            // Passing true for meChat means a sent drawing opens the image viewer rather than the
            // guess page.
            initImageClickListener(rowMeViewHolder.mediaImageView, pictureLink, drawKeyword, drawLanguage, type, true );
            ImageLongClickListener(rowMeViewHolder.mediaImageView, messages.get(position).getMsgId());
            // Overwritten by every branch below before it is used.
            int px = 0;

            if (type == Message.MESSAGE_CONTENT_TYPE.IMAGE
                    || type == Message.MESSAGE_CONTENT_TYPE.DRAWING) {
                // Images are capped by the chat_image_width dimension, read in pixels, and drawings
                // by a fixed 220 dp passed through dpToPx. The same cap applies to width and height.
                px = type == Message.MESSAGE_CONTENT_TYPE.IMAGE ? context
                        .getResources().getDimensionPixelSize(
                                R.dimen.chat_image_width) : TaskUtils.dpToPx(220,context);

                Log.d("Recycler view", px + "=px, image with "
                        + context.getResources().getDimension(R.dimen.chat_image_width));
                // Images and drawings get the "me" bubble background, 20 px padding and a 200 px
                // minimum cover size. Gifts clear the background instead, so a gift can appear
                // without a bubble.
                rowMeViewHolder.imageCoverLayout
                        .setBackgroundResource(R.drawable.chat_bubble_me_9);
                rowMeViewHolder.imageCoverLayout.setPadding(20, 20, 20, 20);
                rowMeViewHolder.imageCoverLayout.setMinimumHeight(200);
                rowMeViewHolder.imageCoverLayout.setMinimumWidth(200);
                // With adjustViewBounds, the view keeps the bitmap's aspect ratio while staying
                // within the px cap on both sides.
                rowMeViewHolder.mediaImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                rowMeViewHolder.mediaImageView.setMaxHeight(px);
                rowMeViewHolder.mediaImageView.setMaxWidth(px);
                rowMeViewHolder.mediaImageView.setAdjustViewBounds(true);
                rowMeViewHolder.tvMediaMessage.setVisibility(View.GONE);
            } else {
                // Gifts use their own square cap from chat_gift_width and show a caption naming
                // the friend.
                px = context.getResources().getDimensionPixelSize(
                        R.dimen.chat_gift_width);

                Log.d("Recycler view", px + "=px, Gift with "
                        + context.getResources().getDimension(R.dimen.chat_gift_width));
                rowMeViewHolder.imageCoverLayout
                        .setBackgroundResource(0);
                rowMeViewHolder.imageCoverLayout.setPadding(5, 5, 5, 5);
                rowMeViewHolder.mediaImageView.setMaxWidth(px);
                rowMeViewHolder.mediaImageView.setMaxHeight(px);
                rowMeViewHolder.mediaImageView.setAdjustViewBounds(true);
                rowMeViewHolder.mediaImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                rowMeViewHolder.tvMediaMessage.setText("You sent "
                        + friendName.trim() + " a gift");
                rowMeViewHolder.tvMediaMessage.setVisibility(View.VISIBLE);
            }

            rowMeViewHolder.imageLoadingView.setVisibility(View.GONE);
            rowMeViewHolder.mediaImageView.setVisibility(View.VISIBLE);
            // Clearing the drawable first stops a recycled holder from briefly showing the
            // previous row's picture while the new one loads.
            rowMeViewHolder.mediaImageView.setImageDrawable(null);
            // The loader gets the progress bar as well as the image view. The bar is hidden just
            // above, and the loader is handed it for the duration of the load.
            imageLoader.displayImage((MainPageActivity) context, pictureLink,
                    rowMeViewHolder.mediaImageView,
                    rowMeViewHolder.imageLoadingView);

            rowMeViewHolder.tvTimeMedia.setText(getTime(position));
        } else if(type == Message.MESSAGE_CONTENT_TYPE.DRAW_GAME_CORRECT_GUESS){
            rowMeViewHolder.rowLayout.setVisibility(View.GONE);
            rowMeViewHolder.layoutMedia.setVisibility(View.GONE);

        }
        else {
            rowMeViewHolder.rowLayout.setVisibility(View.VISIBLE);
            rowMeViewHolder.layoutMedia.setVisibility(View.GONE);
            rowMeViewHolder.tvMessage
                    .setBackgroundResource(R.drawable.chat_bubble_me_9);

            // The cleaned text is written back into the list item, so later binds and the copy
            // dialog see the text without backslashes.
            messages.get(position).setMessage(TaskUtils.removeBackslashFromString(messages.get(position).getMessage()));
            rowMeViewHolder.tvMessage.setText(messages.get(position).getMessage());

            rowMeViewHolder.tvTime.setText(getTime(position));
            // The message id is stored as the tag (boxed to Long). onLongClick reads it back with
            // a (Long) cast to find the message to delete.
            rowMeViewHolder.tvMessage.setTag(messages.get(position).getMsgId());
            rowMeViewHolder.tvMessage.setOnLongClickListener(this);
        }
    }

    /**
     * Fills a received-message row the same way as showMeRow, then resolves the sender's avatar.
     * Unlike sent rows, received media always builds its link from the trimmed message token, and
     * it also gets a delete icon.
     */
    private void showYouRow(RowYouViewHolder rowYouViewHolder, int position) {
        Log.d("Recycler view", messages.get(position).getContentType()
                + "= getContentType " + position);

        Log.d("Recycler view", messages.get(position).getMessage()
                + "=message,  m id= " + messages.get(position).getMsgId());
        Message.MESSAGE_CONTENT_TYPE type = messages.get(position)
                .getContentType();
        String drawKeyword =  messages.get(position).getDrawKeyword();
        String drawLanguage = messages.get(position).getDrawLanguage();

        if (type == Message.MESSAGE_CONTENT_TYPE.GIFT
                || type == Message.MESSAGE_CONTENT_TYPE.IMAGE
                || type == Message.MESSAGE_CONTENT_TYPE.DRAWING) {
            // No isAnImage check here, so the message text is always treated as a token for
            // ServerRequestHandler.getPictureLink.
            String pictureLink = ServerRequestHandler.getPictureLink(messages
                        .get(position).getMessage().trim());

            rowYouViewHolder.layoutMessage.setVisibility(View.GONE);
            rowYouViewHolder.layoutMedia.setVisibility(View.VISIBLE);
            // Passing false for meChat means a received drawing opens the guess page instead of
            // the image viewer.
            initImageClickListener(rowYouViewHolder.mediaImageView, pictureLink, drawKeyword, drawLanguage, type, false );
            ImageLongClickListener(rowYouViewHolder.mediaImageView, messages.get(position).getMsgId());
            // Only received media rows wire the delete icon. Sent media is deleted through the
            // long-click dialog alone.
            DeleteImageClickListener(rowYouViewHolder.ivDeleteImg, messages.get(position).getMsgId());
            int px = 0;

            if (type == Message.MESSAGE_CONTENT_TYPE.IMAGE
                    || type == Message.MESSAGE_CONTENT_TYPE.DRAWING) {
                px = type == Message.MESSAGE_CONTENT_TYPE.IMAGE ? context
                        .getResources().getDimensionPixelSize(
                                R.dimen.chat_image_width) : TaskUtils.dpToPx(220,context);
                Log.d("Recycler view", px + "=px, image with "
                        + context.getResources().getDimension(R.dimen.chat_image_width));
                rowYouViewHolder.imageCoverLayout
                        .setBackgroundResource(R.drawable.chat_bubble_you_new);
                // The left padding is wider (33 px instead of 20) than on the other sides.
                rowYouViewHolder.imageCoverLayout.setPadding(33, 20, 20, 20);
                rowYouViewHolder.imageCoverLayout.setMinimumHeight(200);
                rowYouViewHolder.imageCoverLayout.setMinimumWidth(200);
                // Image and drawing views are placed below the media timestamp with fresh
                // WRAP_CONTENT params, replacing whatever params the layout gave them.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW,
                        rowYouViewHolder.tvTimeMedia.getId());
                rowYouViewHolder.mediaImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                rowYouViewHolder.mediaImageView.setLayoutParams(params);
                rowYouViewHolder.mediaImageView.setMaxHeight(px);
                rowYouViewHolder.mediaImageView.setMaxWidth(px);
                rowYouViewHolder.mediaImageView.setAdjustViewBounds(true);
                rowYouViewHolder.tvMediaMessage.setVisibility(View.GONE);
            } else {
                px = context.getResources().getDimensionPixelSize(
                        R.dimen.chat_gift_width);

                Log.d("Recycler view", px + "=px, You Gift with "
                        + context.getResources().getDimension(
                        R.dimen.chat_gift_width));
                rowYouViewHolder.imageCoverLayout
                        .setBackgroundResource(0);
                rowYouViewHolder.imageCoverLayout.setPadding(5, 5, 5, 5);
                rowYouViewHolder.mediaImageView.setMaxWidth(px);
                rowYouViewHolder.mediaImageView.setMaxHeight(px);
                rowYouViewHolder.mediaImageView.setAdjustViewBounds(true);
                rowYouViewHolder.mediaImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                rowYouViewHolder.tvMediaMessage.setText(friendName.trim()
                        + " sent you a gift");
                rowYouViewHolder.tvMediaMessage.setVisibility(View.VISIBLE);
            }

            rowYouViewHolder.imageLoadingView.setVisibility(View.GONE);
            rowYouViewHolder.mediaImageView.setVisibility(View.VISIBLE);
            rowYouViewHolder.mediaImageView.setImageDrawable(null);
            imageLoader.displayImage((MainPageActivity) context, pictureLink,
                    rowYouViewHolder.mediaImageView,
                    rowYouViewHolder.imageLoadingView);
            Log.d("ChattingRecycler",
                    "You - mediaImageView height*width="+ rowYouViewHolder.mediaImageView.getHeight() + ",  " + rowYouViewHolder.mediaImageView.getWidth());
            rowYouViewHolder.tvTimeMedia.setText(getTime(position));
        } else {
	     
            // Text rows clean backslashes and write the result back into the list item, as in
            // showMeRow.
            rowYouViewHolder.layoutMessage.setVisibility(View.VISIBLE);
            rowYouViewHolder.layoutMedia.setVisibility(View.GONE);
            messages.get(position).setMessage(TaskUtils.removeBackslashFromString(messages.get(position).getMessage()));
            rowYouViewHolder.tvMessage.setText(messages.get(position)
                    .getMessage());
            rowYouViewHolder.tvTime.setText(getTime(position));
            rowYouViewHolder.tvMessage.setTag(messages.get(position).getMsgId());
            rowYouViewHolder.tvMessage.setOnLongClickListener(this);
        }
 
        // The default avatar comes from the token stored for the chat session that owns this
        // message.
        String otherToken = DBRequestHandler.getChatSessionToken(messages.get(position).getCsId());
        String profilePicture = ServerRequestHandler.getPictureLink(otherToken);


        // A cached friend profile's token takes precedence over the session token.
        if (DBRequestHandler.isFriendProfileInserted(messages.get(position).getUid())) {
            String ntoken = DBRequestHandler.getFriendProfilePToken(messages.get(position).getUid());
             profilePicture = ServerRequestHandler.getPictureLink(ntoken);
        }
        else {
            // With no cached profile, one is inserted when both the session picture link and
            // nickname are non-empty. It stores the literal string "null" in one field and the
            // current system time, so later binds take the cached branch.
            String nickName = DBRequestHandler.getChatSessionNN(messages.get(position).getCsId());
            if (TaskUtils.isNotEmpty(profilePicture) && TaskUtils.isNotEmpty(nickName)) {

                DBRequestHandler.insertFriendProfile(messages.get(position)
                        .getUid(), nickName, otherToken, "null",
                        TaskUtils.getCurrentSystemTime());
            }
        }

        // An empty link falls back to the bundled placeholder photo, and in that case no click
        // listener is set.
        if (TaskUtils.isNotEmpty(profilePicture)) {
            imageLoader.displayImage(((MainPageActivity) context),
                    profilePicture, rowYouViewHolder.ivProfilePicture);
            // The click below reads this field when it fires, not the value it had at bind time.
            this.friendUid = messages.get(position).getUid();

            rowYouViewHolder.ivProfilePicture
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (TaskUtils.isNotEmpty(friendUid)) {
                                ViewUtils.openFriendProfilePage(friendUid,
                                        context, false);
                            }
                        }
                    });
        } else {
            rowYouViewHolder.ivProfilePicture
                    .setImageResource(R.drawable.photo);
        }

    }

    /**
     * Opens the guessing screen for a received drawing. The picture link is passed as the draw
     * item name. The fragment goes on the back stack, so Back returns to the conversation.
     */
    private void openGuessPage(String language, String keyword, String drawItemName, int csid){
        Log.d("DrawTest",keyword+" = drawItemName= "+drawItemName);
        FcsFragment fragment = GuessFragment.newInstance(language, keyword, drawItemName, csid);
        ViewUtils.launchFragmentKeepingInBackStack(context, fragment);
    }

    /**
     * Chooses the tap action for a media view. Gifts get no action, a received drawing opens the
     * guess page, and anything else (images, or a drawing the user sent) opens the image pager.
     * The listener is reset on every bind, so a recycled holder never keeps a stale action.
     */
    private void initImageClickListener(final ImageView imgView,
                                        final String pictureLink, final String drawKeyword, final String drawLanguage, Message.MESSAGE_CONTENT_TYPE showContentType,
                                        boolean meChat) {
      if(showContentType== Message.MESSAGE_CONTENT_TYPE.GIFT){
          // A null listener clears any action left on the view from a previous bind.
          imgView.setOnClickListener(null);
      }
      else if(showContentType== Message.MESSAGE_CONTENT_TYPE.DRAWING && meChat==false){

              imgView.setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                      Log.d("",  " DrawTest isaDrawing clicked ");
                      openGuessPage(drawLanguage, drawKeyword, pictureLink,csid);

                  }
              });
      }
      else {
          imgView.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  // The pager gets a one-item list starting at index 0. It also gets the view's
                  // on-screen position and size, which the pager fragment takes as its start
                  // point.
                  List<String> list = new ArrayList<>();
                  list.add(pictureLink);
                  int[] drawableStartPos = new int[2];
                  imgView.getLocationOnScreen(drawableStartPos);


                  ImagePagerFragment imagePagerFragment = ImagePagerFragment.newInstance(list,0,drawableStartPos, imgView.getWidth(), imgView.getHeight());
                  ViewUtils.launchPopUpFragment(context, imagePagerFragment);

              }
          });
      }
    }
    
    /**
     * Shows the shared common-interest or nearby-post sentence. Any exception while setting it is
     * printed, and the view's visibility is left as it was.
     */
    private void showCupidMatchTextView(TextView view) {
    	
    	 try {
    		 Log.d("Adapter", "ChattingFragment.commonInterestMessage " +Message.getCommonMessage());
    		 view.setText(Message.getCommonMessage());
    		 view.setVisibility(View.VISIBLE);
    	 }
    	 catch (Exception e){
    		 e.printStackTrace();
    	 }
    }

    private String getTime(int position) {
        // Formats the message time as a 12-hour clock with an AM/PM marker in the local time zone.
        // For example, a message at 14:05 local time shows as 02:05 PM.
        return TaskUtils.getDateInFormat(messages.get(position).getTime(), "hh:mm a",TaskUtils.LOCAL_TIME_ZONE);
    }

    @Override
    public int getItemCount() {
        // The count follows the live list, so removals made by the delete handlers take effect at
        // the notifyDataSetChanged call that follows each removal.
        return messages.size();
    }

    /**
     * Caches the views of a sent-message row. The id lookups run once per inflated row, not once
     * per bind.
     */
    public class RowMeViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rowLayout;
        RelativeLayout layoutMedia;
        public RelativeLayout imageCoverLayout;
        ImageView mediaImageView;
        ProgressBar imageLoadingView;
        TextView tvMessage, tvMediaMessage, tvTime, tvTimeMedia, tvCupidSentence;



        public RowMeViewHolder(View itemView) {
            super(itemView);

            rowLayout = (RelativeLayout) itemView.findViewById(R.id.layout_chat_me_message);
            layoutMedia = (RelativeLayout) itemView.findViewById(R.id.layout_chat_me_media);
            imageCoverLayout = (RelativeLayout) itemView.findViewById(R.id.imageCoverLayout);
            mediaImageView = (ImageView) itemView.findViewById(R.id.ivChatMediaImageMe);
            imageLoadingView = (ProgressBar) itemView.findViewById(R.id.progress_bar_image_loading);
            // The cast requires the layout to declare this view as an EmojiconTextView.
            tvMessage = (EmojiconTextView) itemView.findViewById(R.id.tvChatMeMassage);
            tvMediaMessage = (TextView) itemView.findViewById(R.id.tvChatMeMediaMessage);
            tvTime = (TextView) itemView.findViewById(R.id.tvChatMeTime);
            tvTimeMedia = (TextView) itemView.findViewById(R.id.tvChatMeTimeMedia);
            // Both row layouts use the same id for the context sentence, so onBindViewHolder can
            // read it from either holder type.
            tvCupidSentence = (TextView) itemView.findViewById(R.id.tvCupidMatchMakerSentence);

        }
    }

    /**
     * Caches the views of a received-message row, including the sender's avatar and the delete
     * icon for media.
     */
    public class RowYouViewHolder extends RecyclerView.ViewHolder {
    	
        RelativeLayout layoutMessage;
        RelativeLayout layoutMedia;
        RelativeLayout imageCoverLayout;
        ImageView mediaImageView;
        ProgressBar imageLoadingView;
        TextView tvMessage, tvMediaMessage, tvTime, tvTimeMedia, tvCupidSentence;
        ImageView ivProfilePicture;
        ImageView ivDeleteImg;

        /**
         * The layout must contain every id looked up here. A missing id leaves the field null, and
         * a bind then throws when it touches that view.
         */
        public RowYouViewHolder(View itemView) {
            super(itemView);

            layoutMessage = (RelativeLayout) itemView.findViewById(R.id.layout_chat_you_message);
            layoutMedia = (RelativeLayout) itemView.findViewById(R.id.layout_chat_you_media);
            imageCoverLayout = (RelativeLayout) itemView.findViewById(R.id.imageCoverLayout);
            mediaImageView = (ImageView) itemView.findViewById(R.id.ivChatMediaImageYou);
            imageLoadingView = (ProgressBar) itemView.findViewById(R.id.progress_bar_image_loading);
            tvMessage = (EmojiconTextView) itemView.findViewById(R.id.tvChatYouMessage);
            tvMediaMessage = (TextView) itemView.findViewById(R.id.tvChatYouMediaMessage);
            tvTime = (TextView) itemView.findViewById(R.id.tvChatYouTime);
            tvTimeMedia = (TextView) itemView.findViewById(R.id.tvChatYouTimeMedia);
            ivProfilePicture = (ImageView) itemView.findViewById(R.id.profilePhotoListImageView);
            tvCupidSentence = (TextView) itemView.findViewById(R.id.tvCupidMatchMakerSentence);
            ivDeleteImg = (ImageView) itemView.findViewById(R.id.iv_delete_img);
        }
    }

    
    /**
     * Handles long presses on text bubbles in both row types. It shows a two-item dialog: index 0
     * copies the text, index 1 deletes the message. Returning true consumes the press. Other views
     * return false and are not handled here.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.tvChatMeMassage || v.getId() == R.id.tvChatYouMessage) {
            TextView textView = (TextView) v;
            
            final String text = textView.getText().toString();
            // The tag was set in showMeRow or showYouRow. The cast assumes that bind has already
            // run.
            final long msgId = (Long) textView.getTag();

            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setCancelable(true);
            DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int position) {
                    if (position == 0) {
                        ClipboardManager clipboard = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        // The text is used as both the clip label and the clip content.
                        ClipData clip = ClipData.newPlainText(text, text);
                        clipboard.setPrimaryClip(clip);

                    } else if (position == 1) {
                        // The message is deleted only if the database finds it by id or by session
                        // and time. getTimeOf returns 0 when the id is no longer in the list.
                        boolean inserted = DBRequestHandler.messageAlreadyExist(msgId);
                        if (inserted || DBRequestHandler.messageAlreadyExistCheckByTime(csid, getTimeOf(msgId))) {
                            DBRequestHandler.deleteMessage(msgId);
                            // Only the first message with this id is removed. The break right
                            // after remove ends the loop before the iterator advances, which
                            // avoids a ConcurrentModificationException.
                            for(Message aMessage:messages){
                                if(aMessage.getMsgId()==msgId){
                                    messages.remove(aMessage);
                                    break;
                                }
                            }
                            // A full refresh is used, so every visible row is re-bound, including
                            // position 0 and its context sentence.
                            ConversationRecyclerAdapter.this.notifyDataSetChanged();
                        }

                    }
                    dialog.cancel();

                }
            };

            // The order of the items must match the index checks in the listener above: copy at 0,
            // delete at 1.
            final CharSequence[] items = new CharSequence[]{context.getText(R.string.copy).toString(), context.getText(R.string.delete).toString()};
            final AlertDialog alert;
            builder1.setItems(items, clicklistener);
            alert = builder1.create();
            alert.show();
            return true ;
        }
        return false;
    }
    
    /**
     * Linear search of the current list. For example, if msgId 42 is no longer present, it returns
     * 0, which the delete-by-time check then receives.
     */
    private long getTimeOf(long msgId) {
        for (Message aMessage : messages) {
            if (aMessage.getMsgId() == msgId) {
                return aMessage.getTime();
            }
        }
        return 0;
    }

    /**
     * Attaches a delete-only dialog to a media view of either row type. The id check limits it to
     * the two media image ids. The delete steps match the text dialog's: check the database,
     * delete by id, remove the first match from the list, refresh.
     */
    private void ImageLongClickListener(ImageView imgView, 
            final long msgId) {
    	imgView.setOnLongClickListener(new View.OnLongClickListener()
    {		
    public boolean onLongClick(View v) {
    if (v.getId() == R.id.ivChatMediaImageMe || v.getId() == R.id.ivChatMediaImageYou) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setCancelable(true);
        DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                if (position == 0) {
                   
                    boolean inserted = DBRequestHandler.messageAlreadyExist(msgId);
                    if (inserted||DBRequestHandler.messageAlreadyExistCheckByTime(csid, getTimeOf(msgId))) {
                        DBRequestHandler.deleteMessage(msgId);
                        for(Message aMessage:messages){
                            if(aMessage.getMsgId()==msgId){
                                messages.remove(aMessage);
                                break;
                            }
                        }
                        ConversationRecyclerAdapter.this.notifyDataSetChanged();

                    }

                }
                dialog.cancel();

            }
        };

        // With a single item, the delete action is at index 0 rather than 1.
        final CharSequence[] items = new CharSequence[] { context.getText(R.string.delete).toString() };
        final AlertDialog alert;
        builder1.setItems(items, clicklistener);
        alert = builder1.create();
        alert.show();
        return true ;
    }
    return false;
		}
           });

    }
    
    /**
     * Wires the delete icon on received media. Deletion happens only after the user confirms with
     * Yes in a yes/no alert, and No does nothing.
     */
    private void DeleteImageClickListener(ImageView imgView,
                                          final long msgId) {
        imgView.setOnClickListener(new View.OnClickListener()
        {		
    public void onClick(View view) {
        if (view.getId() == R.id.iv_delete_img) {
            ViewUtils.show_alert_with_yes_no_button(context, context.getString(R.string.delete_image_message),  context.getString(R.string.yes),
                    context.getString(R.string.no), true, new DialogCallback() {
                @Override
                public void OnPressedYesButton() {
                       
                    // Uses the same existence check and list removal as the long-click dialogs, so
                    // a message found neither by id nor by session and time stays in both the
                    // database and the list.
                    boolean inserted = DBRequestHandler.messageAlreadyExist(msgId);
                    if (inserted||DBRequestHandler.messageAlreadyExistCheckByTime(
                            csid, getTimeOf(msgId))) {
                        DBRequestHandler.deleteMessage(msgId);
                        for (Message aMessage : messages) {
                            if (aMessage.getMsgId() == msgId) {
                                messages.remove(aMessage);
                                break;
                            }
                        }
                        ConversationRecyclerAdapter.this.notifyDataSetChanged();

                    }

                }

                @Override
                public void OnPressedNoButton() {

                }
            });
        }
    }
           });

    }
}
