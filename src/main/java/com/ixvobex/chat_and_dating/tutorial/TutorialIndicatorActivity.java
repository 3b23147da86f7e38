/*
 * Entry screen that sends a user with a stored token straight to the main page, and otherwise
 * shows a three-page image tutorial ending in login and sign-up buttons. onCreate wires up the
 * pager, the circle indicator and the skip button. It also adds a bottom button panel that stays
 * hidden until the last page (position 2) is selected. The page listener set on the indicator
 * drives all visibility changes as the user swipes. Reaching the last page, resuming and pausing
 * each run a LastSyncUpdateAsyncTask with its own transaction type.
 */
package com.ixvobex.chat_and_dating.tutorial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.LastSyncUpdateAsyncTask;
import com.ixvobex.chat_and_dating.customviewpagerindicator.CirclePageIndicator;
import com.ixvobex.chat_and_dating.signup.LoginActivity;
import com.ixvobex.chat_and_dating.signup.SignupActivity;
import com.ixvobex.chat_and_dating.signup.SignupSecondActivity;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.model.Normal;

import java.util.Random;

public class TutorialIndicatorActivity extends AppCompatActivity {

    TutorialFragmentAdapter mAdapter;
    ViewPager mPager;
    CirclePageIndicator mIndicator;
    Button btnSkipTutorial;
    RelativeLayout relativeLayoutTutorialPage;
    View viewLoginSignupButton;

