/*
 * Robolectric tests for the search list, the criteria filter, the question-of-the-day match screen
 * and the new-users list with its shake-to-message feature. Each test runs against a local test
 * server that is started before it and stopped after it. Users are signed up directly through
 * ServerRequestHandler, and then the main page is opened with one user's token, so the screens
 * query that same server. The setup resets statics in SearchFragment, FcsApplication and
 * LoggedInUser, because statics outlive a single test and would otherwise carry one test's list,
 * flags or profile into the next.
 */
package com.ixvobex.chat_and_dating.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvobex.chat_and_dating.FcsApplication;
import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.common.LoggedInUser;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.services.MessageSenderService;
import com.ixvobex.chat_and_dating.services.UserInfoRetrieverService;
import com.ixvobex.chat_and_dating.tabhost_search_chat_shout.TabHostFragmentSearchChatShout;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.User;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchTest {

    private StandInServer server;
    private Context app;

    @Before
    public void startServer() {
        server = TestSupport.startServer();
        app = Host.application();
        // SearchFragment keeps its first-load flag and its result list as statics. Resetting both
        // here makes every test start in their initial state instead of seeing the previous test's
        // rows.
        SearchFragment.is_firstLoad = true;
        SearchFragment.searchItemList.clear();
        // Clearing this flag lets the question of the day be offered again. The match-screen tests
        // wait for that dialog to appear by itself.
        FcsApplication.setIsFastQuestionShowed(false);
        // Clears the shared LoggedInUser singleton so a profile from an earlier test cannot
        // satisfy mainPage's wait for a loaded profile.
        LoggedInUser.getInstance().setResult(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A user of the given age signed up on the server; returns the server's answer (token, qrC). */
    private static JSONObject signUp(String name, String gender, int age) throws Exception {
        // Builds the account from the arguments: the address comes from the lowercased name, and
        // the interest is 2 for a man and 1 for a woman.
        User user = new User();
        user.setEmail(name.toLowerCase() + "@example.com");
        user.setNickName(name);
        user.setGender(gender);
        user.setIntestIn(gender.equals("M") ? 2 : 1);
        // The extra month puts the birthday safely in the past, so the computed age equals the
        // given one. For example, age 25 gives a date 25 years and one month back, which the list
        // shows as "Ann, 25".
        user.setBirthDate(LocalDate.now().minusYears(age).minusMonths(1).toString());
        user.setUserCountryCode("MY");
        return ServerRequestHandler.signUp(user, "secret", 0, "device-1");
    }

    /** The main page of the signed-in user, with the profile loaded as MainPageActivity's service does it. */
    private MainPageActivity mainPage(String token) {
        UserPreferences.saveToken(app, token);
        // The saved token makes the launch open the signed-in main page rather than a sign-in
        // screen.
        MainPageActivity main = (MainPageActivity) Host.launch();
        // A started service is not run by itself under Robolectric, so the profile service is
        // created and started here by hand with start id 1. The wait below then holds until
        // LoggedInUser has the profile.
        Robolectric.buildService(UserInfoRetrieverService.class).create().startCommand(0, 1);
        TestSupport.waitFor(() -> LoggedInUser.getInstance().getUserProfile(app) != null);
        // Drains the main-looper tasks posted while the profile loaded, so the page reflects the
        // profile before the caller acts on it.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Switches the drawer to the search page by the SEARCH ordinal of DRAWER_ITEMS. Idling lets
     * the fragment change finish before the caller looks for views.
     */
    private static MainPageActivity searchPage(MainPageActivity main) {
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.SEARCH.ordinal());
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Writes text straight into the EditText with this id in the given activity, as typing would
     * leave it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Bob is a man whose interest is set to women, so Ann is listed and Dan, another man, must not
     * be.
     */
    @Test
    public void theSearchTabListsTheStoredUsersOfTheOtherGender() throws Exception {
        signUp("Ann", "F", 25);
        signUp("Dan", "M", 30);
        MainPageActivity main = searchPage(mainPage(signUp("Bob", "M", 32).getString("token")));

        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("Ann, 25"));
        assertFalse(Host.visibleTexts(main).contains("Dan, 30"));
    }

    @Test
    public void aFilterNarrowsTheList() throws Exception {
        signUp("Ann", "F", 25);
        signUp("Cat", "F", 35);
        MainPageActivity main = searchPage(mainPage(signUp("Bob", "M", 32).getString("token")));
        // Both women are listed before the filter is applied, so the later absence of Ann is
        // caused by the filter and not by a slow load.
        TestSupport.waitFor(() -> Host.visibleTexts(main).containsAll(List.of("Ann, 25", "Cat, 35")));

        // The floating button opens the criteria form. Idling lets the form inflate before its
        // fields are looked up.
        main.findViewById(R.id.fab_image_button).performClick();
        ShadowLooper.idleMainLooper();
        ((RadioButton) main.findViewById(R.id.rbCriteriaFemale)).setChecked(true);
        // An age range of 30 to 40 keeps Cat (35) and drops Ann (25). The gender choice alone
        // would keep both women.
        type(main, R.id.etCriteriaAgeFrom, "30");
        type(main, R.id.etCriteriaAgeTo, "40");
        type(main, R.id.etCriteriaDistance, ""); // an empty field keeps its default
        main.findViewById(R.id.btnCriteriaSearch).performClick();

        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("Cat, 35"));
        assertFalse(Host.visibleTexts(main).contains("Ann, 25"));
    }

    @Test
    public void aFilterOfGenderAloneSearchesWithNoAgeOrDistanceLimit() throws Exception {
        signUp("Ann", "F", 25);
        signUp("Dan", "M", 30);
        String token = signUp("Bob", "M", 32).getString("token");

        // The filter string fills only its first comma-separated slot, so the server limits by
        // gender alone. Dan is a man and drops out, which leaves exactly one result: Ann.
        JSONArray found = ServerRequestHandler.findAllFrenRequest(token, 0, 0, 0, "2,,,", "").getFriendlist();
        assertEquals(1, found.length());
        assertEquals("Ann", found.getJSONObject(0).getString("nn"));
    }

    @Test
    public void theSearchTabShowsAnAd() throws Exception {
        MainPageActivity main = searchPage(mainPage(signUp("Bob", "M", 32).getString("token")));

        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("Ad"));
    }

    /** The user answers the question of the day as the app sends it: Findfriends with the answer's filter. */
    private static void answer(String token, String answer) throws Exception {
        // Fetches the answer list of the question of the day. For the entry whose text equals the
        // given answer, it sends that entry's own filter with the fast-question key. An answer
        // that is not in the list sends nothing.
        JSONArray answers = ServerRequestHandler.fastQuestionRequest(token).getJSONArray(FcsKeys.JSON_FAST_QUESTION_ANSWER_LIST_KEY);
        for (int i = 0; i < answers.length(); i++)
            if (answers.getJSONObject(i).getString("answer").equals(answer))
                ServerRequestHandler.findAllFrenRequest(token, 0, 0, 0, answers.getJSONObject(i).getString("filter"), FcsKeys.FILTER_FAST_QUESTION_KEY);
    }

    @Test
    public void answeringTheQuestionOfTheDayShowsTheMatchScreenWithTheUsersWhoAnsweredAlike() throws Exception {
        // Three women answer Yes and Gil answers No. Bob's matching answer should therefore list
        // Ann, Cat and Fay and never Gil.
        for (String name : List.of("Ann", "Cat", "Fay"))
            answer(signUp(name, "F", 25).getString("token"), "Yes");
        answer(signUp("Gil", "F", 25).getString("token"), "No");
        MainPageActivity main = searchPage(mainPage(signUp("Bob", "M", 32).getString("token")));
        // The question dialog opens by itself on the search page, because the setup cleared the
        // shown flag.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Do you like football?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        ImageView icon = ShadowDialog.getLatestDialog().findViewById(R.id.ivIconQuestion);
        // Picasso hands a loaded picture over in batches after 200 ms of the (paused) clock.
        TestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return icon.getDrawable() != null;
        });
        ListView answers = ShadowDialog.getLatestDialog().findViewById(R.id.listViewQuestion);
        // Adapter position 2, the third answer row, must read Other.
        assertEquals("Other", answers.getAdapter().getItem(2));

        // Tapping the first row gives the answer the three women chose, which opens the match
        // screen with them.
        answers.performItemClick(null, 0, 0);

        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("Wow! Both of you love Football! Let's start chatting! "));
        assertTrue(Host.visibleTexts(main).contains("Ann, 25"));
        // Two Next taps move from Ann past Cat to Fay. On the last match the button reads Skip
        // instead of Next.
        main.findViewById(R.id.button_next_fren).performClick();
        main.findViewById(R.id.button_next_fren).performClick();
        assertTrue(Host.visibleTexts(main).containsAll(List.of("Fay, 25", "Skip")));

        // Skip on the last match leaves the match screen for the search page; idling completes
        // that switch before back is pressed.
        main.findViewById(R.id.button_next_fren).performClick(); // Skip: the search page
        ShadowLooper.idleMainLooper();
        // After going back there must be exactly one TabHostFragmentSearchChatShout. Two would
        // mean the page was added again on top of itself.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(TabHostFragmentSearchChatShout.class::isInstance).count());
    }

    @Test
    public void backFromAChatWithTheThirdMatchShowsTheMatchesAgain() throws Exception {
        // Three matches are needed so the chat is started from the third one.
        for (String name : List.of("Ann", "Cat", "Fay"))
            answer(signUp(name, "F", 25).getString("token"), "Yes");
        MainPageActivity main = searchPage(mainPage(signUp("Bob", "M", 32).getString("token")));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewQuestion)).performItemClick(null, 0, 0);
        // The match screen is known to be shown once its Next button exists.
        TestSupport.waitFor(() -> main.findViewById(R.id.button_next_fren) != null);
        main.findViewById(R.id.button_next_fren).performClick();
        main.findViewById(R.id.button_next_fren).performClick();

        // Starts a chat with the third match, Fay. Idling lets the chat screen open before back is
        // pressed.
        main.findViewById(R.id.button_start_chatting).performClick();
        ShadowLooper.idleMainLooper();
        main.onBackPressed();
        ShadowLooper.idleMainLooper();

        // Back from the chat must show the match screen again at its first entry, Ann, with the
        // Next button.
        assertTrue(Host.visibleTexts(main).containsAll(List.of("Ann, 25", "Next")));
    }

    @Test
    public void theNewUsersListShowsAUserWhoSignedUpAfterTheLastQuery() throws Exception {
        signUp("Old", "M", 36);
        // The 5 ms sleeps place Old's sign-up strictly before the saved last-query time and Zed's
        // strictly after it. Without them, all three could share one millisecond.
        Thread.sleep(5);
        UserPreferences.setNewRegLastTime(app, System.currentTimeMillis());
        Thread.sleep(5);
        signUp("Zed", "M", 33);
        MainPageActivity main = mainPage(signUp("Eve", "F", 28).getString("token"));

        // Eve is a woman and both candidates are men. Only Zed, created after the saved time, may
        // appear.
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.NEW_REGISTER_SEARCH.ordinal());

        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("Zed, 33"));
        assertFalse(Host.visibleTexts(main).contains("Old, 36"));
    }

    /** An accelerometer for the new-users page's shake detector; add it before the page opens. */
    private Sensor accelerometer() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registers the accelerometer with the shadow SensorManager. The new-users page can only
        // listen to a sensor that is registered before it opens.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        return accelerometer;
    }

    /** Shakes the phone and sends the text from the dialog that the shake opens. */
    private void shakeAndSend(Sensor accelerometer, String text) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Twenty readings alternate between +30 and -30 on the x axis, spaced 20,000,000 ns (20
        // ms) apart, so the burst covers 0 to 380 ms of event time.
        for (int i = 0; i < 20; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{i % 2 == 0 ? 30 : -30, 0, 0}).setTimestamp(i * 20_000_000L).build());
        }
        // The shake opens this dialog. Its message field is filled and its positive button pressed
        // directly.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_message)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aShakeSendsTheTypedMessageToEachNewUser() throws Exception {
        // Dan and Zed sign up before Eve, so both appear in her new-users list.
        List<JSONObject> newUsers = List.of(signUp("Dan", "M", 30), signUp("Zed", "M", 33));
        JSONObject eve = signUp("Eve", "F", 28);
        Sensor accelerometer = accelerometer();
        MainPageActivity main = mainPage(eve.getString("token"));
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.NEW_REGISTER_SEARCH.ordinal());
        TestSupport.waitFor(() -> Host.visibleTexts(main).containsAll(List.of("Dan, 30", "Zed, 33")));

        shakeAndSend(accelerometer, "Hello there");
        // The local new-user table empties once the shake has handled every listed user. Each row
        // then leaves the screen.
        TestSupport.waitFor(() -> DBRequestHandler.GetAllNewRegUser().isEmpty());
        TestSupport.waitFor(() -> !Host.visibleTexts(main).contains("Dan, 30"));
        assertFalse(Host.visibleTexts(main).contains("Zed, 33"));
        // the pending-message sender that MainPageActivity starts, run as the phone runs it
        ServiceController<MessageSenderService> sender = Robolectric.buildService(MessageSenderService.class).create().startCommand(0, 1);

        for (JSONObject user : newUsers) {
            String token = user.getString("token");
            // the server answers the other side with the session the shake created
            int csid = ChatRequestHandler.createChatSession(token, "", eve.getString("qrC"), 3).getCsid();
            // Looking up the phone's session by the recipient's qrC must give the same id, so each
            // recipient got their own session.
            assertEquals(csid, DBRequestHandler.getChatSessionBy(user.getString("qrC")).getId());
            // The text goes out through MessageSenderService, so it can reach the server after the
            // session exists. The wait keeps asking for the chat list until a message shows up.
            TestSupport.waitFor(() -> ChatRequestHandler.getMessage(token, csid, 0).getJSONArray("chatslist").length() > 0);
            assertEquals("Hello there", ChatRequestHandler.getMessage(token, csid, 0).getJSONArray("chatslist").getJSONObject(0).getString("message"));
        }
        // The service is destroyed before the After method stops the server.
        sender.destroy();
    }

    @Test
    public void aNewUserTheShakeCouldNotReachStaysListed() throws Exception {
        // A single new user is enough to show that a failed send keeps the row.
        signUp("Dan", "M", 30);
        Sensor accelerometer = accelerometer();
        MainPageActivity main = mainPage(signUp("Eve", "F", 28).getString("token"));
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.NEW_REGISTER_SEARCH.ordinal());
        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("Dan, 30"));

        // The server is stopped only after Dan is listed, so the list itself still loaded.
        server.stop(); // the server can't be reached while the message goes out
        shakeAndSend(accelerometer, "Hello there");

        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the sending dialog closes
        // Dan's row stays in the local table and on screen, because his message could not be
        // delivered.
        assertEquals(1, DBRequestHandler.GetAllNewRegUser().size());
        assertTrue(Host.visibleTexts(main).contains("Dan, 30"));
    }
}
