/*
 * Validates the typed email and password, then runs SignInTask with the trimmed email, the
 * password and UserPreferences.getIaId. On msg_ok it stores the token, email and QR code, opens
 * MainPageActivity in a fresh task and finishes. "Forgot password?" runs ResetPasswordTask with
 * the email alone and shows the outcome as a toast. The static helpers isValidEmailTyped and
 * openMainPage are shared with both sign-up steps, so a change to them also changes those screens.
 */
package com.ixvobex.chat_and_dating.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.ResetUserPasswordResponse;
import com.cylerex.json.SignInResponse;

/**
 * Signs in with email and password (op signin) and opens the main page. "Forgot password?" asks
 * the server to reset the password of the typed email (op resetpassword).
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Bound once in onCreate; both click listeners read them when clicked.
     */
    EditText etEmail, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etEmail = (EditText) findViewById(R.id.etLoginEmail);
        etPassword = (EditText) findViewById(R.id.etLoginPassword);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is checked first; when it fails, the error is already set on etEmail
                // and the password is not looked at on this click.
                if (isValidEmailTyped(etEmail)) {
                    if (TaskUtils.isEmpty(etPassword.getText().toString())) {
                        etPassword.setError(getString(R.string.msg_enter_password));
                    } else {
                        // The order of the arguments matters: doInBackground reads params[0] as
                        // the email and params[1] as the password. The password is sent untrimmed,
                        // so spaces in it count.
                        new SignInTask(LoginActivity.this).execute(getEmail(), etPassword.getText().toString());
                    }
                }
            }
        });
        findViewById(R.id.btnForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reset needs only a valid email; the password field is ignored here.
                if (isValidEmailTyped(etEmail)) {
                    new ResetPasswordTask(LoginActivity.this).execute(getEmail());
                }
            }
        });
    }

    /**
     * Same trim as isValidEmailTyped, so the value that passed the check is the value that is
     * sent.
     */
    private String getEmail() {
        return etEmail.getText().toString().trim();
    }

    /**
     * Shows the error on the field and returns false when it is empty or no email.
     */
    static boolean isValidEmailTyped(EditText field) {
        String email = field.getText().toString().trim();
        if (TaskUtils.isEmpty(email)) {
            field.setError(field.getContext().getString(R.string.msg_enter_email));
            return false;
        }
        if (!TaskUtils.isValidEmail(email)) {
            field.setError(field.getContext().getString(R.string.msg_invalid_email));
            return false;
        }
        return true;
    }

    /**
     * Stores what the other screens read of the signed-in user and opens the main page as the
     * only screen of the task.
     */
    static void openMainPage(Context context, String token, String email, String qrCode) {
        // Each value is written before the main page is started.
        UserPreferences.saveToken(context, token);
        UserPreferences.LoggedInUserInfo.setEmail(context, email);
        UserPreferences.LoggedInUserInfo.setQRCode(context, qrCode);
        Intent intent = new Intent(context, MainPageActivity.class);
        // CLEAR_TASK with NEW_TASK makes the main page the task's only activity, so Back from it
        // cannot return to the login or sign-up screens. NEW_TASK also lets a non-activity context
        // start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Keeps the email from doInBackground because onPostExecute passes it to openMainPage.
     */
    class SignInTask extends CustomAsyncTask<String, Void, SignInResponse> {
        String email;

        SignInTask(Context context) {
            super(context, getString(R.string.please_wait), getString(R.string.loading));
        }

        @Override
        protected SignInResponse doInBackground(String... params) {
            email = params[0];
            // The email and password come from params; the third argument is read from
            // UserPreferences on each sign-in.
            return ServerRequestHandler.signIn(params[0], params[1], UserPreferences.getIaId(LoginActivity.this));
        }

        @Override
        protected void onPostExecute(SignInResponse response) {
            super.onPostExecute(response);
            if (response.getResult() == FcsCommand.msg_ok) {
                openMainPage(LoginActivity.this, response.getToken(), email, response.getQrC());
                // Finishing keeps this screen from staying behind the main page.
                finish();
            } else if (response.getResult() == FcsCommand.msg_auth_fail || response.getResult() == FcsCommand.msg_invalid_user_email
                    || response.getResult() == FcsCommand.msg_no_record_found) {
                // Three failure results share one message, so the user is not told which one
                // occurred; any other non-ok result shows the try-again message.
                Toast.makeText(LoginActivity.this, R.string.msg_login_failed, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(LoginActivity.this, R.string.error_try_again, Toast.LENGTH_LONG).show();
            }
        }
    }

    class ResetPasswordTask extends CustomAsyncTask<String, Void, ResetUserPasswordResponse> {

        ResetPasswordTask(Context context) {
            super(context, getString(R.string.please_wait), getString(R.string.loading));
        }

        @Override
        protected ResetUserPasswordResponse doInBackground(String... params) {
            return ServerRequestHandler.resetUserPassword(params[0]);
        }

        @Override
        protected void onPostExecute(ResetUserPasswordResponse response) {
            super.onPostExecute(response);
            // msg_ok shows "sent", msg_no_record_found shows "email not found", and any other
            // result shows try again. The screen stays open in every case.
            int message = response.getResult() == FcsCommand.msg_ok ? R.string.msg_reset_password_sent
                    : response.getResult() == FcsCommand.msg_no_record_found ? R.string.msg_email_not_found : R.string.error_try_again;
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
        }
    }
}
