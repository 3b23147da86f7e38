/*
 * Shows newly registered users from the server as a one-column list, caches them in a local table,
 * and lets the user shake the device to send one message to every listed user. onCreateView starts
 * with a single null placeholder row and runs FindAllFriendTask only when
 * TaskUtils.is_logegdIn_user_male returns false. The task's result goes through
 * processSearchResult and LoadAndUpdateLocalDB into the table, and updateSearchItemsFromLocalDB
 * rebuilds the list and its adapter from that table. onResume reloads the cache and starts shake
 * detection, and onPause stops it and reports the time spent. A shake opens a prompt whose send
 * task deletes each reached user from the table, then reloads the list.
 */
package com.ixvobex.chat_and_dating.newRegisterUserSearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.content.ChatSession;
import com.ixvobex.chat_and_dating.chat.conversation.SendMessageElementsModelClass;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.search.SearchFragment;
import com.ixvobex.chat_and_dating.search.SearchItem;
import com.ixvobex.chat_and_dating.search.SearchItemAdapter2;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.FcsAnalyticsTracker;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerWarningResponseHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.FindNewUsersResponse;
import com.cylerex.json2.CreateChatSessionResponse;
import com.squareup.seismic.ShakeDetector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the shake listener: hearShake can only fire between shakeDetector.start in onResume and
 * shakeDetector.stop in onPause.
 */
public class NewRegisterUserSearchFragment extends FcsFragment implements ShakeDetector.Listener {
    //region local variable

    private int chatCount = 0;
    /**
     * Holds the resume timestamp while the fragment is visible; onPause overwrites it with the
     * elapsed duration before reporting it.
     */
    private long analytic_start_time = 0;
    /**
     * Rows behind the adapter, where a null entry is the loading placeholder.
     * updateSearchItemsFromLocalDB replaces this field with a new list, so a send task keeps
     * iterating the list it was given even after a reload.
     */
    private List<SearchItem> searchItemList;
    private RecyclerView searchRecyclerView;
    /**
     * Static, so it is shared by every instance of the fragment. It is non-null only while the
     * broadcast prompt is open, and it stops repeated shakes from stacking a second prompt.
     */
    private static AlertDialog SEND_MESSAGE_ALL_USER_DIALOG;
    /**
     * Kept so hearShake can ignore shakes while a broadcast is still pending or running.
     */
    private SendMesaageToAllNewUserAsyncTask sendMesaageToAllNewUserAsyncTask;

    //endregion

    //region variable for shake detector
    SensorManager sensorManager;
    /**
     * Created in onCreate with this fragment as listener; it needs sensorManager passed to
     * start().
     */
    ShakeDetector shakeDetector;
    //end region

    SearchFragment.OnChatClickListener onChatClickListener;
    /**
     * Replaced by a new adapter each time the list is rebuilt from the local table.
     */
    SearchItemAdapter2 searchItemAdapter2;

