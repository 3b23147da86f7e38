package com.ixvobex.chat_and_dating.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.R;

public class ShoutItemViewHolder extends RecyclerView.ViewHolder {

	public TextView shoutText;
	public TextView shoutTimeTextView;
	public View editView;
	public View deleteView;
	public ImageView profilePicture;
	public TextView userName;
	public View startChatView;
	public View layoutStartChat;
	public View imgBtnOverflow;
	public Button btnShoutLike;
	public Button btnShoutHug;
	public Button btnShoutComment;
	public View editDeleteView;
	public Spinner spinnerEditDelete;
    public ImageView shoutImageView;
    public ProgressBar shoutLoadingView;
    public ProgressBar profileLoadingView;
    public ImageView shoutImageFullscreenIcon;

    public ShoutItemViewHolder(View v) {
        super(v);

        shoutText = (TextView) v.findViewById(R.id.listItemShoutPostText);

        shoutTimeTextView = (TextView) v.findViewById(R.id.listItemShoutPostTime);

        profilePicture = (ImageView) v.findViewById(R.id.listItemShoutProfilePicture);

        profileLoadingView = (ProgressBar) v.findViewById(R.id.progress_bar_profile);

        userName = (TextView) v.findViewById(R.id.listItemShoutUserName);

        deleteView = v.findViewById(R.id.btnDeleteShout);

        editView = v.findViewById(R.id.btnEditShout);

        startChatView = v.findViewById(R.id.btnShoutListStartChat);

        layoutStartChat = v.findViewById(R.id.layoutShoutListStartChat);

        imgBtnOverflow = v.findViewById(R.id.imgBtnOverflow);

        // Initialize shout like hug and comment buttons
        btnShoutLike = (Button) v.findViewById(R.id.btnShoutLike);
        btnShoutHug = (Button) v.findViewById(R.id.btnShoutHug);
        btnShoutComment = (Button) v.findViewById(R.id.btnShoutComment);

        // Initialize edit/delete view for shouts created by logged in user
        editDeleteView = v.findViewById(R.id.layoutEditDelete);

        // Initialize the image view
        shoutImageView = (ImageView) v.findViewById(R.id.shoutImageView);

        // Initialize the loading view
        shoutLoadingView = (ProgressBar) v.findViewById(R.id.progress_bar_shout);

        // Initialize the fullscreen image button
        shoutImageFullscreenIcon = (ImageView) v.findViewById(R.id.shoutImageFullscreenIcon);

    }

}
