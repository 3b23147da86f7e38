/*
 * Takes a verification code for the mobile number passed in the "msisdn" argument and submits both
 * to the server. Typing turns the verify button red when the field has text and gray when it is
 * empty. doVerification rejects a blank trimmed code with an alert, and otherwise runs
 * VerificationTask. On msg_ok, processResult stores the number in UserPreferences and opens the
 * redemption history once the user presses OK in the success dialog; results 6 and 8 show an
 * incorrect-code alert.
 */
package com.ixvobex.chat_and_dating.point;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.interfaces.DialogCallback;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.GetVerifiedPointRedemptionResponse;

public class VerificationPageFragment extends FcsFragment {

    private static final String TAG = "VerificationPage";


    Button btnVerify;
    String msisdn;
    EditText editText;

    public VerificationPageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_verification_page, container, false);
        Bundle bundle = getArguments();
        // Without the key, msisdn stays null and is still passed as the first task parameter.
        if (bundle.containsKey("msisdn")) {
            msisdn = bundle.getString("msisdn");
        }

        initializeView(rootView);
        return rootView;
    }

    private void setUpActionBar() {
        setHasOptionsMenu(true);
        ownerActivity.getSupportActionBar().show();
        setActionBarTitle();
    }

    private void setActionBarTitle() {
        ownerActivity.getSupportActionBar().setTitle("Verification Page");
    }

    private void initializeView(View view) {
        btnVerify = (Button) view.findViewById(R.id.btnVerify);

        editText = (EditText) view.findViewById(R.id.editTextVerificationCode);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checks raw length, so "   " (length 3) turns the button red, yet doVerification
                // trims it to "" and shows the alert.
                if (editText.getText().length() > 0) {
                    enableVerifyButton(true);
                } else {
                    enableVerifyButton(false);
                }
            }
        });

        setUpActionBar();

        btnVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doVerification();
            }
        });
    }

    private void doVerification() {
        String code = editText.getText().toString().trim();
        if (TaskUtils.isEmpty(code)) {
            String msg = "Please enter the verification code sent to your mobile earlier.";
            // Both callbacks are empty because the dialog only informs the user.
            ViewUtils.show_alert_with_ok_button(ownerActivity, msg, getString(R.string.ok), true, new DialogCallback() {
                @Override
                public void OnPressedYesButton() {
                }

                @Override
                public void OnPressedNoButton() {
                }
            });
        } else {
            // Order matters: doInBackground reads params[0] as the number and params[1] as the
            // code.
            new VerificationTask(ownerActivity).execute(msisdn, code);
        }
    }

    private void enableVerifyButton(boolean status) {
        if (status) {
            // Only the colour changes; the button stays clickable, so doVerification still runs
            // when the field is empty.
            btnVerify.setBackgroundColor(getResources().getColor(R.color.button_red_color));
        } else {
            btnVerify.setBackgroundColor(getResources().getColor(R.color.text_gray_color));
        }
    }

    private void processResult(GetVerifiedPointRedemptionResponse response) {
        Log.d(TAG, "VerifiedPointRedemptionResponse " + response.getResult());
        // Results other than msg_ok, 6 and 8 match no case, so nothing is shown to the user.
        switch (response.getResult()) {
            case FcsCommand.msg_ok:
                onSuccessfulVerification();
                break;
            // Both codes mean the entered code was not accepted
            case 6:
            case 8: {
                String text = "<b>Incorrect Code!</b>Please ensure the code you enter matches the code sent to your mobile earlier.";
                // fromHtml followed by toString drops the bold markup, so the alert receives plain
                // text.
                String msg = Html.fromHtml(text).toString();
                ViewUtils.show_alert_with_ok_button(ownerActivity, msg, getString(R.string.ok), true,
                        new DialogCallback() {

                            @Override
                            public void OnPressedNoButton() {
                            }

                            @Override
                            public void OnPressedYesButton() {
                            }

                        });
                break;
            }
        }
    }

    private void onSuccessfulVerification() {
        // The number is saved before the dialog appears, so it is stored whichever dialog button
        // is pressed.
        UserPreferences.setMsisdn(ownerActivity, msisdn);
        String msg = "Congratulations! You have successfully verified your mobile number. Your points will be transferred to your account shortly.";

        ViewUtils.show_alert_with_ok_button(ownerActivity, msg, getString(R.string.ok), true,
                new DialogCallback() {

                    @Override
                    public void OnPressedYesButton() {
                        // Only the OK (yes) button moves on to the redemption history.
                        openHistoryPage();
                    }

                    @Override
                    public void OnPressedNoButton() {
                    }
                });
    }

    private void openHistoryPage() {
        RedemptionHistoryFragment fragment = new RedemptionHistoryFragment();
        ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, fragment);
    }

    /**
     * An inner class, so onPostExecute can call the fragment's processResult and use its state.
     */
    class VerificationTask extends CustomAsyncTask<String, Void, GetVerifiedPointRedemptionResponse> {
        Context mContext;

        public VerificationTask(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        protected GetVerifiedPointRedemptionResponse doInBackground(String... params) {
            // The token is read from UserPreferences with the context stored by the constructor
            // and sent along with the number and code.
            String token = UserPreferences.getToken(mContext);
            return ServerRequestHandler.getVerifiedPointRedemption(token, params[0], params[1]);
        }

        @Override
        protected void onPostExecute(GetVerifiedPointRedemptionResponse result) {
            super.onPostExecute(result);
            processResult(result);
        }
    }
}