    @Override
    public void setPermission() {
        super.setPermission();
        // Runs after the base permission handling, passing the owner activity and 1.
        TaskUtils.checkAndApplyPermission(ownerActivity, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The unread total is read once, before super.onCreate, and only feeds the badge built in
        // onCreateOptionsMenu.
        chatCount = DBRequestHandler.getTotalUnreadMessageCount();
        super.onCreate(savedInstanceState);
        /*
         * Enables Retaining the state of fragment when activity is created
         * during configuration change
         */
        setRetainInstance(true);
        // ownerActivity must already be set here; the sensor service is what shakeDetector.start
        // uses in onResume.
        sensorManager = (SensorManager) ownerActivity.getSystemService(Context.SENSOR_SERVICE);
        shakeDetector = new ShakeDetector(this);
    }

    @Override
    public void setFragmentName() {
        activityCallbacks.onFragmentSelected(getResources().getString(R.string.new_reg_page_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setActionBar also enables the options menu, so onCreateOptionsMenu will be called.
        setActionBar();
        setFragmentName();
        View temp_view = inflater.inflate(R.layout.fragment_search, container, false);
        // The list is always empty at this point, so the check below always adds the null
        // placeholder row.
        searchItemList = new ArrayList<>();
        if (searchItemList.size() == 0)
            searchItemList.add(null);
        searchItemAdapter2 = new SearchItemAdapter2(ownerActivity, searchItemList);
        initSearchItemRecyclerView(temp_view);
        // When no fetch runs, the rows come only from the cached table loaded in onResume.
        if (!TaskUtils.is_logegdIn_user_male(ownerActivity)) {
            FindAllFriendTask findAllFriendTask = new FindAllFriendTask(ownerActivity);
            findAllFriendTask.execute();
        }
        return temp_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        analytic_start_time = TaskUtils.getCurrentSystemTime();
        // Paired with stop() in onPause, so shakes are only heard while the fragment is resumed.
        shakeDetector.start(sensorManager);
        // Runs on every resume; if the table has rows, the rebuilt list has no placeholder.
        updateSearchItemsFromLocalDB();
    }

    //region handle refresh view
    @Override
    public void refreshFragmentView(@Nullable Intent intentData) {
        super.refreshFragmentView(intentData);
        // A refresh reruns the resume steps: a new timing start, detector start and cache reload.
        this.onResume();
    }
    //endregion

    @Override
    public void onPause() {
        // Example: resumed at 1000 and paused at 4000 gives 3000, which is reported; the check
        // skips spans that are not positive.
        analytic_start_time = TaskUtils.getCurrentSystemTime() - analytic_start_time;
        if (analytic_start_time > 0)
            FcsAnalyticsTracker.reportTimingAnalytics("NEW USERS FRAGMENT", "New Users Page flow", analytic_start_time);
        shakeDetector.stop();
        super.onPause();
    }

    private void initSearchItemRecyclerView(View view) {
        // One column with every item spanning 1 cell, so the grid lays items out as a plain
        // vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(ownerActivity, 1);
        layoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        return 1;
                    }
                }
        );
        searchRecyclerView = (RecyclerView) view.findViewById(R.id.friendsRecyclerView);
        searchRecyclerView.setHasFixedSize(false);
        searchRecyclerView.setLayoutManager(layoutManager);
        searchRecyclerView.setAdapter(searchItemAdapter2);
    }

    private void setActionBar() {
        ActionBar actionBar = ownerActivity.getSupportActionBar();
        actionBar.show();
        actionBar.setTitle(R.string.new_reg_page_title);
        setHasOptionsMenu(true);
    }

