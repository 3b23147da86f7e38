package com.ixvobex.chat_and_dating.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.FcsApplication;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.dialogbox.QuestionOfTheDayDialog;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.FcsAnalyticsTracker;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerWarningResponseHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.FindFriendsResponse;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search results list. The item list is static, so it is shared by every instance and outlives the
 * fragment.
 */
public class SearchFragment extends FcsFragment {

    private RecyclerView searchRecyclerView;
    /**
     * A null entry stands for the loading row. Items are matched by SearchItem.equals, which
     * compares the raw JSON text.
     */
    public static List<SearchItem> searchItemList = new ArrayList<>();

    FloatingActionButton fabBtnFilter;
    SearchItemAdapter2 searchItemAdapter2;

    private int lastSearchIndex = 0;
    private boolean searchFilterChanged = false;
    private boolean itemLoading = false;
    private boolean isNoMoreRecord = false;

    /**
     * Static, so the first search runs once per process, not once per fragment instance.
     */
    public static boolean is_firstLoad = true;
    FastQuestionTask fastQuestionTask;

    private int chatCount=0;
    private long analytic_start_time=0;
    private String filterString;
    private LocalBroadcastManager localBroadcastManager;


    private AdView mAdView;
    private ViewGroup adViewContainer;




    /**
     * Re-shows the banner when the ad broadcast arrives. It is only registered for that one
     * action, so the check below always passes.
     */
    private BroadcastReceiver broadcastReceiver_ads_to_search_fragment= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("broadfahim", "chat");

