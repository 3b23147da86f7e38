/*
 * Takes a mobile number and sends it to the server in a background task. On success it opens
 * VerificationPageFragment with the number under "msisdn" and keeps this page on the back stack.
 * Subclasses change the title and the server call by overriding getTitle and sendNumber, while the
 * click handler and the task stay shared.
 */
package com.ixvobex.chat_and_dating.point;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cylerex.json.FcsCommand;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerWarningResponseHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

/**
 * Member points: the user enters a mobile number, the server sends a code to it (getpoint), and
 * VerificationPageFragment takes the code for that number.
 */
public class CylerexMemberPointsFragment extends FcsFragment {

	EditText editTextMsisdn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mobile_number, container, false);
		editTextMsisdn = (EditText) view.findViewById(R.id.editTextMobileNumber);
		view.findViewById(R.id.btnSendCode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msisdn = editTextMsisdn.getText().toString().trim();
				// The input is trimmed first, so a number made only of spaces counts as empty and
				// just marks the field with an error.
				if (TaskUtils.isEmpty(msisdn)) {
					editTextMsisdn.setError(getString(R.string.mobile_number));
				} else {
					new SendNumberTask(ownerActivity).execute(msisdn);
				}
			}
		});
		// getTitle can be overridden, so a subclass's title is shown here.
		ownerActivity.getSupportActionBar().setTitle(getTitle());
		return view;
	}

	protected int getTitle() {
		return R.string.member_points;
	}

	/** Asks the server to send a code to the number; returns its result. */
	protected int sendNumber(String token, String msisdn) {
		return ServerRequestHandler.getPointRedemption(token, msisdn).getResult();
	}

	class SendNumberTask extends CustomAsyncTask<String, Void, Integer> {

		Context mContext;
		String msisdn;

		SendNumberTask(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Kept on the task so onPostExecute can pass the same number on; only the first
			// parameter is read.
			msisdn = params[0];
			try {
				return sendNumber(UserPreferences.getToken(mContext), msisdn);
			} catch (Exception e) {
				e.printStackTrace();
				// Any thrown failure becomes -1 and goes to the warning handler the same way a
				// server error code does.
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only msg_ok opens the verification page; every other value, including -1, goes to
			// the warning handler.
			if (result == FcsCommand.msg_ok) {
				VerificationPageFragment fragment = new VerificationPageFragment();
				Bundle args = new Bundle();
				args.putString("msisdn", msisdn);
				fragment.setArguments(args);
				ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, fragment);
			} else {
				ServerWarningResponseHandler.handleResult(mContext, result);
			}
		}
	}
}
