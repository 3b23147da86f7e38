package com.ixvobex.chat_and_dating.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.chat.conversation.ConversationFragment;
import com.ixvobex.chat_and_dating.chat.content.Message;
import com.ixvobex.chat_and_dating.common.ImagePagerFragment;
import com.ixvobex.chat_and_dating.common.LoggedInUser;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.services.CreateChatSessionService;
import com.ixvobex.chat_and_dating.services.MessageSenderService;
import com.ixvobex.chat_and_dating.services.NewMessageRetrieverService;
import com.ixvobex.chat_and_dating.services.UpdateChatFriendDetailService;
import com.ixvobex.chat_and_dating.settings.SettingsFragment;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.chat.conversation.drawthis.GuessFragment;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.User;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Two users on the stand-in server, Ann and Bob, each taking the phone in turn. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChatTest {

    /**
     * Each test gets a new server from setUp, and tearDown stops it after the app is closed.
     */
    private StandInServer server;
    /**
     * These are the server's sign-up responses; the tests read the "token" and "qrC" fields from
     * them.
     */
    private JSONObject ann, bob;
    /**
     * The running main page, or null once closeApp has ended it.
     */
    private ActivityController<MainPageActivity> phone;
    /**
     * Every service controller started by waitRunningServices or by a test goes here, so closeApp
     * can destroy them before the next user signs in or the test ends.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // This must come first: startServer points the fcs.server property at the new port, and
        // the sign-ups below go to that address.
        server = TestSupport.startServer();
        Host.application();
        // Registers Picasso's content provider, which Picasso needs for its context before images
        // can load.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Ann is "F" and Bob is "M", so signUp gives Ann interest 1 and Bob interest 2.
        ann = signUp("ann@example.com", "Ann", "F");
        bob = signUp("bob@example.com", "Bob", "M");
    }

    @After
    public void tearDown() {
        // Closing the app before stopping the server lets services that are still running end
        // while the server can still answer them.
        closeApp();
        server.stop();
    }

    /**
     * The user is created on the server without going through the app's screens. The interest
     * value is picked from the gender: "F" gives 1 and anything else gives 2. All users share the
     * same password and device id.
     */
    private static JSONObject signUp(String email, String nickName, String gender) throws Exception {
        User user = new User();
        user.setEmail(email);
        user.setNickName(nickName);
        user.setGender(gender);
        // For example, Ann ("F") gets 1 and Carl ("M") gets 2.
        user.setIntestIn(gender.equals("F") ? 1 : 2);
        user.setBirthDate("1995-05-06");
        user.setUserCountryCode("MY");
        return ServerRequestHandler.signUp(user, "secret", 0, "device-1");
    }

    /** The earlier user logged out (the app forgot their data), the user signs in and the main page opens (and sends its push token). */
    private MainPageActivity signIn(JSONObject user) throws Exception {
        // Only one main page and one set of services runs at a time, so the previous user's page
        // is ended first.
        closeApp();
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the stored user info and the cached LoggedInUser result keeps the new main page
        // from reusing the previous user's identity.
        TaskUtils.clearUserInfo(app);
        LoggedInUser.getInstance().setResult(null);
        // Storage and camera were allowed when the app first asked.
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The token is saved before the activity is built, so the main page starts already signed
        // in as this user.
        UserPreferences.saveToken(app, user.getString("token"));
        // setup() takes the activity through create, start, resume and making it visible.
        phone = Robolectric.buildActivity(MainPageActivity.class).setup();
        // The stored QR code and the push-registration flag are both filled in by services the
        // main page starts, so waiting for them means its startup work has finished.
        waitRunningServices(() -> !UserPreferences.getQrCode(app).isEmpty() && UserPreferences.isGcmRegisteredToFcServer(app));
        return phone.get();
    }

    /** The app is closed: the main page and the services it started end. */
    private void closeApp() {
        // The phone is null on the first signIn of a test and after an earlier closeApp, and in
        // those cases there is no page to end.
        if (phone != null) {
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // what the screen scheduled (a conversation scrolls to its end after 1 s) runs first
            // The lifecycle runs in the same order as on a phone leaving the app, so the page's
            // onPause and onStop logic runs before onDestroy.
            phone.pause().stop().destroy();
        }
        // Destroying the services lets them release what they hold. Services that already stopped
        // themselves are destroyed as well.
        for (ServiceController<? extends Service> service : services)
            service.destroy();
        services.clear();
        // Clearing the reference makes a second closeApp, such as the one in tearDown after a test
        // already closed the app, skip the lifecycle calls.
        phone = null;
    }

    /** Waits while the phone's clock runs, running the services the app starts meanwhile, as the phone does. */
    private void waitRunningServices(BooleanSupplier condition) {
        // Each poll moves the main looper's clock forward by 100 ms, so delayed posts come due. It
        // then runs every service start queued so far, including starts made by services started
        // in earlier polls, and only then checks the condition. TestSupport.waitFor also sleeps 10
        // ms between polls and fails after 60 s of real time.
        TestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            // Every start is drained from Robolectric's queue, so nextStarted only finds starts
            // made after the last poll.
            for (Intent next = app.getNextStartedService(); next != null; next = app.getNextStartedService()) {
                try {
                    // The service class is resolved from the intent's component name. asSubclass
                    // throws if the named class is not a Service.
                    Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
                    // Each start builds a new service instance with startId 1. Tests that need two
                    // starts to reach one instance build that instance themselves.
                    services.add(Robolectric.buildService(type, next).create().startCommand(0, 1));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            return condition.getAsBoolean();
        });
    }

    /** Opens the user's profile and taps its chat icon. */
    private void chatWith(MainPageActivity main, JSONObject user) throws Exception {
        // This goes through the app's own profile navigation, using the friend's QR code from
        // their sign-up response.
        ViewUtils.openFriendProfilePage(user.getString("qrC"), main, true);
        ShadowLooper.idleMainLooper();
        shadowOf(main).clickMenuItem(R.id.action_chat);
        // The chat box only becomes enabled once the conversation has finished loading, which
        // makes it the signal that typing is possible.
        waitRunningServices(() -> main.findViewById(R.id.editTextChatBox) != null && main.findViewById(R.id.editTextChatBox).isEnabled());
    }

    /** The next service the app started of the given type; the ones before it are passed over. */
    private static Intent nextStarted(Class<? extends Service> type) {
        // The queue is consumed: starts of other types that come before the match are dropped and
        // never run. The caller must have a matching start queued, because otherwise
        // getNextStartedService returns null and the loop fails.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next = app.getNextStartedService();
        while (!next.getComponent().getClassName().equals(type.getName()))
            next = app.getNextStartedService();
        return next;
    }

    /**
     * This does not wait for the server. Sending goes through services that only run in a later
     * waitRunningServices.
     */
    private void send(MainPageActivity main, String text) {
        ((EditText) main.findViewById(R.id.editTextChatBox)).setText(text);
        main.findViewById(R.id.buttonChattingSend).performClick();
        // A single idle runs the click's posted work, which queues the service starts.
        ShadowLooper.idleMainLooper();
    }

    /** Ann, signed in, has written "Hi Bob" in Bob's chat, and the server holds it. */
    private MainPageActivity annWroteToBob() throws Exception {
        MainPageActivity main = signIn(ann);
        chatWith(main, bob);
        send(main, "Hi Bob");
        // Bob's view on the server shows exactly one message from someone else once Ann's "Hi Bob"
        // has arrived.
        waitRunningServices(() -> messagesFor(bob).length() == 1);
        return main;
    }

    /** The messages from others that the server holds in the user's chats, newest last in each chat. */
    private static JSONArray messagesFor(JSONObject user) {
        // For each of the user's chat sessions, the messages are fetched with 0 as the last
        // argument. Only messages whose userid is not the user's own qrC are kept. For example,
        // after annWroteToBob, messagesFor(bob) has one entry ("Hi Bob") and messagesFor(ann) has
        // none.
        JSONArray found = new JSONArray();
        try {
            JSONArray chats = ChatRequestHandler.getChatSessionList(user.getString("token")).getJSONArray("chatsessionlist");
            for (int i = 0; i < chats.length(); i++) {
                JSONArray messages = ChatRequestHandler.getMessage(user.getString("token"), chats.getJSONObject(i).getInt("csid"), 0).getJSONArray("chatslist");
                for (int j = 0; j < messages.length(); j++)
                    if (!messages.getJSONObject(j).getString("userid").equals(user.getString("qrC")))
                        found.put(messages.getJSONObject(j));
            }
        } catch (Exception e) {
            // Any failure, such as a stopped server or a missing field, gives an empty array.
            // Polling conditions then read it as no messages and keep waiting instead of throwing.
            return new JSONArray();
        }
        return found;
    }

    /** The user, on their phone, writes in the chat; returns the message's id. */
    private static long writes(JSONObject user, int csid, String text, Message.MESSAGE_CONTENT_TYPE type) throws Exception {
        // This bypasses the app: the message is sent straight to the server under the user's
        // token, the way that user's own phone would send it.
        Message message = new Message();
        message.setCsId(csid);
        message.setMessage(text);
        message.setContentType(type);
        // The server's msgid is returned so a test can match it against what the app later
        // records.
        return ChatRequestHandler.submitMessage(user.getString("token"), message).getLong("msgid");
    }

    /** The chat list (the drawer's Chat row), once it shows the given number of chats. */
    private RecyclerView chatList(MainPageActivity main, int chats) {
        // The drawer item is chosen by the enum's ordinal, the same index a tap on the drawer row
        // passes.
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.CHAT.ordinal());
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(R.id.recyclerViewChatList);
        // The list fills in through services, so the test waits until the adapter holds exactly
        // the expected number of chats.
        waitRunningServices(() -> list.getAdapter().getItemCount() == chats);
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** Taps the first chat of the list; returns the conversation's messages once it shows them. */
    private RecyclerView openFirstChat(MainPageActivity main, int messages) {
        // This assumes the list holds exactly one chat, since chatList waits for a count of 1
        // first.
        chatList(main, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        waitRunningServices(() -> {
            RecyclerView shown = main.findViewById(R.id.recyclerViewChatting);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() == messages;
        });
        RecyclerView shown = main.findViewById(R.id.recyclerViewChatting);
        // Robolectric does not lay out the list by itself. Measuring and laying it out at an exact
        // 480 by 800 gives rows real sizes and view holders for findViewHolderForAdapterPosition.
        // The width test compares a row with this 480.
        shown.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        shown.layout(0, 0, 480, 800);
        return shown;
    }

    /**
     * The latest dialog must be an appcompat AlertDialog. The settings test clicks a framework
     * AlertDialog directly for that reason.
     */
    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs what the button's listener posted, such as service starts or dismissing the
        // dialog.
        ShadowLooper.idleMainLooper();
    }

    private static List<String> texts(Activity activity) {
        return Host.visibleTexts(activity);
    }

    private static List<Notification> notifications() {
        // This returns the notifications the shadow NotificationManager currently holds, which
        // tests check for presence, count and content text.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Ann sends through the app. After Bob signs in, his list row must show the unread badge and
     * the texts "Ann", "Hello Bob" and the count "1".
     */
    @Test
    public void aTextFromAnnShowsUnreadInBobsChatList() throws Exception {
        MainPageActivity main = signIn(ann);
        chatWith(main, bob);
        send(main, "Hello Bob");
        waitRunningServices(() -> messagesFor(bob).length() == 1);

        MainPageActivity bobs = signIn(bob);
        RecyclerView list = chatList(bobs, 1);
        waitRunningServices(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chatListMsgCount).getVisibility() == View.VISIBLE
                && texts(bobs).containsAll(Arrays.asList("Ann", "Hello Bob", "1")));
    }

    @Test
    public void annsMessageRowSpansTheConversationsWidth() throws Exception {
        // The one row is Ann's own "Hi Bob".
        MainPageActivity main = annWroteToBob();
        RecyclerView conversation = openFirstChat(main, 1);
        // The row's width must equal the 480 px the conversation was laid out at in openFirstChat.
        assertEquals(480, conversation.findViewHolderForAdapterPosition(0).itemView.getWidth());
    }

    /**
     * Ann starts two new chats one right after the other, and both chat-creation starts go to one
     * service instance. Each friend must then receive only their own first message.
     */
    @Test
    public void twoNewChatsStartedTogetherEachGetTheirOwnFirstMessage() throws Exception {
        JSONObject carl = signUp("carl@example.com", "Carl", "M");
        MainPageActivity main = signIn(ann);
        chatWith(main, bob);
        send(main, "Hi Bob");
        // The start is taken out of the queue now. Otherwise the waitRunningServices inside the
        // next chatWith would run it on a separate instance.
        Intent toBob = nextStarted(CreateChatSessionService.class);
        chatWith(main, carl);
        send(main, "Hi Carl");
        Intent toCarl = nextStarted(CreateChatSessionService.class);
        // Both starts reach the one running service, as on the phone.
        ServiceController<CreateChatSessionService> creator = Robolectric.buildService(CreateChatSessionService.class).create();
        services.add(creator);
        // Start ids 1 and 2 reach the same instance, the way repeated startService calls reach a
        // service that is already running.
        creator.get().onStartCommand(toBob, 0, 1);
        creator.get().onStartCommand(toCarl, 0, 2);
        waitRunningServices(() -> messagesFor(bob).length() == 1 && messagesFor(carl).length() == 1);
        assertEquals("Hi Bob", messagesFor(bob).getJSONObject(0).getString("message"));
        assertEquals("Hi Carl", messagesFor(carl).getJSONObject(0).getString("message"));
    }

    @Test
    public void aFirstMessageWithTheServerUnreachableAsksToTryAgain() throws Exception {
        MainPageActivity main = signIn(ann);
        chatWith(main, bob);
        // The chat is already open, so only the first message's session creation meets the stopped
        // server.
        server.stop();
        send(main, "Hi Bob");
        waitRunningServices(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // Every chat-creation service that ran must have called stopSelf after failing. If none
        // ran, allMatch is vacuously true.
        assertTrue(services.stream().filter(service -> service.get() instanceof CreateChatSessionService)
                .allMatch(service -> shadowOf(service.get()).isStoppedBySelf()));
    }

    /**
     * A message queued while no page runs, with the sender service started twice on one instance,
     * must reach the server exactly once.
     */
    @Test
    public void theMessageSenderStartedTwiceSendsAWaitingMessageOnce() throws Exception {
        annWroteToBob();
        // Any of Bob's messages gives the chat id, since there is only one chat.
        int csid = messagesFor(bob).getJSONObject(0).getInt("csid");
        closeApp();
        Context app = RuntimeEnvironment.getApplication();
        TaskUtils.sendMessage(app, csid, "Are you there?"); // written while the app could not send
        // The app starts its sender twice (a second main page opens): both starts reach the one service.
        services.add(Robolectric.buildService(MessageSenderService.class).create().startCommand(0, 1).startCommand(0, 2));
        // Two messages from others means "Hi Bob" plus "Are you there?".
        waitRunningServices(() -> messagesFor(bob).length() >= 2);
        // About 2.5 s more of real time gives a duplicate send the chance to arrive before the
        // count is checked.
        long end = System.currentTimeMillis() + 2500;
        waitRunningServices(() -> System.currentTimeMillis() > end);
        // Exactly 2 means the waiting message was not sent twice.
        assertEquals(2, messagesFor(bob).length());
    }

    @Test
    public void aWaitingMessageTheServerRefusesIsToldWhenTheNetworkComesBack() throws Exception {
        // No page is opened here. Saving Ann's token is enough for the queued message to be sent
        // in her name.
        Context app = RuntimeEnvironment.getApplication();
        UserPreferences.saveToken(app, ann.getString("token"));
        TaskUtils.sendMessage(app, 99, "Hi"); // a chat the server does not hold
        // The connectivity broadcast stands for the network coming back. The receiver it reaches
        // starts the sending, and waitRunningServices then runs it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitRunningServices(() -> "Your message could not be delivered.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bobsMessageComesAsANotificationThatOpensTheChatAndHisLookAtAnnsProfileIsListed() throws Exception {
        MainPageActivity main = signIn(ann);
        // Bob creates the chat session on the server and writes into it under his own token, the
        // way his phone would.
        writes(bob, ChatRequestHandler.createChatSession(bob.getString("token"), "Ann", ann.getString("qrC"), 1).getCsid(), "Hi Ann, how are you?", Message.MESSAGE_CONTENT_TYPE.NORMAL);

        // After the pushes are delivered, Ann, who is on the main page with no chat open, must get
        // exactly one notification naming Bob.
        Host.deliverPushes(server);
        assertEquals(1, notifications().size());
        assertEquals("Bob sent you a message", shadowOf(notifications().get(0)).getContentText());
        // Tapping the notification must open Bob's conversation in the main page, showing his name
        // and his message.
        Host.tap(notifications().get(0), phone);
        waitRunningServices(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ConversationFragment
                && texts(main).containsAll(Arrays.asList("Bob", "Hi Ann, how are you?")));

        // Bob opens Ann's profile.
        ServerRequestHandler.getFriendUserProfileResponse(bob.getString("token"), ann.getString("qrC"));
        // Bob's profile view is delivered the same way, and the Profile Viewed drawer page must
        // then list him.
        Host.deliverPushes(server);
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.PROFILE_VIEWED.ordinal());
        ShadowLooper.idleMainLooper();
        assertTrue(texts(main).contains("Bob"));
    }

    /**
     * While Ann's chat with Bob is open, his text and then his photo arrive as two pushes at once.
     * Together with her own two messages, each must appear once, and no notification is shown.
     */
    @Test
    public void bobsTextAndPhotoShowOnceEachInAnnsOpenChatWithNoNotification() throws Exception {
        MainPageActivity main = annWroteToBob();
        int csid = messagesFor(bob).getJSONObject(0).getInt("csid");
        // The one message shown at first is Ann's "Hi Bob".
        RecyclerView conversation = openFirstChat(main, 1);

        writes(bob, csid, "Hi Ann", Message.MESSAGE_CONTENT_TYPE.NORMAL);
        // Ann's own message is sent while Bob's text is already on the server but before its push
        // arrives.
        send(main, "Are you there?"); // goes out before Bob's push arrives
        // Two from others on Bob's side are Ann's "Hi Bob" and "Are you there?".
        waitRunningServices(() -> messagesFor(bob).length() == 2);
        // The photo is uploaded under Bob's token, and the returned media reference is the body of
        // his image message.
        String photo = ChatRequestHandler.uploadMedia(bob.getString("token"), csid, 0, new String[]{picture().getPath()}).getMedia();
        writes(bob, csid, photo, Message.MESSAGE_CONTENT_TYPE.IMAGE);
        Host.deliverPushes(server); // two pushes at once
        waitRunningServices(() -> {
            // New rows only get view holders after a layout, so the list is laid out again on
            // every poll.
            conversation.layout(0, 0, 480, 800);
            // Position 3 is the fourth row: Hi Bob, Are you there?, Hi Ann, and then the photo.
            RecyclerView.ViewHolder last = conversation.findViewHolderForAdapterPosition(3);
            return texts(main).contains("Hi Ann") && last != null
                    && ((ImageView) last.itemView.findViewById(R.id.ivChatMediaImageYou)).getDrawable() != null;
        });
        // An extra second lets any duplicate insert land before the count is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Four rows means neither push added a message twice.
        assertEquals(4, conversation.getAdapter().getItemCount());
        assertTrue(notifications().isEmpty());
    }

    /**
     * With two chats in the conversation pager, only the page on screen counts as the open chat. A
     * message for the other page is notified, and after swiping to that page, the next one is not.
     */
    @Test
    public void inTheChatListsPagerOnlyThePageOnScreenIsTheOpenChat() throws Exception {
        JSONObject carl = signUp("carl@example.com", "Carl", "M");
        MainPageActivity main = annWroteToBob();
        chatWith(main, carl);
        send(main, "Hi Carl");
        waitRunningServices(() -> messagesFor(carl).length() == 1);
        RecyclerView list = chatList(main, 2);
        // The list order is not fixed, so Carl's row is found by its subject text. That gives
        // index 0 or 1, and the other index is Bob's.
        int carlsRow = ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chatListSubjTextView)).getText().toString().equals("Carl") ? 0 : 1;
        list.findViewHolderForAdapterPosition(carlsRow).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The pager's pages live in the child fragment manager of the fragment in content_frame.
        FragmentManager pages = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager();
        // Both pages must be resumed with their chat boxes enabled before messages arrive, so each
        // page can react.
        waitRunningServices(() -> pages.getFragments().size() == 2 && pages.getFragments().stream()
                .allMatch(page -> page.isResumed() && page.getView().findViewById(R.id.editTextChatBox).isEnabled()));

        int bobsChat = messagesFor(bob).getJSONObject(0).getInt("csid");
        writes(carl, messagesFor(carl).getJSONObject(0).getInt("csid"), "Hi Ann, Carl here", Message.MESSAGE_CONTENT_TYPE.NORMAL);
        writes(bob, bobsChat, "Hi Ann, Bob here", Message.MESSAGE_CONTENT_TYPE.NORMAL);
        Host.deliverPushes(server);
        // Carl's page is on screen, so only Bob's message produces a notification.
        assertEquals(1, notifications().size());
        assertEquals("Bob sent you a message", shadowOf(notifications().get(0)).getContentText());

        // Both are fetched and stored, and the pages are told; then Ann swipes to Bob's chat: it
        // lists his message, and his next one is not notified.
        waitRunningServices(() -> DBRequestHandler.getMessageList(bobsChat).size() == 2 && services.stream()
                .filter(service -> service.get() instanceof NewMessageRetrieverService).allMatch(service -> shadowOf(service.get()).isStoppedBySelf()));
        ShadowLooper.idleMainLooper();
        ((ViewPager) main.findViewById(R.id.conversationViewPager)).setCurrentItem(1 - carlsRow);
        // The page that now has the user-visible hint must list both of Bob's messages: Ann's "Hi
        // Bob" and "Hi Ann, Bob here".
        waitRunningServices(() -> pages.getFragments().stream().anyMatch(page -> page.getUserVisibleHint()
                && ((RecyclerView) page.getView().findViewById(R.id.recyclerViewChatting)).getAdapter().getItemCount() == 2));
        ((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        writes(bob, bobsChat, "Still there?", Message.MESSAGE_CONTENT_TYPE.NORMAL);
        Host.deliverPushes(server);
        // Bob's chat is now the page on screen, so his new message posts no notification.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aNewChatTakesTheChatRefresh() throws Exception {
        MainPageActivity main = signIn(ann);
        // With no message yet, the conversation shows Bob's profile card instead of earlier
        // messages.
        chatWith(main, bob); // no message yet: Bob's profile card
        // the main page's friend-detail update runs again (every 30 minutes) and asks open chats to redraw
        services.add(Robolectric.buildService(UpdateChatFriendDetailService.class,
                UpdateChatFriendDetailService.getNewInstance(main, UserPreferences.getQrCode(main))).create().startCommand(0, 1));
        // The chat box must still be enabled a second after the friend-detail update has run.
        long end = System.currentTimeMillis() + 1000;
        waitRunningServices(() -> System.currentTimeMillis() > end);
        assertTrue(main.findViewById(R.id.editTextChatBox).isEnabled());
    }

    /** Ann's chat with Bob with the text typed, the cursor at its end and the emoji panel open. */
    private MainPageActivity emojiPanelOver(String typed) throws Exception {
        MainPageActivity main = signIn(ann);
        chatWith(main, bob);
        EditText textBox = main.findViewById(R.id.editTextChatBox);
        textBox.setText(typed);
        textBox.setSelection(typed.length());
        main.findViewById(R.id.buttonChattingEmoji).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void anEmojiPickedInThePanelLandsInTheTextBox() throws Exception {
        MainPageActivity main = emojiPanelOver("Hi ");
        EditText textBox = main.findViewById(R.id.editTextChatBox);
        // The emoji grid is the first child of the frame with android.R.id.widget_frame.
        GridView grid = (GridView) ((android.view.ViewGroup) main.findViewById(android.R.id.widget_frame)).getChildAt(0);
        // Clicking position 0 picks the grid's first emoji.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        // The first emoji must be appended after "Hi ". The expected text holds it as a UTF-16
        // surrogate pair.
        assertEquals("Hi \uD83D\uDE00", textBox.getText().toString());
    }

    @Test
    public void theEmojiPanelsBackspaceDeletesOneCharacter() throws Exception {
        MainPageActivity main = emojiPanelOver("Hi Bob");
        EditText textBox = main.findViewById(R.id.editTextChatBox);
        ((android.view.ViewGroup) main.findViewById(android.R.id.widget_frame).getParent()).getChildAt(0).performClick();

        // "Hi Bob" must become "Hi Bo", so exactly one character is removed.
        assertEquals("Hi Bo", textBox.getText().toString());
    }
    /** A picture file as the gallery hands it over. */
    private static Uri picture() throws Exception {
        // Every call rewrites the same file in the cache directory, and the file is handed over as
        // a file Uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        // The bitmap is 64 by 48 pixels, and the photo test checks that width of 64 on the
        // receiving side.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Ann sends a gallery photo. Bob sees it in his conversation, and tapping it opens the
     * full-screen image pager.
     */
    @Test
    public void aPhotoFromAnnShowsInBobsConversationAndFullScreen() throws Exception {
        MainPageActivity main = signIn(ann);
        chatWith(main, bob);
        main.findViewById(R.id.buttonChattingAdd).performClick();
        main.findViewById(R.id.imageViewSelectImageFromGallery).performClick();
        // The gallery request the app sent is answered with the picture, the way a picker activity
        // returns its result.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        ShadowLooper.idleMainLooper();
        // Confirming the dialog shown after the pick sends the photo.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitRunningServices(() -> messagesFor(bob).length() == 1);

        MainPageActivity bobs = signIn(bob);
        RecyclerView conversation = openFirstChat(bobs, 1);
        // The photo loads asynchronously, so the test waits until its view is shown and holds a
        // drawable.
        waitRunningServices(() -> photoOf(conversation).isShown() && photoOf(conversation).getDrawable() != null);
        assertEquals(64, photoOf(conversation).getDrawable().getIntrinsicWidth());

        photoOf(conversation).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(bobs.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ImagePagerFragment);
        // The full-screen pager's image also loads asynchronously.
        waitRunningServices(() -> ((ImageView) bobs.findViewById(R.id.iv_pager)).getDrawable() != null);
    }

    /**
     * Row 0 of a conversation that only holds the friend's media message.
     */
    private static ImageView photoOf(RecyclerView conversation) {
        return conversation.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivChatMediaImageYou);
    }

    /**
     * Ann picks a keyword, draws one stroke and sends it. The server stores the keyword with the
     * message, and Bob's tap on the drawing opens the guess screen for a word of that length.
     */
    @Test
    public void aDrawingFromAnnOpensTheGuessScreenForBob() throws Exception {
        MainPageActivity main = signIn(ann);
        chatWith(main, bob);
        main.findViewById(R.id.imageViewDraw).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        android.widget.Spinner keywords = chooser.findViewById(R.id.spinnerKeyword);
        // The keyword spinner is filled through services, so the test waits until it has entries.
        waitRunningServices(() -> keywords.getAdapter().getCount() > 0);
        String word = keywords.getSelectedItem().toString();
        chooser.findViewById(R.id.buttonOk).performClick();
        ShadowLooper.idleMainLooper();

        // The drawing view is the first child of drawCanvasLayout.
        View canvas = ((android.view.ViewGroup) main.findViewById(R.id.drawCanvasLayout)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down, move and up sequence draws a single stroke: from (10,10) through (60,80) to
        // (90,40).
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, 80, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 90, 40, 0));
        main.findViewById(R.id.drawSendButton).performClick();
        ShadowLooper.idleMainLooper();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitRunningServices(() -> messagesFor(bob).length() == 1);
        // The keyword Ann picked must be stored on the server's copy of the message.
        assertEquals(word, messagesFor(bob).getJSONObject(0).getString("keyword"));

        MainPageActivity bobs = signIn(bob);
        RecyclerView conversation = openFirstChat(bobs, 1);
        conversation.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivChatMediaImageYou).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(bobs.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GuessFragment);
        // The hint gives the word's length. For example, a five-letter keyword shows "Guess the
        // drawing: 5 letters".
        assertTrue(texts(bobs).contains("Guess the drawing: " + word.length() + " letters"));
    }

    @Test
    public void afterAnnBlocksBobHisNextMessageDoesNotShow() throws Exception {
        MainPageActivity main = annWroteToBob();
        // Block is picked from the open chat's menu and confirmed.
        shadowOf(main).clickMenuItem(R.id.action_block);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Blocking is done once the local database marks Bob's QR code as blocked.
        waitRunningServices(() -> DBRequestHandler.isUserBlocked(bob.optString("qrC")));

        long mid = writes(bob, messagesFor(bob).getJSONObject(0).getInt("csid"), "Hi Ann", Message.MESSAGE_CONTENT_TYPE.NORMAL);
        Host.deliverPushes(server);
        // The stored id of the blocked user's last message equals Bob's new message id, which
        // shows the app has handled his push.
        waitRunningServices(() -> UserPreferences.getBlockedUserLastMsgId(main) == mid);
        // The blocked message is not shown, while Ann's earlier "Hi Bob" still is, and nothing is
        // notified.
        assertFalse(texts(main).contains("Hi Ann"));
        assertTrue(texts(main).contains("Hi Bob"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aReportIsStoredAndASecondOneIsAlreadyReported() throws Exception {
        MainPageActivity main = signIn(ann);
        chatWith(main, bob);
        // Bob is reported twice, each time with the reason "rude".
        for (int i = 0; i < 2; i++) {
            shadowOf(main).clickMenuItem(R.id.action_report);
            AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) report.findViewById(R.id.ed_report)).setText("rude");
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        waitRunningServices(() -> {
            android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            // The second report ends in a dialog telling Ann that she has already reported this
            // user.
            return message != null && message.getText().toString().equals("You have already reported this user.");
        });
        // The chat's warning counts one report, so the second one was not added.
        waitRunningServices(() -> texts(main).contains("This user has been reported 1 times. Please be careful."));
    }

    @Test
    public void deletingAChatRemovesItHereAndOnTheServer() throws Exception {
        MainPageActivity main = annWroteToBob();
        RecyclerView list = chatList(main, 1);
        // A long press on the row offers deletion, and the following click confirms it.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitRunningServices(() -> list.getAdapter().getItemCount() == 0);

        // The chat is gone from Ann's sessions on the server.
        assertEquals(0, ChatRequestHandler.getChatSessionList(ann.getString("token")).getJSONArray("chatsessionlist").length());
        // Bob still has his session, so deleting only affects the user who deleted.
        assertEquals(1, ChatRequestHandler.getChatSessionList(bob.getString("token")).getJSONArray("chatsessionlist").length());
    }

    @Test
    public void chatsPickedInDeleteModeAreRemovedHereAndOnTheServer() throws Exception {
        MainPageActivity main = annWroteToBob();
        RecyclerView list = chatList(main, 1);
        // This menu item puts the list into delete mode, where a tap picks a row instead of
        // opening it.
        shadowOf(main).clickMenuItem(R.id.action_chat_remove);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        main.findViewById(R.id.delete_btn).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitRunningServices(() -> list.getAdapter().getItemCount() == 0);

        assertEquals(0, ChatRequestHandler.getChatSessionList(ann.getString("token")).getJSONArray("chatsessionlist").length());
    }

    @Test
    public void bobOpeningTheChatTellsTheServerHeSawAnnsMessage() throws Exception {
        annWroteToBob();
        // The first status entry of Ann's message on the server starts out as not seen.
        JSONObject unseen = messagesFor(bob).getJSONObject(0).getJSONArray("statuslist").getJSONObject(0);
        assertEquals(FcsKeys.MESSAGE_NOT_SEEN, unseen.getInt("status"));

        openFirstChat(signIn(bob), 1);
        // The opt* calls keep polling from throwing while messagesFor returns an empty array or a
        // message without statuses.
        waitRunningServices(() -> messagesFor(bob).optJSONObject(0).optJSONArray("statuslist").optJSONObject(0).optInt("status") == FcsKeys.MESSAGE_SEEN);
    }

    @Test
    public void annsMessageStoredOnBobsPhoneIsFoundByItsChatAndTime() throws Exception {
        annWroteToBob();
        JSONObject hi = messagesFor(bob).getJSONObject(0);
        int csid = hi.getInt("csid");
        // The server sends the time as a string, and it is parsed to a long so it matches how the
        // local lookups are keyed.
        long time = Long.parseLong(hi.getString("datetime"));
        signIn(bob);
        // Signing in as Bob stores the chat's message locally, and the test waits until exactly
        // one is there.
        waitRunningServices(() -> DBRequestHandler.getMessageList(csid).size() == 1);

        assertTrue(DBRequestHandler.messageAlreadyExistCheckByTime(csid, time));
        // A lookup by chat id and time must find the message with the server's mid.
        assertEquals(hi.getLong("mid"), DBRequestHandler.getMessageByTime(csid, time).getMsgId());
    }

    @Test
    public void bobsNewPictureReachesAnnsChatWhenHerAppStartsAgain() throws Exception {
        annWroteToBob();
        int csid = messagesFor(bob).getJSONObject(0).getInt("csid");
        // Bob's new picture changes the image token the server gives for him, and this token must
        // differ from the one stored for the chat.
        ServerRequestHandler.uploadProfilePicure(bob.getString("token"), picture().getPath());
        String picture = ServerRequestHandler.getImageUpdate(ann.getString("token"), bob.getString("qrC")).getiToken();
        assertFalse(picture.equals(DBRequestHandler.getChatSession(csid).getCsToken()));

        closeApp();
        // The activity is rebuilt without signIn, so Ann is still stored and this acts as her app
        // starting again.
        phone = Robolectric.buildActivity(MainPageActivity.class).setup();
        // The startup services must copy the new token into both the chat session and Bob's
        // profile record.
        waitRunningServices(() -> picture.equals(DBRequestHandler.getChatSession(csid).getCsToken()));
        assertEquals(picture, DBRequestHandler.getFriendProfilePToken(bob.getString("qrC")));
    }

    @Test
    public void clearingOldChatsRemovesOnlyThoseOlderThanThreeDays() throws Exception {
        // Two chats are created, and only Cat's message is backdated, so the clearing step has to
        // tell old from recent.
        JSONObject cat = signUp("cat@example.com", "Cat", "M");
        MainPageActivity main = signIn(ann);
        chatWith(main, bob);
        send(main, "Hi Bob");
        chatWith(main, cat);
        send(main, "Hi Cat");
        waitRunningServices(() -> messagesFor(bob).length() == 1 && messagesFor(cat).length() == 1);
        long fourDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4);
        long catMid = messagesFor(cat).getJSONObject(0).getLong("mid");
        // The local copy of Cat's message keeps its id, is marked delivered and gets a time four
        // days in the past.
        DBRequestHandler.updateMessageIdAndStatusAndTime(catMid, catMid, FcsKeys.MESSAGE_DELIVERED, fourDaysAgo);

        ViewUtils.launchFragmentKeepingInBackStack(main, new SettingsFragment());
        ShadowLooper.idleMainLooper();
        android.widget.ListView settings = main.findViewById(R.id.fragmentSettingsList);
        // Item 5 of the settings list is the one whose dialog clears old chats.
        settings.performItemClick(null, 5, 5);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Only one chat must remain after clearing: Bob's, not Cat's.
        chatList(main, 1);
        assertTrue(texts(main).contains("Bob"));
        assertFalse(texts(main).contains("Cat"));
    }

    @Test
    public void aConversationOpenedWithoutArgumentsShowsItsPage() throws Exception {
        MainPageActivity main = signIn(ann);
        // With no arguments, the conversation has no friend or chat to load, yet it must still
        // reach the resumed state.
        ViewUtils.launchFragmentKeepingInBackStack(main, new ConversationFragment());
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame).isResumed());
    }

    /**
     * Bob opens a conversation with Ann only by her QR code and gender. The cupid icon offers a
     * suggested opening message, and sending it must deliver that exact text to Ann.
     */
    @Test
    public void bobSendsTheLoveGuruSuggestion() throws Exception {
        MainPageActivity main = signIn(bob);
        Bundle args = new Bundle();
        // The fragment arguments give the friend's QR code and gender, with no chat id, as for a
        // chat that does not exist yet.
        args.putString("friendid", ann.getString("qrC"));
        args.putString("gender", "F");
        ConversationFragment conversation = new ConversationFragment();
        conversation.setArguments(args);
        ViewUtils.launchFragmentKeepingInBackStack(main, conversation);
        waitRunningServices(() -> main.findViewById(R.id.img_cupid) != null && main.findViewById(R.id.img_cupid).isShown());
        main.findViewById(R.id.img_cupid).performClick();
        waitRunningServices(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        String suggestion = ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
        // The suggestion is filled with both names, starting with Ann's and then Bob's.
        assertTrue(suggestion.startsWith("Hi Ann, I'm Bob."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The OK button sends the suggestion, and Ann then has exactly one message from someone
        // else on the server.
        waitRunningServices(() -> messagesFor(ann).length() == 1);
        assertEquals(suggestion, messagesFor(ann).getJSONObject(0).getString("message"));
    }
}