            if(intent.getAction().equals("com.ixvobex.chat_and_dating.ADSBOARDCAST_RECEIVER")){

                TaskUtils.showAdmobBannerAd(ownerActivity,adViewContainer,3);

            }
        }
    };


    @Override
    public void setPermission() {
        super.setPermission();
        TaskUtils.checkAndApplyPermission(ownerActivity, 1);
    }
    /**
     * Reads the unread count before super.onCreate so the menu badge has it when the options menu
     * is built. With retained instance, this runs once per fragment, not per configuration change.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // a null entry shows the loading row in the list
        if (searchItemList.size() == 0) searchItemList.add(null);

       chatCount = DBRequestHandler.getTotalUnreadMessageCount();
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        localBroadcastManager=LocalBroadcastManager.getInstance(getContext());


        //for ad
        IntentFilter intentFilter_ads_to_search_fragment = new IntentFilter();
        intentFilter_ads_to_search_fragment.addAction("com.ixvobex.chat_and_dating.ADSBOARDCAST_RECEIVER");
        localBroadcastManager.registerReceiver(broadcastReceiver_ads_to_search_fragment, intentFilter_ads_to_search_fragment);
    }

    @Override
    public void onDestroy() {


        // Registration is paired with onCreate, so the receiver goes at destroy, not at a stop
        // that a start can follow without a new onCreate.
        localBroadcastManager.unregisterReceiver(broadcastReceiver_ads_to_search_fragment);

        super.onDestroy();
   }


    @Override
    public void setFragmentName() {
        activityCallbacks.onFragmentSelected(getResources().getString(R.string.search_page_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        setActionBar();
        setFragmentName();
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        initFilterButton(v);

        searchItemAdapter2 = new SearchItemAdapter2(ownerActivity, searchItemList);

        adViewContainer = (ViewGroup) v.findViewById(R.id.ad_view_container);

        TaskUtils.showAdmobBannerAd(ownerActivity,adViewContainer,3);


        initSearchItemRecyclerView(v);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        analytic_start_time=TaskUtils.getCurrentSystemTime();

        // No search until the logged-in user's gender is known (not -1). is_firstLoad stays true
        // until then.
        if (TaskUtils.get_logegdIn_user_gender(ownerActivity) != -1) {
            if (is_firstLoad) {
                is_firstLoad = false;

                getSearchData();
            }
        }
    }

    @Override
    public void refreshFragmentView(@Nullable Intent data) {
        super.refreshFragmentView(data);
        // Re-runs onResume. After the first load, is_firstLoad is false, so this does not start a
        // new search.
        onResume();
    }

    @Override
    public void onPause() {

        // Reuses the start timestamp to hold the time elapsed since onResume. It is reported only
        // when positive.
        analytic_start_time=TaskUtils.getCurrentSystemTime()-analytic_start_time;
        if(analytic_start_time>0){
            FcsAnalyticsTracker.reportTimingAnalytics("SEARCH FRAGMENT","Search Page flow",analytic_start_time);
        }

        super.onPause();
    }

    private void initFilterButton(View v) {
        fabBtnFilter = (FloatingActionButton) v.findViewById(R.id.fab_image_button);
        fabBtnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchCriteria();
            }
        });
    }

    private void initSearchItemRecyclerView(View v) {
        GridLayoutManager mLayoutManager = new GridLayoutManager(ownerActivity, 1);

        // With a span count of 1, every position takes the full row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                return 1;
            }
        });
        searchRecyclerView = (RecyclerView) v.findViewById(R.id.friendsRecyclerView);
        searchRecyclerView.setHasFixedSize(false);

        //Layout Managers:
        searchRecyclerView.setLayoutManager(mLayoutManager);
        searchRecyclerView.setAdapter(searchItemAdapter2);
    }

    private void getFriendsFromServer() {
        // Latitude and longitude are always 0 here. The offset argument is not stored; the task
        // reads lastSearchIndex when it runs.
        FindAllFriendTask findAllFriendTask = new FindAllFriendTask(ownerActivity, lastSearchIndex, 0, 0);
        findAllFriendTask.execute();
    }

    private void setActionBar() {
        ActionBar actionBar = ownerActivity.getSupportActionBar();
        actionBar.show();
        actionBar.setTitle(R.string.search_page_title);
        setHasOptionsMenu(true);
    }

    private void initializeSearchFragmentApiCalls() {

        getFriendsFromServer();
        if (!FcsApplication.getIsFastQuestionShowed()) {
            FcsApplication.setIsFastQuestionShowed(true);
            fastQuestionTask = new FastQuestionTask(ownerActivity, 0, 0);
            fastQuestionTask.execute();
        }
        searchFilterChanged = false;
    }

    /**
     * Appends server results after dropping the loading row. A null array returns before anything
     * is removed. An empty array shows the not-found toast instead of adding items.
     */
    public void updateSearchItems(JSONArray resultArray) {
        if(resultArray==null) return;
        try {
            // The loading row, when there is one, is the last row: it stood where the list now ends.
            if (searchItemList.remove(null)) {
                searchItemAdapter2.notifyItemRemoved(searchItemList.size());
            }
            if (!isFriendFound(resultArray)) {
                Toast.makeText(ownerActivity,getString(R.string.friend_not_found), Toast.LENGTH_LONG).show();
                return;
            }


            int previousSize = searchItemList.size();
            int changeCount = 0;
            for (int i = 0; i < resultArray.length(); i++) {
                // A JSON null entry ends processing at once, skipping the remaining entries and
                // the insert notification.
                if (resultArray.isNull(i)) {
                    return;
                }
                try {
                    SearchItem tempInfo = new SearchItem();
                    tempInfo.setUserName(resultArray.getJSONObject(i).getString("nn"));
                    tempInfo.setUserAge(resultArray.getJSONObject(i).getString("age"));
                    tempInfo.setUserAbout(resultArray.getJSONObject(i).getString("aboutme"));
                    tempInfo.setImageSrc(resultArray.getJSONObject(i).getString("iToken"));
                    tempInfo.setGender(resultArray.getJSONObject(i).getString("sex"));
                    tempInfo.setIsOnline(false);
                    tempInfo.setUserInfoJson(resultArray.getJSONObject(i).toString());
                     // Skips a result only when its whole JSON text equals one already listed. The
                     // same user with any changed field is added again.
                     if(!searchItemList.contains(tempInfo)) {
                        searchItemList.add(tempInfo);
                        changeCount++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            searchItemAdapter2.notifyItemRangeInserted(previousSize, changeCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isFriendFound(JSONArray friendList) {
        // Also treats the JSONObject.NULL sentinel as no result.
        if (friendList != JSONObject.NULL && friendList != null) {
            if (friendList.length() >= 1) {
                return true;
            }
        }
        return false;
    }




    private void getSearchData() {

        initializeSearchFragmentApiCalls();
    }

    public void onChatCountUpdate(int count_sent) {
        chatCount = count_sent;
        // Forces onCreateOptionsMenu to run again so the badge shows the new count.
        ownerActivity.invalidateOptionsMenu();
    }


    /**
     * Result 1 is success. Any other code, 6 included, ends paging and hands the code to the
     * warning handler. If rsp is null, the NullPointerException is caught and itemLoading stays
     * true.
     */
    private void processSearchResult(FindFriendsResponse rsp) {
        try {
            if (rsp.getResult() == FcsCommand.msg_ok) {
                itemLoading = false;
                // A null list on success means the server has no more records.
                if (rsp.getFriendlist() == null) {
                    itemLoading = false;
                    isNoMoreRecord = true;
                    if (searchItemList.remove(null)) {
                        searchItemAdapter2.notifyItemRemoved(searchItemList.size());
                    }
                } else {
                    int length = rsp.getFriendlist().length();
                    // The next request starts after everything received so far. Pages of 20 and 15
                    // give an offset of 35.
                    lastSearchIndex += length;
                    log("search result= " + rsp.getFriendlist().toString());

                    UserPreferences.saveSearchResult(ownerActivity, rsp.getFriendlist().toString());
                    updateSearchItems(rsp.getFriendlist());
                }
            } else if (rsp.getResult() == FcsCommand.msg_no_record_found){
                itemLoading = false;
                isNoMoreRecord = true;
                if (searchItemList.remove(null)) {
                    searchItemAdapter2.notifyItemRemoved(searchItemList.size());
                }
                ServerWarningResponseHandler.handleResult(ownerActivity, rsp.getResult());

            } else {
                itemLoading = false;
                isNoMoreRecord = true;
                if (searchItemList.remove(null)) {
                    searchItemAdapter2.notifyItemRemoved(searchItemList.size());
                }
                ServerWarningResponseHandler.handleResult(ownerActivity, rsp.getResult());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Advances the offset by a fixed 20, whatever the array length.
     */
    private void processSearchResult(JSONArray rsp) {
        itemLoading = false;
        updateSearchItems(rsp);
        lastSearchIndex += 20;
    }


    class FindAllFriendTask extends CustomAsyncTask<String, Void, FindFriendsResponse> {

        Context mContext;
        double mLatitude;
        double mLongitude;
        int searchIndex;

        public FindAllFriendTask(Context context, int offset_value, double latitude, double longitude) {
            super(context);
            mContext = context;
            mLatitude = latitude;
            mLongitude = longitude;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            itemLoading = true;

        }

        @Override
        protected FindFriendsResponse doInBackground(String... params) {
            String access_token = UserPreferences.getToken(mContext);
            FindFriendsResponse searchResponse = null;

            // A filter chosen in SearchCriteriaFragment takes precedence over the default
            // gender-based search.
            if(TaskUtils.isNotEmpty(filterString))
                searchResponse = ServerRequestHandler.findAllFrenRequest(access_token,
                        mLatitude,
                        mLongitude,
                        lastSearchIndex,
                        filterString,
                        FcsKeys.FILTER_SEARCH_CRITERIA_KEY);
         else {
                // search the opposite gender of the logged-in user, 3 when it is unknown
                int gender = 3;
                try {
                    gender = TaskUtils.get_logegdIn_user_gender(ownerActivity);
                    // A user of gender 1 searches for 2, and any other known gender searches for
                    // 1. For example, a gender-1 user sends "2,18,40,7500".
                    if (gender != -1) gender = gender == 1 ? 2 : 1;
                    else gender = 3;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                searchResponse = ServerRequestHandler.findAllFrenRequest(access_token,mLatitude,mLongitude,lastSearchIndex,gender + ",18,40,7500","");

            }

            return searchResponse;
        }

        @Override
        protected void onPostExecute(FindFriendsResponse rsp) {
            super.onPostExecute(rsp);
            processSearchResult(rsp);
        }
    }

    class FastQuestionTask extends CustomAsyncTask<String, Void, JSONObject> {

        Context mContext;
        double mLatitude;
        double mLongitude;

        public FastQuestionTask(Context context, double latitude, double longitude) {
            super(context);
            mContext = context;
            mLatitude = latitude;
            mLongitude = longitude;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String accessToken = UserPreferences.getToken(mContext);
            return ServerRequestHandler.fastQuestionRequest(accessToken);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            try {
                // Each of the four keys must be present. A missing key raises JSONException and no
                // dialog is shown.
                openQuestionOfTheDayDialog(
                        response.getString(FcsKeys.JSON_FAST_QUESTION_INTEREST_NAME),
                        response.getString(FcsKeys.JSON_FAST_QUESTION_KEY),
                        response.getJSONArray(FcsKeys.JSON_FAST_QUESTION_ANSWER_LIST_KEY),
                        response.getString(FcsKeys.JSON_FAST_QUESTION_PICTURE_URL_KEY),
                        mLatitude,
                        mLongitude
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void openQuestionOfTheDayDialog(String interestNm,
                                           String question,
                                           JSONArray answerList,
                                           String pictureUrl,
                                           double latitude,
                                           double longitude) {
        // Create the fragment and show it as a dialog.
        try {
            QuestionOfTheDayDialog questionDlg= QuestionOfTheDayDialog.newInstance(interestNm, question,
                    answerList, pictureUrl, latitude, longitude);


            // If show throws, the catch below skips marking the question as shown.
            questionDlg.show(getChildFragmentManager(), "questionDialog");


                TaskUtils.setIsFastQuestionShowed(ownerActivity);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    interface SearchFilter {
        void filterSearchResult(String filter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        log("onOptionsItemSelected onChatClickListener.onChatClick()");
        int id = item.getItemId();


        if (id == R.id.action_search_filter) {
            openSearchCriteria();
        }

        return super.onOptionsItemSelected(item);
    }

    private void openSearchCriteria() {
        SearchCriteriaFragment  editFragement = new SearchCriteriaFragment();
        editFragement.setFilterListener(new SearchFilter() {
            @Override
            public void filterSearchResult(String filterString) {

                // Resets paging for the new filter. The list is emptied, loading row included.
                lastSearchIndex = 0;
                itemLoading = true;
                isNoMoreRecord = false;

                searchItemList.clear();
                searchItemAdapter2.notifyDataSetChanged();

                SearchFragment.this.filterString = filterString;
                // initializeSearchFragmentApiCalls clears this flag once a request has been
                // issued.
                searchFilterChanged = true;
                log("SearchFragment: search index " + lastSearchIndex + " filter string " + SearchFragment.this.filterString + " no more record " + isNoMoreRecord + ", searchFilterChanged=" + searchFilterChanged);
                initializeSearchFragmentApiCalls();
            }
        });
        ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, editFragement);
    }

    OnChatClickListener onChatClickListener;

    public interface OnChatClickListener {
        public void onChatClick();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ownerActivity.getMenuInflater().inflate(R.menu.search_page, menu);
        MenuItem item = menu.findItem(R.id.action_chat_count);
        View chatCountView = item.getActionView();
        log("onCreateOptionsMenu ");
        TextView tvCount;

        tvCount=(TextView)chatCountView.findViewById(R.id.tvCount);
        // INVISIBLE keeps the badge's space in the action view when there are no unread chats.
        if(chatCount>0){tvCount.setVisibility(View.VISIBLE);}
        else tvCount.setVisibility(View.INVISIBLE);

        tvCount.setText(""+chatCount);
        chatCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("onCreateOptionsMenu onChatClickListener.onChatClick()");
                // Set in onAttach, so it is non-null while the fragment is attached.
                onChatClickListener.onChatClick();
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }


    public void openDialog(View targetView) {
        registerForContextMenu(targetView);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnChatClickListener, or attaching fails with
            // ClassCastException.
            onChatClickListener = (OnChatClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }
}
