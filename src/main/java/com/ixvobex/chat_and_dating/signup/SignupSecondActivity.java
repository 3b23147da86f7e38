/*
 * Collects the profile fields, each checked on the Sign up click, then builds a User from them and
 * the email saved by step 1. SignUpTask sends that User with the step-1 password, getIaId and the
 * device id. On msg_ok it clears "signUpInfo", stores the name and country, and opens the main
 * page through LoginActivity.openMainPage. On a refused or taken email it clears the data and
 * finishes back to step 1. Other failures keep everything so the user can retry.
 */
package com.ixvobex.chat_and_dating.signup;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.dialogbox.MyDatePickerDialog;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.User;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json.FcsCommand;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Sign-up step 2: name, gender, whom the user is interested in, birth date and country. Registers
 * the user with the email and password of step 1 (op reguser) and opens the main page.
 */
public class SignupSecondActivity extends AppCompatActivity {

    EditText etNickname;
    RadioGroup rgGender, rgInterestIn;
    Button btnBirthDate;
    Spinner spinnerCountry;
    /**
     * Stays null until a date is picked, and the Sign up click refuses to proceed while it is
     * null.
     */
    String birthDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_second);
        etNickname = (EditText) findViewById(R.id.etSignupNickname);
        rgGender = (RadioGroup) findViewById(R.id.rgSignupGender);
        rgInterestIn = (RadioGroup) findViewById(R.id.rgSignupInterestIn);
        btnBirthDate = (Button) findViewById(R.id.btnSignupBirthDate);
        spinnerCountry = (Spinner) findViewById(R.id.spinnerSignupCountry);

        ArrayList<String> countries = TaskUtils.getAllCountries();
        spinnerCountry.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, countries));
        // Preselects the country whose name equals the device locale's display country. When no
        // list entry matches, indexOf gives -1 and Math.max selects the first country instead.
        spinnerCountry.setSelection(Math.max(0, countries.indexOf(Locale.getDefault().getDisplayCountry())));

        btnBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on January 1 (month index 0, day 1) of the current year minus
                // 18.
                MyDatePickerDialog dialog = new MyDatePickerDialog(SignupSecondActivity.this, 0,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker picker, int year, int month, int day) {
                                // DatePicker months are 0-based, so month index 4 becomes "05".
                                // Locale.US keeps the digits ASCII whatever the device locale is.
                                birthDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                                btnBirthDate.setText(birthDate);
                            }
                        }, Calendar.getInstance().get(Calendar.YEAR) - 18, 0, 1);
                dialog.setPermanentTitle(getString(R.string.birth_date));
                dialog.show();
            }
        });

        findViewById(R.id.btnSignup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nickname error goes on its field. The two radio groups and the birth date
                // are reported together by one toast.
                if (TaskUtils.isEmpty(etNickname.getText().toString().trim())) {
                    etNickname.setError(getString(R.string.msg_enter_nickname));
                } else if (rgGender.getCheckedRadioButtonId() == -1 || rgInterestIn.getCheckedRadioButtonId() == -1
                        || birthDate == null) {
                    Toast.makeText(SignupSecondActivity.this, R.string.msg_fill_all_fields, Toast.LENGTH_LONG).show();
                } else {
                    // The User is built here on the main thread, where the views can be read; the
                    // task only receives it.
                    new SignUpTask(SignupSecondActivity.this).execute(getSignupUser());
                }
            }
        });
    }

    /**
     * Must name the same file that SignupActivity writes.
     */
    private SharedPreferences getSignUpInfo() {
        return getSharedPreferences("signUpInfo", Context.MODE_PRIVATE);
    }

    private User getSignupUser() {
        User user = new User();
        // Falls back to "" when step 1 left no email in the file.
        user.setEmail(getSignUpInfo().getString(FcsKeys.USER_EMAIL, ""));
        user.setNickName(etNickname.getText().toString().trim());
        // Any checked button other than the male one gives "F"; the click handler ensures a button
        // is checked.
        user.setGender(rgGender.getCheckedRadioButtonId() == R.id.rbSignupMale ? "M" : "F");
        // Same codes as the search filter's gender: 1 men, 2 women, 3 both.
        int interest = rgInterestIn.getCheckedRadioButtonId();
        // Any checked id other than the two interest buttons gives 3.
        user.setIntestIn(interest == R.id.rbInterestMale ? 1 : interest == R.id.rbInterestFemale ? 2 : 3);
        user.setBirthDate(birthDate);
        // The spinner shows country names; TaskUtils converts the selected name to the code that
        // is sent.
        user.setUserCountryCode(TaskUtils.getCountryCode((String) spinnerCountry.getSelectedItem()));
        return user;
    }

    class SignUpTask extends CustomAsyncTask<User, Void, JSONObject> {
        /**
         * Kept for onPostExecute, which needs its nickname, country code and email.
         */
        User user;

        SignUpTask(Context context) {
            super(context, getString(R.string.please_wait), getString(R.string.loading));
        }

        @Override
        protected JSONObject doInBackground(User... params) {
            user = params[0];
            // The password is read from prefs here rather than carried in the User.
            return ServerRequestHandler.signUp(user, getSignUpInfo().getString(FcsKeys.USER_PASSWORD, ""),
                    UserPreferences.getIaId(SignupSecondActivity.this), TaskUtils.getDeviceId(SignupSecondActivity.this));
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // A null reply or a missing "result" field reads as 0.
            int result = response == null ? 0 : response.optInt("result");
            if (result == FcsCommand.msg_ok) {
                // Cleared only on success or on a refused email, so a later sign-up starts empty
                // while a generic failure can be retried.
                getSignUpInfo().edit().clear().commit();
                // Name and country are stored here; openMainPage stores the token, email and QR
                // code.
                UserPreferences.LoggedInUserInfo.setName(SignupSecondActivity.this, user.getNickName());
                UserPreferences.LoggedInUserInfo.setCountryCode(SignupSecondActivity.this, user.getUserCountryCode());
                LoginActivity.openMainPage(SignupSecondActivity.this, response.optString("token"),
                        user.getEmail(), response.optString("qrC"));
                finish();
            } else if (result == FcsCommand.msg_invalid_user_email || result == FcsCommand.msg_dup_user_email) {
                // The email of step 1 is refused: sign-up starts again at step 1.
                getSignUpInfo().edit().clear().commit();
                // A duplicate email shows "email taken", and an invalid one shows "invalid email".
                Toast.makeText(SignupSecondActivity.this, result == FcsCommand.msg_dup_user_email ? R.string.msg_email_taken
                        : R.string.msg_invalid_email, Toast.LENGTH_LONG).show();
                finish();
            } else {
                // Step-1 data stays in prefs and the screen stays open, so pressing Sign up again
                // retries.
                Toast.makeText(SignupSecondActivity.this, R.string.error_try_again, Toast.LENGTH_LONG).show();
            }
        }
    }
}
