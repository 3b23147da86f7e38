/*
 * Shows a feedback text box with the keyboard requested and a send action in the action bar, and
 * posts the typed text to the server. Tapping send with empty text only shows a hint toast;
 * otherwise the send item is hidden and GetFeedbackTask sends the text with the stored user token
 * in the background. On the ok result a thank-you toast appears, the drawer selection is saved as
 * search and the search tab host replaces this screen; any other result goes to the server warning
 * handler and the send item returns. The menu field is filled in onCreateOptionsMenu and used by
 * both the click handler and the task, so the options menu must exist before a send.
 */
package com.ixvobex.chat_and_dating.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.tabhost_search_chat_shout.TabHostFragmentSearchChatShout;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerWarningResponseHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.FeedbackResponse;

public class SettingsFeedbackFragment extends FcsFragment {

	String TAG = SettingsFeedbackFragment.class.getName();
	EditText editText;
	private Menu menu;
	FcsFragment fragmentToLaunch;
	GetFeedbackTask getFeedbackTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				
		View v = inflater.inflate(R.layout.fragment_feedback, container, false);

		// The view must be found before the keyboard request below, which targets this field.
		editText = (EditText) v.findViewById(R.id.etfeedback);

		//show keyboard for the feedback field
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT only asks for the keyboard; the system may still keep it hidden.
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

		// setHasOptionsMenu(true) inside this call is what makes onCreateOptionsMenu run and fill
		// the menu field.
		setUpActionBar();
		
		setFragmentName();

		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		ownerActivity.getMenuInflater().inflate(
				R.menu.settings_feedback_edit, menu);
		super.onCreateOptionsMenu(menu, inflater);
		// Kept so the send item can be hidden and shown again later; it stays null until the menu
		// is created.
		this.menu = menu;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_feedback_update) {
			String feedback = editText.getText().toString();

			if (TaskUtils.isEmpty(feedback)) {
				Toast.makeText(getActivity(),
						R.string.suggestion_feedback_details,
						Toast.LENGTH_LONG).show();
			} else {

				// Hiding the send action blocks a second submit of the same text while the request
				// is in flight. A refused request shows it again; on success the screen is replaced.
				menu.findItem(R.id.action_feedback_update).setVisible(false);
				// A new task is made for each send, since an AsyncTask runs only once; the field
				// holds the latest one.
				getFeedbackTask = new GetFeedbackTask(getActivity());
				getFeedbackTask.execute(feedback);
			}

		} else if (item.getItemId() == android.R.id.home) {
			ownerActivity.onBackPressed();
		}

		// The super result is returned for every item, handled or not.
		return super.onOptionsItemSelected(item);
	}

	private void setUpActionBar() {
		setHasOptionsMenu(true);

		ownerActivity.getSupportActionBar().setTitle(
				R.string.suggestion_feedback);
	}

	// Handles task for feedback..JSON

	class GetFeedbackTask extends CustomAsyncTask<String, Void, FeedbackResponse> {

		Context mContext;

		public GetFeedbackTask(Context mContext) {
			super(mContext);
			this.mContext = mContext;
		}

		@Override
		protected FeedbackResponse doInBackground(String... params) {
			// params[0] is the feedback text given to execute; the token is read from
			// UserPreferences at send time.
			return ServerRequestHandler.FeedbackResponse(
					UserPreferences.getToken(mContext), params[0]);

		}

		@Override
		protected void onPostExecute(FeedbackResponse response) {
			super.onPostExecute(response);
			try {
				Log.d(TAG, " onPostExecute FeedbackResponse = JSON "
						+ response);

				editText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				// If response is null this call throws, and the catch below only prints the stack
				// trace, so the send item stays hidden.
				if (response.getResult() == FcsCommand.msg_ok) {
				
					Toast.makeText(getActivity(),getString(R.string.thank_u_feedback),Toast.LENGTH_LONG).show();
					
					fragmentToLaunch = null;
					fragmentToLaunch = new TabHostFragmentSearchChatShout();
					Bundle args = new Bundle();
					// The tab host gets pageNo 0 as its argument.
					args.putInt("pageNo", 0);
					fragmentToLaunch.setArguments(args);

					// The drawer selection is saved as SEARCH before the tab host opens, so the
					// stored selection matches the screen shown.
					TaskUtils
							.saveNavigationDrawerSelectedItem(ownerActivity,
									FcsKeys.DRAWER_ITEMS.SEARCH);
					if (fragmentToLaunch != null)
						ViewUtils.openNavigationDrawerItems(ownerActivity,
								fragmentToLaunch);

				} else {
					ServerWarningResponseHandler.handleResult(mContext,
							response.getResult());
					// Showing the send item again lets the user retry with the same text.
					menu.findItem(R.id.action_feedback_update).setVisible(true);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void setFragmentName() {		
		activityCallbacks.onFragmentSelected("SETTING_FEEDBACK_FRAGMENT");
	}
}
