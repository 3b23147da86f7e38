package com.ixvobex.chat_and_dating.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvobex.chat_and_dating.utils.TaskUtils;

public class NetworkStateChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TaskUtils.isNetworkAvailable(context)) {
			try {
				new MessageSenderAsyncTask(context).execute(new Void[0]);
			} catch (Exception e) {
			}
		}
	}
}
