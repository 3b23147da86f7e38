package com.ixvobex.chat_and_dating.common;

import com.cylerex.json.FcsCommand;
import com.cylerex.json.InstallAppResponse;
import com.ixvobex.chat_and_dating.FcsApplication;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

/**
 * Registers this install with the server (installapp) and stores the install id it hands out,
 * which sign-in and sign-up then send. Asks at most the given number of times.
 */
public class GetIaIdAsyncTask extends CustomAsyncTask<Void, Void, InstallAppResponse> {

	private FcsApplication mApplication;
	private int mAttempts;

	public GetIaIdAsyncTask(FcsApplication application, int attempts) {
		super(application);
		mApplication = application;
		mAttempts = attempts;
	}

	@Override
	protected InstallAppResponse doInBackground(Void... params) {
		InstallAppResponse response = null;
		for (int i = 0; i < mAttempts; i++) {
			response = ServerRequestHandler.getIaId(UserPreferences.getToken(mApplication),
					TaskUtils.getDeviceId(mApplication));
			if (response.getResult() == FcsCommand.msg_ok) {
				break;
			}
		}
		return response;
	}

	@Override
	protected void onPostExecute(InstallAppResponse response) {
		super.onPostExecute(response);
		if (response != null && response.getResult() == FcsCommand.msg_ok && response.getIaid() > 0) {
			UserPreferences.setIaId(mApplication, response.getIaid());
		}
	}
}
