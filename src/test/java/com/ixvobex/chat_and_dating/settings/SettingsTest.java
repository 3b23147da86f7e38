/*
 * Robolectric tests for the settings rows, the block list, the share screen, account deletion and
 * feedback, each reached through the main page's drawer the way a user reaches it. Before each
 * test, a local test server starts, a user Bob signs up and his token is saved, so Host.launch
 * opens his signed-in main page. The server stops after each test. openSetting picks rows by
 * position, so the numbers used here depend on the order of the settings list: 1 passcode, 2
 * notifications, 3 Love Guru, 4 block list and 6 delete account.
 */
package com.ixvobex.chat_and_dating.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cylerex.json.FcsCommand;
import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.tutorial.TutorialIndicatorActivity;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTest {

    private StandInServer server;
    private String token;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.startServer();
        // The result is unused. Under lazy application loading, this call makes sure the
        // application exists before the token is written into its preferences.
        Host.application();
        // Bob's account is created on the server, and its token is kept for the server calls the
        // tests make as him.
        token = TestSupport.signedUp("bob@example.com", "Bob");
        UserPreferences.saveToken(RuntimeEnvironment.getApplication(), token);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Settings opened from More, as the user opens it, then its row at this position tapped. */
    private static void openSetting(MainPageActivity main, int position) {
        // Settings is a row of the More page, so More is opened first. Idling is needed because
        // findViewHolderForAdapterPosition finds nothing until the rows are laid out.
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.MORE.ordinal());
        ShadowLooper.idleMainLooper();
        RecyclerView more = main.findViewById(R.id.moreRecyclerView);
        more.findViewHolderForAdapterPosition(FcsKeys.DRAWER_MORE_ITEMS.SETTING.ordinal()).itemView.performClick();
        ShadowLooper.idleMainLooper();
        ListView list = main.findViewById(R.id.fragmentSettingsList);
        // The row's child view is passed along with the same value as position and id. The idle
        // that follows lets the chosen screen or dialog appear.
        list.performItemClick(list.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPasscodeSetInSettingsIsAskedAtTheNextLaunchUntilRemoved() {
        // The passcode row is row 1 of the settings list.
        MainPageActivity main = (MainPageActivity) Host.launch();
        openSetting(main, 1);
        ((EditText) main.findViewById(R.id.etSetPasscode)).setText("4321");
        main.findViewById(R.id.btnSavePasscode).performClick();

        // With 4321 saved, the next launch opens PassCodeCheckActivity. Entering the code leads on
        // to the main page that Host.follow returns.
        Activity check = Host.launch();
        assertTrue(check instanceof PassCodeCheckActivity);
        ((EditText) check.findViewById(R.id.etPasscode)).setText("4321");
        check.findViewById(R.id.btnPasscodeOk).performClick();
        main = (MainPageActivity) Host.follow(check);
        openSetting(main, 1);
        main.findViewById(R.id.btnRemovePasscode).performClick();

        // With the code removed, a launch goes straight to MainPageActivity again.
        assertTrue(Host.launch() instanceof MainPageActivity);
    }

    @Test
    public void theLoveGuruRowShowsWhetherLoveGuruIsOn() {
        MainPageActivity main = (MainPageActivity) Host.launch();
        // Row 3 starts with Love Guru off, both on screen and in preferences.
        openSetting(main, 3);

        assertTrue(Host.visibleTexts(main).contains("Love Guru: Off"));
        assertFalse(UserPreferences.isLoveGuruEnabled(main));

        ListView list = main.findViewById(R.id.fragmentSettingsList);
        // Tapping the same row again switches Love Guru on and changes the row's label.
        list.performItemClick(list.getChildAt(3), 3, 3);
        ShadowLooper.idleMainLooper();
        assertTrue(Host.visibleTexts(main).contains("Love Guru: On"));
    }

    @Test
    public void theNotificationsRowOpensThePhonesNotificationSettingsOfTheApp() {
        MainPageActivity main = (MainPageActivity) Host.launch();
        openSetting(main, 2);

        // Row 2 only starts the system screen. The test checks the intent's action and that its
        // package extra names this app.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.getAction());
        assertEquals(main.getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void aBlockedUserShowsInTheBlockListAndUnblockRemovesThemOnTheServer() throws Exception {
        // Carol's qrcode, read from her profile, identifies her to blockUser.
        String carol = ServerRequestHandler.getUserProfileResponse(TestSupport.signedUp("carol@example.com", "Carol")).getQrcode();
        ServerRequestHandler.blockUser(token, carol);
        MainPageActivity main = (MainPageActivity) Host.launch();
        openSetting(main, 4);
        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("Carol"));

        ListView list = main.findViewById(R.id.blockListView);
        // Tapping Carol's row asks for confirmation. The positive button unblocks her, and the
        // empty-list text then shows.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("No blocked users."));

        // The server's block list must also be empty, not just the screen.
        assertEquals(0, ServerRequestHandler.getBlockUserListResponse(token).getBlocklist().length());
    }

    @Test
    public void theShareScreenOffersTheShareTargets() {
        // A share target is registered for plain-text ACTION_SEND, so the share screen lists it by
        // its label.
        ResolveInfo messenger = new ResolveInfo();
        messenger.nonLocalizedLabel = "Messenger";
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "com.example.messenger";
        messenger.activityInfo.name = "com.example.messenger.Send";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
        MainPageActivity main = (MainPageActivity) Host.launch();
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.MORE.ordinal());
        ShadowLooper.idleMainLooper();
        RecyclerView more = main.findViewById(R.id.moreRecyclerView);
        more.findViewHolderForAdapterPosition(FcsKeys.DRAWER_MORE_ITEMS.SHARE.ordinal()).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Host.visibleTexts(main).contains("Messenger"));

        ListView list = main.findViewById(R.id.shareListView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tapping the only row must start an intent aimed at that target's class, with the app's
        // store page as its text.
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.example.messenger.Send", sent.getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixvobex.chat_and_dating", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deletingTheAccountRemovesTheUserOnTheServerAndReturnsToTheTutorial() {
        MainPageActivity main = (MainPageActivity) Host.launch();
        openSetting(main, 6);
        // Row 6 asks with a framework AlertDialog rather than the AppCompat one, so
        // ShadowAlertDialog finds it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(Host::activityStarted);

        assertTrue(Host.follow(main) instanceof TutorialIndicatorActivity);
        // Signing in again with Bob's address now fails with msg_no_record_found, which shows that
        // the server removed the account.
        assertEquals(FcsCommand.msg_no_record_found, ServerRequestHandler.signIn("bob@example.com", "secret", 0).getResult());
    }

    @Test
    public void feedbackIsStoredOnTheServer() {
        MainPageActivity main = (MainPageActivity) Host.launch();
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.SUGGESTION_FEEDBACK.ordinal());
        ShadowLooper.idleMainLooper();
        ((EditText) main.findViewById(R.id.etfeedback)).setText("More tips, please");
        // The menu item sends the typed text. Once the thank-you toast appears, the server's
        // recorded requests must contain it.
        shadowOf(main).clickMenuItem(R.id.action_feedback_update);
        TestSupport.waitFor(() -> "Thank you for your feedback!".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(server.records.stream().anyMatch(r -> r.contains("More tips, please")));
    }
}