    //region update search list item to recyclerview
    public void updateSearchItems(JSONArray friendlist) {
        if (friendlist == null) {
            return;
        }
        try {
            /*
             * Remove the progress circle and notify newly added item
             * */
            // The placeholder, when there is one, is the last row: it stood where the list now ends.
            if (searchItemList.remove(null)) {
                searchItemAdapter2.notifyItemRemoved(searchItemList.size());
            }
            // An empty array leaves the placeholder removed and shows the not-found toast instead
            // of adding rows.
            if (!isFriendFound(friendlist)) {
                Toast toast = Toast.makeText(ownerActivity, getString(R.string.friend_not_found), Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            // Taken after the placeholder is removed; with 3 items in the list it is 3, the first
            // new row.
            int startPosition = searchItemList.size();
            int insertionCount = 0;
            for (int i = 0; i < friendlist.length(); i++) {
                if (friendlist.isNull(i)) {
                    return;
                }
                try {
                    SearchItem searchItem = new SearchItem();
                    searchItem.setUserName(friendlist.getJSONObject(i).getString("nn"));
                    searchItem.setUserAge(friendlist.getJSONObject(i).getString("age"));
                    searchItem.setUserAbout(friendlist.getJSONObject(i).getString("aboutme"));
                    searchItem.setImageSrc(friendlist.getJSONObject(i).getString("iToken"));
                    searchItem.setGender(friendlist.getJSONObject(i).getString("sex"));
                    searchItem.setIsOnline(false);
                    // The full object is kept so the send task can later read nn, iToken and qrC
                    // from it.
                    searchItem.setUserInfoJson(friendlist.getJSONObject(i).toString());
                    searchItemList.add(searchItem);
                    insertionCount++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Example: with startPosition 3 and two parsed objects, rows 3 and 4 are announced as
            // inserted.
            searchItemAdapter2.notifyItemRangeInserted(startPosition, insertionCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for a non-null array holding at least one element, null entries included.
     */
    private boolean isFriendFound(JSONArray jsonArray) {
        if ((jsonArray == JSONObject.NULL || jsonArray == null)) {
            return false;
        }
        return jsonArray.length() >= 1;
    }
    //endregion

    @Override
    public void hearShake() {
        // An empty list has no one to message, so no prompt is shown.
        if (searchItemList.isEmpty())
            return;

        // A finished task's status is FINISHED, so it no longer blocks a new prompt; only a
        // pending or running one does.
        if (sendMesaageToAllNewUserAsyncTask != null
                && (sendMesaageToAllNewUserAsyncTask.getStatus() == AsyncTask.Status.RUNNING
                || sendMesaageToAllNewUserAsyncTask.getStatus() == AsyncTask.Status.PENDING))
            return;

        show_alert_for_send_message_all_new_user();
    }

    //region handle FindAllNewUsersResponse asyntask
    class FindAllFriendTask extends CustomAsyncTask<String, Void, FindNewUsersResponse> {
        Context mContext;

        public FindAllFriendTask(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected FindNewUsersResponse doInBackground(String... params) {
            String token = UserPreferences.getToken(mContext);
            return ServerRequestHandler.findAllNewUserRequest(mContext, token);
        }

        @Override
        protected void onPostExecute(FindNewUsersResponse findNewUsersResponse) {
            super.onPostExecute(findNewUsersResponse);
            processSearchResult(findNewUsersResponse);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation skips the server result and just reloads whatever is cached.
            LoadAndUpdateLocalDB(null);
        }
    }

    /**
     * For msg_ok, records the fetch time in preferences and merges the list into the table. Any
     * other result removes the placeholder, shows the not-found toast and shows cached rows. A
     * null response throws on getResult, which the catch swallows, so then nothing changes on
     * screen.
     */
    private void processSearchResult(FindNewUsersResponse searchResponse) {
        try {
            if (searchResponse.getResult() == FcsCommand.msg_ok) {
                UserPreferences.setNewRegLastTime(ownerActivity, TaskUtils.getCurrentSystemTime());
                JSONArray friendlist = searchResponse.getFriendlist();
                LoadAndUpdateLocalDB(friendlist);
            } else if (searchResponse.getResult() == FcsCommand.msg_no_record_found) {
                if (searchItemList.remove(null)) {
                    searchItemAdapter2.notifyItemRemoved(searchItemList.size());
                }
                Toast toast = Toast.makeText(ownerActivity, getString(R.string.friend_not_found), Toast.LENGTH_LONG);
                toast.show();
                LoadAndUpdateLocalDB(null);
            } else {
                if (searchItemList.remove(null)) {
                    searchItemAdapter2.notifyItemRemoved(searchItemList.size());
                }
                Toast toast = Toast.makeText(ownerActivity, getString(R.string.friend_not_found), Toast.LENGTH_LONG);
                toast.show();
                LoadAndUpdateLocalDB(null);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    //endregion

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated through the activity's inflater; the tvCount badge lives in the action view of
        // action_chat_count.
        ownerActivity.getMenuInflater().inflate(R.menu.menu_new_reg_user, menu);
        MenuItem menuItem = menu.findItem(R.id.action_chat_count);
        View actionView = menuItem.getActionView();
        TextView tvChatCount = (TextView) actionView.findViewById(R.id.tvCount);
        // Example: 0 unread makes the badge INVISIBLE but still laid out, while 5 shows the text
        // "5".
        tvChatCount.setVisibility(chatCount > 0 ? View.VISIBLE : View.INVISIBLE);
        tvChatCount.setText(chatCount + "");
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps go to the activity listener captured in onAttach.
                onChatClickListener.onChatClick();
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The owner activity must implement SearchFragment.OnChatClickListener, or attaching
            // fails with ClassCastException.
            onChatClickListener = (SearchFragment.OnChatClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    //region database process
    private void LoadAndUpdateLocalDB(JSONArray friendlist) {
        if (friendlist != null) {
            for (int i = (friendlist.length() - 1); i >= 0; i--) {
                if (friendlist.isNull(i))
                    continue;
                try {
                    if (!DBRequestHandler.isNewRegUserExist(friendlist.getJSONObject(i).getString("qrC")))
                        DBRequestHandler.InsertNewRegUser(friendlist.getJSONObject(i).getString("qrC"),
                                friendlist.getJSONObject(i).toString());
                    else
                        DBRequestHandler.UpdateNewRegUser(friendlist.getJSONObject(i).getString("qrC"),
                                friendlist.getJSONObject(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        updateSearchItemsFromLocalDB();
    }
    //endregion

    //region add cach item to recyclerview
    public void updateSearchItemsFromLocalDB() {
        // Each stored string is one user's JSON. A string that fails to parse, or lacks one of the
        // five fields, is silently left out.
        List<String> data = DBRequestHandler.GetAllNewRegUser();
        if (data.size() >= 1) {
            // The old adapter is notified while it still holds the previous list.
            searchItemList = null;
            searchItemList = new ArrayList<>();
            searchItemAdapter2.notifyDataSetChanged();
            for (String temp : data) {
                try {
                    JSONObject userObject = new JSONObject(temp);
                    SearchItem searchItem = new SearchItem();
                    searchItem.setUserName(userObject.getString("nn"));
                    searchItem.setUserAge(userObject.getString("age"));
                    searchItem.setUserAbout(userObject.getString("aboutme"));
                    searchItem.setImageSrc(userObject.getString("iToken"));
                    searchItem.setGender(userObject.getString("sex"));
                    searchItem.setIsOnline(false);
                    searchItem.setUserInfoJson(userObject.toString());
                    searchItemList.add(searchItem);
                } catch (JSONException e) {

                }
            }
            // A new adapter is needed because the old one still refers to the list this method
            // just replaced.
            searchItemAdapter2 = new SearchItemAdapter2(ownerActivity, searchItemList);
            searchRecyclerView.setAdapter(searchItemAdapter2);
            searchItemAdapter2.notifyDataSetChanged();
            return;
        }
        try {
            // With an empty cache, what the list still holds (the placeholder, users already
            // messaged) is cleared.
            if (!searchItemList.isEmpty()) {
                searchItemList = new ArrayList<>();
                searchItemAdapter2.notifyDataSetChanged();
                searchItemAdapter2 = new SearchItemAdapter2(ownerActivity, searchItemList);
                searchRecyclerView.setAdapter(searchItemAdapter2);
                searchItemAdapter2.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }
    //endregion

    //region handle send message to all new user
    private void show_alert_for_send_message_all_new_user() {
        try {
            // A prompt already on screen is kept, so repeated shakes open only one.
            if (SEND_MESSAGE_ALL_USER_DIALOG != null && SEND_MESSAGE_ALL_USER_DIALOG.isShowing())
                return;

            AlertDialog.Builder builder = new AlertDialog.Builder(ownerActivity, R.style.DialogStyle);
            builder.setCancelable(true);
            View view = ownerActivity.getLayoutInflater().inflate(R.layout.custom_alert_send_message_all_new_user, null);
            final EditText ed_message = (EditText) view.findViewById(R.id.ed_message);
            // Blank text, as judged by TaskUtils.isNotEmpty, closes the prompt without sending.
            // Otherwise the task gets the list held at the moment of the click.
            builder.setPositiveButton(ownerActivity.getText(R.string.send), (dialog, which) -> {
                dialog.cancel();
                if (TaskUtils.isNotEmpty(ed_message.getText().toString())) {
                    // The constructor already shows the progress dialog on the main thread before
                    // execute() is called.
                    sendMesaageToAllNewUserAsyncTask = new SendMesaageToAllNewUserAsyncTask(searchItemList, ed_message.getText().toString());
                    sendMesaageToAllNewUserAsyncTask.execute();
                }
                SEND_MESSAGE_ALL_USER_DIALOG = null;
            });
            builder.setNegativeButton(ownerActivity.getText(R.string.cancel), (dialog, which) -> {
                dialog.cancel();
                SEND_MESSAGE_ALL_USER_DIALOG = null;
            });
            // dialog.cancel() in both buttons also triggers this listener, so the field is cleared
            // on every path that closes the prompt.
            builder.setOnCancelListener(dialog -> SEND_MESSAGE_ALL_USER_DIALOG = null);
            builder.setView(view);
            SEND_MESSAGE_ALL_USER_DIALOG = builder.create();
            SEND_MESSAGE_ALL_USER_DIALOG.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends one message to each listed user in turn on a background thread. Each user the message
     * went to is deleted from the new-registration table, so they drop off the list afterwards.
     */
    private class SendMesaageToAllNewUserAsyncTask extends AsyncTask<Void, Integer, Void> {
        /**
         * The progress views and dialog are set by showSendingDialog in the constructor and
         * dropped once the task ends or is cancelled.
         */
        List<SearchItem> searchItems;
        String message;
        ProgressBar progressBar;
        TextView tv_message;
        AlertDialog dialog;

        SendMesaageToAllNewUserAsyncTask(List<SearchItem> searchItems, String message) {
            this.message = message;
            this.searchItems = searchItems;
            showSendingDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // One message element is built and shared for all users; only its chat text is sent.
            SendMessageElementsModelClass messageElements = new SendMessageElementsModelClass();
            messageElements.setMessageType(FcsKeys.MESSAGE_TYPE.NORMAL_MESSAGE);
            messageElements.setChatText(message);
            int progress = 0;
            for (SearchItem searchItem : searchItems) {
                // Cancellation is checked before each user, so a send already underway still
                // finishes.
                if (isCancelled())
                    break;

                String searchItemString = searchItem.getUserInfoJson();
                JSONObject searchItemJson;
                try {
                    searchItemJson = new JSONObject(searchItemString);
                    String userName = searchItemJson.getString("nn");
                    String csToken = searchItemJson.getString("iToken");
                    String memberId = searchItemJson.getString("qrC");
                    boolean sent = true;
                    // A user with an existing chat gets the message in that session and counts as
                    // sent; otherwise a session is created, with 3 passed as the chat type.
                    if (DBRequestHandler.isUserExistInChatTable(memberId)) {
                        ChatSession dbMember = DBRequestHandler.getChatSessionBy(memberId);
                        TaskUtils.sendMessage(ownerActivity, dbMember.getId(), message);
                    } else {
                        sent = createChatSession(userName, memberId, 3, csToken, messageElements);
                    }
                    // A user whose session could not be created stays in the table and the list.
                    if (sent) {
                        DBRequestHandler.DeleteNewRegUser(memberId);
                    }
                    // Progress counts users processed without an exception. Example: after the
                    // second such user, the bar shows 2 of the list size.
                    progress++;
                    publishProgress(progress);
                } catch (Exception ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (progressBar != null)
                progressBar.setProgress(values[0]);

            if (tv_message != null)
                tv_message.setText("Sending " + searchItems.get(values[0] - 1).getUserName());
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // After the dialog closes, the list is reloaded so users deleted from the table drop
            // off the screen.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                progressBar = null;
                tv_message = null;

            }
            updateSearchItemsFromLocalDB();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Same cleanup as onPostExecute, so users already reached before the cancel also leave
            // the list.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                progressBar = null;
                tv_message = null;
            }
            updateSearchItemsFromLocalDB();
        }

        /**
         * The dialog is not cancelable by touch or back; its cancel button closes it and cancels
         * the task with interruption. The bar's maximum is the number of listed users.
         */
        private void showSendingDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(ownerActivity, R.style.DialogStyle);
            builder.setCancelable(false);
            View view = ownerActivity.getLayoutInflater().inflate(R.layout.custom_alertdialog_progreesbar, null);
            tv_message = view.findViewById(R.id.tv_message);
            progressBar = view.findViewById(R.id.progreebar);
            progressBar.setMax(searchItems.size());
            progressBar.setProgress(0);
            builder.setNegativeButton(ownerActivity.getText(R.string.cancel), (dialog, which) -> {
                dialog.cancel();
                cancel(true);
            });
            builder.setView(view);
            dialog = builder.create();
            dialog.show();
        }

        /** Returns whether the session was created and the message handed on for sending. */
        private boolean createChatSession(String name, String memberId, int chatType, String csToken, SendMessageElementsModelClass messageElementsModelClass) {
            try {
                CreateChatSessionResponse response = ChatRequestHandler.createChatSession(UserPreferences.getToken(ownerActivity), name, memberId, chatType);
                if (response.getResult() != FcsCommand.msg_ok) {
                    ServerWarningResponseHandler.handleResult(ownerActivity, response.getResult());
                    return false;
                }
                if (response.getCsid() > 0) {
                    int csid = response.getCsid();
                    updateInfoToLocalDb(csid, name, memberId, csToken);
                    TaskUtils.sendMessage(ownerActivity, csid, messageElementsModelClass.getChatText());
                    return true;
                }
            } catch (Exception ignored) {

            }
            return false;
        }

        /**
         * Inserts or updates the local chat session keyed by csid, with last message id 0, an
         * empty unread text and the current time as a string.
         */
        private void updateInfoToLocalDb(int csid, String name, String memberId, String csToken) {
            ChatSession chatSession = new ChatSession();
            chatSession.setId(csid);
            chatSession.setName(name);
            chatSession.setMemberId(memberId);
            chatSession.setLastMsgId(0L);
            chatSession.setLastUnreadMsg("");
            chatSession.setCsToken(csToken);
            chatSession.setTime(String.valueOf(TaskUtils.getCurrentSystemTime()));
            if (DBRequestHandler.isChatSessionExist(csid)) {
                DBRequestHandler.updateChatSessionData(chatSession);
            } else {
                DBRequestHandler.insertChatSessionData(chatSession);
            }
        }
    }
    //endregion
}
