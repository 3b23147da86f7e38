/*
 * Adds a new shout. The menu's update action requires a picked image, checks
 * TaskUtils.canSendShout, then runs ShoutAddTask, which uploads the text and image with the user's
 * token off the main thread. On a msg_ok reply it builds a Shout from the server's id and the
 * logged-in user's cached profile, stores it locally, updates the remaining-shout count and leaves
 * the screen. Text entry, image picking and saved state come from ShoutPostFragment.
 */
package com.ixvobex.chat_and_dating.profile.shout;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.cylerex.json.AddShoutResponse;
import com.cylerex.json.FcsCommand;

public class ShoutAddFragment extends ShoutPostFragment {

	private ProgressDialog processingProgressDialog;

	private final String TAG = getClass().getName();

	@Override
	public void getBundleData() {

	}

	public String getTitle() {
		return getString(R.string.add_shout);
	}

	@Override
	public void setFragmentName() {
		activityCallbacks.onFragmentSelected("shout_add");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflates the same menu as the edit screen; its update item triggers the add here.
		ownerActivity.getMenuInflater().inflate(R.menu.me_shout_edit, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	public void showProcessingDialog() {
		// Blocks the screen with an indeterminate dialog that the back key cannot dismiss.
		processingProgressDialog = ProgressDialog.show(ownerActivity,
				getString(R.string.please_wait),
				getString(R.string.shout_adding), true);
		processingProgressDialog.setCancelable(false);
	}

	private void hideProcessingDialog() {
		// The null check covers a dialog that was never shown.
		if (processingProgressDialog != null)
			processingProgressDialog.dismiss();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.action_shout_update) {
			// An image is required here; text alone is refused with an alert and the item reported
			// as unhandled.
			if (TaskUtils.isEmpty(imageFilePath)) {
				ViewUtils.alertUser(ownerActivity, getString(R.string.shout_fill_in_message));
				return false;
			}

			// When TaskUtils.canSendShout returns false, nothing is sent and no task starts.
			if (TaskUtils.canSendShout(ownerActivity)) {
                new ShoutAddTask(ownerActivity).execute();
            }
        } else if (item.getItemId() == android.R.id.home) {
            ownerActivity.onBackPressed();
        }

		// Both handled branches still fall through, so the superclass result is what the caller
		// gets.
		return super.onOptionsItemSelected(item);
	}

	private void addShoutToLocalDb(Shout shoutDetail) {
		DBRequestHandler.insertOrUpdateShout(shoutDetail);
	}

	class ShoutAddTask extends CustomAsyncTask<String, Void, AddShoutResponse> {
        /**
         * These initializers run when the task object is created on the calling thread, before
         * execute.
         */
        String userToken = UserPreferences.getToken(ownerActivity);
		String userQR = UserPreferences.getQrCode(ownerActivity);

		public ShoutAddTask(Context context) {
			super(context, getString(R.string.please_wait),
					getString(R.string.shout_adding));
		}

		@Override
		protected AddShoutResponse doInBackground(String... params) {
            // The text is read from the EditText when the background work runs, not when the task
            // was created.
            return ServerRequestHandler.addShout(getShoutText(), imageFilePath, userToken);
		}

		@Override
		protected void onPostExecute(AddShoutResponse response) {
			super.onPostExecute(response);

			try {
                // Only msg_ok counts as success; any other result shows the failure toast, and any
                // exception, such as from a null response, is printed and leaves the screen open.
                if (response.getResult() == FcsCommand.msg_ok) {
                    String message = ownerActivity.getString(R.string.shout_adding);
                    Toast.makeText(ownerActivity, message, Toast.LENGTH_LONG).show();
                    Shout shout = new Shout();
                    // The id comes from the server reply; the remaining fields are filled locally
                    // so the stored row looks like a fresh post with zero counts.
                    shout.setId(response.getShoutedid());
                    // The local compressed file path is stored as the image URL; it is non-empty
                    // here because the menu handler required it.
                    shout.setImageURL(TaskUtils.isNotEmpty(imageFilePath) ? imageFilePath : "");
                    shout.setApprovalStatus(1);
                    shout.setUserId(UserPreferences.LoggedInUserInfo.getQRCode(ownerActivity));
                    shout.setUserProfile(UserPreferences.LoggedInUserInfo.getUser(ownerActivity));
                    shout.setUser_pp_token(UserPreferences.LoggedInUserInfo.getUser(ownerActivity).getPhotoToken());
                    shout.getUserProfile().setProfilePictureLink(ServerRequestHandler.getPictureLink(shout.getUser_pp_token()));
                    // The profile's email is set to the same value as the user id, the QR code
                    // read above.
                    shout.getUserProfile().setEmail(shout.getUserId());
                    shout.setIsLiked(false);
                    shout.setIsHugged(false);
                    shout.setText(getShoutText());
                    // Post time is the current UTC time from TaskUtils, turned into a string.
                    shout.setPostTime("" + TaskUtils.getCurrentSystemTimeInUtc());
                    shout.setHugCount(0);
                    shout.setLikeCount(0);
                    shout.setCommentCount(0);
                    shout.setUser_nn(UserPreferences.LoggedInUserInfo.getUser(ownerActivity).getNickName());
                    shout.setIsRowUpdateNeeded(0);
                    String gender = UserPreferences.LoggedInUserInfo.getUser(ownerActivity).getGender();
                    // Gender maps to the filter value: "M" or "m" gives 1, "F" or "f" gives 2,
                    // anything else 0; a null gender throws and is caught below.
                    if (gender.equalsIgnoreCase("M")) {
                        shout.setGender_filter(1);
                    } else if (gender.equalsIgnoreCase("F")) {
                        shout.setGender_filter(2);
                    } else {
                        shout.setGender_filter(0);
                    }
                    addShoutToLocalDb(shout);
                    // After the local insert the remaining count is updated and the screen closes;
                    // return skips the failure toast.
                    TaskUtils.updateRemainingShoutNumber(ownerActivity);
                    ownerActivity.onBackPressed();
                    return;
                }
                Toast.makeText(ownerActivity, getString(R.string.shout_adding_failed), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