    private static final Random RANDOM = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a non-empty token the tutorial is skipped: the main page starts and this activity
        // finishes without setting any layout.
        if (TaskUtils.isNotEmpty(UserPreferences.getToken(this))) {
            Log.d("Tutorial page", "token present");
            Intent mainpageIntent = new Intent(this, MainPageActivity.class);
            startActivity(mainpageIntent);
            finish();
        } else {
            setContentView(R.layout.activity_tutorial_view_pager_circle);

            // May launch the second sign-up step on top of this screen; the tutorial is still
            // built underneath.
            controlTutorialVisibility();

            mAdapter = new TutorialFragmentAdapter(getSupportFragmentManager());
            // 3 matches ICONS.length, and the adapter accepts it since it lies between 1 and 10.
            mAdapter.setCount(3);
            mPager = (ViewPager) findViewById(R.id.pager);
            mPager.setAdapter(mAdapter);

            viewLoginSignupButton = getLoginSignupButtonView();
            // Created hidden and added over the pager; onPageSelected shows it only on the last
            // page.
            viewLoginSignupButton.setVisibility(View.GONE);
            relativeLayoutTutorialPage = (RelativeLayout) findViewById(R.id.relativeLayoutTutorialPage);
            relativeLayoutTutorialPage.addView(viewLoginSignupButton);

            btnSkipTutorial = (Button) findViewById(R.id.btnSkipTutorial);

            btnSkipTutorial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Jumps to the last page, which runs onPageSelected and so shows the login and
                    // sign-up buttons.
                    mPager.setCurrentItem(2);
                }
            });

            mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
            mIndicator.setViewPager(mPager);
            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    // position is the leftmost visible page, and positionOffset is how far the
                    // next page has slid in. For example, position 1 with offset 0.6 means page 2
                    // is over half in, so the indicator hides, while offset 0.3 keeps it visible.
                    // Position 2 always hides it, and position 0 always shows it.
                    if (position == 1) {
                        if (positionOffset > 0.47) {
                            mIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            mIndicator.setVisibility(View.VISIBLE);
                        }

                    } else if (position == 2) {
                        mIndicator.setVisibility(View.INVISIBLE);
                    } else {
                        mIndicator.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    Log.d("onPageSelected arg0", "= " + position);
                    // The skip button and the login/sign-up panel trade places, so only the last
                    // page shows the panel.
                    btnSkipTutorial.setVisibility(position == 2 ? Button.INVISIBLE : Button.VISIBLE);
                    viewLoginSignupButton.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                    if (position == 2) {

                        // Runs each time page 2 is selected, so swiping away and back sends the
                        // record again.
                        Normal normal = new Normal();
                        normal.setTranType("signup-login_page");
                        LastSyncUpdateAsyncTask lastSyncUpdateAsyncTask = new LastSyncUpdateAsyncTask(
                                TutorialIndicatorActivity.this, normal);

                        lastSyncUpdateAsyncTask.execute();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sent on every resume, including returns from the login or sign-up screens started here.
        Normal normal = new Normal();
        normal.setTranType("tutorial_page_resume");
        LastSyncUpdateAsyncTask lastSyncUpdateAsyncTask = new LastSyncUpdateAsyncTask(
                TutorialIndicatorActivity.this, normal);

        lastSyncUpdateAsyncTask.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with the resume record, and also sent when a login or sign-up screen opens over
        // this one.
        Normal normal = new Normal();
        normal.setTranType("tutorial_page_pause");
        LastSyncUpdateAsyncTask lastSyncUpdateAsyncTask = new LastSyncUpdateAsyncTask(
                TutorialIndicatorActivity.this, normal);

        lastSyncUpdateAsyncTask.execute();
    }

    private View getLoginSignupButtonView() {

        // Both buttons share this one params object, 150 dp wide, so they match in size. The
        // margins are raw pixels, not dp.
        LinearLayout.LayoutParams childLayouParams = new LinearLayout.LayoutParams(
                TaskUtils.dpToPx(150, this), ViewGroup.LayoutParams.WRAP_CONTENT);
        childLayouParams.setMargins(5, 8, 5, 8);

        Button btnLogin = new Button(this);
        btnLogin.setText(getString(R.string.login));
        btnLogin.setTextColor(getResources().getColor(
                android.R.color.white));
        btnLogin.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_selector_fcs));
        btnLogin.setLayoutParams(childLayouParams);
        btnLogin.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openLoginPage();
                    }
                }
        );

        // Opens SignupActivity on top of this one, which stays in the back stack.
        Button btnSignUp = new Button(this);
        btnSignUp.setText(getString(R.string.sign_up));
        btnSignUp.setTextColor(getResources().getColor(
                android.R.color.white));
        btnSignUp.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_selector_fcs));
        btnSignUp.setLayoutParams(childLayouParams);
        btnSignUp.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("Click", "btnSignUp");
                        Intent intent = new Intent(TutorialIndicatorActivity.this, SignupActivity.class);
                        startActivity(intent);
                    }
                }
        );

        // A vertical column centred horizontally at the bottom of relativeLayoutTutorialPage,
        // lifted 50 px above the bottom edge by its padding.
        LinearLayout loginSignUpButtonLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams loginSignUpButtonLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loginSignUpButtonLayout.setLayoutParams(loginSignUpButtonLayoutParams);
        // Reading the params back returns the object just set, so the rules added below apply to
        // this layout. The second setLayoutParams call makes the view take them up.
        loginSignUpButtonLayoutParams = (RelativeLayout.LayoutParams) loginSignUpButtonLayout
                .getLayoutParams();
        loginSignUpButtonLayoutParams
                .addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginSignUpButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginSignUpButtonLayout.setLayoutParams(loginSignUpButtonLayoutParams);
        loginSignUpButtonLayout.setOrientation(LinearLayout.VERTICAL);
        loginSignUpButtonLayout.setPadding(10, 10, 10, 50);

        loginSignUpButtonLayout.addView(btnLogin);
        loginSignUpButtonLayout.addView(btnSignUp);


        return loginSignUpButtonLayout;
    }

    private void openLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    // A sign-up that was started but not finished resumes at its second step
    private void controlTutorialVisibility() {
        SharedPreferences preferences;

        preferences = getSharedPreferences("signUpInfo",
                Context.MODE_PRIVATE);

        // This activity is not finished, so backing out of the second step returns to the
        // tutorial.
        if (preferences.contains("email")) {
            startActivity(new Intent(this, SignupSecondActivity.class));
        }
    }
}
