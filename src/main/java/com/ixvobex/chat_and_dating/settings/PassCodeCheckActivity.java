/*
 * Shows a passcode field. OK compares the entry with the stored passcode: a match opens
 * MainPageActivity and finishes this screen, anything else clears the field and shows an error.
 */
package com.ixvobex.chat_and_dating.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

/**
 * Asked at launch while a passcode is stored: the stored passcode opens the main page, any other
 * is refused.
 */
public class PassCodeCheckActivity extends AppCompatActivity {

	EditText etPasscode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pass_code_check);
		etPasscode = (EditText) findViewById(R.id.etPasscode);

		findViewById(R.id.btnPasscodeOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The entry is compared exactly as typed, with no trimming. equals returns false
				// when the stored passcode is null.
				if (etPasscode.getText().toString().equals(UserPreferences.getPasscode(PassCodeCheckActivity.this))) {
					startActivity(new Intent(PassCodeCheckActivity.this, MainPageActivity.class));
					// Finishing removes this screen, so Back from the main page does not return to
					// the passcode prompt.
					finish();
				} else {
					// The wrong entry is wiped before the error is set, so the next attempt starts
					// from an empty field.
					etPasscode.setText("");
					etPasscode.setError(getString(R.string.msg_wrong_passcode));
				}
			}
		});
	}
}
