/*
 * Sends one request with the stored token, email, anchor id, sort direction and gender preference.
 * Each returned entry is parsed with getShoutFromJson, and the list goes to the handler on the
 * main thread. forceRefresh is not sent to the server. It is handed back to the handler with
 * lastShoutId and genderPref, so the handler knows which request the list answers.
 * getShoutFromJson is package-visible so the shout-details tasks build shouts the same way.
 */
package com.ixvobex.chat_and_dating.common;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvobex.chat_and_dating.profile.shout.Shout;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.User;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.GetShoutListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one page of shouts (op shoutlist): the feed when email is empty, else that user's shouts;
 * newer (sortDirection 2) or older (1) than lastShoutId. The handler gets the shouts, empty when
 * the server sent none.
 */
public class GetShoutListTask extends CustomAsyncTask<Void, Void, List<Shout>> {

	private Context mContext;
	private String email;
	private String lastShoutId;
	private boolean forceRefresh;
	private int sortDirection;
	private int genderPref;
	private AsyncTaskResultHandler handler;

	public GetShoutListTask(AppCompatActivity context, String email, String lastShoutId, boolean forceRefresh,
							int sortDirection, int genderPref, AsyncTaskResultHandler handler) {
		super(context);
		mContext = context;
		this.email = email;
		this.lastShoutId = lastShoutId;
		this.forceRefresh = forceRefresh;
		this.sortDirection = sortDirection;
		this.genderPref = genderPref;
		this.handler = handler;
	}

	@Override
	protected List<Shout> doInBackground(Void... params) {
		List<Shout> shouts = new ArrayList<>();
		GetShoutListResponse response = ServerRequestHandler.getUserShoutList(email, lastShoutId,
				UserPreferences.getToken(mContext), sortDirection, genderPref);
		// A non-ok result or a missing list leaves the list empty rather than null.
		if (response.getResult() == FcsCommand.msg_ok && response.getShoutlist() != null) {
			JSONArray list = response.getShoutlist();
			for (int i = 0; i < list.length(); i++) {
				// An entry that fails to parse is dropped and the rest are kept. If entry 2 of 5
				// lacks "shoutid", the handler gets 4 shouts.
				try {
					shouts.add(getShoutFromJson(list.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return shouts;
	}

	@Override
	protected void onPostExecute(List<Shout> shouts) {
		super.onPostExecute(shouts);
		// The request's own parameters go back with the result so the handler can place the page.
		handler.processResult(shouts, lastShoutId, forceRefresh, genderPref);
	}

	/**
	 * A shout as the server sends it (shoutlist entries, shoutdetails' shout).
	 */
	static Shout getShoutFromJson(JSONObject json) throws JSONException {
		// Every field is read with a strict getter, so one missing or mistyped key throws
		// JSONException and the caller drops the whole shout.
		Shout shout = new Shout();
		shout.setId(json.getLong("shoutid"));
		shout.setText(json.getString("shouttext"));
		String imageToken = json.getString("imagetoken");
		// An empty image token means the shout has no picture, and gives an empty URL instead of a
		// built link.
		shout.setImageURL(imageToken.isEmpty() ? "" : ServerRequestHandler.getPictureLink(imageToken));
		shout.setUserId(json.getString("qrC"));
		shout.setUser_nn(json.getString("nn"));
		shout.setUser_pp_token(json.getString("iToken"));
		shout.setPostTime(json.getString("datecreated"));
		shout.setLikeCount(json.getInt("like_count"));
		shout.setHugCount(json.getInt("hug_count"));
		shout.setCommentCount(json.getInt("comment_count"));
		// Only the value 1 reads as liked or hugged. Any other number reads as false.
		shout.setIsLiked(json.getInt("isLike") == 1);
		shout.setIsHugged(json.getInt("isHug") == 1);
		shout.setApprovalStatus(json.getInt("approval_status"));
		shout.setGender_filter(json.getInt("gender_filter"));
		shout.setShout_type(json.getInt("shout_type"));
		// The author is built from the shout's own id, nickname and picture token, with the token
		// also resolved to a picture link.
		User user = new User(shout.getUserId(), shout.getUser_nn(), shout.getUser_pp_token());
		user.setPhotoToken(shout.getUser_pp_token());
		user.setProfilePictureLink(ServerRequestHandler.getPictureLink(shout.getUser_pp_token()));
		shout.setUserProfile(user);
		return shout;
	}
}
