/*
 * Edits an existing shout whose id, text and image come from the fragment arguments. Saving
 * requires some text or an image, shows a blocking dialog and runs ShoutEditTask, which sends the
 * id, current text and any newly picked image file with the user's token. A reply whose result is
 * "1" writes the new text and image into the cached shout in the local database and closes the
 * screen; other replies show a failure toast. Tapping the image opens no picker here, but the
 * inherited delete button can still clear the image.
 */
package com.ixvobex.chat_and_dating.profile.shout;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ShoutEditFragment extends ShoutPostFragment {

    private ProgressDialog processingProgressDialog;

    private final String TAG = getClass().getName();

    @Override
    protected void registerClickListenerToShoutImageView() {

    }

    @Override
    public void getBundleData() {
        Bundle data = this.getArguments();
        // Without arguments the three fields keep their defaults.
        if (data == null) return;

        // The values are read only when all three keys exist; if any is missing, none is read. The
        // "" defaults apply when a present key maps to null.
        if (data.containsKey("shoutText") && data.containsKey("shoutId")
                && data.containsKey("shoutImages")) {
            shoutText = data.getString("shoutText", "");
            shoutId = data.getLong("shoutId", -1);
            shoutImages = data.getString("shoutImages", "");
            Log.d(TAG, "shout images " + shoutImages);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ownerActivity.getMenuInflater().inflate(R.menu.me_shout_edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_shout_update) {
            // Refused only when text, the newly picked file and the existing image are all empty;
            // for example, blank text with the existing image kept still saves.
            if (TaskUtils.isEmpty(getShoutText()) && TaskUtils.isEmpty(imageFilePath) && TaskUtils.isEmpty(shoutImages)) {
                ViewUtils.alertUser(ownerActivity, getString(R.string.shout_fill_in_message));
                return false;
            }

            // The dialog is shown before the task starts and is dismissed first thing in
            // onPostExecute.
            showProcessingDialog();
            new ShoutEditTask(ownerActivity).execute();
        } else if (item.getItemId() == android.R.id.home) {
            Log.d(TAG, " fragmentName inside edit");
            ownerActivity.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private Shout getShout(Shout shout) {
        // A newly picked file wins over the existing image; after the delete button both are null,
        // so the stored URL becomes null.
        shout.setImageURL(TaskUtils.isNotEmpty(imageFilePath) ? imageFilePath : shoutImages);
        shout.setText(getShoutText());
        return shout;
    }

    @Override
    public String getTitle() {
        return getString(R.string.edit);
    }


    @Override
    public void setFragmentName() {
        activityCallbacks.onFragmentSelected("shout_edit");
    }


    public void showProcessingDialog() {
        processingProgressDialog = ProgressDialog.show(ownerActivity,
                "Please wait ...", "Shout Adding ...", true);
        processingProgressDialog.setCancelable(false);
    }

    private void hideProcessingDialog() {
        processingProgressDialog.dismiss();
    }

    /**
     * Overwrites the cached shout's image and text with the edited values.
     */
    private void updateShoutInLocalDb() {
        // The cached row for shoutId is loaded, changed in place by getShout, then written back.
        Shout shout = DBRequestHandler.getShoutDetailById(shoutId);
        shout = getShout(shout);

        DBRequestHandler.updateShout(shout);
    }

    class ShoutEditTask extends CustomAsyncTask<String, Void, JSONObject> {

        public ShoutEditTask(Context context) {
            super(context);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // The token is read when the task runs, not when it is created.
            String userToken = UserPreferences.getToken(ownerActivity);
            Log.d(TAG, " shout id " + shoutId + " token " + userToken);
            // imageFilePath is null or empty when no new image was picked; the text is read from
            // the EditText here in the background.
            return ServerRequestHandler.editShout(shoutId, getShoutText(), imageFilePath, userToken);
        }

        @Override
        protected void onPostExecute(JSONObject resToParse) {
            super.onPostExecute(resToParse);

            hideProcessingDialog();

            try {
                // Success is the string "1" in the result field; a missing field throws
                // JSONException, which is only printed, leaving the dialog dismissed and the
                // screen open.
                if (resToParse.getString("result").equals("1")) {
                    Toast.makeText(ownerActivity, getString(R.string.successfully_updated_post), Toast.LENGTH_SHORT).show();
                    // The local cache changes only after the server confirms, and then the screen
                    // closes.
                    updateShoutInLocalDb();
                    ownerActivity.onBackPressed();
                } else {
                    Toast.makeText(ownerActivity, getString(R.string.updating_failed), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
