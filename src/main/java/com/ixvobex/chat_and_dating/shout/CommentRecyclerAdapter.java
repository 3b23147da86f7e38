/*
 * Holds a mixed list of a Shout and Comment objects, with the row kind chosen by instanceof. The
 * shout row reuses the feed layout and binding with its buttons and edit/delete hidden. A comment
 * row shows its texts and enables Like and Hug only for others' comments not yet liked or hugged.
 * A tap updates the comment in place, rebinds every row, and reports the action to the server
 * through MainPageActivity.
 */
package com.ixvobex.chat_and_dating.shout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.ResponseType;
import com.ixvobex.chat_and_dating.common.ShoutItemViewHolder;
import com.ixvobex.chat_and_dating.profile.me.adapters.ShoutsRecyclerAdapter;
import com.ixvobex.chat_and_dating.profile.shout.Shout;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.utils.TaskUtils;

import java.util.List;

/**
 * Row 0 is the shout (shown like a feed row, without its buttons), the other rows its comments,
 * which others can like and hug.
 */
public class CommentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View type ids returned by getItemViewType and tested in onCreateViewHolder.
	 */
	private static final int ROW_SHOUT = 0;
	private static final int ROW_COMMENT = 1;

	private AppCompatActivity activity;
	/**
	 * Entry 0 must be the Shout, because sendLikeHug reads the shout id from items.get(0). Every
	 * other entry is cast to Comment when bound.
	 */
	private List<Object> items;
	private FcsImageLoader imageLoader = new FcsImageLoader();

	public CommentRecyclerAdapter(AppCompatActivity activity, List<Object> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Any entry that is not a Shout is treated as a comment row.
		return items.get(position) instanceof Shout ? ROW_SHOUT : ROW_COMMENT;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (viewType == ROW_SHOUT) {
			View row = inflater.inflate(R.layout.list_item_shout, parent, false);
			// The like, hug and comment buttons are hidden once, when the row is inflated. Binding
			// never shows them again.
			row.findViewById(R.id.layoutShoutButtons).setVisibility(View.GONE);
			return new ShoutItemViewHolder(row);
		}
		return new CommentViewHolder(inflater.inflate(R.layout.list_item_comment, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ShoutItemViewHolder) {
			// The feed's own binding fills the row. Edit/delete is hidden right after, so any
			// visibility that binding sets is overridden here.
			ShoutsRecyclerAdapter.showShoutDetail(activity, (ShoutItemViewHolder) holder, (Shout) items.get(position), imageLoader);
			((ShoutItemViewHolder) holder).editDeleteView.setVisibility(View.GONE);
		} else {
			Comment comment = (Comment) items.get(position);
			CommentViewHolder row = (CommentViewHolder) holder;
			row.userName.setText(comment.user.getNickName());
			row.text.setText(comment.commentMessage);
			// Shown as time elapsed from now, measured at bind time.
			row.time.setText(TaskUtils.getTimeDifferenceFromNow(activity, comment.commentTime));
			row.like.setText(activity.getString(R.string.shout_like_count, comment.likeCount));
			row.hug.setText(activity.getString(R.string.shout_hug_count, comment.hugCount));
			// Others' comments can be liked and hugged, once each.
			boolean own = TaskUtils.isLoggedInUserEmail(comment.user.getEmail());
			// Example: your own comment has both buttons disabled. Someone else's comment that you
			// already liked but did not hug has only Hug enabled.
			row.like.setEnabled(!own && !comment.isLiked);
			row.hug.setEnabled(!own && !comment.isHugged);
			// The flag and count change locally before the server call. Nothing here reverts them
			// if that call fails.
			row.like.setOnClickListener(v -> {
				comment.isLiked = true;
				comment.likeCount++;
				sendLikeHug(comment, ResponseType.likeOnComment);
			});
			row.hug.setOnClickListener(v -> {
				comment.isHugged = true;
				comment.hugCount++;
				sendLikeHug(comment, ResponseType.hugOnComment);
			});
		}
	}

	/**
	 * Sends the shout id from row 0 and the comment id, both as strings. The activity must be a
	 * MainPageActivity.
	 */
	private void sendLikeHug(Comment comment, ResponseType type) {
		// The full rebind picks up the new count and disables the pressed button.
		notifyDataSetChanged();
		((MainPageActivity) activity).insertCommentLikeHugToServer(activity, "" + ((Shout) items.get(0)).getId(), type, "" + comment.commentId);
	}

	/**
	 * Caches the comment row's five views once per inflated row.
	 */
	static class CommentViewHolder extends RecyclerView.ViewHolder {
		TextView userName, text, time;
		Button like, hug;

		CommentViewHolder(View v) {
			super(v);
			userName = v.findViewById(R.id.tvCommentUserName);
			text = v.findViewById(R.id.tvCommentText);
			time = v.findViewById(R.id.tvCommentTime);
			like = v.findViewById(R.id.btnCommentLike);
			hug = v.findViewById(R.id.btnCommentHug);
		}
	}
}
