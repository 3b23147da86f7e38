package com.ixvobex.chat_and_dating.common;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvobex.chat_and_dating.profile.shout.Shout;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.GetShoutDetailsResponse;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the stored admin shouts (op shoutdetails, one per shout): a shout the server no longer
 * has is deleted locally, one that is no longer an admin shout is stored with its new type. The
 * handler hears of the deleted ids and of the ids whose type changed.
 */
public class GetShoutDetailsForAdminTask extends CustomAsyncTask<Void, Void, Void> {

	private Context mContext;
	private List<Shout> adminShouts;
	private AsyncTaskResultHandler handler;
	private List<String> deletedShouts = new ArrayList<>();
	private List<String> changedShouts = new ArrayList<>();

	public GetShoutDetailsForAdminTask(AppCompatActivity context, List<Shout> adminShouts, AsyncTaskResultHandler handler) {
		super(context);
		mContext = context;
		this.adminShouts = adminShouts;
		this.handler = handler;
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (Shout adminShout : adminShouts) {
			GetShoutDetailsResponse response = ServerRequestHandler.getShoutDetails("" + adminShout.getId(),
					UserPreferences.getToken(mContext));
			if (!TaskUtils.isValidShoutDetailsResponse(response)) {
				continue;
			}
			if (response.getResult() == FcsCommand.msg_no_record_found) {
				DBRequestHandler.deleteShoutBy(adminShout.getId());
				deletedShouts.add("" + adminShout.getId());
			} else if (response.getResult() == FcsCommand.msg_ok) {
				try {
					Shout shout = GetShoutListTask.getShoutFromJson(response.getShout());
					DBRequestHandler.insertOrUpdateShout(shout);
					if (shout.getShout_type() != adminShout.getShout_type()) {
						changedShouts.add("" + shout.getId());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (!deletedShouts.isEmpty()) {
			handler.deletedShouts(deletedShouts);
		}
		if (!changedShouts.isEmpty()) {
			handler.updateShoutType(changedShouts);
		}
	}
}
