/*
 * Shows a one-to-one chat with a single friend, either as a profile card (PERSON_VIEW) while no
 * conversation is open or as a message list (CHAT_VIEW) read from the local database.
 * handleBundleData reads the fragment arguments and works out the friend and chat session, from
 * local caches or from server tasks that call back into getUserDetailAndInitializeChat. Text,
 * photos, drawings and gifts go straight to TaskUtils once mChatSessionId is known. Until then
 * createChatSession starts CreateChatSessionService, dims the input, and waits for a
 * CREATE_CHATSESSION_SERVICE local broadcast that carries the new id. The "love guru" cupid
 * dialogs suggest opening lines from the server or from resource arrays, chosen by the genders of
 * the logged-in user and the friend. The broadcast receiver lives from onCreate to onDestroy,
 * while the active-session preference is set on resume or visibility and reset to -1 in onPause.
 */
package com.ixvobex.chat_and_dating.chat.conversation;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.adapters.ConversationRecyclerAdapter;
import com.ixvobex.chat_and_dating.chat.content.ChatSession;
import com.ixvobex.chat_and_dating.chat.content.Message;
import com.ixvobex.chat_and_dating.chat.conversation.drawthis.DrawFragment;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.common.LoggedInUser;
import com.ixvobex.chat_and_dating.common.OnTaskComplete;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.interfaces.DialogCallback;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.services.CreateChatSessionService;
import com.ixvobex.chat_and_dating.settings.SettingsFragment;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.FcsAnalyticsTracker;
import com.ixvobex.chat_and_dating.utils.FileUtils;
import com.ixvobex.chat_and_dating.utils.ImageCompresser;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerWarningResponseHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.User;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.FriendDetailsResponse;
import com.cylerex.json.GetCheckPointBalanceDeductResponse;
import com.cylerex.json.GetFriendInterestResponse;
import com.cylerex.json.GetFriendUserProfileResponse;
import com.cylerex.json.IntroResponse;
import com.cylerex.json.ReportAbuseResponse;
import com.cylerex.json.TopicResponse;
import com.cylerex.json2.SelectKeywordResponse;
import com.cylerex.json2.UpdateLastMessageStatusResponse;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Emoji taps and the emoji backspace key arrive through the two listener interfaces and are
 * applied to chatEditText.
 */
