/*
 * Runs the onboarding flows end to end under Robolectric against a StandInServer that is started
 * before every test and stopped after it. The flows are first-launch tutorial, two-step sign-up,
 * login errors, passcode lock, the main page drawer and log-out. Tests set up state through
 * UserPreferences or a direct sign-up request, launch through Host, which replays the activities
 * the app starts, and then check the screen class, visible texts, toasts, field errors and the
 * stored token. Server answers arrive off the main thread, so tests poll with TestSupport.waitFor
 * before asserting.
 */
package com.ixvobex.chat_and_dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.settings.PassCodeCheckActivity;
import com.ixvobex.chat_and_dating.signup.LoginActivity;
import com.ixvobex.chat_and_dating.signup.SignupActivity;
import com.ixvobex.chat_and_dating.signup.SignupSecondActivity;
import com.ixvobex.chat_and_dating.tutorial.TutorialIndicatorActivity;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.User;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * With LazyApplication ON, the application is created only when first asked for, so
 * Host.application can reset leftover state before FcsApplication.onCreate runs.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OnboardingTest {

    private StandInServer server;

    @Before
    public void startServer() {
        // The server is started before Host.application, which clears the cached profile and
        // broadcast receivers left by earlier tests and then creates the application.
        server = TestSupport.startServer();
        Host.application();
    }

    @After
    public void stopServer() {
        // This also runs after a test that has already stopped the server itself.
        server.stop();
    }

    /** A user registered on the server; returns the token. */
    private static String registeredUser(String email, String password) throws Exception {
        // Signs up directly through ServerRequestHandler rather than the screens, so the test
        // begins with an account the server knows. The token field of the JSON answer is returned
        // for tests that store it.
        User user = new User();
        user.setEmail(email);
        user.setNickName("Ann");
        user.setGender("F");
        user.setIntestIn(1);
        user.setBirthDate("1995-05-06");
        user.setUserCountryCode("MY");
        return ServerRequestHandler.signUp(user, password, 0, "device-1").getString("token");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in on the login screen with this email and password, and waits for the toast that answers. */
    private static Activity logInUntilAToast(String email, String password) {
        // The LoginActivity is built by itself instead of through Host, so any activity it starts
        // is not followed.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etLoginEmail, email);
        type(login, R.id.etLoginPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        // The login answer comes back on another thread. Waiting for any toast works because a
        // test shows no toast before this point.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void firstLaunchShowsTheTutorial() {
        // With no token stored, launch ends on the tutorial, and its Skip text confirms it is on
        // screen.
        Activity screen = Host.launch();
        assertTrue(screen instanceof TutorialIndicatorActivity);
        assertTrue(Host.visibleTexts(screen).contains("Skip"));
    }

    @Test
    public void signUpInTwoStepsLandsOnTheMainPageWithATokenStored() {
        Activity tutorial = Host.launch();
        tutorial.findViewById(R.id.btnSkipTutorial).performClick();
        // Idling runs the work the skip click posted to the main thread before the Sign Up view is
        // searched for.
        ShadowLooper.idleMainLooper();
        Host.viewWithText(tutorial, "Sign Up").performClick();

        // follow builds the activity the Sign Up click asked for.
        Activity first = Host.follow(tutorial);
        assertTrue(first instanceof SignupActivity);
        type(first, R.id.etSignupEmail, "ann@example.com");
        type(first, R.id.etSignupPassword, "secret");
        first.findViewById(R.id.btnSignupNext).performClick();

        Activity second = Host.follow(first);
        assertTrue(second instanceof SignupSecondActivity);
        type(second, R.id.etSignupNickname, "Ann");
        ((RadioButton) second.findViewById(R.id.rbSignupFemale)).setChecked(true);
        ((RadioButton) second.findViewById(R.id.rbInterestMale)).setChecked(true);
        second.findViewById(R.id.btnSignupBirthDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 4 selects the fifth month.
        dialog.updateDate(1995, 4, 6);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling delivers the date-set callback to the activity before sign-up is pressed.
        ShadowLooper.idleMainLooper();
        second.findViewById(R.id.btnSignup).performClick();
        // Sign-up goes to the server off the main thread, so the test waits until the app asks to
        // start the next activity.
        TestSupport.waitFor(Host::activityStarted);

        assertTrue(Host.follow(second) instanceof MainPageActivity);
        // Preferences are app-wide, so reading the token through the finished second step's
        // context still sees what sign-up stored.
        assertFalse(UserPreferences.getToken(second).isEmpty());
    }

    @Test
    public void logInWithAWrongPasswordShowsTheErrorAndStays() throws Exception {
        // The account exists first, so the only failure is the password, not an unknown email.
        registeredUser("ann@example.com", "secret");
        Activity login = logInUntilAToast("ann@example.com", "wrong");

        assertEquals("Wrong email or password.", ShadowToast.getTextOfLatestToast());
        // Staying means the login screen is not finishing and no other activity has been
        // requested.
        assertFalse(login.isFinishing());
        assertFalse(Host.activityStarted());
    }

    @Test
    public void logInWithTheServerUnreachableAsksToTryAgainAndStays() {
        // With the server stopped, the login request cannot connect, and the app answers with the
        // generic try-again toast.
        server.stop();
        logInUntilAToast("ann@example.com", "secret");

        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(Host.activityStarted());
    }

    @Test
    public void anEmptyPasswordIsRefused() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etLoginEmail, "ann@example.com");
        // There is no wait, because the empty password is refused on the main thread before any
        // request, so the error is already set when the click returns.
        login.findViewById(R.id.btnLogin).performClick();

        assertEquals("Please enter your password.", ((EditText) login.findViewById(R.id.etLoginPassword)).getError().toString());
        assertFalse(Host.activityStarted());
    }

    @Test
    public void withAPasscodeSetTheLaunchAsksForItAndRefusesAWrongOne() {
        Context app = RuntimeEnvironment.getApplication();
        // A stored token together with a passcode sends the launch to the passcode check instead
        // of the tutorial or the main page.
        UserPreferences.saveToken(app, "token");
        UserPreferences.savePasscode(app, "1234");

        Activity screen = Host.launch();
        assertTrue(screen instanceof PassCodeCheckActivity);
        type(screen, R.id.etPasscode, "9999");
        screen.findViewById(R.id.btnPasscodeOk).performClick();
        assertEquals("Wrong passcode.", ((EditText) screen.findViewById(R.id.etPasscode)).getError().toString());
        assertFalse(Host.activityStarted());

        type(screen, R.id.etPasscode, "1234");
        screen.findViewById(R.id.btnPasscodeOk).performClick();
        // Reading the next intent through shadowOf without following means MainPageActivity is
        // only requested, never created.
        assertEquals(MainPageActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMainPageKeepsItsDrawerButtonAndTitlesTheRowOpened() throws Exception {
        // The token is one the server actually issued, so the main page launches as a signed-in
        // user.
        UserPreferences.saveToken(RuntimeEnvironment.getApplication(), registeredUser("ann@example.com", "secret"));
        MainPageActivity main = (MainPageActivity) Host.launch(); // on Shouts, which hides the action bar's button

        assertNotNull(main.findViewById(R.id.relativeLayoutHeader).getBackground());
        assertTrue(((Toolbar) main.findViewById(R.id.appBar)).getNavigationIcon() instanceof DrawerArrowDrawable);
        // The MORE row is picked by its enum position in the drawer.
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.MORE.ordinal());
        ShadowLooper.idleMainLooper();
        assertEquals("More", main.getSupportActionBar().getTitle().toString());

        // Preferences are not cleared between the two launches, so the saved drawer choice carries
        // over.
        MainPageActivity again = (MainPageActivity) Host.launch(); // the app opens on the row used last
        assertEquals("More", again.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void forAManEveryDrawerRowBelowTheFirstShowsItsNameAfterARowIsPickedFarDown() throws Exception {
        UserPreferences.saveToken(RuntimeEnvironment.getApplication(), TestSupport.signedUp("bob@example.com", "Bob"));
        MainPageActivity main = (MainPageActivity) Host.launch();
        RecyclerView drawer = main.findViewById(R.id.drawerRecyclerView);
        // Scrolling down first means the pick happens while the drawer's upper rows are off
        // screen, so the rows checked afterwards have been bound again.
        drawer.scrollBy(0, 1000);
        ShadowLooper.idleMainLooper();

        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.MORE.ordinal());
        ShadowLooper.idleMainLooper();

        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            // Only rows that are attached are checked, and adapter positions 0 and 1 are left out.
            if (drawer.getChildAdapterPosition(row) >= 2)
                assertEquals(View.VISIBLE, row.findViewById(R.id.tvItemName).getVisibility());
        }
    }

    @Test
    public void logOutClearsTheTokenAndReturnsToTheTutorial() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserPreferences.saveToken(app, registeredUser("ann@example.com", "secret"));
        Activity main = Host.launch();
        assertTrue(main instanceof MainPageActivity);

        ((MainPageActivity) main).onDrawerItemClick(FcsKeys.DRAWER_ITEMS.MORE.ordinal());
        ShadowLooper.idleMainLooper();
        RecyclerView more = main.findViewById(R.id.moreRecyclerView);
        // The logout row is found by its enum position in the More list.
        // findViewHolderForAdapterPosition returns null if that row has not been laid out.
        more.findViewHolderForAdapterPosition(FcsKeys.DRAWER_MORE_ITEMS.LOGOUT.ordinal()).itemView.performClick();
        TestSupport.waitFor(Host::activityStarted);

        // Following the activity that log-out started should end on the tutorial, and the stored
        // token flag should be cleared.
        assertTrue(Host.follow(main) instanceof TutorialIndicatorActivity);
        assertFalse(UserPreferences.isTokenSet(app));
    }
}
