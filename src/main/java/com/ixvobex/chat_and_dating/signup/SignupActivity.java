/*
 * Checks the typed email with LoginActivity's validator and requires a non-empty password. It then
 * stores the trimmed email and the untrimmed password in "signUpInfo" and starts step 2.
 */
package com.ixvobex.chat_and_dating.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.utils.TaskUtils;

/**
 * Sign-up step 1: email and password are kept in the prefs file "signUpInfo" until step 2
 * registers the user, so an unfinished sign-up resumes at step 2.
 */
public class SignupActivity extends AppCompatActivity {

    EditText etEmail, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        etEmail = (EditText) findViewById(R.id.etSignupEmail);
        etPassword = (EditText) findViewById(R.id.etSignupPassword);

        findViewById(R.id.btnSignupNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared validator has already set the error on etEmail when it returns false.
                if (!LoginActivity.isValidEmailTyped(etEmail)) {
                    return;
                }
                if (TaskUtils.isEmpty(etPassword.getText().toString())) {
                    etPassword.setError(getString(R.string.msg_enter_password));
                    return;
                }
                // The file name and keys must match what SignupSecondActivity reads. commit()
                // writes before returning, so step 2 finds the values.
                getSharedPreferences("signUpInfo", Context.MODE_PRIVATE).edit()
                        .putString(FcsKeys.USER_EMAIL, etEmail.getText().toString().trim())
                        .putString(FcsKeys.USER_PASSWORD, etPassword.getText().toString())
                        .commit();
                // This screen is not finished, so Back from step 2, or step 2 finishing on a
                // refused email, returns here.
                startActivity(new Intent(SignupActivity.this, SignupSecondActivity.class));
            }
        });
    }
}
