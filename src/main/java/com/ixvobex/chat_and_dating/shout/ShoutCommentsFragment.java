/*
 * Shows one shout with its comments in a RecyclerView and lets the user post new comments.
 * onCreate reads the shout id and an optional comment id to scroll to. onCreateView builds a list
 * whose index 0 is reserved for the shout. onViewCreated fills that slot from the local DB and
 * starts GetCommentTask. The task appends the comments it receives and writes the resulting count
 * to the DB. getShout then refreshes the shout from the DB, or fetches it from the server first if
 * it is not cached. A submitted comment is sent through MainPageActivity and appended locally at
 * once.
 */
package com.ixvobex.chat_and_dating.shout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.AsyncTaskResultHandler;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.common.GetShoutDetailsTask;
import com.ixvobex.chat_and_dating.common.LoggedInUser;
import com.ixvobex.chat_and_dating.common.ResponseType;
import com.ixvobex.chat_and_dating.profile.shout.Shout;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.User;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json2.FcsCommand;
import com.cylerex.json2.GetCommentResponse;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoutCommentsFragment  
extends FcsFragment implements View.OnClickListener{	
	EmojiconEditText etCommentMessage;
	RecyclerView recyclerViewComments;
	TextView tvNoCommentText;
	Button btnSend;
	CommentRecyclerAdapter adapter;
	/**
	 * Shared with the adapter. Index 0 holds the Shout and every later index holds a Comment in
	 * display order, so the comment count is always size minus one.
	 */
	List<Object> mRecyclerViewItems;
	
	/**
	 * Stays -1 when there are no arguments. getCommentsFromServer does nothing while it is
	 * negative.
	 */
	long shoutId = -1;
	/**
	 * Stays -1 unless a commentId argument was given. Only positive values trigger scrolling to a
	 * comment.
	 */
	long commentId = -1;

	@Override
	public void setPermission() {
		super.setPermission();
		TaskUtils.checkAndApplyPermission(ownerActivity, 1);
	}

	/**
	 * The comment id arrives as a string and is stored only when TaskUtils.isNotEmpty accepts it.
	 * onCreate parses it with Long.parseLong, so a non-numeric value throws there.
	 */
	public static FcsFragment newInstance(long shoutId, @Nullable String commentId) {
		Bundle args = new Bundle();
		args.putLong("ShoutId", shoutId);
		Log.d("ShoutCommentsFragment", "newInstance commentId="+commentId);
		
		if (TaskUtils.isNotEmpty(commentId)) { 
			args.putString("commentId", commentId);
		}
		
		FcsFragment fragment = new ShoutCommentsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args!=null) {
			shoutId = args.getLong("ShoutId");
			
			if(args.containsKey("commentId")) {
				commentId = Long.parseLong(args.getString("commentId"));
			}
		}
		setHasOptionsMenu(true);	
		
	}
	
	
	/**
	 * Uses the cached shout if the DB has one. Otherwise it sends the server a Shout carrying only
	 * the id, and the server path then stores and redisplays the result.
	 */
	private void getShout() {
		Shout shout = DBRequestHandler.getShoutDetailById(shoutId);
		
		if(DBRequestHandler.isShoutDetailExistInDB(shoutId)) {
			updateShoutFromLocalDb();
		} else {
			Shout aShout = new Shout();
			aShout.setId(shoutId);
			updateShoutFromServer(aShout);
		}
	}
	
	private void updateShoutFromLocalDb() {
		Shout shout = DBRequestHandler.getShoutDetailById(shoutId);
		// A null shout means it is not cached yet, so the placeholder in slot 0 stays.
		if(shout!=null) {
			//update first cell of everyviews
			mRecyclerViewItems.set(0, shout);
			adapter.notifyDataSetChanged();
			try {
				// This only ever hides the no-comment text and never shows it again.
				if(shout.getCommentCount() > 0) {
					tvNoCommentText.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateShoutFromServer(final Shout shout) {
		GetShoutDetailsTask getShoutDetailsTask = new GetShoutDetailsTask(ownerActivity,
				0, new AsyncTaskResultHandler() {
			
			@Override
			public void updateShoutType(List<String> readShoutList) {
			}

			// The result is stored first and then reread from the DB, so both sources go through
			// updateShoutFromLocalDb.
			@Override
			public void processResult(Object result, int taskId) {
				Shout shout = (Shout)result;
				updateShoutToLocalDb(shout);
				updateShoutFromLocalDb();
			}

			@Override
			public void processResult(List<?> inappProductList,
					String productIdList, boolean productListNeedToMerge,
					int taskId) {
			}

			@Override
			public void deletedShouts(List<String> deletedShouts) {
			}
		});
		getShoutDetailsTask.execute(shout);
	}

	private void updateShoutToLocalDb(Shout shout) {
		DBRequestHandler.insertOrUpdateShout(shout);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView =  inflater.inflate(R.layout.fragment_shout_comments, 
				container, false);
		// The list and adapter must exist before onViewCreated calls updateShoutFromLocalDb, which
		// writes to index 0.
		initializeView(rootView);
		
		setHasOptionsMenu(true);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// The cached shout is shown right away while the comments load.
		updateShoutFromLocalDb();
		getCommentsFromServer();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuInflater menuInflater = ownerActivity.getMenuInflater();
		menuInflater.inflate(R.menu.menu_dummy, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	private void getCommentsFromServer() {
		log("getCommentsFromServer 1");
		if(shoutId<0) return;
		log("getCommentsFromServer 2");
		new GetCommentTask(ownerActivity, shoutId, 0).execute();		
	}
	
	@Override
	public void refreshFragmentView(@Nullable Intent intent) {
		super.refreshFragmentView(intent);
	}

	private void initializeView(View rootView) {
		setPageTitle();
		recyclerViewComments = (RecyclerView)rootView.findViewById(R.id.recyclerViewComment);
		tvNoCommentText = (TextView)rootView.findViewById(R.id.tvNoCommentText);
		etCommentMessage = (EmojiconEditText) rootView.findViewById(R.id.editTextCommentMessage);
		btnSend = (Button) rootView.findViewById(R.id.btnCommentSend);
		mRecyclerViewItems = new ArrayList<Object>();
		//1st cell contain shout text
		mRecyclerViewItems.add(new Shout());		
		adapter = new CommentRecyclerAdapter(ownerActivity, mRecyclerViewItems);	
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(ownerActivity);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerViewComments.setHasFixedSize(false);
		recyclerViewComments.setLayoutManager(mLayoutManager);
		recyclerViewComments.setAdapter(adapter);
		btnSend.setOnClickListener(this);
	}


	private void setPageTitle() {
		ownerActivity.setTitle(getString(R.string.shout_post));
	}
	
	
	@Override
	public void onClick(View view) {		
		int id = view.getId();
		if(id == R.id.btnCommentSend) {
			// Returns without sending when TaskUtils.canSendShoutComment refuses.
			if(TaskUtils.canSendShoutComment(ownerActivity) ==false) return;
			submitComment();
		}
	}

	/**
	 * Inner, non-static task. Its constructor calls the fragment's getResources, so it must be
	 * created while the fragment is attached.
	 */
	class GetCommentTask extends CustomAsyncTask<String, Void, GetCommentResponse> {

		Context context;
		long shoutId;
		int rId;
		

		public GetCommentTask(Context context,long shoutId, int rId) {
			super(context, getResources().getString(R.string.loading),true);
			this.context = context;			
			this.shoutId = shoutId;
			this.rId = rId;
		}

		@Override
		protected GetCommentResponse doInBackground(String... arg0) {
			// The access token is read on the background thread along with the request.
			String access_token = UserPreferences.getToken(context);
			return ChatRequestHandler.getComment(access_token,shoutId, rId);
		}		

		@Override
		protected void onPostExecute(GetCommentResponse response) {
			super.onPostExecute(response);
			Log.d("GetCommentResponse "+response.getResult(), response.getJSON());
			// Comments are appended only on msg_ok. getShout runs on every result, so the header
			// is refreshed even after a failed request.
			if(response.getResult() == FcsCommand.msg_ok) {
				updateCommentListView(response);
			}
			getShout();
		}		
	}
	
	private void updateCommentListView(GetCommentResponse response) {
		// Stays 0, the shout header, unless the requested comment is found.
		int toScrollPosition = 0;
		JSONArray jsonCommentList = response.getCommentlists();			
		if(jsonCommentList==null) return ;
		if(jsonCommentList.length() > 0) {
			tvNoCommentText.setVisibility(View.GONE);
		}
		
		// comments are added in reverse order of the server list
		for(int i=jsonCommentList.length() - 1;i>=0;i--) {
			try {
				JSONObject oneComment = jsonCommentList.getJSONObject(i);
				long rid = Long.parseLong(oneComment.getString("rid"));
				String shoutMessage = oneComment.getString("resp_text");
				int responseType = oneComment.getInt("resp_type");
				long datecreated = oneComment.getLong("datecreated");
				String userName = oneComment.getString("nickname");	
				String avatarURL = oneComment.getString("imagetoken");
				String userID = oneComment.getString("qrcode");
				int likeCount = oneComment.getInt("like_count");
				int hugCount = oneComment.getInt("hug_count");
				// Only 1 counts as true; any other number is false.
				boolean isLike = (oneComment.getInt("isLike")==1 ? true:false);
				boolean isHug = (oneComment.getInt("isHug")==1 ? true:false);
				User user = new User(userID, userName, avatarURL);
				Comment comment = new Comment(rid, user, shoutMessage, datecreated, likeCount, hugCount, isLike, isHug);
				Log.d("GetCommentResponse", "ShowComment: rid="+rid+", userName="+userName
						+", message="+shoutMessage+", likeCount="+likeCount
						+", isLike="+isLike+", isHug="+isHug);
				mRecyclerViewItems.add(comment);
				// This is the index in the whole list. If the match is the third comment appended,
				// size is 4 and the position is 3.
				if(commentId>0 && comment.commentId == commentId) {
					toScrollPosition = mRecyclerViewItems.size() - 1;
				}
				log("toScrollPosition "+toScrollPosition
						+" , commentId="+commentId+", comment1.commentId="+comment.commentId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Notifying and scrolling happen once per server entry, inside the loop.
			adapter.notifyDataSetChanged();
			recyclerViewComments.scrollToPosition(toScrollPosition);			
		}
		// Runs for an empty array but not a null one, because a null array returned earlier.
		update_local_db_shout_comment_no();
	}

	private void update_local_db_shout_comment_no() {
		// Subtracting one excludes the shout header, and locally posted comments count too. A
		// header plus 5 comments stores 5.
		DBRequestHandler.updateShoutCommentNo(shoutId, mRecyclerViewItems.size()-1);
		// Rereads slot 0 so the header shows the updated count.
		updateShoutFromLocalDb();
	}
	
	private void submitComment() {
		// Blank input is ignored, and the field is left unchanged.
		if(TaskUtils.isEmpty(etCommentMessage.getText().toString())) return ;
		tvNoCommentText.setVisibility(View.GONE);
		String commentMessage = TaskUtils.addSpaceBeforeNewLine(etCommentMessage.getText().toString());
		etCommentMessage.setText("");
		MainPageActivity activity = (MainPageActivity) ownerActivity;
		// The cast requires the host activity to be MainPageActivity. The shout id is sent as a
		// string, with ResponseType.comment.
		activity.insertCommentLikeHugToServer(ownerActivity, shoutId+"", ResponseType.comment, commentMessage);		
		User user = UserPreferences.LoggedInUserInfo.getUser(ownerActivity);
		user.setEmail(LoggedInUser.getInstance().getUserQRCode());
		// The local copy uses id 1, zero counts, no like or hug, and the current time instead of
		// server values.
		Comment comment = new Comment(1, user, commentMessage, TaskUtils.getCurrentSystemTime(), 0, 0, false, false);
		mRecyclerViewItems.add(comment);
		adapter.notifyDataSetChanged();
		recyclerViewComments.scrollToPosition(mRecyclerViewItems.size()-1);
		update_local_db_shout_comment_no();

	}

    @Override
    public void onDestroy() {
        // The flag is set on every destroy, whether or not a comment was posted.
        ShoutsFragment.prevent_getShoutList_calling = true;
        super.onDestroy();
    }

}
