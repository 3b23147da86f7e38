/*
 * Reads the shout to look up from the first execute argument and uses only its id. doInBackground
 * returns null for an invalid response, a non-ok result or JSON that fails to parse. onPostExecute
 * then skips the handler, so the caller hears nothing in any of those cases. The taskId is handed
 * back unchanged, which lets one handler tell apart results from several of these tasks.
 */
package com.ixvobex.chat_and_dating.common;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvobex.chat_and_dating.profile.shout.Shout;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.GetShoutDetailsResponse;

import org.json.JSONException;

/**
 * Fetches one shout (op shoutdetails) and hands it to processResult with the task id; nothing is
 * handed on when the server has no such shout.
 */
public class GetShoutDetailsTask extends CustomAsyncTask<Shout, Void, Shout> {

	private Context mContext;
	private int taskId;
	private AsyncTaskResultHandler handler;

	public GetShoutDetailsTask(AppCompatActivity context, int taskId, AsyncTaskResultHandler handler) {
		super(context);
		mContext = context;
		this.taskId = taskId;
		this.handler = handler;
	}

	@Override
	protected Shout doInBackground(Shout... shouts) {
		// Only shouts[0] is read, so execute must be given at least one shout.
		GetShoutDetailsResponse response = ServerRequestHandler.getShoutDetails("" + shouts[0].getId(),
				UserPreferences.getToken(mContext));
		if (!TaskUtils.isValidShoutDetailsResponse(response) || response.getResult() != FcsCommand.msg_ok) {
			return null;
		}
		try {
			// Parsing is shared with GetShoutListTask, so shouts from both ops are built the same
			// way.
			return GetShoutListTask.getShoutFromJson(response.getShout());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Shout shout) {
		super.onPostExecute(shout);
		if (shout != null) {
			handler.processResult(shout, taskId);
		}
	}
}
