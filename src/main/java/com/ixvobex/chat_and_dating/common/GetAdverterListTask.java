/*
 * Runs the advert request off the main thread with the stored token. Back on the main thread, it
 * parses a successful response's JSON text into a JSONObject. The listener is called on every run.
 * It also gets null when the text fails to parse, because the exception is only printed.
 */
package com.ixvobex.chat_and_dating.common;

import android.content.Context;

import com.cylerex.json2.AdvertResponse;
import com.cylerex.json2.FcsCommand;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the ad configuration (advert) and hands it to the listener as JSON, or null when the
 * server did not answer with result 1.
 */
public class GetAdverterListTask extends CustomAsyncTask<Void, Void, AdvertResponse> {

	private Context mContext;
	private ResponseListener mListener;

	public GetAdverterListTask(Context context, ResponseListener listener) {
		super(context);
		mContext = context;
		mListener = listener;
	}

	@Override
	protected AdvertResponse doInBackground(Void... params) {
		return ServerRequestHandler.getAdverterListResponse(UserPreferences.getToken(mContext));
	}

	@Override
	protected void onPostExecute(AdvertResponse response) {
		super.onPostExecute(response);
		JSONObject object = null;
		// A null response counts as a failure here too, so the listener is still called with null
		// instead of the code throwing.
		if (response != null && response.getResult() == FcsCommand.msg_ok) {
			try {
				object = new JSONObject(response.getJSON());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mListener.response(object);
	}
}
