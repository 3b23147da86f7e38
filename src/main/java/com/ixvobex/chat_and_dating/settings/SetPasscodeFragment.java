/*
 * Offers two buttons. Save stores a non-empty passcode, and Remove clears the stored one. Each
 * shows a toast and then leaves the page through onBackPressed.
 */
package com.ixvobex.chat_and_dating.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

/**
 * Sets the passcode asked for at launch (PassCodeCheckActivity), or removes it.
 */
public class SetPasscodeFragment extends FcsFragment {

	EditText etPasscode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_set_passcode, container, false);
		etPasscode = (EditText) view.findViewById(R.id.etSetPasscode);

		view.findViewById(R.id.btnSavePasscode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The passcode is taken as typed, with no trimming.
				String passcode = etPasscode.getText().toString();
				// Empty input stores nothing. The error is set on the field and the page stays
				// open.
				if (TaskUtils.isEmpty(passcode)) {
					etPasscode.setError(getString(R.string.passcode));
					return;
				}
				// ownerActivity comes from FcsFragment and serves as the context for both the
				// preferences and the toasts.
				UserPreferences.savePasscode(ownerActivity, passcode);
				Toast.makeText(ownerActivity, R.string.passcode_saved, Toast.LENGTH_SHORT).show();
				ownerActivity.onBackPressed();
			}
		});

		view.findViewById(R.id.btnRemovePasscode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removal runs whether or not a passcode was stored.
				UserPreferences.removePasscode(ownerActivity);
				Toast.makeText(ownerActivity, R.string.passcode_removed, Toast.LENGTH_SHORT).show();
				ownerActivity.onBackPressed();
			}
		});
		return view;
	}
}
