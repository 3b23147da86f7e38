package com.ixvobex.chat_and_dating;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ixvobex.chat_and_dating.settings.PassCodeCheckActivity;
import com.ixvobex.chat_and_dating.signup.LoginActivity;
import com.ixvobex.chat_and_dating.tutorial.TutorialIndicatorActivity;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

/**
 * Routing-only entry point: it sets no layout and always finishes after starting the next screen.
 */
public class LauncherActivity extends Activity {

	private static final String TAG = LauncherActivity.class.getName();

	//handling dialog
	private ProgressDialog loading_dialog = null;


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigateToActivities();
	}

	private void navigateToActivities() {


		// The passcode check comes first, so a set passcode gates even users who already have a
		// token.
		if (UserPreferences.isPasscodeSet(LauncherActivity.this)) {
			launchPassCodeActivity();

		} else if (UserPreferences.isTokenSet(LauncherActivity.this)) {
			// if pass code is not set...

			// go to the main page activity
			launchMainPageActivity();
		} else { // else if first time launch
			Log.d(TAG, "user token not found");
			launchTutorialActivity();
		}
	}

	// method to show loading dialog on demand
	private void showLoadingDialog(boolean toShow) {

		if (toShow) {

			// Showing while a dialog exists does nothing, so at most one dialog is open.
			if (loading_dialog != null) {
				return;
			}

			loading_dialog = new ProgressDialog(LauncherActivity.this);
			loading_dialog.setMessage(getString(R.string.add_fren_loading_title));
			loading_dialog.setCancelable(false);
			loading_dialog.show();
		} else {

			if (loading_dialog == null) {
				return;
			}

			loading_dialog.hide();
			loading_dialog.cancel();
			// Cleared so the next show builds a fresh dialog.
			loading_dialog = null;
		}
	}


	// method to close the app
	private void closeApp() {
		finish();
	}


	private boolean isDeviceOSMarshmallow() {
		int currentAPIVersion = Build.VERSION.SDK_INT;
		Log.d(TAG, " device OS version " + currentAPIVersion);

		// API level 23 is Android 6.0 (Marshmallow).
		return currentAPIVersion >= Build.VERSION_CODES.M;
	}

	// method to launch signup second activity
	private void launchSignupSecondActivity() {
		ViewUtils.startSecondSignUpSecondActivity(LauncherActivity.this);
	}

	//method to launch main page activity
	private void launchMainPageActivity() {
		Intent intent = new Intent(LauncherActivity.this, MainPageActivity.class);
		startActivity(intent);
		// Finishing removes the launcher from the back stack, so Back does not return here.
		finish();
	}

	//method to launch tutorial activity (performed for first time launch)
	private void launchTutorialActivity() {
		Intent intent = new Intent(LauncherActivity.this, TutorialIndicatorActivity.class);
		startActivity(intent);
		finish();
	}

	//method to launch first segment of login/signup procedure
	private void launchLoginActivity() {
		Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	private void launchPassCodeActivity() {
		Intent intent = new Intent(LauncherActivity.this, PassCodeCheckActivity.class);
		startActivity(intent);
		finish();
	}
}
