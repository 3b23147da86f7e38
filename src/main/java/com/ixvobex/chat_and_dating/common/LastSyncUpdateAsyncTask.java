/*
 * Sends the stored token, nickname and install id in the background, together with the app
 * version, the OS version and the event detail. The response is returned but not acted on in this
 * class.
 */
package com.ixvobex.chat_and_dating.common;

import android.content.Context;

import com.cylerex.json.LastSyncUpdateResponse;
import com.cylerex.model.SyncRequestDetail;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.utils.DeviceInfo;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

/**
 * Reports one event (tutorial page, purchase attempt or result) to the server with lastsyncupdate.
 * Runs before login too, with an empty token.
 */
public class LastSyncUpdateAsyncTask extends CustomAsyncTask<Void, Void, LastSyncUpdateResponse> {

	/**
	 * Sent as the last argument of every request this task makes.
	 */
	private static final int SYNC_FLAG = 1;

	private Context mContext;
	private SyncRequestDetail mDetail;

	public LastSyncUpdateAsyncTask(Context context, SyncRequestDetail detail) {
		super(context);
		// The application context is kept instead of the given one, so a pending task does not
		// hold on to an activity.
		mContext = context.getApplicationContext();
		mDetail = detail;
	}

	@Override
	protected LastSyncUpdateResponse doInBackground(Void... params) {
		return ServerRequestHandler.lastSyncUpdate(UserPreferences.getToken(mContext),
				UserPreferences.getLoggedInUserNickName(mContext), UserPreferences.getIaId(mContext),
				mContext.getString(R.string.app_version), DeviceInfo.getOSVersionName(), mDetail, SYNC_FLAG);
	}
}
