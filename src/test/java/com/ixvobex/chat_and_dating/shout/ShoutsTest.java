/*
 * Robolectric tests for the shout feed and for nearby posts, each run against a local test server
 * that starts before the test and stops after it. The feed tests cover posting with and without a
 * picture, editing, deleting, likes, comments, hugs and the gender filter. Users sign up directly
 * on the server, and signedIn then launches the main page for one token and runs its services
 * until the profile is loaded. Switching to another user within a test goes through logOut, which
 * follows the activity the logout starts. writeShout answers the gallery request with a generated
 * PNG, and storedShout reads the server's list to check what it kept.
 */
package com.ixvobex.chat_and_dating.shout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.User;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.cylerex.json.FcsCommand;
import com.cylerex.json.GetShoutListResponse;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShoutsTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = TestSupport.startServer();
        Host.application();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A user signed up on the server; returns the token. */
    private static String signedUp(String email, String name, String gender) throws Exception {
        User user = new User();
        user.setEmail(email);
        user.setNickName(name);
        user.setGender(gender);
        // A woman's interest is set to 1 and a man's to 2; every user has the same fixed birth
        // date.
        user.setIntestIn(gender.equals("F") ? 1 : 2);
        user.setBirthDate("1995-05-06");
        user.setUserCountryCode("MY");
        return ServerRequestHandler.signUp(user, "secret", 0, "device-1").getString("token");
    }

    /** The main page for the user with this token, the profile loaded; storage access allowed. */
    private static MainPageActivity signedIn(String token) {
        Context app = RuntimeEnvironment.getApplication();
        UserPreferences.saveToken(app, token);
        TaskUtils.saveNavigationDrawerSelectedItem(app, FcsKeys.DRAWER_ITEMS.MORE); // the feed is opened after the profile is loaded
        // Storage permissions are granted up front, so the gallery pick runs without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears services started by an earlier sign-in in the same test, so runServices only sees
        // those this launch starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        MainPageActivity main = (MainPageActivity) Host.launch();
        Host.runServices();
        // Waits until the services have stored the profile, because the feed needs it before it
        // opens.
        TestSupport.waitFor(() -> UserPreferences.LoggedInUserInfo.getUserProfile(main) != null);
        return main;
    }

    /** Logs out through the drawer's More page, as the user does. */
    private static void logOut(MainPageActivity main) {
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.MORE.ordinal());
        ShadowLooper.idleMainLooper();
        RecyclerView more = main.findViewById(R.id.moreRecyclerView);
        // Logout is the LOGOUT row of More. It starts another activity, and the wait holds until
        // that start is recorded so Host.follow can take it over.
        more.findViewHolderForAdapterPosition(FcsKeys.DRAWER_MORE_ITEMS.LOGOUT.ordinal()).itemView.performClick();
        TestSupport.waitFor(Host::activityStarted);
        Host.follow(main);
    }

    private static void openFeed(MainPageActivity main) {
        // Opens ShoutsFragment directly through ViewUtils rather than by a drawer row.
        ViewUtils.openNavigationDrawerItems(main, ShoutsFragment.newInstance());
        ShadowLooper.idleMainLooper();
    }

    private static File picture() throws Exception {
        // Writes a 40 by 30 ARGB PNG at quality 100 into the cache directory, replacing any
        // earlier picture.png. The same file serves both the gallery result and direct addShout
        // calls.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static boolean shows(Activity activity, String text) {
        return Host.visibleTexts(activity).contains(text);
    }

    /** Opens the new-shout page from the feed, types the text and, if asked, picks the picture from the gallery. */
    private static void writeShout(MainPageActivity main, String text, boolean withPicture) throws Exception {
        // The post button on the feed opens the new-shout editor.
        main.findViewById(R.id.fragmentShoutPostNewShout).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) main.findViewById(R.id.etShoutText)).setText(text);
        if (withPicture) {
            main.findViewById(R.id.ivShoutImage).performClick();
            ShadowLooper.idleMainLooper();
            // Started activities are cleared before the pick, so the next recorded start is the
            // gallery request. They are cleared again after reading it, so later checks do not see
            // it.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            ListView imageMenu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Row 1 of the image menu is the gallery choice. The adapter's view for that row is
            // passed as the clicked view.
            imageMenu.performItemClick(imageMenu.getAdapter().getView(1, null, imageMenu), 1, 1);
            ShadowLooper.idleMainLooper();
            ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Answers the gallery request with RESULT_OK and a file Uri to the generated picture.
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        }
    }

    /** Picks a row of the feed's gender filter (0 men, 1 women, 2 all). */
    private static void filter(MainPageActivity main, String shownRow, int row) {
        // Finds the spinner through the text of its currently shown row, so the caller must pass
        // what it shows now, such as Male after the feed reloads.
        Spinner spinner = (Spinner) Host.viewWithText(main, shownRow).getParent();
        spinner.setSelection(row);
        ShadowLooper.idleMainLooper();
    }

    private static JSONObject storedShout(String token) throws Exception {
        GetShoutListResponse feed = ServerRequestHandler.getUserShoutList("", "0", token, 2, 0);
        // Returns the first shout when the server answers msg_ok, and null for any other result;
        // the tests use null to mean nothing was stored.
        return feed.getResult() == FcsCommand.msg_ok ? feed.getShoutlist().getJSONObject(0) : null;
    }

    @Test
    public void aShoutPostedWithAPictureShowsInAnotherUsersFeed() throws Exception {
        String ann = signedUp("ann@example.com", "Ann", "F");
        String bob = signedUp("bob@example.com", "Bob", "M");
        MainPageActivity main = signedIn(ann);
        openFeed(main);
        writeShout(main, "Coffee anyone?", true);
        shadowOf(main).clickMenuItem(R.id.action_shout_update);
        // Posting closes the editor, and its text field disappearing marks the return to the feed.
        TestSupport.waitFor(() -> main.findViewById(R.id.etShoutText) == null);
        // Row 2 shows all shouts, so Ann's own shout, posted as a woman, can appear.
        filter(main, "Male", 2); // the feed came back showing men's shouts
        TestSupport.waitFor(() -> shows(main, "Coffee anyone?"));
        logOut(main);

        MainPageActivity bobsPage = signedIn(bob);
        openFeed(bobsPage);
        TestSupport.waitFor(() -> shows(bobsPage, "Coffee anyone?"));
        assertTrue(shows(bobsPage, "Ann"));
        // A non-empty imagetoken in the stored shout shows that the picture reached the server.
        assertFalse(storedShout(bob).getString("imagetoken").isEmpty());
    }

    @Test
    public void aShoutWithoutAPictureIsRefused() throws Exception {
        String ann = signedUp("ann@example.com", "Ann", "F");
        MainPageActivity main = signedIn(ann);
        openFeed(main);
        writeShout(main, "Coffee anyone?", false);
        shadowOf(main).clickMenuItem(R.id.action_shout_update);
        ShadowLooper.idleMainLooper();

        // The refusal comes as a dialog with this message, and storedShout must then find nothing.
        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please write a message or add an image.", alert.getText().toString());
        assertNull(storedShout(ann));
    }

    @Test
    public void theGenderFilterHidesAShoutFromAUserWhoAskedForTheOtherGender() throws Exception {
        String ann = signedUp("ann@example.com", "Ann", "F");
        String cat = signedUp("cat@example.com", "Cat", "F");
        // Ann's shout is added straight on the server, so Cat's feed must fetch it.
        ServerRequestHandler.addShout("Coffee anyone?", picture().getPath(), ann);

        MainPageActivity main = signedIn(cat);
        openFeed(main);
        // Cat, a woman, first gets a feed without Ann's shout.
        TestSupport.waitFor(() -> shows(main, "No shouts yet."));
        assertFalse(shows(main, "Coffee anyone?"));

        // Picking row 1, women, brings Ann's shout into Cat's feed.
        filter(main, "Male", 1);
        TestSupport.waitFor(() -> shows(main, "Coffee anyone?"));

        // Row 0, men, must hide the shout again even though it is now kept locally.
        filter(main, "Female", 0); // the shout is stored on the phone now
        TestSupport.waitFor(() -> shows(main, "No shouts yet."));
        assertFalse(shows(main, "Coffee anyone?"));
    }

    @Test
    public void anOwnShoutIsEditedThenDeleted() throws Exception {
        String ann = signedUp("ann@example.com", "Ann", "F");
        ServerRequestHandler.addShout("Coffee anyone?", picture().getPath(), ann);
        MainPageActivity main = signedIn(ann);
        openFeed(main);
        filter(main, "Male", 2);
        TestSupport.waitFor(() -> shows(main, "Coffee anyone?"));

        // Edit and Delete appear on Ann's own shout. Edit reopens the same editor, which is saved
        // with the same menu item.
        Host.viewWithText(main, "Edit").performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) main.findViewById(R.id.etShoutText)).setText("Tea anyone?");
        shadowOf(main).clickMenuItem(R.id.action_shout_update);
        TestSupport.waitFor(() -> main.findViewById(R.id.etShoutText) == null);
        filter(main, "Male", 2);
        TestSupport.waitFor(() -> shows(main, "Tea anyone?"));
        // The server must hold the edited text, not only the screen.
        assertEquals("Tea anyone?", storedShout(ann).getString("shouttext"));

        Host.viewWithText(main, "Delete").performClick();
        TestSupport.waitFor(() -> !shows(main, "Tea anyone?"));
        // After Delete, the server has no shout left for Ann.
        assertNull(storedShout(ann));
    }

    @Test
    public void aLikeAndACommentReachThePosterWhoHugsTheComment() throws Exception {
        String ann = signedUp("ann@example.com", "Ann", "F");
        String bob = signedUp("bob@example.com", "Bob", "M");
        ServerRequestHandler.addShout("Coffee anyone?", picture().getPath(), ann);

        MainPageActivity bobsPage = signedIn(bob);
        openFeed(bobsPage);
        // Bob's feed shows the shout with no likes yet. One tap must raise the count to 1.
        TestSupport.waitFor(() -> shows(bobsPage, "Like 0"));
        Host.viewWithText(bobsPage, "Like 0").performClick();
        TestSupport.waitFor(() -> shows(bobsPage, "Like 1"));
        Host.viewWithText(bobsPage, "Comment 0").performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) bobsPage.findViewById(R.id.editTextCommentMessage)).setText("Sure!");
        bobsPage.findViewById(R.id.btnCommentSend).performClick();
        TestSupport.waitFor(() -> shows(bobsPage, "Sure!"));
        // Shout 1's comment_count reaching 1 shows that the comment reached the server before Bob
        // logs out.
        TestSupport.waitFor(() -> ServerRequestHandler.getShoutDetails("1", ann).getShout().getInt("comment_count") == 1);
        logOut(bobsPage);

        MainPageActivity main = signedIn(ann);
        openFeed(main);
        filter(main, "Male", 2);
        // Ann's own feed then shows Bob's like and comment on her shout.
        TestSupport.waitFor(() -> shows(main, "Like 1") && shows(main, "Comment 1"));
        Host.viewWithText(main, "Comment 1").performClick();
        TestSupport.waitFor(() -> shows(main, "Sure!"));
        assertTrue(shows(main, "Bob"));

        // Ann hugs Bob's comment. The server's comment list for shout 1 must show hug_count 1 on
        // its first comment.
        Host.viewWithText(main, "Hug 0").performClick();
        TestSupport.waitFor(() -> shows(main, "Hug 1"));
        TestSupport.waitFor(() -> ChatRequestHandler.getComment(ann, 1, 0).getCommentlists().getJSONObject(0).getInt("hug_count") == 1);
    }

    @Test
    public void aNearbyPostShowsToUsersWithinRangeOnly() throws Exception {
        String ann = signedUp("ann@example.com", "Ann", "F");
        String bob = signedUp("bob@example.com", "Bob", "M");
        Context app = RuntimeEnvironment.getApplication();
        MainPageActivity main = nearbyPostTyped(ann, "Lunch at the corner?");
        Calendar now = Calendar.getInstance();
        TimePicker from = main.findViewById(R.id.timePickerFrom);
        TimePicker to = main.findViewById(R.id.timePickerTo);
        // The time window runs from the current minute to the same minute an hour later. The % 24
        // wraps hour 23 to 0, so 23:40 gives an end of 0:40.
        from.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        from.setCurrentMinute(now.get(Calendar.MINUTE));
        to.setCurrentHour((now.get(Calendar.HOUR_OF_DAY) + 1) % 24);
        to.setCurrentMinute(now.get(Calendar.MINUTE));
        shadowOf(main).clickMenuItem(R.id.action_item_add);
        TestSupport.waitFor(() -> "Your post was added.".equals(ShadowToast.getTextOfLatestToast()));
        logOut(main);

        MainPageActivity bobsPage = signedIn(bob);
        // Bob's saved place is about 0.001 degrees of latitude and 0.003 of longitude from Ann's,
        // a few hundred metres, so her post is in range.
        UserPreferences.saveCurrentLocation(app, 3.1400, 101.6900);
        TestSupport.pickMenuItem(bobsPage, R.id.action_nearby);
        TestSupport.waitFor(() -> shows(bobsPage, "Lunch at the corner?"));
        assertTrue(shows(bobsPage, "Ann"));
        ListView posts = bobsPage.findViewById(R.id.nearbyListView);
        // Tapping the first nearby post opens a chat with its author, whose name becomes the
        // action bar title.
        posts.performItemClick(posts.getChildAt(0), 0, 0);
        TestSupport.waitFor(() -> shows(bobsPage, "Send"));
        assertEquals("Ann", bobsPage.getSupportActionBar().getTitle().toString());
        ((EditText) bobsPage.findViewById(R.id.editTextChatBox)).setText("Hi Ann");
        bobsPage.findViewById(R.id.buttonChattingSend).performClick();
        // the chat starts with the post as its context line
        TestSupport.waitFor(() -> {
            // Services run on each check so the typed message is sent and the chat refreshes.
            Host.runServices();
            return Host.visibleTexts(bobsPage).stream().anyMatch(t -> t.startsWith("Lunch at the corner?\n"));
        });
        bobsPage.onBackPressed();
        ShadowLooper.idleMainLooper();

        // Latitude 3.5 is about 0.36 degrees, roughly 40 km, north of Ann's post. Her post is then
        // out of range and the nearby list comes back empty.
        UserPreferences.saveCurrentLocation(app, 3.5, 101.6869);
        TestSupport.pickMenuItem(bobsPage, R.id.action_nearby);
        TestSupport.waitFor(() -> "There is nothing to post.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shows(bobsPage, "Lunch at the corner?"));
    }

    /** The user's main page on the nearby add screen with the text typed, the phone at a fixed place. */
    private static MainPageActivity nearbyPostTyped(String token, String text) {
        Context app = RuntimeEnvironment.getApplication();
        UserPreferences.saveToken(app, token);
        // The location is saved before launch, so the add screen has a place for the post.
        UserPreferences.saveCurrentLocation(app, 3.1390, 101.6869);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainPageActivity main = (MainPageActivity) Host.launch();
        // The nearby list is reached through the menu, and its add button opens the post form.
        TestSupport.pickMenuItem(main, R.id.action_nearby);
        main.findViewById(R.id.addNearbyButton).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) main.findViewById(R.id.nearbyPostEt)).setText(text);
        return main;
    }

    @Test
    public void aNearbyPostIsAddedWhenTheUserGoesBackBeforeTheAnswer() throws Exception {
        MainPageActivity main = nearbyPostTyped(signedUp("ann@example.com", "Ann", "F"), "Lunch at the corner?");

        // No times are set, so the form's default window is sent.
        shadowOf(main).clickMenuItem(R.id.action_item_add); // the default time window
        // Back is pressed right after the add request and before the server answers. The post must
        // still be added, with its toast, while the nearby list stays shown.
        main.onBackPressed();

        TestSupport.waitFor(() -> ShadowToast.showedToast("Your post was added."));
        assertTrue(main.findViewById(R.id.addNearbyButton).isShown()); // still the nearby list
    }
}
