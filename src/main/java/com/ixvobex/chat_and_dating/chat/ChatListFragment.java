/*
 * Shows the user's chat sessions from the local database in a RecyclerView and switches between
 * normal, delete and select modes, stored as a string in viewMode and passed on to the adapter.
 * Reloads run on a background thread through DBRequestHandler and post back to the main thread
 * only when isSessionDataChanged finds a difference. Swipe-to-refresh starts
 * NewMessageRetrieverService, and a local broadcast from that service re-applies the current mode.
 * Deleting selected or long-pressed sessions goes through a yes/no dialog, then a server call in
 * DeleteChatSessionTask, then removal from the local database and a reload. The receiver is
 * registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.ixvobex.chat_and_dating.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.adapters.ChatListRecyclerAdapter;
import com.ixvobex.chat_and_dating.chat.content.ChatSession;
import com.ixvobex.chat_and_dating.chat.content.Message;
import com.ixvobex.chat_and_dating.chat.conversation.ConversationFragment;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.common.NoItemHandler;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.interfaces.DialogCallback;
import com.ixvobex.chat_and_dating.localdatabase.DBAdapter;
import com.ixvobex.chat_and_dating.services.NewMessageRetrieverService;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.FcsAnalyticsTracker;
import com.ixvobex.chat_and_dating.utils.NetworkUtils;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatListFragment extends FcsFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = ChatListFragment.class.getName();

    RecyclerView recyclerViewChat;
    /**
     * The adapter is built with this same list instance. updateChatList clears and refills it in
     * place so the adapter keeps seeing it. updateChatListByCount replaces the reference, so it
     * must also hand the new list to the adapter through updateList.
     */
    protected List<ChatSession> chatSessions = new ArrayList<>();
    ChatListRecyclerAdapter chatSessionRecyclerAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    NoItemHandler noItemHandler;
    View viewNoChat;
    LinearLayout linearLayoutDelete;
    Button btnDelete, btnCancel;
    /**
     * Holds one of "LIST_NORMAL_MODE", "LIST_DELETE_MODE" or "LIST_SELECT_MODE". It stays null
     * until updateView first runs from onCreateView.
     */
    private String viewMode;
    /**
     * Set by deleteChatSelection or onItemLongClick just before the confirm dialog opens; the
     * dialog's yes callback reads it.
     */
    private int[] selectedCsid;
    /**
     * Non-null only when onCreateView inflated the empty-list layout; the other layout has no such
     * view.
     */
    private TextView tv_emptyView = null;
    LocalBroadcastManager localBroadcastManager;



    /**
     * Holds the resume timestamp while the fragment is visible, and onPause overwrites it with the
     * elapsed time. Example: resumed at 1000 and paused at 4500 reports 3500.
     */
    private long analytic_start_time=0;

    public ChatListFragment() {
    }

    public static ChatListFragment newInstance() {
        return new ChatListFragment();
    }
    /**
     * The "gid" key stored here is what hasGiftItemSelected tests. Conversations opened from this
     * instance then receive gid and send_gift.
     */
    public static FcsFragment newInstance(int gid) {
        Bundle args = new Bundle();
        args.putInt("gid", gid);
        FcsFragment fragment = new ChatListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement NoItemHandler, the cast fails and noItemHandler
            // stays null, and that null is passed to the adapter.
            noItemHandler = (NoItemHandler) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setPermission() {
        super.setPermission();
        TaskUtils.checkAndApplyPermission(ownerActivity, 1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TaskUtils.CONVERSATION_SERVICE_TO_FRAGMENT_UPDATE_UI);
        // Registered for the whole fragment lifetime rather than per resume; the receiver itself
        // ignores broadcasts unless isResumed() is true.
        localBroadcastManager.registerReceiver(broadcastReceiver_service_to_frangment, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver_service_to_frangment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setFragmentName();
        View v;
        // The layout is chosen once, when the view is created. If sessions arrive later, the empty
        // layout stays in place and only its empty-text view is hidden.
        if(DBRequestHandler.chatSessionIsEmpty()){
            v = inflater.inflate(R.layout.fragment_chat_list001, container, false);
            tv_emptyView = (TextView)v.findViewById(R.id.tv_empty_list);

        }else{
            v = inflater.inflate(R.layout.fragment_chat_list, container, false);
            tv_emptyView = null;
        }

        initializeView(v);
        setupActionBar(getResources().getString(R.string.chat_page_title), true);
        // Normal mode also starts the first background load of the list.
        updateView("LIST_NORMAL_MODE");
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ownerActivity.invalidateOptionsMenu();

        UserPreferences.setActiveChatSessionId(ownerActivity,-1);

        DBRequestHandler.removeAllPushNotification();

        // When the database has no sessions nothing is reloaded here; the load started in
        // onCreateView stands.
        if (!DBRequestHandler.chatSessionIsEmpty()) {
            refreshFragmentView(null);
        }

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("NOTIFICATION_EXTRA")) {
            //Handle Notification Click
            log("openConversation Page containsKey(FcsKeys.NOTIFICATION_EXTRA)");
            // Clearing the arguments makes a notification open its conversation only once. Coming
            // back from that conversation finds no key. The clear also drops "gid", so the gift
            // flow ends as well.
            Bundle notification_bundle = bundle.getBundle("NOTIFICATION_EXTRA");
            //clear bundle
            getArguments().clear();
            openConversationPage(notification_bundle);
        }

        analytic_start_time= TaskUtils.getCurrentSystemTime();

    }

    @Override
    public void onPause() {
        //send analytics
        analytic_start_time=TaskUtils.getCurrentSystemTime()-analytic_start_time;
        // Only positive durations are reported.
        if(analytic_start_time>0)FcsAnalyticsTracker.reportTimingAnalytics("CHAT FRAGMENT","Chat Page flow", analytic_start_time);
        super.onPause();
    }
    private BroadcastReceiver broadcastReceiver_service_to_frangment = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("broadfahim", "chat");
            if (intent.getAction().equals(TaskUtils.CONVERSATION_SERVICE_TO_FRAGMENT_UPDATE_UI) && isResumed()) {

                // Re-applies the current mode. In normal mode this reloads the list; in delete or
                // select mode it clears every selection. Only while the list is on screen: under
                // another screen its action bar stays, and onResume reloads the list.
                updateView(getViewMode());
            }
        }
    };



    private void initializeView(View view) {


        recyclerViewChat = (RecyclerView) view.findViewById(R.id.recyclerViewChatList);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.shoutSwipeRefresh);
        viewNoChat = view.findViewById(R.id.noChatView);

        // Passes the shared chatSessions list and the fragment arguments to the adapter.
        chatSessionRecyclerAdapter = new ChatListRecyclerAdapter(ownerActivity, chatSessions, noItemHandler,getArguments());
        recyclerViewChat.setAdapter(chatSessionRecyclerAdapter);

        recyclerViewChat.setLayoutManager(new LinearLayoutManager(ownerActivity, LinearLayoutManager.VERTICAL, false));
        recyclerViewChat.setHasFixedSize(true);
        recyclerViewChat.setItemViewCacheSize(20);
        recyclerViewChat.setDrawingCacheEnabled(true);
        recyclerViewChat.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                log("swipe onRefresh getShoutsFromServer calling");
                // The swipe does not reload the list itself. The spinner is stopped only in
                // refreshFragmentView and onChatCountUpdate.
                startNewMessageRetrieverService();

            }
        });

        linearLayoutDelete = (LinearLayout) view.findViewById(R.id.linearLayoutDelete);
        btnDelete = (Button) view.findViewById(R.id.delete_btn);
        btnDelete.setOnClickListener(this);
        btnCancel = (Button) view.findViewById(R.id.cancel_btn);
        btnCancel.setOnClickListener(this);

    }

    @Override
    public void refreshFragmentView(Intent intent) {
        swipeRefreshLayout.setRefreshing(false);
        log("refreshFragmentView calling");
        updateChatList();
        updateView("LIST_NORMAL_MODE");
    }

    private void startNewMessageRetrieverService() {
        // Passes the id of the last stored message for the current user's code to the retriever
        // service.
        long messageId = TaskUtils.getLastMessageID(ownerActivity, UserPreferences.getQrCode(ownerActivity));
        Intent service = NewMessageRetrieverService.getNewInstance(ownerActivity, messageId);
        ownerActivity.startService(service);
    }




    private void updateChatList() {
        try {
            // The Handler binds to the calling thread's looper, so this method must be called on
            // the main thread for the posted update to run there.
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The database read and comparison run off the main thread. Only a detected
                    // difference causes the list to be swapped on the main thread.
                    final List<ChatSession> chatSessionList = DBRequestHandler.getNewChatSessionList(ownerActivity, true);

                        boolean sessionDataChanged = isSessionDataChanged(chatSessions, chatSessionList);
                        Log.d(TAG, "sessionDataChanged= " + sessionDataChanged);
                        if(sessionDataChanged){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is emptied and refilled in place instead of
                                    // replaced, because the adapter holds this same instance.
                                    chatSessions.clear();
                                    chatSessionRecyclerAdapter.notifyDataSetChanged();

                                    chatSessions.addAll(chatSessionList);
                                    chatSessionRecyclerAdapter.notifyDataSetChanged();
                                    if (!chatSessions.isEmpty() && tv_emptyView != null) {
                                        tv_emptyView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first call only stores the current time. Later calls act once at least 7 days have
     * passed: they reset the timer and show the prompt if any session is inactive. Example: stored
     * on day 0 and checked on day 5 does nothing; checked on day 8, the timer resets to day 8 and
     * the prompt may appear.
     */
    private void handleDeleteChatSessionPromptAlertDialog() {
        long lastTime = UserPreferences.get7DayTimerToDeleteOldChatSessions(this.ownerActivity);

        if(lastTime == 0)
        {
            UserPreferences.set7DayTimerToDeleteOldChatSessions(this.ownerActivity, TaskUtils.getCurrentSystemTime());
        }
        else
        {
            long current = TaskUtils.getCurrentSystemTime();
            long timeDiff = TaskUtils.getTimeDeffInDays(current, lastTime);

            if(timeDiff >= 7)
            {
                UserPreferences.set7DayTimerToDeleteOldChatSessions(this.ownerActivity, TaskUtils.getCurrentSystemTime());
                List<ChatSession> inactiveChatsessionList = getInactiveChatsessionListFor3Days();
                if(inactiveChatsessionList.size() > 0)
                {
                    showDeleteChatsessionPrompt();
                }
            }
        }
    }


    private List<ChatSession> getInactiveChatsessionListFor3Days()
    {
        List<ChatSession> inactiveChatsessions = new ArrayList<>();
        for (ChatSession chatsession : this.chatSessions) {
            // A session counts as inactive only when its last message is more than 3 days old. 4
            // days qualifies; exactly 3 does not.
            long timeDiff = TaskUtils.getTimeDeffInDays(TaskUtils.getCurrentSystemTime(), chatsession.getLastMessageTime());
            if(timeDiff > 3)
            {
                inactiveChatsessions.add(chatsession);
            }
        }

        return inactiveChatsessions;
    }

    private void deleteInactiveChatsessionListFor3DaysAndUpdateView()
    {
        // Membership in the inactive list is decided by ChatSession's equals.
        List<ChatSession> inactiveChatsessions = getInactiveChatsessionListFor3Days();
        List<ChatSession> activeChatsessionList = new ArrayList<ChatSession>();
        for (ChatSession chatsession : chatSessions) {
            if(!inactiveChatsessions.contains(chatsession))
            {
                activeChatsessionList.add(chatsession);
            }
        }

        int[] inactive_csid = new int[inactiveChatsessions.size()];
        for(int i=0; i < inactiveChatsessions.size() ; i++)
        {
            ChatSession session  = inactiveChatsessions.get(i);
            inactive_csid[i] = session.getId();
        }

        // Messages and sessions for the inactive ids are removed from the database before the
        // in-memory list is rebuilt with only the active sessions.
        deleteChatListFromLocalDb(inactive_csid);

        //clear chatsession list & re-setup adapter
        chatSessions.clear();
        chatSessionRecyclerAdapter.notifyDataSetChanged();

        chatSessions.addAll(activeChatsessionList);
        chatSessionRecyclerAdapter.notifyDataSetChanged();
    }


    private void showDeleteChatsessionPrompt() {

        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(ownerActivity, R.style.DialogStyle);
            // The dialog cannot be dismissed without choosing yes or no.
            dialog.setCancelable(false);
            dialog.setMessage(ownerActivity.getString(R.string.delete_chat_session_older_than_3_days));
            dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();

                    (new DeleteOldMessageAndUpdateView()).execute();
                }
            });

            dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });

            AlertDialog alert = dialog.create();

            alert.show();
        } catch (Exception e) {
        }

    }

    private class DeleteOldMessageAndUpdateView extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params) {
            DBRequestHandler.deleteMessageThatsOlderthenThreeDays(ownerActivity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Reloads the list in normal mode. It then sends a normal app broadcast, not a local
            // one, flagging that chat session messages changed.
            updateView("LIST_NORMAL_MODE");
            Intent intent = new Intent(FcsKeys.DATA_CHANGED);
            intent.putExtra(FcsKeys.CHAT_SESSION_MESSAGE_UPDATED, true);
            ownerActivity.sendBroadcast(intent);
        }
    }


    /**
     * Empties the list, then reads sessions in pages of 10 from offset 0 on a background thread.
     * The loop stops at the first page shorter than 10. Example: 23 sessions give pages of 10, 10
     * and 3. 20 sessions give 10, 10 and then an empty page that ends the loop.
     */
    private void updateChatListByCount() {
        try {
            chatSessions.clear();
            chatSessionRecyclerAdapter.updateList(chatSessions);
            chatSessionRecyclerAdapter.notifyDataSetChanged();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int count = 0;
                    while (true) {
                        final List<ChatSession> chatSessionList = DBRequestHandler.getChatSessionListByCount(ownerActivity, count, 10);
                        // Each page is compared against the whole list gathered so far, not
                        // against a page. Any size mismatch counts as a change.
                        if (isSessionDataChanged(chatSessions, chatSessionList)) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Merges the page into a copy, then drops repeated member ids,
                                    // keeping the earlier entries. The new list reference must be
                                    // pushed to the adapter.
                                    List<ChatSession> chatSessions_temp = new ArrayList<>(chatSessions);
                                    chatSessions_temp.addAll(chatSessionList);

                                    chatSessions = getNotRepeatingList(chatSessions_temp);
                                    chatSessionRecyclerAdapter.updateList(chatSessions);
                                    chatSessionRecyclerAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        if (chatSessionList.size() < 10) {
                            break;
                        }
                        count += 10;
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasNewData(JSONObject jsonObject) {
        return true;
    }


    /**
     * Reports a change when the sizes differ or any pair at the same index differs under isEqual,
     * so a reordering also counts. Example: [A, B] against [B, A] is a change. If the comparison
     * throws, it reports no change.
     */
    private boolean isSessionDataChanged(List<ChatSession> chatSessions_old, List<ChatSession> chatSessions_new) {
        try {
            if (chatSessions_old.size() != chatSessions_new.size()) {
                log("size is " + chatSessions_old.size() + " " + chatSessions_new.size());
                return true;
            }
            for (int i = 0; i < chatSessions_old.size(); i++) {
                if (!isEqual(chatSessions_old.get(i), chatSessions_new.get(i))) {
                    return true;
                }
            }
        } catch (Exception exception) {

        }
        return false;
    }

    /**
     * Keeps the first session for each member id in input order and drops later ones. Example:
     * [A(m1), B(m2), C(m1)] becomes [A, B]. The check compares each item against every kept item.
     */
    private List<ChatSession> getNotRepeatingList(List<ChatSession> chatSessions) {
        List<ChatSession> tempList = new ArrayList<>();

        boolean flag = false;
        for (ChatSession session : chatSessions) {
            flag = false;
            for (ChatSession keptSession : tempList) {
                if (TaskUtils.isEqual(session.getMemberId(), keptSession.getMemberId())) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                tempList.add(session);
            }
        }
        return tempList;

    }

    /**
     * Compares id, unread count, last message id, and the trimmed name, last unread text and time.
     * If any field throws, for example a null string, the pair counts as different, which forces a
     * reload.
     */
    private boolean isEqual(ChatSession chatSession, ChatSession chatSession2) {
        try {
            if (chatSession.getId() != chatSession2.getId()) {
                return false;
            } else if (chatSession.getUnreadMsgCount() != chatSession2.getUnreadMsgCount()) {
                return false;
            } else if (chatSession.getLastMsgId() != chatSession2.getLastMsgId()) {
                return false;
            } else if (!TaskUtils.isEqual(chatSession.getName().trim(), chatSession2.getName().trim())) {
                return false;
            } else if (!TaskUtils.isEqual(chatSession.getLastUnreadMsg().trim(), chatSession2.getLastUnreadMsg().trim())) {
                return false;
            } else if (!TaskUtils.isEqual(chatSession.getTime().trim(), chatSession2.getTime().trim())) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void updateView(String viewMode) {
        // Returns early when detached, since the action bar and resources need the activity. Any
        // exception below is swallowed.
        try {

            if (getActivity() == null) {
                return;
            }

            setViewMode(viewMode);

            if (viewMode == "LIST_DELETE_MODE") {
                linearLayoutDelete.setVisibility(View.VISIBLE);
            } else {
                linearLayoutDelete.setVisibility(View.GONE);
            }

            // Delete and select modes clear every selection and hide the options menu. Normal mode
            // restores the menu and starts a reload.
            if (viewMode == "LIST_DELETE_MODE") {
                for (ChatSession chatSession : chatSessions) {
                    chatSession.setIsSelected(false);
                }
                setupActionBar(getResources().getString(R.string.chat_page_title_when_remove_chat), false);
            } else if (viewMode == "LIST_SELECT_MODE") {
                for (ChatSession chatSession : chatSessions) {
                    chatSession.setIsSelected(false);
                }
                setupActionBar(getResources().getString(R.string.chat_page_title_when_select_friend), false);
            } else if (viewMode == "LIST_NORMAL_MODE") {
                setupActionBar(getResources().getString(R.string.chat_page_title), true);
                updateChatList();
            }

            // Redraws rows so the adapter shows the mode and selection state just set.
            chatSessionRecyclerAdapter.notifyDataSetChanged();

            // updateChatList posts its result later, so this check sees the list as it was before
            // the reload; the posted reload checks again. The empty view is only ever hidden, never
            // shown again.
            if (chatSessions != null && !chatSessions.isEmpty() && tv_emptyView != null) {
                tv_emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private void setupActionBar(String actionBarTitle, boolean setHasOptionsMenu) {
        // The flag controls whether this fragment's options menu, which holds the remove action,
        // is shown.
        setHasOptionsMenu(setHasOptionsMenu);
        ownerActivity.getSupportActionBar().setTitle(actionBarTitle);
    }

    @Override
    public void setFragmentName() {
        // Reports this fragment's name to the activity callbacks each time its view is created.
        activityCallbacks.onFragmentSelected("chat_list_fragment");
    }

    public String getViewMode() {
        return viewMode;
    }

    /**
     * The adapter can still be null if this runs before initializeView.
     */
    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
        if (chatSessionRecyclerAdapter != null) {
            chatSessionRecyclerAdapter.setViewMode(viewMode);
            chatSessionRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {

        // Cancel leaves delete mode through a normal-mode reload. Delete collects the selected
        // rows and asks for confirmation.
        switch (view.getId()) {
            case R.id.cancel_btn:
                updateView("LIST_NORMAL_MODE");
                break;

            case R.id.delete_btn:
                deleteChatSelection();
                break;
        }

    }

    private void openAlertDialog(String message) {
        // Yes deletes whatever selectedCsid holds at that moment. The success toast appears right
        // away, whether or not deleteChatList starts a task.
        ViewUtils.show_alert_with_yes_no_button(
                ownerActivity,
                message,
                getString(R.string.yes), getString(R.string.no), true, new DialogCallback() {
                    @Override
                    public void OnPressedYesButton() {
                        deleteChatList(selectedCsid);
                        Toast.makeText(ownerActivity, getString(R.string.delete_chat_success), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void OnPressedNoButton() {

                    }
                });
    }

    private void deleteChatSelection() {

        // Gathers the ids of selected sessions in list order. The dialog is shown even when none
        // are selected.
        List<Integer> tempCsid = new ArrayList<>();
        for (ChatSession chatSession : chatSessions) {
            if (chatSession.isSelected()) {
                tempCsid.add(chatSession.getId());
            }
        }

        int[] deleteCsidList = new int[tempCsid.size()];
        for (int i = 0; i < tempCsid.size(); i++) {
            deleteCsidList[i] = tempCsid.get(i);
        }
        selectedCsid = deleteCsidList;
        String message = getString(R.string.delete_selected_chat);
        openAlertDialog(message);
    }


    /**
     * Asks the server to delete the given sessions using the user's token. onPostExecute removes
     * them locally and reloads, whatever the response contains.
     */
    class DeleteChatSessionTask extends CustomAsyncTask<String, Void, JSONObject> {
        Context mContext;
        int[] csIdList;

        public DeleteChatSessionTask(Context context, int[] csIdList) {
            super(context);
            this.mContext = context;
            this.csIdList = csIdList;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            return ChatRequestHandler.deleteMultipleChatSession(UserPreferences.getToken(mContext), csIdList);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            Log.d(TAG, "JSON SubmitMessageTask" + jsonObject);
            deleteChatListFromLocalDb(csIdList);
            updateView("LIST_NORMAL_MODE");
        }
    }

    private void deleteChatList(int[] deleteCsidList) {
        // With an empty id array or no connection nothing is deleted, either on the server or
        // locally.
        if (deleteCsidList.length > 0 && NetworkUtils.hasInternetConnection(ownerActivity)) {
            new DeleteChatSessionTask(ownerActivity, deleteCsidList).execute();
        }
    }

    /**
     * Deletes each session's messages one id at a time, then deletes the sessions with one
     * parenthesised list. Example: [4, 9] yields "(4,9)"; an empty array yields "()".
     */
    private void deleteChatListFromLocalDb(int[] deleteCsidList) {
        boolean first = true;
        String csid_list = "";
        for (int csid : deleteCsidList) {
            String comma = (first) ? "" : ",";
            csid_list += comma + csid;
            DBAdapter.getInstance().deleteAllMessagesByCSid(csid);
            first = false;
        }
        csid_list = "(" + csid_list + ")";
        Log.d(TAG, "delete cs list " + csid_list);
        DBAdapter.getInstance().deleteChatSessionList(csid_list);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes chatSessions directly, so it must match the adapter's row order.
        if (getViewMode().equals("LIST_DELETE_MODE")) {
            chatSessions.get(i).setIsSelected(!(chatSessions.get(i).isSelected()));
            chatSessionRecyclerAdapter.notifyDataSetChanged();
        } else if (getViewMode().equals("LIST_SELECT_MODE")) {
            chatSessions.get(i).setIsSelected(!(chatSessions.get(i).isSelected()));
            chatSessionRecyclerAdapter.notifyDataSetChanged();
            // Select mode both toggles the row and opens its conversation.
            openConversationPage(i);
        } else if (getViewMode().equals("LIST_NORMAL_MODE")) {
            openConversationPage(i);
        }

    }

    private void openConversationPage(int i) {
        // Values are turned into strings with "" +, so a null name or member id arrives as the
        // text "null".
        Bundle args = new Bundle();
        args.putInt("csid", chatSessions.get(i).getId());
        args.putString("lastmsgid", "" + chatSessions.get(i).getLastMsgId());
        args.putString("name", "" + chatSessions.get(i).getName());
        args.putString("friendid", "" + chatSessions.get(i).getMemberId());
        args.putString("chatsessiontoken", chatSessions.get(i).getCsToken());
        if(hasGiftItemSelected())
        {
            // In the gift flow the conversation receives the gift id and a send flag, and it is
            // launched through a different ViewUtils helper.
            args.putInt("gid",getArguments().getInt("gid"));
            args.putBoolean("send_gift",true);
        }
        Fragment fragment = new ConversationFragment();
        fragment.setArguments(args);
        if(hasGiftItemSelected())
        {
            ViewUtils.launchFragmentKeepingInBackStackAndPopLauncherFragment(ownerActivity, fragment);
        }else{
            ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, fragment);
        }

    }

    private void openConversationPage(Bundle bundle)
    {
        Bundle args = new Bundle();
        args.putBundle("NOTIFICATION_EXTRA",bundle);
        log(" openConversationPage bundle:- " + args.toString());
        Fragment fragment = new ConversationFragment();
        fragment.setArguments(args);
        ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, fragment);
    }

    private boolean hasGiftItemSelected(){
        // Whether this is the gift flow depends only on whether a "gid" key is present in the
        // arguments.
        return getArguments()!=null&&getArguments().containsKey("gid");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        String friendFullName = chatSessions.get(i).getName();
        selectedCsid = new int[1];
        selectedCsid[0] = chatSessions.get(i).getId();

        friendFullName = (TaskUtils.isEmpty(friendFullName)) ? TaskUtils.getNameFromEmail(chatSessions.get(i).getMemberId()) : friendFullName;
        String message = getString(R.string.delete_chat_with) +
                " ''" + friendFullName + "''?";
        openAlertDialog(message);
        return true;
    }


    public interface OnFragmentInteractionListener {
        public void onChatListFragmentInteraction(String viewMode);
    }

    @Override
    public void showNoItemView(int visibility) {
        // Takes a View visibility constant for the no-chat view.
        viewNoChat.setVisibility(visibility);
    }

    public void onChatCountUpdate() {
        // Stops the refresh spinner and runs a reload that posts only if the data changed.
        swipeRefreshLayout.setRefreshing(false);
        updateChatList();
    }


    /**
     * For each session, recomputes the display time, unread count and last message text from its
     * locally stored messages. The first message returned is treated as the latest. Sessions with
     * no messages get an unread count of 0 and keep their old time and text. The objects are
     * changed off the main thread, and rows are redrawn afterwards.
     */
    class loadChatSessionDataAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            for (ChatSession chatSession : chatSessions) {

                List<Message> messages = DBRequestHandler.getMessageListByCsId(chatSession.getId());

                long lastMessageTime = 0;
                long lastMessageId = 0;
                int unreadMessageCount = 0;
                if (messages.size() > 0) {
                    Message lastMessage = messages.get(0);
                    lastMessageTime = lastMessage.getTime();
                    lastMessageId = lastMessage.getMsgId();
                    unreadMessageCount = DBRequestHandler.getUnreadMessageCount(messages);
                }
                if (lastMessageTime > 0) {
                    chatSession.setTime(TaskUtils.getTimeDifferenceFromNow(ownerActivity, lastMessageTime));
                    chatSession.setLastMessageTime(lastMessageTime);
                }
                chatSession.setUnreadMsgCount(unreadMessageCount);
                if (lastMessageId > 0) {
                    chatSession.setLastUnreadMsg(DBRequestHandler.getMessageTextForChatList(messages.get(0), chatSession.getName()));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            chatSessionRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu inflated here holds action_chat_remove, which onOptionsItemSelected handles.
        ownerActivity.getMenuInflater().inflate(R.menu.chat_menu,menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The remove action switches to delete mode. The item is still passed to super afterwards.
        if(id == R.id.action_chat_remove)
        {
            updateView("LIST_DELETE_MODE");
        }

        return super.onOptionsItemSelected(item);
    }
}