public class ConversationFragment extends FcsFragment implements EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Runs the base permission setup and then requests permission code 1, the same code
     * takeImageFromGallery checks before opening the gallery.
     */
    @Override
    public void setPermission() {
        super.setPermission();
        TaskUtils.checkAndApplyPermission(ownerActivity, 1);
    }

    /**
     * PERSON_VIEW and CHAT_VIEW are passed to initializeOrUpdateView and addViewToPage.
     * CURRENT_VIEW keeps the last one inflated and starts at 0, which matches neither, so the
     * first send or media pick always inflates the chat page.
     */
    private final int PERSON_VIEW = 1;
    private final int CHAT_VIEW = 2;
    private int CURRENT_VIEW;
    /**
     * Built in onCreate with the DATA_CHANGED action and the CHAT_SESSION_MESSAGE_UPDATED extra.
     * It goes out through ownerActivity.sendBroadcast, a normal broadcast rather than the local
     * manager used for the receiver below.
     */
    private Intent updateIntent;

    /**
     * disableChatting dims the whole fragment view to this alpha while a session is being created,
     * and enableChatting restores full opacity.
     */
    private static final float ALPHA_DIM_VALUE = 0.4F;
    private static final float ALPHA_OPAQUE_VALUE = 1.0F;
    private View fragmentView;

    /**
     * The same list instance is handed to ConversationRecyclerAdapter in addViewToPage. It is
     * therefore cleared and refilled in place and never replaced, and notifyDataSetChanged follows
     * each refill.
     */
    protected List<Message> messageList = new ArrayList<>();
    /**
     * Both strings feed Message.setCommonMessage. A non-empty nearbyMessage wins over
     * commonInterestMessage, and if both are empty the common message is set to "".
     */
    protected String commonInterestMessage = "";
    protected String nearbyMessage = "";


    protected GetFriendDetailTask friendDetailTask;

    LocalBroadcastManager localBroadcastManager;

    private FcsImageLoader imageLoader;

    /**
     * The empty-string defaults let calls such as gender.equals and friendUid.length run before
     * any friend data arrives. Depending on the arguments, friendUid may hold an email address.
     */
    protected String imageToken = null, name = "", friendUid = "", friendqRc = "",
            age = "", interestedIn = "", gender = "";


    String chatText;

    /**
     * Set by takeImageFromCamera and read back by getTakenImagePath when the camera result comes
     * in. It is held only in memory.
     */
    private File capturedImagePath;

    RecyclerView chattingRecyclerView;

    ConversationRecyclerAdapter recyclerAdapter;

    RelativeLayout layoutMain;

    Button sendButton;

    EmojiconEditText chatEditText;

    ImageButton addImageButton;

    ImageButton emojiImageButton;

    ImageView ivSendImageFromGallery;

    ImageView ivSendImageFromCamera;

    ImageView ivSendImageGift;

    ImageView ivSendImageDraw;

    FrameLayout emojiFragmentLayout;

    FrameLayout drawFragmentLayout;

    ArrayAdapter<String> drawItemAdapter;

    LinearLayout layoutSendItem;

    Bundle bundle;


    /**
     * Backs keywordAdapter in the drawing dialog. saveKeywordList refills it whenever
     * GetKeywordTask returns.
     */
    List<String> keyList = new ArrayList<>();

    ArrayAdapter keywordAdapter;

    ImageView iv1stCupid;

    TextView tv1stCupidHelpText;

    /**
     * -1 means no server chat session exists yet. Every send path checks for a value below 0 to
     * choose createChatSession over a direct send. The value is saved and restored through the
     * instance state.
     */
    private int mChatSessionId = -1;

    private String mLastMessageId;

    /**
     * Holds the open cupid suggestion dialog. Each button cancels it and sets it to null before
     * acting, so a second tap on the same dialog does nothing.
     */
    private AlertDialog dialog_cupid_sugg = null;

    /**
     * Once true, the profile card no longer blocks input behind the first cupid. It is set by
     * tapping the cupid or by the server-error dialog.
     */
    private boolean is_1st_cupid_shown = false;

    /**
     * Holds the resume timestamp until onPause turns it into the elapsed time.
     */
    private long analytic_start_time = 0;

    /**
     * Set when the page is visible. onStop marks messages as seen only if it is set.
     */
    private boolean messageIsSeen = false;

    TextView  mWarningText;
    public ConversationFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.ThreadPolicy policy;
        policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The arguments drive handleBundleData. onSaveInstanceState also stores them under
        // "mValues", but only the session id and last message id are read back here.
        bundle = getArguments();
        if (savedInstanceState != null) {
            mChatSessionId = savedInstanceState.getInt("mChatSessionId");
            mLastMessageId = savedInstanceState.getString("mLastMessageId");
        }
        // Prepared once so that sendBroadcastToHome and updateMessageStatus(int) can reuse the
        // same intent.
        updateIntent = new Intent(FcsKeys.DATA_CHANGED);
        updateIntent.putExtra(FcsKeys.CHAT_SESSION_MESSAGE_UPDATED, true);

        // The receiver is registered here and removed in onDestroy, so UI-update and
        // session-created broadcasts are still handled while the fragment is paused.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TaskUtils.CONVERSATION_SERVICE_TO_FRAGMENT_UPDATE_UI);
        intentFilter.addAction(TaskUtils.CREATE_CHATSESSION_SERVICE);
        localBroadcastManager.registerReceiver(broadcastReceiver_service_to_frangment, intentFilter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("mValues", bundle);
        outState.putInt("mChatSessionId", mChatSessionId);
        outState.putString("mLastMessageId", mLastMessageId);
        log("Conversation page: onSaveInstanceState ");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setFragmentName();
        log("Conversation page: onCreateView");
        // initializeView must run before handleBundleData, because that method reaches layoutMain,
        // sendButton and the cupid views through addViewToPage and enableChatting.
        fragmentView = inflater.inflate(R.layout.fragment_conversation, container, false);
        initializeView();
        handleBundleData();
        setUpActionBar();
        // A page that is already visible when its view is built counts as seen, which onStop
        // relies on.
        if (getUserVisibleHint()) {
            messageIsSeen = true;
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        log("Conversation page: onViewCreated");
        // "send_gift" shows the chat page and reloads it from the database. handleBundleData has
        // already run in onCreateView, so this inflates the chat page again and replaces any card
        // it showed.
        if (bundle != null && bundle.containsKey("send_gift")) {
            log("chatting onViewCreated SEND_GIFT=" + bundle.getBoolean("send_gift"));
            initializeOrUpdateView(CHAT_VIEW);
            fetchDataBaseAndUpdateView();
        }

        // The attach and emoji panels close when they lose focus. They receive focus because
        // setVisibility requests it whenever it makes a view visible.
        layoutSendItem.setOnFocusChangeListener((v, hasFocus) -> {
            log("onFocusChange hasFocus=" + hasFocus);
            if (!hasFocus)
                setVisibility(layoutSendItem, View.GONE);
        });

        emojiFragmentLayout.setOnFocusChangeListener((v, hasFocus) -> {
            log("onFocusChange emojiFragment hasFocus=" + hasFocus);
            if (!hasFocus)
                setVisibility(emojiFragmentLayout, View.GONE);
        });

        // A drawing made on the draw page is passed back through preferences as a path, keyword,
        // language and friend uid.
        String drawablePath = UserPreferences.getDrawablePath(ownerActivity),
                keyword = UserPreferences.getDrawKeyword(ownerActivity),
                language = UserPreferences.getDrawLanguageKey(ownerActivity),
                drawFrndUid = UserPreferences.getDrawFriendUid(ownerActivity);

        boolean isOpenGamePage = UserPreferences.getIsOpenGamePage(ownerActivity);

        // The stored drawing is offered only on the conversation with the friend it was drawn for.
        // The four preferences are then emptied so it is not offered again.
        if (TaskUtils.isNotEmpty(drawablePath) && TaskUtils.isEqual(friendUid, drawFrndUid)) {
            saveMediaToDb(drawablePath, keyword, language, Message.MESSAGE_CONTENT_TYPE.DRAWING);
            UserPreferences.setDrawnImageKeywordPath(ownerActivity, "", "", "", "");
        }
        // A one-shot flag from preferences reopens the drawing dialog and is then cleared.
        if (isOpenGamePage) {
            openDrawingSelectDialog();
            UserPreferences.setOpenGamePage(ownerActivity, false);
        }
    }

    private void getNewKeyword(String language) {
        // The result lands in saveKeywordList, which refills keyList for the drawing dialog.
        new GetKeywordTask(ownerActivity, language).execute();
    }

    private void initializeView() {
        layoutMain = fragmentView.findViewById(R.id.layoutChattingMain);
        layoutSendItem = fragmentView.findViewById(R.id.layoutSendItems);
        emojiFragmentLayout = fragmentView.findViewById(R.id.emoLayout);
        drawFragmentLayout = fragmentView.findViewById(R.id.drawLayout);
        chatEditText = fragmentView.findViewById(R.id.editTextChatBox);
        sendButton = fragmentView.findViewById(R.id.buttonChattingSend);
        addImageButton = fragmentView.findViewById(R.id.buttonChattingAdd);
        emojiImageButton = fragmentView.findViewById(R.id.buttonChattingEmoji);

        ivSendImageFromGallery = fragmentView.findViewById(R.id.imageViewSelectImageFromGallery);
        ivSendImageFromCamera = fragmentView.findViewById(R.id.imageViewSelectImageFromCamera);
        // The gallery and camera icons each check their own permission code first (1 and 4) and
        // request it when it is missing.
        ivSendImageFromGallery.setOnClickListener(v -> takeImageFromGallery());
        ivSendImageFromCamera.setOnClickListener(v -> takeImageFromCamera());

        ivSendImageGift = fragmentView.findViewById(R.id.imageViewSendGift);
        // The gift icon is hidden, and its click handler calls openGiftPage.
        ivSendImageGift.setVisibility(View.GONE);
        ivSendImageDraw = fragmentView.findViewById(R.id.imageViewDraw);

        ivSendImageGift.setOnClickListener(view -> openGiftPage());
        // The attach and emoji panels are closed and the box is cleared before the text is
        // checked. Whitespace-only input such as "   " trims to length 0, so it is thrown away and
        // nothing is sent.
        sendButton.setOnClickListener(view -> {
            setVisibility(layoutSendItem, View.GONE);
            setVisibility(emojiFragmentLayout, View.GONE);
            chatText = chatEditText.getText().toString();
            chatEditText.setText("");
            if (TaskUtils.isNotEmpty(chatText) && chatText.trim().length() != 0) {
                hideKeyboard();
                sendMessage(chatText);
                Log.d("Dev", "send button clicked");
            }
        });

        // Toggles the attach panel. bringToFront keeps it above the chat page that addViewToPage
        // inserts into layoutMain.
        addImageButton.setOnClickListener(view -> {
            if (layoutSendItem.getVisibility() != View.VISIBLE) {
                setVisibility(layoutSendItem, View.VISIBLE);
                layoutSendItem.bringToFront();
            } else
                setVisibility(layoutSendItem, View.GONE);
        });

        emojiImageButton.setOnClickListener(view -> {
            if (emojiFragmentLayout.getVisibility() != View.VISIBLE) {
                setVisibility(emojiFragmentLayout, View.VISIBLE);
                emojiFragmentLayout.bringToFront();
            } else
                setVisibility(emojiFragmentLayout, View.GONE);
        });

        ivSendImageDraw.setOnClickListener(view -> {
            openDrawingSelectDialog();
        });

        // The cupid views and the warning text belong to the fragment layout, not to the inflated
        // pages, so they survive addViewToPage replacing the page.
        iv1stCupid = fragmentView.findViewById(R.id.img_cupid);
        tv1stCupidHelpText = fragmentView.findViewById(R.id.txt_help);
        mWarningText = fragmentView.findViewById(R.id.warningText);
    }


    /**
     * Builds the drawing dialog: a language spinner, a keyword spinner backed by keyList, and an
     * OK button that opens the draw page.
     */
    private void openDrawingSelectDialog() {
        String[] strLanguage = new String[]{"English", "Bahasa Melayu", "Indonesia"};
        AlertDialog.Builder alertBox = new AlertDialog.Builder(ownerActivity, R.style.DialogStyle);
        View v = ownerActivity.getLayoutInflater().inflate(R.layout.fragment_choose_to_draw_dialog, null);
        alertBox.setView(v);
        final Spinner spinnerLanguage = (Spinner) v.findViewById(R.id.spinnerLanguage);
        final Spinner spinnerKeyword = (Spinner) v.findViewById(R.id.spinnerKeyword);
        Button buttonOk = (Button) v.findViewById(R.id.buttonOk);
        // A new keyword adapter over the shared keyList is made for each dialog. saveKeywordList
        // notifies whichever adapter was made last.
        keywordAdapter = new ArrayAdapter(ownerActivity, R.layout.simple_dialouge_row, keyList);
        ArrayAdapter languageAdapter = new ArrayAdapter(ownerActivity, R.layout.simple_dialouge_row, strLanguage);
        spinnerLanguage.setAdapter(languageAdapter);
        spinnerKeyword.setAdapter(keywordAdapter);
        final AlertDialog dialog = alertBox.show();

        buttonOk.setOnClickListener(view -> {
            dialog.dismiss();
            // With no keywords loaded, OK only closes the dialog.
            if (spinnerKeyword.getAdapter().getCount() > 0) {
                openDrawingPage(spinnerKeyword.getSelectedItem().toString(), spinnerLanguage.getSelectedItem().toString());
            }
        });

        // Each language selection, including the initial one the spinner reports when it is laid
        // out, starts GetKeywordTask for that language.
        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int selectedItemPosition, long rowId) {
                // The position indexes strLanguage, and TaskUtils.getKeyFromLanguage turns the
                // display name into the key the server expects.
                getNewKeyword(TaskUtils.getKeyFromLanguage(strLanguage[selectedItemPosition]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Resolves the friend and session from the arguments. A full session description opens the
     * chat directly. "friendid" or "email" without "csid" looks the user up. "NOTIFICATION_EXTRA"
     * parses the pushed message JSON. Anything else reads a user JSON from "SELECTED_FREN".
     */
    private void handleBundleData() {
        final Bundle bundle = ConversationFragment.this.bundle;
        try {
            if (bundle != null) {
                // All four keys must be present. "lastmsgid" arrives as a string and is parsed to
                // a long, so a non-numeric value throws and is caught by the outer catch.
                if (bundle.containsKey("csid") && bundle.containsKey("lastmsgid") && bundle.containsKey("name") && bundle.containsKey("friendid")) {
                    ChatSession chatSession = new ChatSession();
                    chatSession.setMemberId(bundle.getString("friendid"));
                    chatSession.setId(bundle.getInt("csid"));
                    chatSession.setLastMsgId(Long.parseLong(bundle.getString("lastmsgid")));
                    chatSession.setName(bundle.getString("name"));
                    // The arguments are passed along so that initiateChatWith can send a pending
                    // gift ("gid").
                    initiateChatWith(chatSession, bundle);
                } else if (bundle.containsKey("friendid") && !bundle.containsKey("csid")) {
                    friendUid = bundle.getString("friendid");
                    if (bundle.containsKey("gender")) {
                        gender = bundle.getString("gender");
                    }
                    if (TaskUtils.isNotEmpty(friendUid)) {
                        // A nearby-post text, when given, becomes the common message shown with
                        // the list.
                        if (bundle.containsKey("NEARBY_MESSAGE_POST")) {
                            nearbyMessage = bundle.getString("NEARBY_MESSAGE_POST");
                        }
                        getUserDetailAndInitializeChat(friendUid);
                    }
                } else if (bundle.containsKey("email") && !bundle.containsKey("csid")) {
                    friendUid = bundle.getString("email");
                    if (TaskUtils.isNotEmpty(friendUid)) {
                        getUserDetailAndInitializeChat(friendUid);
                    }
                } else if (bundle.containsKey("NOTIFICATION_EXTRA")) {
                    Bundle notificationExtra = bundle.getBundle("NOTIFICATION_EXTRA");
                    String messageText = notificationExtra.getString("message");
                    try {
                        // The notification payload is a JSON string whose "content" field is
                        // itself a JSON string, so it is parsed twice.
                        JSONObject message = new JSONObject(messageText);
                        JSONObject content = new JSONObject(message.getString("content"));
                        String nn = content.getString("nn");
                        friendUid = content.getString("uids");
                        mChatSessionId = Integer.parseInt(content.getString("csid"));
                        mLastMessageId = content.getString("mid");
                        // An empty nickname falls back to a name derived from the friend's email.
                        name = TaskUtils.isEmpty(nn) ? TaskUtils.getNameFromEmail(friendUid) : nn;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setActionBarTitle();
                    initializeOrUpdateView(CHAT_VIEW);
                    // If the JSON could not be parsed, mChatSessionId keeps its earlier value (-1
                    // unless restored), and the chat page is shown without loading or marking
                    // messages.
                    if (mChatSessionId >= 0) {
                        sendBroadcastToHome();
                        fetchDataBaseAndUpdateView();
                        if (getUserVisibleHint())
                            updateMessageStatus(mChatSessionId, FcsKeys.MESSAGE_SEEN);
                    }
                } else {
                    User userFromJson = TaskUtils.getUserFromJson(ConversationFragment.this.bundle.getString("SELECTED_FREN"));
                    setDataFrom(userFromJson);
                    if (TaskUtils.isNotEmpty(friendUid)) {
                        getUserDetailAndInitializeChat(friendUid);
                    }
                }
                // Runs after every branch that had arguments. It cancels the app's single chat
                // notification and, on a visible page with love guru enabled, may offer the second
                // cupid.
                clearNotificationIfExist();
                if (UserPreferences.isLoveGuruEnabled(ownerActivity) && getUserVisibleHint())
                    show_2nd_cupid();
            } else {
                // Without arguments an empty profile card is shown, with the default empty name,
                // age and gender.
                initializeOrUpdateView(PERSON_VIEW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearNotificationIfExist() {
        // Only the one id FcsKeys.NOTIFICATION_ID is cancelled.
        NotificationManager notificationManager = (NotificationManager) ownerActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(FcsKeys.NOTIFICATION_ID);
    }

    /**
     * The action bar, seen flag and active session are touched only once resumed. Before that,
     * onCreateView and onResume handle them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isResumed()) {
            setUpActionBar();
            messageIsSeen = true;
            UserPreferences.setActiveChatSessionId(ownerActivity, mChatSessionId);
        }
    }

    /**
     * The list is reloaded because the DB may have changed while paused. The session is marked
     * active in preferences if this is the page on screen, and onPause resets it to -1.
     */
    @Override
    public void onResume() {
        super.onResume();
        fetchDataBaseAndUpdateView();
        if (getUserVisibleHint())
            UserPreferences.setActiveChatSessionId(ownerActivity, mChatSessionId);
        // A fresh emoji grid replaces any earlier one in emoLayout on each resume.
        emojiconsFragment = EmojiconsFragment.newInstance(false);
        getChildFragmentManager().beginTransaction().replace(R.id.emoLayout, emojiconsFragment).commit();
        setActionBarTitle();
        analytic_start_time = TaskUtils.getCurrentSystemTime();
    }

    /**
     * Compares sizes only. With 5 messages in memory and 5 in the database it returns false even
     * if a status changed, and an empty database result never clears the list.
     */
    private boolean dbHasNewMessage(List<Message> getDbMessageList) {
        return getDbMessageList.size() > 0 && messageList.size() != getDbMessageList.size();
    }

    @Override
    public void onPause() {
        if (getUserVisibleHint())
            UserPreferences.setActiveChatSessionId(ownerActivity, -1);
        // Turns the resume timestamp into the time spent on screen. Only a positive duration is
        // reported to analytics.
        analytic_start_time = TaskUtils.getCurrentSystemTime() - analytic_start_time;
        if (analytic_start_time > 0)
            FcsAnalyticsTracker.reportTimingAnalytics("USER CHAT WINDOW FRAGMENT", "User Chat Window (Conversation Page) flow", analytic_start_time);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        log("Conversation Page:  onStop called");
        // Marks the loaded messages as seen locally and broadcasts the change. It applies only
        // when a session exists and the page was actually shown.
        if (mChatSessionId >= 0 && messageIsSeen) {
            updateMessageStatus(mChatSessionId);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver_service_to_frangment);
        log("Conversation Page:  onDestroy called");
    }

    private void takeImageFromCamera() {
        // The camera helper returns the file it will write to, and that file is kept for
        // onActivityResult.
        if (isPermissionAllowed(4)) {
            capturedImagePath = ViewUtils.takeImageFromCamera(ConversationFragment.this, TaskUtils.IMAGE_FROM_CAMERA);
        } else
            TaskUtils.checkAndApplyPermission(ownerActivity, 4);
    }

    private void takeImageFromGallery() {
        if (isPermissionAllowed(1)) {
            String title = getString(R.string.chose_gallery_photo);
            ViewUtils.takeImageFromGallery(ConversationFragment.this, title, TaskUtils.IMAGE_FROM_GALLERY);
        } else
            TaskUtils.checkAndApplyPermission(ownerActivity, 1);
    }

    private boolean isPermissionAllowed(int requestCode) {
        return TaskUtils.isPermissionAllowed(ownerActivity, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("Conversation page: OnActivityResult conversation called");

        // Cancelled or failed picks are ignored.
        if (resultCode != Activity.RESULT_OK)
            return;

        try {
            // getTakenImagePath can return null for an unknown request code or a pick with no
            // data. Any exception from compression is caught, and the pick is dropped.
            String compressedImagePath = ImageCompresser.compressImage(ownerActivity, getTakenImagePath(requestCode, data));
            log("Conversation page: onActivityResult imagePath =" + compressedImagePath);
            saveMediaToDb(compressedImagePath, "", "", Message.MESSAGE_CONTENT_TYPE.IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // request code 1 is the gallery pick, 2 the camera capture
    private String getTakenImagePath(int requestCode, Intent data) {
        String imagePath = null;
        // Gallery picks come back as a content Uri that FileUtils resolves to a file path. A
        // camera result instead uses the file chosen before the capture started.
        if (requestCode == TaskUtils.IMAGE_FROM_GALLERY && data != null && data.getData() != null) {
            Uri _uri = data.getData();
            imagePath = FileUtils.getPath(ownerActivity, _uri);
            log("Conversation page: onActivityResult getTakenImagePath =" + imagePath);
        } else if (requestCode == TaskUtils.IMAGE_FROM_CAMERA) {
            log("Conversation page: onActivityResult capturedImagePath =" + capturedImagePath.toString());
            imagePath = capturedImagePath.toString();
        }
        return imagePath;
    }

    private void setVisibility(View view, int visibility) {
        // Requesting focus on show is what later lets the panels' focus listeners hide them again.
        view.setVisibility(visibility);
        if (visibility == View.VISIBLE)
            view.requestFocus();
    }

    /**
     * Tries local sources in order and falls back to the server. A known chat session opens the
     * chat. A stored user with full info, or a cached friend profile, shows the profile card.
     * Otherwise GetFriendsInfoTask fetches the profile, stores it and calls this method again.
     */
    private void getUserDetailAndInitializeChat(String uid) {
        final boolean isUserExistInChatTable = DBRequestHandler.isUserExistInChatTable(uid);
        log("getUserDetailAndInitializeChat " + isUserExistInChatTable);
        if (isUserExistInChatTable)
            initiateChatWith(DBRequestHandler.getChatSessionBy(uid), null);
        else if (DBRequestHandler.isUserExistInDbWithFullInfo(uid)) {
            log("isUserExistInDbWithFullInfo isUserExistInDbWithFullInfo" + uid);
            User getUser = DBRequestHandler.getUserById(uid);
            String getStrUser = getUser.getUserJson();
            FriendDetailsResponse getResponse = new FriendDetailsResponse();
            getResponse.setJSON(getStrUser);
            initializeChat(TaskUtils.getUserFromFriendDetailResponse(getResponse));
        } else if (DBRequestHandler.isFriendProfileLoaded(uid)) {
            initializeChat(TaskUtils.getUserFromFriendUserProfileResponse(DBRequestHandler.getFriendProfile(uid)));
        } else {
            new GetFriendsInfoTask(ownerActivity, uid, false, false, false).execute(uid);
        }
    }

    private void initiateChatWith(ChatSession chatSession, @Nullable Bundle bundle) {
        // Copies the session into the fragment fields. A name such as "Ann,Lee" becomes "Ann Lee",
        // and the last message id is kept as a string.
        friendUid = chatSession.getMemberId();
        mChatSessionId = chatSession.getId();
        mLastMessageId = "" + chatSession.getLastMsgId();
        name = chatSession.getName().replace(',', ' ');
        GetFriendUserProfileResponse getFriendProfileData = DBRequestHandler.getFriendProfile(friendUid);
        showWarningTextInConversation(getFriendProfileData);
        setActionBarTitle();
        initializeOrUpdateView(CHAT_VIEW);
        // A bundle is passed only from the first branch of handleBundleData. Without a "gid" key,
        // getInt returns 0 and sendGift does nothing.
        if (bundle != null) {
            log("initiateChatWith Xtra from gift page: " + bundle.getInt("gid"));
            sendGift(bundle.getInt("gid"), new OnTaskComplete() {
                @Override
                public void onSuccess(boolean isComplete) {
                    // After a successful paid gift, "gid" is removed from the arguments so the
                    // same gift is not sent again when the view is rebuilt.
                    if (isComplete)
                        getArguments().remove("gid");
                }
            });
            log("initiateChatWith Xtra after set: " + bundle.getInt("gid"));
        }
        // With a real session the home screen is told to refresh, the list is loaded, and on a
        // visible page the messages are reported as seen.
        if (mChatSessionId >= 0) {
            sendBroadcastToHome();
            fetchDataBaseAndUpdateView();
            if (getUserVisibleHint())
                updateMessageStatus(mChatSessionId, FcsKeys.MESSAGE_SEEN);
        }
    }

    private void disableChatting() {
        // Used while a session is being created: input is blocked and the page is dimmed until the
        // CREATE_CHATSESSION_SERVICE broadcast calls enableChatting.
        sendButton.setEnabled(false);
        fragmentView.setAlpha(ALPHA_DIM_VALUE);
        fragmentView.findViewById(R.id.buttonChattingEmoji).setEnabled(false);
        fragmentView.findViewById(R.id.buttonChattingAdd).setEnabled(false);
    }

    private void disableChattingForLoveGuru() {
        // Blocks input without dimming and shows the first cupid with its help text. Tapping the
        // cupid unblocks it again.
        sendButton.setEnabled(false);
        fragmentView.findViewById(R.id.buttonChattingEmoji).setEnabled(false);
        fragmentView.findViewById(R.id.buttonChattingAdd).setEnabled(false);

        iv1stCupid.setVisibility(View.VISIBLE);
        tv1stCupidHelpText.setVisibility(View.VISIBLE);
    }


    private void openBlockAlert(String name) {
        // The name is wrapped in two pairs of single quotes, so "Sam" reads as ''Sam''?. Yes
        // starts BlockUserTask for friendUid.
        String msg = getString(R.string.block_user_confirmation) + "\'\'" + name + "\'\'?";
        ViewUtils.show_alert_with_yes_no_button(ownerActivity, msg, getString(R.string.yes), getString(R.string.no), true, new DialogCallback() {
            @Override
            public void OnPressedYesButton() {
                new BlockUserTask(ownerActivity, friendUid).execute();
            }

            @Override
            public void OnPressedNoButton() {

            }
        });
    }


    /**
     * Besides re-enabling input, marks this session active in preferences if this is the page on
     * screen, and removes its stored push notifications.
     */
    private void enableChatting() {
        log("enableChatting mChatSessionId=" + mChatSessionId);
        fragmentView.setAlpha(ALPHA_OPAQUE_VALUE);
        if (getUserVisibleHint())
            UserPreferences.setActiveChatSessionId(ownerActivity, mChatSessionId);
        DBRequestHandler.removePushNotification(mChatSessionId);
        sendButton.setEnabled(true);
        fragmentView.findViewById(R.id.buttonChattingEmoji).setEnabled(true);
        fragmentView.findViewById(R.id.buttonChattingAdd).setEnabled(true);
    }

    private void fetchDataBaseAndUpdateView() {
        // Reads the whole session from the database. The in-memory list is replaced only when the
        // sizes differ.
        List<Message> getDbMessageList = DBRequestHandler.getMessageList(mChatSessionId);
        log("Conversation page: fetchDataBaseAndUpdateView mChatSessionId= " + mChatSessionId + ", " + getDbMessageList.size());
        if (dbHasNewMessage(getDbMessageList)) {
            messageList.clear();
            messageList.addAll(getDbMessageList);
            Message.setCommonMessage(nearbyMessage.length() > 0 ? nearbyMessage : (commonInterestMessage.length() > 0) ? commonInterestMessage : "");
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            }
        }
        try {
            // Scrolls to the last item one second later, whether or not the list changed. The
            // position is fixed when the scroll is posted. While the profile card is shown,
            // chattingRecyclerView may still be null, and that NullPointerException is caught.
            if (chattingRecyclerView.getAdapter() != null && chattingRecyclerView.getAdapter().getItemCount() > 0) {
                int lastPosition = chattingRecyclerView.getAdapter().getItemCount() - 1;
                chattingRecyclerView.postDelayed(() -> chattingRecyclerView.smoothScrollToPosition(lastPosition), 1000);
            }

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on each UI-update broadcast. Unlike fetchDataBaseAndUpdateView it always refills the
     * list and title, and it scrolls only if the user was already at the bottom.
     */
    private void UpdateView() {
        List<Message> dbMessageList = DBRequestHandler.getMessageList(mChatSessionId);
        // Checked before the reload so the new rows do not affect the answer. A user who scrolled
        // up to read older messages keeps their place when a new one arrives.
        boolean lastItemDisplaying = isLastItemDisplaying();
        try {
            setActionBarTitle();
            messageList.clear();
            messageList.addAll(dbMessageList);
            Message.setCommonMessage(nearbyMessage.length() > 0 ? nearbyMessage : (commonInterestMessage.length() > 0) ? commonInterestMessage : "");
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {

        }
        if (lastItemDisplaying && chattingRecyclerView.getAdapter() != null && chattingRecyclerView.getAdapter().getItemCount() > 0) {
            int lastPosition = chattingRecyclerView.getAdapter().getItemCount() - 1;
            chattingRecyclerView.postDelayed(() -> chattingRecyclerView.smoothScrollToPosition(lastPosition), 1000);
        }
    }

    /**
     * An adapter with no items counts as "at the bottom". A missing list, adapter or layout manager
     * counts as not at the bottom. Assumes the layout manager is the LinearLayoutManager set in
     * addViewToPage.
     */
    private boolean isLastItemDisplaying() {
        if (chattingRecyclerView != null && chattingRecyclerView.getAdapter() != null && chattingRecyclerView.getLayoutManager() != null) {
            if (chattingRecyclerView.getAdapter().getItemCount() != 0) {
                int lastVisibleItemPosition = ((LinearLayoutManager) chattingRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                return lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == chattingRecyclerView.getAdapter().getItemCount() - 1;
            }
            return true;
        } else
            return false;
    }


    private BroadcastReceiver broadcastReceiver_service_to_frangment = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("broaddev", "conversation");
            // Two actions arrive here: a plain UI refresh, and the result of
            // CreateChatSessionService.
            if (intent.getAction().equals(TaskUtils.CONVERSATION_SERVICE_TO_FRAGMENT_UPDATE_UI)) {
                UpdateView();
            } else if (intent.getAction().equals(TaskUtils.CREATE_CHATSESSION_SERVICE)) {
                String uids = intent.getStringExtra("uids");
                // A missing id defaults to 0, which fails the csid > 0 test. Checking the uid
                // makes sure a session created for another friend is ignored.
                int csid = intent.getIntExtra("mChatSessionId", 0);
                if (ConversationFragment.this.friendUid.equals(uids) && csid > 0) {
                    FcsKeys.MESSAGE_TYPE mType = (FcsKeys.MESSAGE_TYPE) intent.getSerializableExtra("type");
                    mChatSessionId = csid;
                    // Any new session for this friend ends the waiting state started by
                    // createChatSession and marks the session active.
                    enableChatting();
                    switch (mType) {
                        case NORMAL_MESSAGE:
                            fetchDataBaseAndUpdateView();
                            break;
                        case LOVE_GURU:
                            fetchDataBaseAndUpdateView();
                            break;
                        // Media refreshes the list only for images and drawings. Gift messages and
                        // other types fall to the default case and do not trigger a reload here.
                        case MEDIA_MESSAGE:
                            if (intent.hasExtra("contentType")) {
                                Message.MESSAGE_CONTENT_TYPE contentType = (Message.MESSAGE_CONTENT_TYPE) intent.getSerializableExtra("contentType");
                                if (contentType == Message.MESSAGE_CONTENT_TYPE.IMAGE ||
                                        contentType == Message.MESSAGE_CONTENT_TYPE.DRAWING) {
                                    fetchDataBaseAndUpdateView();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };


    /**
     * Copies a User into the fragment fields. A friendUid that was already set, for example from
     * the arguments, is kept, and the user's email is used only when it is empty.
     */
    private void setDataFrom(User user) {
        try {
            imageToken = user.getPhotoToken();
            name = user.getNickName();
            friendUid = TaskUtils.isNotEmpty(friendUid) ? friendUid : user.getEmail();
            friendqRc = user.getEmail();
            age = "" + user.getAge();
            gender = user.getGender();
            String pToken;
            // A stored friend profile supplies the photo token. Otherwise the nickname and token
            // are saved as a new profile, but only if both are non-empty. The literal string
            // "null" is stored in the JSON column.
            if (DBRequestHandler.isFriendProfileInserted(friendUid)) {
                pToken = DBRequestHandler.getFriendProfilePToken(friendUid);
                imageToken = pToken;
            } else {
                String nickName = name;
                if (TaskUtils.isNotEmpty(imageToken) && TaskUtils.isNotEmpty(nickName)) {
                    DBRequestHandler.insertFriendProfile(friendUid, nickName, imageToken, "null", TaskUtils.getCurrentSystemTime());
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    private void initializeChat(User userFromFriendDetailResponse) {
        setDataFrom(userFromFriendDetailResponse);
        // The warning banner comes from the cached friend profile before the profile card is
        // built.
        GetFriendUserProfileResponse getFriendProfileData = DBRequestHandler.getFriendProfile(friendUid);
        showWarningTextInConversation(getFriendProfileData);
        initializeOrUpdateView(PERSON_VIEW);
    }

    private void initializeOrUpdateView(int viewType) {
        // The chat page needs no extra setup. The profile card is filled from name, age, gender
        // and imageToken.
        if (viewType == CHAT_VIEW)
            addViewToPage(CHAT_VIEW);
        else if (viewType == PERSON_VIEW) {
            final View view = addViewToPage(PERSON_VIEW);
            ((TextView) view.findViewById(R.id.textViewChattingName)).setText(name + ", ");
            setUpActionBar();
            ((TextView) view.findViewById(R.id.textViewChattingAge)).setText(age);
            ((ImageView) view.findViewById(R.id.imageViewGenderChatting))
                    .setImageResource(gender.equals("M") ? R.drawable.sex_boy : R.drawable.sex_girl);

            ImageView pic = view.findViewById(R.id.imageViewChattingProPic);
            imageLoader = new FcsImageLoader();
            imageLoader.displayImage(ownerActivity, ServerRequestHandler.getPictureLink(imageToken), pic);

            // Input is held behind the first cupid only when love guru is on, the logged-in user
            // is male, the friend is "F" and the cupid has not been tapped. Every other case calls
            // enableChatting, which also marks the session active and clears its stored
            // notifications.
            if (UserPreferences.isLoveGuruEnabled(ownerActivity) && TaskUtils.is_logegdIn_user_male(ownerActivity)) {
                if (gender.equalsIgnoreCase("F") && !is_1st_cupid_shown) {
                    disableChattingForLoveGuru();
                    start_love_guru_animation(iv1stCupid, tv1stCupidHelpText);
                    addCupid1ClickListener(iv1stCupid);
                } else {
                    enableChatting();
                    iv1stCupid.setVisibility(View.GONE);
                    tv1stCupidHelpText.setVisibility(View.GONE);
                }
            } else {
                enableChatting();
                iv1stCupid.setVisibility(View.GONE);
                tv1stCupidHelpText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Offers the second cupid for a male user with a female friend, or for any other user with a
     * male friend. An unknown gender is read from the cached profile or fetched, and
     * GetFriendsInfoTask's love-guru flags send the result back to the matching loader.
     */
    private void show_2nd_cupid() {
        if (TaskUtils.is_logegdIn_user_male(ownerActivity)) {
            if (TaskUtils.isEmpty(gender)) {
                if (DBRequestHandler.isFriendProfileLoaded(friendUid)) {
                    gender = DBRequestHandler.getFriendProfile(friendUid).getGender();
                    if (gender.equalsIgnoreCase("F")) {
                        load_2nd_cupid();
                    }
                } else {
                    new GetFriendsInfoTask(ownerActivity, friendUid, false, true, false).execute(friendUid);
                }
            } else if (gender.equalsIgnoreCase("F")) {
                load_2nd_cupid();
            }
        } else {
            if (TaskUtils.isEmpty(gender)) {
                if (DBRequestHandler.isFriendProfileLoaded(friendUid)) {
                    gender = DBRequestHandler.getFriendProfile(friendUid).getGender();
                    if (gender.equalsIgnoreCase("M")) {
                        load_2nd_cupid_for_female();
                    }
                } else {
                    new GetFriendsInfoTask(ownerActivity, friendUid, true, false, false).execute(friendUid);
                }
            } else if (gender.equalsIgnoreCase("M")) {
                load_2nd_cupid_for_female();
            }
        }
    }

    private void load_2nd_cupid() {
        // Offered only when the conversation has exactly one message and the logged-in user sent
        // it, matched by comparing the sender uid with the stored QR code. No intro text is
        // passed.
        if (messageList.size() == 1) {
            final Message getMessage = messageList.get(0);
            if (getMessage.getUid().equals(UserPreferences.getQrCode(ownerActivity))) {
                new getLoveguruTopicResponseTask(ownerActivity, friendUid, "").execute();
            }
        }
    }

    private void load_2nd_cupid_for_female() {
        try {
            // Offered only when the list is non-empty and every message came from the friend. A
            // single message from the user skips the dialog.
            if (messageList.size() > 0) {
                boolean all_msg_from_friend = true;
                for (Message msg : messageList) {
                    if (!msg.getUid().equals(friendUid)) {
                        all_msg_from_friend = false;
                        break;
                    }
                }
                if (all_msg_from_friend) {
                    String[] msg_array = getResources().getStringArray(R.array.female_cupid);
                    String[] reply_array = getResources().getStringArray(R.array.female_cupid_reply);
                    Random random = new Random();
                    // The suggestion and the reply are drawn independently at random. "%1%" in the
                    // suggestion is replaced by the friend's name.
                    int reply_rand = random.nextInt(reply_array.length);
                    int array_size = msg_array.length;
                    int index = random.nextInt(array_size);
                    String msg = msg_array[index];
                    String new_msg = msg.replace("%1%", name);
                    String string_grinning = new String(Character.toChars(0x1F604));
                    // The reply text contains the literal "0x1f604", which is replaced by the
                    // character at that Unicode code point.
                    String reply = reply_array[reply_rand].replace("0x1f604", string_grinning);

                    show_love_guru_alert_dialog_for_female(reply, new_msg);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the suggestion as help text and the reply as the message. The dialog cannot be
     * dismissed from outside, so one of its three buttons must close it. Exceptions while building
     * it are swallowed.
     */
    private void show_love_guru_alert_dialog_for_female(String details, String suggestion) {
        try {
            AlertDialog.Builder dialog_alert = new AlertDialog.Builder(ownerActivity, R.style.DialogStyle);
            dialog_alert.setCancelable(false);
            LayoutInflater inflater = ownerActivity.getLayoutInflater();
            View view = inflater.inflate(R.layout.custom_conversation_page_alert_dialog, null);
            ((TextView) view.findViewById(R.id.txt_help)).setText(suggestion);
            ((EmojiconTextView) view.findViewById(R.id.tv_message)).setText(details);
            ((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_cupid_sugg != null) {
                        dialog_cupid_sugg.cancel();
                        dialog_cupid_sugg = null;
                        // The reply is sent with from_male_love_guru set to false, in contrast to
                        // the male dialog.
                        sendMessageFromLoveGuru(details, false);
                    }
                }
            });
            ((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_cupid_sugg != null) {
                        dialog_cupid_sugg.cancel();
                        dialog_cupid_sugg = null;
                    }
                }
            });

            ((Button) view.findViewById(R.id.btn_dissable_loveGuru)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_cupid_sugg != null) {
                        dialog_cupid_sugg.cancel();
                        dialog_cupid_sugg = null;
                        // The third button closes the dialog and opens settings, where love guru
                        // can be switched off.
                        openSettingsFragment();
                    }
                }
            });

            dialog_alert.setView(view);
            dialog_cupid_sugg = dialog_alert.create();
            dialog_cupid_sugg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog_cupid_sugg.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Tapping the first cupid records that it was shown, unblocks input, switches to the chat page
     * and fetches an intro line from the server.
     */
    private void addCupid1ClickListener(ImageView cupid1) {
        cupid1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_1st_cupid_shown = true;
                iv1stCupid.setVisibility(View.GONE);
                tv1stCupidHelpText.setVisibility(View.GONE);
                enableChatting();
                addViewToPage(CHAT_VIEW);
                new getLoveguruInfoResponseTask(ownerActivity, friendUid).execute();
            }
        });
    }

    /**
     * Fetches the love-guru intro for a friend uid and, on success, chains into
     * getLoveguruTopicResponseTask.
     */
    public class getLoveguruInfoResponseTask extends AsyncTask<Void, Void, IntroResponse> {
        Context context;
        String qRc;

        public getLoveguruInfoResponseTask(Context context, String qRc) {
            this.context = context;
            this.qRc = qRc;
        }

        @Override
        protected IntroResponse doInBackground(Void... voids) {
            return ServerRequestHandler.getLoveguruInfoResponse(UserPreferences.getToken(context), qRc);
        }

        @Override
        protected void onPostExecute(IntroResponse introResponse) {
            try {
                super.onPostExecute(introResponse);
                if (introResponse.getResult() == FcsCommand.msg_ok) {
                    String nickName = LoggedInUser.getInstance().getUserProfile(ownerActivity).getNickname();
                    String msg = introResponse.getMessage();
                    // "%1%" is replaced by the logged-in user's nickname, and a trailing space is
                    // added before the text is passed on as the intro.
                    msg = msg.replace("%1%", nickName) + " ";

                    new getLoveguruTopicResponseTask(context, friendUid, msg).execute();
                } else {
                    // On a failed result, the error dialog appears only for a female friend. A
                    // null response causes a NullPointerException that is caught silently.
                    if (gender.equalsIgnoreCase("F"))
                        show_love_guru_server_error_message();
                }
            } catch (NullPointerException npe) {
            }
        }
    }

    /**
     * Fetches a conversation topic and shows it, joined to the intro, as a suggestion the user can
     * send.
     */
    public class getLoveguruTopicResponseTask extends AsyncTask<Void, Void, TopicResponse> {
        Context context;
        String qRc;
        String into_msg;

        public getLoveguruTopicResponseTask(Context context, String qRc, String into_msg) {
            this.context = context;
            this.qRc = qRc;
            this.into_msg = into_msg;
        }

        @Override
        protected TopicResponse doInBackground(Void... voids) {
            return ServerRequestHandler.getLoveguruTopicResponse(UserPreferences.getToken(context), qRc);
        }

        @Override
        protected void onPostExecute(TopicResponse topicResponse) {
            super.onPostExecute(topicResponse);
            if (topicResponse.getResult() == FcsCommand.msg_ok) {
                String suggestedMsg = topicResponse.getTopic();
                // Joins the trimmed intro and topic with one space, then turns newlines and tabs
                // into spaces. Intro "Hi Sam " and topic "Do you\tlike music?\n" give "Hi Sam Do
                // you like music?". An empty intro, as from load_2nd_cupid, leaves a leading
                // space.
                suggestedMsg = into_msg.trim() + " " + suggestedMsg.trim();
                suggestedMsg = suggestedMsg.replace("\n", " ");
                suggestedMsg = suggestedMsg.replace("\t", " ");
                show_love_guru_alert_dialog(suggestedMsg);
            } else {
                if (gender.equalsIgnoreCase("F")) {
                    show_love_guru_server_error_message();
                }
            }
        }
    }

    /**
     * Shows a server-suggested opening line. OK sends it as a love-guru message from the male
     * side, cancel may restore the page, and the third button opens settings.
     */
    private void show_love_guru_alert_dialog(String suggested_msg) {
        try {
            AlertDialog.Builder dialog_alert = new AlertDialog.Builder(ownerActivity, R.style.DialogStyle);
            dialog_alert.setCancelable(false);
            LayoutInflater inflater = ownerActivity.getLayoutInflater();
            View view = inflater.inflate(R.layout.custom_conversation_page_alert_dialog, null);

            ((TextView) view.findViewById(R.id.txt_help)).setText(getString(R.string.conversation_tips_2_part_1) + " " + name + getString(R.string.conversation_tips_2_part_2));
            ((EmojiconTextView) view.findViewById(R.id.tv_message)).setText(suggested_msg);
            ((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_cupid_sugg != null) {
                        dialog_cupid_sugg.cancel();
                        dialog_cupid_sugg = null;
                        sendMessageFromLoveGuru(suggested_msg, true);
                    }
                }
            });
            ((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_cupid_sugg != null) {
                        dialog_cupid_sugg.cancel();
                        dialog_cupid_sugg = null;
                        // Once the first cupid has been tapped, cancelling rebuilds the page: the
                        // chat page if any messages exist, otherwise the profile card. The card
                        // then enables input because is_1st_cupid_shown is true.
                        if (is_1st_cupid_shown) {
                            if (messageList != null && messageList.size() != 0) {
                                initializeOrUpdateView(CHAT_VIEW);
                            } else {
                                initializeOrUpdateView(PERSON_VIEW);
                            }
                        }
                    }
                }
            });

            ((Button) view.findViewById(R.id.btn_dissable_loveGuru)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_cupid_sugg != null) {
                        dialog_cupid_sugg.cancel();
                        dialog_cupid_sugg = null;
                        openSettingsFragment();
                    }
                }
            });

            dialog_alert.setView(view);
            dialog_cupid_sugg = dialog_alert.create();
            dialog_cupid_sugg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog_cupid_sugg.show();

        } catch (Exception ex) {
        }
    }


    /**
     * Slides the cupid one way and its help text the other. Each animation clears itself at the
     * end, so the views stay in their layout positions.
     */
    private void start_love_guru_animation(ImageView cupid1, TextView helperText) {
        Animation cupidAnimationGoing = AnimationUtils.loadAnimation(ownerActivity, R.anim.cupid_move_left_to_right);
        cupidAnimationGoing.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv1stCupid.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation helpTextAnimationGoing = AnimationUtils.loadAnimation(ownerActivity, R.anim.cupid_text_move_right_to_left);
        helpTextAnimationGoing.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv1stCupidHelpText.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        cupid1.startAnimation(cupidAnimationGoing);
        helperText.startAnimation(helpTextAnimationGoing);
    }

    private void openSettingsFragment() {
        SettingsFragment settingsFragment = new SettingsFragment();
        ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, settingsFragment);
    }

    private void show_love_guru_server_error_message() {
        try {
            AlertDialog.Builder dialog_ServerProblem = new AlertDialog.Builder(ownerActivity, R.style.DialogStyle);
            String message = ownerActivity.getString(R.string.server_warning_default);
            dialog_ServerProblem.setMessage(message);

            dialog_ServerProblem.setPositiveButton(ownerActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // With an empty conversation, closing the error skips the first cupid and
                    // rebuilds the profile card, which then leaves input enabled.
                    if (messageList.size() == 0) {
                        is_1st_cupid_shown = true; //skip the first cupid
                        initializeOrUpdateView(PERSON_VIEW);
                    }
                }
            });
            dialog_ServerProblem.create().show();
        } catch (Exception ex) {
        }
    }

    /**
     * Replaces everything inside layoutMain with the chosen page. The chat page gets a new adapter
     * over the shared messageList and session id each time it is inflated.
     */
    private View addViewToPage(int viewType) {
        ConversationFragment.this.CURRENT_VIEW = viewType;
        View view = LayoutInflater.from(ownerActivity)
                .inflate(viewType == PERSON_VIEW ? R.layout.fragment_conversation_page_1 : R.layout.fragment_conversation_page_2, null, false);
        layoutMain.removeAllViews();
        layoutMain.addView(view);
        if (CURRENT_VIEW == CHAT_VIEW) {
            chattingRecyclerView = view.findViewById(R.id.recyclerViewChatting);
            recyclerAdapter = new ConversationRecyclerAdapter(ownerActivity, messageList, name, mChatSessionId);
            LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(ownerActivity);
            // Stacking from the end keeps a short conversation against the bottom, next to the
            // input box.
            recyclerViewLayoutManager.setStackFromEnd(true);
            recyclerViewLayoutManager.setReverseLayout(false);
            chattingRecyclerView.setHasFixedSize(false);
            recyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            chattingRecyclerView.setLayoutManager(recyclerViewLayoutManager);
            chattingRecyclerView.setAdapter(recyclerAdapter);
        }
        setActionBarTitle();
        // The inflated page is returned so the profile-card caller can fill in its fields.
        return view;
    }

    private String getOtherUserGender() {
        if (TaskUtils.isEmpty(gender)) {
            if (DBRequestHandler.isFriendProfileLoaded(friendUid)) {
                gender = DBRequestHandler.getFriendProfile(friendUid).getGender();
                return gender;
            }
            // profile is fetched in the background; gender stays unknown for now
            new GetFriendsInfoTask(ownerActivity, friendUid, false, false, false).execute(friendUid);
            // null means the gender is not yet known, and canSendMessage receives it as it is.
            return null;
        }
        return gender;
    }

    protected void sendMessage(String chatText) {
        // TaskUtils.canSendMessage decides from the friend's gender whether sending is allowed,
        // and nothing happens if it refuses.
        if (TaskUtils.canSendMessage(ownerActivity, getOtherUserGender())) {
            // The text passes through TaskUtils.addSpaceBeforeNewLine before it is sent.
            String messageToSend = TaskUtils.addSpaceBeforeNewLine(chatText);
            // Without a session the message travels inside the session-creation request as a
            // NORMAL_MESSAGE. The chat page is shown first so it can display the result.
            if (mChatSessionId < 0) {
                if (CURRENT_VIEW != CHAT_VIEW) {
                    addViewToPage(CHAT_VIEW);
                    log("sendMessage addViewToPage");
                }
                SendMessageElementsModelClass getMessageData = new SendMessageElementsModelClass();
                getMessageData.setMessageType(FcsKeys.MESSAGE_TYPE.NORMAL_MESSAGE);
                getMessageData.setChatText(messageToSend);
                createChatSession(getMessageData);
            } else {
                // With a session the message goes out directly, and the list is reloaded from the
                // database.
                TaskUtils.sendMessage(ownerActivity, mChatSessionId, messageToSend);
                fetchDataBaseAndUpdateView();
            }
            // After every allowed send, with or without a session, the friend is removed from the
            // new-registered-user table.
            DBRequestHandler.DeleteNewRegUser(friendUid);
        }
    }

    /**
     * Same flow as sendMessage, but the message type is LOVE_GURU and the flag recording which
     * side's cupid produced it travels with it.
     */
    protected void sendMessageFromLoveGuru(String chatText, boolean from_male_love_guru) {
        if (TaskUtils.canSendMessage(ownerActivity, getOtherUserGender())) {
            String messageToSend = TaskUtils.addSpaceBeforeNewLine(chatText);
            if (mChatSessionId < 0) {
                if (CURRENT_VIEW != CHAT_VIEW) {
                    addViewToPage(CHAT_VIEW);
                }
                SendMessageElementsModelClass getMessageData = new SendMessageElementsModelClass();
                getMessageData.setMessageType(FcsKeys.MESSAGE_TYPE.LOVE_GURU);
                getMessageData.setChatText(messageToSend);
                getMessageData.setFromMaleLoveGuru(from_male_love_guru);
                createChatSession(getMessageData);
            } else {
                TaskUtils.sendMessageFromLoveGuru(ownerActivity, mChatSessionId, messageToSend, from_male_love_guru);
                fetchDataBaseAndUpdateView();
            }
            DBRequestHandler.DeleteNewRegUser(friendUid);
        }
    }

    /**
     * Shows a preview dialog of the image or drawing, and sending happens only on OK. An empty
     * path shows the image-send-failed toast instead. For plain photos the keyword and language
     * are empty.
     */
    protected void saveMediaToDb(final String imagePath, String keyword, String language, Message.MESSAGE_CONTENT_TYPE contentType) {
        if (TaskUtils.isEmpty(imagePath)) {
            Toast.makeText(ownerActivity, getString(R.string.image_send_failed), Toast.LENGTH_LONG).show();
            return;
        }
        // The chat page is put in place before the preview, so the conversation is on screen
        // behind the dialog.
        if (CURRENT_VIEW != CHAT_VIEW) {
            addViewToPage(CHAT_VIEW);
            log("saveMediaToDb addViewToPage");
        }
        setVisibility(layoutSendItem, View.GONE);
        AlertDialog.Builder alertBox = new AlertDialog.Builder(ownerActivity, R.style.DialogStyle);
        alertBox.setCancelable(true);
        LayoutInflater inflater = ownerActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_dialog_imageview_layout, null);
        ImageView imgView = view.findViewById(R.id.iv_dialog_imgView);
        ViewUtils.setImageToImageView(ownerActivity, imgView, imagePath);
        alertBox.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The send permission is checked again at OK, because the gender may have been
                // fetched since the dialog opened.
                if (TaskUtils.canSendMessage(ownerActivity, getOtherUserGender())) {
                    // Without a session the file path and drawing details go into the
                    // session-creation request as a MEDIA_MESSAGE. The created-session broadcast
                    // reloads the list for images and drawings.
                    if (mChatSessionId < 0) {
                        SendMessageElementsModelClass getImageData = new SendMessageElementsModelClass();
                        getImageData.setMessageType(FcsKeys.MESSAGE_TYPE.MEDIA_MESSAGE);
                        getImageData.setChatText(imagePath);
                        getImageData.setDrawKeyword(keyword);
                        getImageData.setDrawnLanguage(language);
                        getImageData.setContentType(contentType);
                        createChatSession(getImageData);
                    } else {
                        TaskUtils.sendMediaContent(ownerActivity, mChatSessionId, imagePath, keyword, language, contentType);
                        if (contentType == Message.MESSAGE_CONTENT_TYPE.IMAGE || contentType == Message.MESSAGE_CONTENT_TYPE.DRAWING) {
                            fetchDataBaseAndUpdateView();
                        }
                    }
                    DBRequestHandler.DeleteNewRegUser(friendUid);
                }
            }
        });
        alertBox.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertBox.setTitle(R.string.select_image);
        alertBox.setView(view);
        AlertDialog alert = alertBox.create();
        alert.show();
    }

    /**
     * A giftId of 0 or below is a no-op, which covers a missing "gid" argument. A gift without a
     * stored image token is refused with a toast; otherwise CheckPointBalanceDeductTask asks the
     * server to take its price from the points, and sendPaidGift sends it once it has.
     */
    protected void sendGift(final int giftId, final OnTaskComplete isComplete) {
        if (giftId <= 0)
            return;
        String imgToken = DBRequestHandler.getGiftImageToken(giftId);
        if (TaskUtils.isEmpty(imgToken)) {
            Toast.makeText(ownerActivity, getString(R.string.gift_send_failed), Toast.LENGTH_LONG).show();
            return;
        }
        new CheckPointBalanceDeductTask(ownerActivity, giftId, imgToken, isComplete).execute();
    }

    /**
     * Sends the gift message once the server has taken the gift's price from the points, creating
     * the chat session first when there is none. isComplete is called only on the existing-session
     * path. When a session has to be created first, "gid" stays in the arguments.
     */
    private void sendPaidGift(String imgToken, OnTaskComplete isComplete) {
        if (CURRENT_VIEW != CHAT_VIEW)
            addViewToPage(CHAT_VIEW);
        if (mChatSessionId < 0) {
            SendMessageElementsModelClass getImageData = new SendMessageElementsModelClass();
            getImageData.setMessageType(FcsKeys.MESSAGE_TYPE.SEND_GIFT);
            getImageData.setGiftImageToken(imgToken);
            createChatSession(getImageData);
        } else {
            TaskUtils.sendGift(ownerActivity, mChatSessionId, imgToken);

            TaskUtils.startPointRetrieverService(ownerActivity);
            isComplete.onSuccess(true);
        }
    }

    /**
     * Hands the pending message to CreateChatSessionService together with the friend's name, uid
     * and photo token, then blocks input. The service answers with a CREATE_CHATSESSION_SERVICE
     * local broadcast, which the receiver above matches by uid.
     */
    private void createChatSession(SendMessageElementsModelClass getMessageData) {
        final Intent intent = new Intent(ownerActivity, CreateChatSessionService.class);
        intent.putExtra("subject", name);
        intent.putExtra("uids", friendUid);
        intent.putExtra("chatSessionType", 3);
        // The model travels as an intent extra, so SendMessageElementsModelClass must be
        // serializable or parcelable.
        intent.putExtra("messageElements", getMessageData);
        intent.putExtra("imageToken", imageToken);
        ownerActivity.startService(intent);
        disableChatting();
    }

    /**
     * Runs only when the session has a last message id above 0. It marks the messages seen locally
     * for the current user's QR code, reports the given status for that last message to the
     * server, and broadcasts the change.
     */
    private void updateMessageStatus(int csid, Integer status) {
        if (DBRequestHandler.getLastMessageId(csid) > 0) {
            DBRequestHandler.updateMessageStatusesToSeen(csid, LoggedInUser.getInstance().getUserQRCode());
            new UpdateMessageStatusTask(ownerActivity, DBRequestHandler.getLastMessageId(csid), csid, status).execute();
            TaskUtils.sendMessageUpdatedBroadcast(ownerActivity.getApplicationContext());
        }
    }

    /**
     * The local-only variant used from onStop. It marks the loaded messageList as seen and sends
     * both the message-updated broadcast and updateIntent, with no server call.
     */
    private void updateMessageStatus(int csid) {
        if (DBRequestHandler.getLastMessageId(csid) > 0) {
            DBRequestHandler.updateMessageStatusesToSeen(messageList);
            TaskUtils.sendMessageUpdatedBroadcast(ownerActivity.getApplicationContext());
            ownerActivity.sendBroadcast(updateIntent);
        }
    }

    @Override
    public void setFragmentName() {
        activityCallbacks.onFragmentSelected("chatting_fragment");
    }

    private void getFriendCommonInterest(String email) {
        // The result is handed to setFriendInterest, and null is passed on any non-ok result.
        new FrenInterestTask(ownerActivity, email, FcsKeys.COMMON_INTEREST).execute();
    }

    private void openDrawingPage(String word, String language) {
        // The keyword, language and friend uid go to the draw page. The finished drawing comes
        // back through preferences and is picked up in onViewCreated.
        FcsFragment drawFragment = DrawFragment.newInstance(word, language, friendUid);
        ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, drawFragment);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the chosen emoji into the chat box at the cursor.
        EmojiconsFragment.input(chatEditText, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        // Sends a key-down delete event to the box so the emoji backspace deletes exactly as the
        // keyboard would, including whole emoji characters.
        chatEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    private EmojiconsFragment emojiconsFragment;

    /**
     * Upserts a local chat-session row by id, with last message id 0, an empty unread text, the
     * friend's photo token and the current time.
     */
    private void updateInfoToLocalDb(int chatSessionID, String subject, String uids, int msgtype) {
        final ChatSession chatSession = new ChatSession();
        chatSession.setId(chatSessionID);
        chatSession.setName(subject);
        chatSession.setMemberId(uids);
        chatSession.setLastMsgId(0);
        chatSession.setLastUnreadMsg("");
        chatSession.setCsToken(imageToken);
        chatSession.setTime(TaskUtils.getCurrentSystemTime() + "");
        if (DBRequestHandler.isChatSessionExist(chatSessionID))
            DBRequestHandler.updateChatSessionData(chatSession);
        else
            DBRequestHandler.insertChatSessionData(chatSession);
    }

    public void updateDrawing(File drawing) {
    }

    /**
     * Fetches a friend's profile and stores it, inserting or updating the cached row. The flags
     * choose the follow-up: a report only refreshes the cache and banner, love-guru flags send the
     * result to the matching cupid loader, and no flag runs getUserDetailAndInitializeChat again.
     */
    private class GetFriendsInfoTask extends CustomAsyncTask<String, Void, GetFriendUserProfileResponse> {
        Context mContext;
        String frnd_uid;
        boolean is_from_female_love_guru;
        boolean is_from_male_love_guru;
        boolean is_from_report;

        public GetFriendsInfoTask(Context context, String frnd_uid, boolean is_from_female_love_guru, boolean is_from_male_love_guru,
                                  boolean is_from_report) {
            super(context);
            mContext = context;
            this.frnd_uid = frnd_uid;
            this.is_from_female_love_guru = is_from_female_love_guru;
            this.is_from_male_love_guru = is_from_male_love_guru;
            this.is_from_report = is_from_report;
        }

        @Override
        protected GetFriendUserProfileResponse doInBackground(String... params) {
            // params[0] is the uid passed to execute, which may differ from frnd_uid. The report
            // task passes the accused uid there.
            return ServerRequestHandler.getFriendUserProfileResponse(UserPreferences.getToken(mContext), params[0]);
        }

        @Override
        protected void onPostExecute(GetFriendUserProfileResponse getFriendUserProfileResponse) {
            super.onPostExecute(getFriendUserProfileResponse);
            try {
                if (getFriendUserProfileResponse.getResult() == FcsCommand.msg_ok) {
                    // Every ok response refreshes the suspicious-user banner with the latest
                    // report count.
                    showWarningTextInConversation(getFriendUserProfileResponse);
                    // A profile that is already loaded or inserted is updated in place, and only
                    // an unknown uid gets a new row.
                    if (DBRequestHandler.isFriendProfileLoaded(frnd_uid)) {
                        DBRequestHandler.updateFriendProfile(frnd_uid, getFriendUserProfileResponse.getNickname(),
                                getFriendUserProfileResponse.getPhotosection(), getFriendUserProfileResponse.getJSON(), TaskUtils.getCurrentSystemTime());
                    } else if (DBRequestHandler.isFriendProfileInserted(frnd_uid)) {
                        DBRequestHandler.updateFriendProfile(frnd_uid, getFriendUserProfileResponse.getNickname(),
                                getFriendUserProfileResponse.getPhotosection(), getFriendUserProfileResponse.getJSON(), TaskUtils.getCurrentSystemTime());
                    } else {
                        DBRequestHandler.insertFriendProfile(frnd_uid, getFriendUserProfileResponse.getNickname(),
                                getFriendUserProfileResponse.getPhotosection(), getFriendUserProfileResponse.getJSON(), TaskUtils.getCurrentSystemTime());
                    }

                    User userFromFriendUserProfileResponse = TaskUtils.getUserFromFriendUserProfileResponse(getFriendUserProfileResponse);
                    gender = userFromFriendUserProfileResponse.getGender();

                    if (!is_from_report) {
                        if (!is_from_female_love_guru && !is_from_male_love_guru)
                            getUserDetailAndInitializeChat(frnd_uid);
                        else if (is_from_female_love_guru) {
                            gender = userFromFriendUserProfileResponse.getGender();
                            if (gender.equalsIgnoreCase("M")) {
                                load_2nd_cupid_for_female();
                            }
                        } else if (is_from_male_love_guru) {
                            gender = userFromFriendUserProfileResponse.getGender();
                            if (gender.equalsIgnoreCase("F")) {
                                load_2nd_cupid();
                            }

                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Fetches full user details. On success it stores them with their JSON and runs
     * getUserDetailAndInitializeChat again, so that method can then find the user in the local
     * database.
     */
    class GetFriendDetailTask extends CustomAsyncTask<String, Void, FriendDetailsResponse> {
        String fuid;
        Context mContext;

        public GetFriendDetailTask(Context context, String fuid) {
            super(context);
            this.mContext = context;
            this.fuid = fuid;
            log("GetFriendDetailTask " + fuid);
        }

        @Override
        protected FriendDetailsResponse doInBackground(String... strings) {
            Log.d("Devss", "friend:    " + fuid);
            return ServerRequestHandler.getFriendDetails(UserPreferences.getToken(mContext), fuid);
        }

        @Override
        protected void onPostExecute(FriendDetailsResponse response) {
            super.onPostExecute(response);
            // Non-ok results do nothing, so the page stays as it was.
            if (response.getResult() != FcsCommand.msg_ok)
                return;
            log("GetFriendDetailTask onPostExecute " + response.getResult());
            DBRequestHandler.insertUser(fuid, response.getNickname(), response.getPicture(), response.getJSON());
            User user = TaskUtils.getUserFromFriendDetailResponse(response);
            log("GetFriendDetailTask onPostExecute " + user.getNickName());
            log("GetFriendDetailTask onPostExecute getUserJson= " + user.getUserJson());
            getUserDetailAndInitializeChat(fuid);
        }
    }


    /**
     * Asks the server to take the gift's price from the points (getcheckpointbalanceDeduct). Once it
     * has, the gift is sent; too few points (msg_insufficient_point) shows a toast, and any other
     * result goes to ServerWarningResponseHandler. Nothing happens once the fragment is detached.
     */
    class CheckPointBalanceDeductTask extends CustomAsyncTask<Void, Void, GetCheckPointBalanceDeductResponse> {
        Context mContext;
        int giftId;
        String imgToken;
        OnTaskComplete isComplete;

        public CheckPointBalanceDeductTask(Context context, int giftId, String imgToken, OnTaskComplete isComplete) {
            super(context);
            this.mContext = context;
            this.giftId = giftId;
            this.imgToken = imgToken;
            this.isComplete = isComplete;
        }

        @Override
        protected GetCheckPointBalanceDeductResponse doInBackground(Void... voids) {
            // friendUid is read when the task runs, so it is the friend shown at that time.
            return ServerRequestHandler.getCheckPointBalanceDeductResponse(UserPreferences.getToken(mContext), giftId, friendUid);
        }

        @Override
        protected void onPostExecute(GetCheckPointBalanceDeductResponse response) {
            super.onPostExecute(response);
            if (!isAdded()) {
                return;
            }
            if (response.getResult() == FcsCommand.msg_ok) {
                sendPaidGift(imgToken, isComplete);
            } else if (response.getResult() == FcsCommand.msg_insufficient_point) {
                Toast.makeText(ownerActivity, getString(R.string.not_enough_points), Toast.LENGTH_LONG).show();
            } else {
                ServerWarningResponseHandler.handleResult(mContext, response.getResult());
            }
        }
    }

    /**
     * Sends the block request. Once it returns and the fragment is still attached, the block is
     * recorded locally and a confirmation toast is shown.
     */
    class BlockUserTask extends CustomAsyncTask<String, Void, JSONObject> {
        String fiendId;
        Context mContext;

        public BlockUserTask(Context context, String fuid) {
            super(context);
            this.mContext = context;
            this.fiendId = fuid;
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            return ServerRequestHandler.blockUser(UserPreferences.getToken(mContext), fiendId);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            if (isAdded()) {
                super.onPostExecute(response);
                DBRequestHandler.insertBlockUser(friendUid);
                Toast.makeText(ownerActivity, getResources().getText(R.string.block_friend_message), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Requests the friend's interests. The mode argument is FcsKeys.COMMON_INTEREST when started
     * from getFriendCommonInterest.
     */
    class FrenInterestTask extends CustomAsyncTask<String, Void, GetFriendInterestResponse> {
        String mFriendId;
        int mCommon = 0;
        Context mContext;

        public FrenInterestTask(Context context, String friendId, int common) {
            super(context);
            mContext = context;
            mFriendId = friendId;
            mCommon = common;
        }

        @Override
        protected GetFriendInterestResponse doInBackground(String... strings) {
            return ServerRequestHandler.getFrenInterest(UserPreferences.getToken(mContext), mFriendId, mCommon);
        }

        @Override
        protected void onPostExecute(GetFriendInterestResponse response) {
            super.onPostExecute(response);
            log("getFriendCommonInterest response result= " + response.getResult());
            if (response.getResult() == FcsCommand.msg_ok) {
                log("getFriendCommonInterest response getInterests=" + response.getInterests());
                setFriendInterest(response.getInterests());
            } else {
                setFriendInterest(null);
            }
        }
    }

    private void setFriendInterest(String interests) {
        //do nothing
    }

    /**
     * Reports a message status for one message in one session to the server. The response is only
     * logged.
     */
    class UpdateMessageStatusTask extends CustomAsyncTask<String, Void, UpdateLastMessageStatusResponse> {
        long msgId;
        int csId;
        int messageStatus;
        Context mContext;

        public UpdateMessageStatusTask(Context context, long mid, int cid, int status) {
            super(context);
            mContext = context;
            this.msgId = mid;
            this.csId = cid;
            this.messageStatus = status;
        }

        @Override
        protected UpdateLastMessageStatusResponse doInBackground(String... strings) {
            return ChatRequestHandler.updateMessageStatus(UserPreferences.getToken(mContext), msgId, csId, messageStatus);
        }

        @Override
        protected void onPostExecute(UpdateLastMessageStatusResponse response) {
            super.onPostExecute(response);
            if (response != null)
                log("Conversation UpdateMessageStatusTask msgId=" + msgId + ", csId=" + csId + ", result=" + response.getResult());
        }
    }


    /**
     * Loads drawing keywords for one language key. Only an ok result replaces keyList, and any
     * other result leaves the previous keywords in the spinner.
     */
    class GetKeywordTask extends CustomAsyncTask<String, Void, SelectKeywordResponse> {
        Context mContext;
        String language;

        public GetKeywordTask(Context context, String language) {
            super(context);
            this.mContext = context;
            this.language = language;
            log("Get key word Task language=" + language);
        }

        @Override
        protected SelectKeywordResponse doInBackground(String... strings) {
            return ChatRequestHandler.getGameKeyword(UserPreferences.getToken(mContext), language);
        }

        @Override
        protected void onPostExecute(SelectKeywordResponse response) {
            super.onPostExecute(response);
            if (response.getResult() == FcsCommand.msg_ok) {
                log(response.printJSONArray());
                saveKeywordList(response);
            }
        }
    }

    /**
     * Rebuilds keyList from the "word" field of each array entry. An entry without that field is
     * skipped on its own and does not stop the loop. This is reached only through the drawing
     * dialog, which creates keywordAdapter first.
     */
    private void saveKeywordList(SelectKeywordResponse response) {
        final JSONArray keywordlist = response.getKeywordlist();
        keyList.clear();
        for (int i = 0; i < keywordlist.length(); i++) {
            try {
                keyList.add(keywordlist.getJSONObject(i).getString("word"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        keywordAdapter.notifyDataSetChanged();
        log(" keyList size = " + keyList.size());
    }


    private void hideKeyboard() {
        // The keyboard is hidden through the focused view's window token. Nothing happens when no
        // view has focus.
        View view = ownerActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ownerActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void openGiftPage() {
    }

    private void setUpActionBar() {
        // Only the page the user can see takes the options menu and sets the activity's action bar
        // title, so pages loaded off screen leave them alone.
        if (getUserVisibleHint()) {
            setHasOptionsMenu(true);
            if (ownerActivity.getSupportActionBar() != null) {
                setActionBarTitle();
            }
        }
    }

    private void setActionBarTitle() {
        if (getUserVisibleHint()) {
            try {
                if (ownerActivity.getSupportActionBar() != null) {
                    // The title is the friend's name, which stays empty until friend data arrives.
                    ownerActivity.getSupportActionBar().setTitle(name);
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        ownerActivity.getMenuInflater().inflate(R.menu.chatting, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Profile returns true right away. Block, game and report fall through to the base handler
        // after acting. Block is offered only once a friend uid is known.
        if (id == R.id.action_profile) {
            ViewUtils.openFriendProfilePage(friendUid, ownerActivity, false);
            return true;
        } else if (id == R.id.action_block) {
            if (friendUid.length() > 0) {
                openBlockAlert(name);
            }
        } else if (id == R.id.action_game) {
            openDrawingSelectDialog();
        } else if (id == R.id.action_report) {
           show_report_alert_dialog();
        }
        return super.onOptionsItemSelected(item);
    }

    public void sendBroadcastToHome() {
        ownerActivity.sendBroadcast(updateIntent);
    }

    @Override
    public void refreshFragmentView(Intent intent) {
        log("Conversation page: refreshFragmentView");
        // Reloads only for intents that carry the CHAT_SESSION_MESSAGE_UPDATED key, such as
        // updateIntent. The key's presence is checked, not its value. The title is refreshed in
        // every case.
        if (isValidPayload(intent)) {
            log("Received valid payload.");
            fetchDataBaseAndUpdateView();
        }
        setActionBarTitle();
    }


    private boolean isValidPayload(Intent intent) {
        if (intent == null)
            return false;

        return intent.getExtras() != null && intent.getExtras().containsKey(FcsKeys.CHAT_SESSION_MESSAGE_UPDATED);
    }


    private void showWarningTextInConversation(GetFriendUserProfileResponse getFriendUserProfileResponse) {
        // A count above 0 shows the banner with "*number" replaced by the count, so 3 fills in
        // "3". Zero or a negative count hides it.
        int report = getFriendUserProfileResponse.getReportCount();
        if (report > 0) {
            String message  = ownerActivity.getString(R.string.suspicious_user_message);
            message = message.replace("*number", Integer.toString(report));
            mWarningText.setText(message);
            mWarningText.setVisibility(View.VISIBLE);
        } else {
            mWarningText.setVisibility(View.GONE);
        }
    }


    /**
     * Collects a free-text complaint and sends it with the logged-in user's QR code, the friend
     * uid, the current session id (-1 if none) and the current time as a string. Exceptions while
     * building the dialog are swallowed.
     */
    private void show_report_alert_dialog() {
        try {
            AlertDialog.Builder dialog_alert = new AlertDialog.Builder(ownerActivity, R.style.DialogStyle);
            dialog_alert.setCancelable(false);
            LayoutInflater inflater = ownerActivity.getLayoutInflater();
            View view = inflater.inflate(R.layout.custom_alert_report_user, null);
            final TextView tv_count = view.findViewById(R.id.tv_counter);
            final EditText editText = view.findViewById(R.id.ed_report);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = editText.getText().toString();
                    int len = str.length();
                    // Shows the typed length over 100, so 42 characters reads "42/100".
                    tv_count.setText(Integer.toString(len) + "/" + 100);
                }
            });
            dialog_alert.setView(view);
            dialog_alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String msg = TaskUtils.isEmpty(editText.getText().toString()) ? "" : editText.getText().toString();
                    String userQrc = TaskUtils.getLoggedInUserQrc(ownerActivity);
                    String time = Long.toString(TaskUtils.getCurrentSystemTime());
                    new getReportAbuseResponseTask(ownerActivity, userQrc, friendUid, mChatSessionId, msg, time).execute();
                    dialog.cancel();
                }
            });
            dialog_alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            dialog_alert.create().show();
        } catch (Exception ex) {
        }
    }


    /**
     * Posts an abuse report and then refetches the accused user's profile in report mode, so the
     * warning banner shows the new report count.
     */
    private class getReportAbuseResponseTask extends AsyncTask<Void, Void, ReportAbuseResponse> {
        Context context;
        String userQRC;
        String accused_uid;
        int csid;
        String complaint;
        String time;
        public getReportAbuseResponseTask(Context context, String userQRC, String accused_uid, int csid, String complaint, String time) {
            this.context = context;
            this.complaint = complaint;
            this.time = time;
            this.accused_uid = accused_uid;
            this.csid = csid;
            this.userQRC = userQRC;
        }

        @Override
        protected ReportAbuseResponse doInBackground(Void... voids) {
            return  ServerRequestHandler.getReportAbuseResponse(UserPreferences.getToken(context), userQRC, accused_uid ,csid, complaint, time);
        }

        @Override
        protected void onPostExecute(ReportAbuseResponse reportAbuseResponse) {
            new GetFriendsInfoTask(ownerActivity, friendUid, false, false, true).execute(accused_uid);
            // A result code of 7 shows the dialog saying the user has already been reported. Every
            // other result shows nothing.
            if(reportAbuseResponse.getResult() == 7){
                AlertDialog.Builder builder = new AlertDialog.Builder(ownerActivity, R.style.DialogStyle);
                builder.setMessage(R.string.report_abuse_more_than_once)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }});
                builder.show();
            }

        }
    }

    /**
     * Callback type that carries a drawing file.
     */
    public interface onDrawSelect {
        void onDrawSelectListener(File drawing);
    }

}
