/*
 * Shows a scrolling list of shouts in a RecyclerView, filling it from the local database while
 * background tasks fetch pages from the server. Each server page is written to the database by
 * addShoutToLocalDb, and updateTheList then reloads the adapter from the database, so the adapter
 * never takes server results directly. onResume, the gender spinner in the options menu, pulls at
 * the top or bottom, and scrolling all start such fetches. A notification bundle in the arguments
 * takes a different path and opens the comment screen for one shout. Subclasses override the
 * protected hooks (user email, profile page, posting, position, empty header) to reuse the list
 * for one user's shouts.
 */
package com.ixvobex.chat_and_dating.shout;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.AsyncTaskResultHandler;
import com.ixvobex.chat_and_dating.common.GetShoutDetailsForAdminTask;
import com.ixvobex.chat_and_dating.common.GetShoutListTask;
import com.ixvobex.chat_and_dating.profile.me.adapters.ShoutsRecyclerAdapter;
import com.ixvobex.chat_and_dating.profile.shout.Shout;
import com.ixvobex.chat_and_dating.profile.shout.ShoutAddFragment;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.FcsAnalyticsTracker;
import com.ixvobex.chat_and_dating.utils.ScrollTabHolderFragment;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoutsFragment extends ScrollTabHolderFragment {

    private static final String TAG = "ShoutsFragment";

    private static final int LOAD_SHOUT_LIMIT = 5;

    private AdView mAdView;
    private ViewGroup adViewContainer;

    private ShoutsRecyclerAdapter shoutsRecyclerAdapter;
    /**
     * Not read or written anywhere in the code shown here.
     */
    private boolean shoutUpdated = true;
    /**
     * Set from a notification's shout id when the notification type is one of the four recognised
     * values.
     */
    private long scrollToShoutId = 0;
    private GetShoutListTask shoutListTask;
    protected SwipyRefreshLayout doubleSwipyRefreshLayout;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView shoutsRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * 0 means every gender, and 1 or 2 filter by gender. It is set by the spinner and by onResume,
     * and it is reused by swipe and scroll fetches.
     */
    private int genderPref = 0;
    private LocalBroadcastManager localBroadcastManager;

    private boolean isRevMobSessionStarted = false;
    private boolean isShoutCheckedAlready = false;
    /**
     * Static, so it is shared by every instance. When true, the next onResume skips the server
     * requests once and then resets it. The reset only happens when the user's gender is known.
     */
    public static boolean prevent_getShoutList_calling;
    /**
     * The highest visible-plus-scrolled count that has already started a scroll fetch, so the same
     * position does not fetch again.
     */
    private int total_shown_shout_list_items = 0;
    /**
     * Holds the start time from onResume until onPause turns it into an elapsed duration.
     */
    private long analytic_start_time=0;

    /**
     * False while the spinner receives its first selection callback after the menu is built, so
     * that callback does not clear the list and refetch.
     */
    private boolean is_option_item_created = false;

    public static ShoutsFragment newInstance() {
        return new ShoutsFragment();
    }

    @Override
    public void setPermission() {
        super.setPermission();
        TaskUtils.checkAndApplyPermission(ownerActivity, 1);
    }

    @Override
    public void setFragmentName() {
        // Reports "shout" as the selected page to the activity callbacks. onCreateView calls it on
        // every view creation.
        activityCallbacks.onFragmentSelected("shout");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isUserShoutPage()) {
            // localBroadcastManager is only assigned here, so onDestroy must use the same
            // isUserShoutPage guard before unregistering.
            localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            IntentFilter intent_filter = new IntentFilter();
            intent_filter.addAction("com.ixvobex.chat_and_dating.ADSBOARDCAST_RECEIVER");
            localBroadcastManager.registerReceiver(broadcastReceiver_ads_to_shout_fragment, intent_filter);
        }
    }

    @Override
    public void onDestroy() {

        // Uses the same guard as onCreate, because localBroadcastManager is only set on that path.
        if (!isUserShoutPage()) localBroadcastManager.unregisterReceiver(broadcastReceiver_ads_to_shout_fragment);

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shout, null);
        setUpActionBar();
        // The adapter must exist before initShoutList, which attaches it to the RecyclerView.
        shoutsRecyclerAdapter = new ShoutsRecyclerAdapter(ownerActivity, ownerActivity, inUserProfilePage());

        initShoutList(view);
        initPostNewShoutView(view);

        setFragmentName();

        adViewContainer = view.findViewById(R.id.ad_view_container);

        // The same banner call is repeated by the broadcast receiver whenever the ads broadcast
        // arrives.
        TaskUtils.showAdmobBannerAd(ownerActivity, adViewContainer, 1);

        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the main shout list gets the gender spinner, and profile pages skip the menu
        // entirely.
        if (!inUserProfilePage()) {

            ownerActivity.getMenuInflater().inflate(R.menu.shout_list_fragment_menu, menu);

            MenuItem item = menu.findItem(R.id.spinner);
            Spinner spinner = (Spinner) MenuItemCompat.getActionView(item);

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    ownerActivity, R.array.shout_menu_items, R.layout.custom_spinner_item_shout_menu_item);

            adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);


            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    if (is_option_item_created) {
                        shoutsRecyclerAdapter.clearShouts();
                        // Maps the spinner index to a preference: index 0 gives 1, index 1 gives
                        // 2, and index 2 gives 0 (every gender).
                        genderPref = i + 1;
                        if (i == 2) {
                            genderPref = 0;
                        }

                        // Starts from id "0" with a forced refresh, so the cleared list is rebuilt
                        // from the database once the page arrives.
                        getShoutsFromServer("0", true, 2, genderPref);
                    }

                    is_option_item_created = true;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            spinner.setAdapter(adapter);


            // the first selection callback only marks the menu as created
            is_option_item_created = false;

            // The inverse of the listener's mapping: preference 0 selects index 2, and preference
            // p selects index p-1. That selection fires the listener, which only sets the flag.
            if (genderPref == 0) {
                spinner.setSelection(2);
            } else {
                spinner.setSelection(genderPref - 1);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The empty header is configured before the top loader is added, so the loader sits under
        // the header.
        if (getIsEmptyHeaderSupportNeeded()) {
            shoutsRecyclerAdapter.setEmptyHeaderNeeded(true);
            shoutsRecyclerAdapter.configureEmptyHeader();
        }
        shoutsRecyclerAdapter.addLoaderAtTop();
        Bundle arguments = getArguments();

        // A notification in the arguments replaces the normal load. getShoutsFromBundle clears the
        // arguments, so the next resume takes the else branch.
        if (arguments != null && arguments.containsKey("NOTIFICATION_EXTRA")) {
            Bundle notificationBundle = arguments.getBundle("NOTIFICATION_EXTRA");
            getShoutsFromBundle(notificationBundle);
        } else {
            // -1 means the gender is unknown, and in that case neither the local nor the server
            // list is loaded.
            int m_user_gender = TaskUtils.get_logegdIn_user_gender(ownerActivity);

            //show current Shout List
            if (localDbHasShout() && m_user_gender != -1) {
                // Picks the other gender: a user gender of 1 gives preference 2, and any other
                // known value gives 1.
                if (m_user_gender == 1)
                    genderPref = 2;
                else
                    genderPref = 1;

                // Shows the stored shouts at once, while the server request below runs in the
                // background.
                showUpdatedShoutList(genderPref);
            }

            // genderPref is set again here because the block above only runs when the database
            // already holds shouts.
            if (m_user_gender != -1) {
                if (m_user_gender == 1)
                    genderPref = 2;
                else
                    genderPref = 1;

                if (prevent_getShoutList_calling){ // skip the server request this time
                }
                else{
                    getShoutsFromServer(getLastShoutIdToString(), false, 2, genderPref);
                    getShoutDetailsForAdminPost(getLastShoutIdToString());
                }

                // The reset means that only one resume is skipped per time the flag is set.
                prevent_getShoutList_calling=false;
            }
        }
        analytic_start_time = TaskUtils.getCurrentSystemTime();
    }

    @Override
    public void refreshFragmentView(@Nullable Intent intent) {
        super.refreshFragmentView(intent);
        // A refresh reruns the whole resume path, including the server requests and a new timing
        // start.
        onResume();
    }

    private void showUpdatedShoutList(int gender_pref) {
        // Clearing first makes the database contents replace the adapter rows instead of being
        // appended to them.
        shoutsRecyclerAdapter.clearShouts();
        showShoutListFromLocal(gender_pref);
    }

    private void showShoutListFromLocal(int gender_pref) {
        log("showShoutListFromLocal last Shout ID from list =" + getLastShoutIDFromAdapter());

        // The single-user page loads by email. The main list loads the shouts of the gender
        // preference, or with preference 0 (All) every shout relative to the last id the adapter
        // reports.
        if (isUserShoutPage()) {
            addShoutToAdapter(DBRequestHandler.getShoutListByEmail(getUserEmail()), false);
        } else if (gender_pref != 0) {
            addShoutToAdapter(DBRequestHandler.getShoutListFromGenderPref(gender_pref), false);
        } else {
            addShoutToAdapter(DBRequestHandler.getShoutList(getLastShoutIDFromAdapter()), false);
        }
    }

    private BroadcastReceiver broadcastReceiver_ads_to_shout_fragment = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action, so the check guards against any
            // other intent that reaches it.
            if (intent.getAction().equals("com.ixvobex.chat_and_dating.ADSBOARDCAST_RECEIVER")) {
                TaskUtils.showAdmobBannerAd(ownerActivity, adViewContainer, 1);
            }
        }
    };

    /**
     * Expects a "message" string holding JSON whose "content" field is itself a JSON string with
     * "type" and "shoutid". If parsing fails, type stays empty and shoutId stays -1.
     */
    private void getShoutsFromBundle(Bundle extras) {
        if (extras == null)
            return;

        String message = extras.getString("message");
        long shoutId = -1;
        String type = "";

        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonContent = new JSONObject(jsonObject.getString("content"));
            type = jsonContent.getString("type");
            shoutId = Long.parseLong(jsonContent.getString("shoutid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int typeInt = -1;
        // Each recognised type maps to 0 to 3, and any of them records the shout id. An unknown or
        // empty type leaves typeInt at -1.
        switch (type) {
            case "6":
                typeInt = 1;
                break;
            case "7":
                typeInt = 0;
                break;
            case "8":
                typeInt = 2;
                break;
            case "9":
                typeInt = 3;
                break;
        }
        if (typeInt == 0
                || typeInt == 1
                || typeInt == 2
                || typeInt == 3) {
            scrollToShoutId = shoutId;
        }

        Shout shout = new Shout();
        shout.setId(shoutId);
        List<Shout> localShoutList = new ArrayList<>();
        localShoutList.add(shout);

        // The comment screen is opened for the parsed id whatever the type was, including -1 when
        // parsing failed.
        ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, ShoutCommentsFragment.newInstance(shout.getId(), ""));

        // onResume checked the arguments before calling this, so they are non-null here. Clearing
        // them stops the notification from reopening the comments on the next resume.
        getArguments().clear();
    }

    /**
     * Subclass hooks. The base list is not a profile page, reports the literal email "null", can
     * post new shouts, and reports position 0.
     */
    protected boolean inUserProfilePage() {
        return false;
    }

    protected boolean isUserShoutPage() {
        return TaskUtils.isNotEmpty(getUserEmail());
    }

    protected String getUserEmail() {
        return "null";
    }

    protected void setUpActionBar() {
        // The action bar title and the options menu are set only when no user email is given.
        if (TaskUtils.isEmpty(getUserEmail())) {
            setHasOptionsMenu(true);
            ActionBar actionBar = ownerActivity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(geTitle());
        }
    }

    private String geTitle() {
        return getString(R.string.nav_shout);
    }

    private void initPostNewShoutView(View view) {
        FloatingActionButton postNewShoutBtn = (FloatingActionButton) view.findViewById(R.id.fragmentShoutPostNewShout);

        // The button is hidden but keeps its place in the layout. Its listener is still attached
        // below.
        if (!canAddNewPost()) {
            postNewShoutBtn.setVisibility(View.INVISIBLE);
        }

        postNewShoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShoutAddFragment shoutAddFragment = new ShoutAddFragment();
                ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, shoutAddFragment);
            }
        });
    }

    protected boolean canAddNewPost() {
        return true;
    }

    private void initShoutList(View view) {
        linearLayoutManager = new LinearLayoutManager(ownerActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shoutsRecyclerView = view.findViewById(R.id.fragmentShoutShoutsRecyclerView);
        swipeRefreshLayout = view.findViewById(R.id.shoutSwipeRefresh);
        doubleSwipyRefreshLayout = view.findViewById(R.id.swipyrefreshlayout);
        shoutsRecyclerView.setHasFixedSize(false);
        shoutsRecyclerView.setLayoutManager(linearLayoutManager);
        shoutsRecyclerView.setAdapter(shoutsRecyclerAdapter);

        shoutsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                log("on scroll ");

                // These three values from the layout manager drive the paging test below.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                // Passes each scroll to the tab holder together with this fragment's position, so
                // a shared header can follow the scroll.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onScroll(recyclerView, dx, dy, getPosition());

                log("visibleItemCount =" + visibleItemCount);
                log("pastVisibleItems =" + pastVisibleItems);
                log("totalItemCount =" + totalItemCount);

                if (isUserShoutPage()) {
                }//doing nothing
                else {
                    // Paging only happens when the first visible position plus the visible count
                    // is a multiple of 20. For example, 12 scrolled past and 8 visible gives 20.
                    if ((visibleItemCount + pastVisibleItems) % 20 == 0) {

                        // A fetch is only made when a stored newest id exists and is smaller than
                        // the oldest id of the latest server page, meaning older shouts lie
                        // between the two.
                        if (MainPageActivity.latest_Shout_Id_Saved_In_Local_Db != 0 && MainPageActivity.latest_Shout_Id_Saved_In_Local_Db < Long.parseLong(UserPreferences.getLastShoutIdFromList(getContext()))) {

                            // For example, reaching 20 fetches once and records 20. Only reaching
                            // 40 later fetches again.
                            if ((visibleItemCount + pastVisibleItems) > total_shown_shout_list_items) {

                                total_shown_shout_list_items = visibleItemCount + pastVisibleItems;
                                // Asks for shouts after the last listed id and scrolls to row
                                // count+1 (21 in the example) once the page has loaded.
                                getShoutsFromServerForScrollUpdate(UserPreferences.getLastShoutIdFromList(getContext()), (visibleItemCount + pastVisibleItems + 1), genderPref);
                            }
                        }
                    }

                }
            }
        });

        doubleSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull at the top sends the last shout id with sort direction 2. A pull at the
                // bottom sends the smallest stored id with direction 1.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getShoutsFromServer(getLastShoutIdToString(), true, 2, genderPref);
                } else {
                    getShoutsFromServer(DBRequestHandler.getMinShoutID(ownerActivity), true, 1, genderPref);
                }
            }
        });
    }


    private String getLastShoutIdToString() {
        return Long.toString(getLastShoutId(false));
    }

    /**
     * The flag chooses whether DBRequestHandler reads the last id from the local database or from
     * the list state.
     */
    private long getLastShoutId(boolean from_local_DB) {
        return DBRequestHandler.getLastShoutID(ownerActivity, from_local_DB);
    }

    /**
     * True once the local database holds at least one shout with a positive id.
     */
    private boolean localDbHasShout() {
        return getLastShoutId(true) > 0;
    }

    private void getShoutsFromServer(String lastShoutId, boolean forceRefresh, int sortDirection, int genderPref) {
        Log.d(TAG, "getShoutsFromServer calling , getUserEmail()=" + getUserEmail() + " forceRefresh= " + forceRefresh);

        String shoutID = "";

        // When a user email is set, the request always starts from "0" and ignores the id passed
        // in.
        if (!TaskUtils.isEmpty(getUserEmail())) {
            shoutID = "0";
        } else {
            shoutID = lastShoutId;
        }


        shoutListTask = new GetShoutListTask(ownerActivity,
                getUserEmail(), shoutID, forceRefresh, sortDirection, genderPref, new AsyncTaskResultHandler() {
            @Override
            public void processResult(List<?> shoutFound, String str, boolean forceRefresh, int gender) {
                // Every page goes through the local database. Only this callback of the handler
                // does any work.
                addShoutToLocalDb((List<Shout>) shoutFound, forceRefresh, gender);
            }

            @Override
            public void deletedShouts(List<String> shoutID) {
            }

            @Override
            public void processResult(Object updatedRows, int forWhat) {
            }

            @Override
            public void updateShoutType(List<String> shoutID) {
            }
        });

        shoutListTask.execute();

    }

    // refreshes the details of admin shouts stored in the local DB
    private void getShoutDetailsForAdminPost(String lastShoutId) {

        if (!TaskUtils.isEmpty(getUserEmail()))
            return;

        long shoutId = 0;
        // The admin shouts are fetched with a fixed id of 0, whatever lastShoutId holds.
        List<Shout> m_shoutList = DBRequestHandler.getAdminShoutList(shoutId);

        if (m_shoutList == null || m_shoutList.size() < 1)
            return;

        new GetShoutDetailsForAdminTask(ownerActivity, m_shoutList, new AsyncTaskResultHandler() {

            @Override
            public void processResult(List<?> updatedRows, String str, boolean forceRefresh, int gender_pref) {
            }

            @Override
            public void processResult(Object shoutFound, int sortDirection) {
            }

            @Override
            public void deletedShouts(List<String> shoutID) {

                // A deleted or retyped admin shout forces a reload from the database, so the list
                // drops or updates those rows.
                updateTheList(true, genderPref);

            }


            @Override
            @SuppressWarnings("unchecked")
            public void updateShoutType(List<String> shoutID) {
                updateTheList(true, genderPref);
            }
        }).execute();
    }

    private void getShoutsFromServerForScrollUpdate(String lastShoutId, int position, int gender_pref) {

        // Always a forced refresh with sort direction 1, so every page reloads the adapter.
        shoutListTask = new GetShoutListTask(ownerActivity,
                getUserEmail(), lastShoutId, true, 1, gender_pref, new AsyncTaskResultHandler() {
            @Override
            public void processResult(List<?> shoutFound, String str, boolean forceRefresh, int gender_pref) {

                try {
                    addShoutToLocalDb((List<Shout>) shoutFound, forceRefresh, gender_pref);

                    // Moves to the row that started the fetch. Any exception from storing or
                    // scrolling is swallowed, so a failed page leaves the list as it was.
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                } catch (Exception ex) {
                }
            }

            @Override
            public void deletedShouts(List<String> shoutID) {
            }

            @Override
            public void processResult(Object updatedRows, int forWhat) {
            }

            @Override
            public void updateShoutType(List<String> shoutID) {

            }
        });

        shoutListTask.execute();
    }

    private void addShoutToLocalDb(List<Shout> shoutFound, boolean forceRefresh, int gender_pref) {
        if (shoutFound.size() > 0) {
            // The newest id stored before this page and the page's last (oldest) id: when the page
            // does not reach down to what was stored, scrolling pages the shouts in between.
            MainPageActivity.latest_Shout_Id_Saved_In_Local_Db = (int) DBRequestHandler.getLastShoutID(ownerActivity, true);
            // The id of the page's final element is stored as a string. The scroll listener parses
            // it back with Long.parseLong.
            UserPreferences.setLastShoutIdFromList(ownerActivity, "" + shoutFound.get(shoutFound.size() - 1).getId());
        }
        for (int i = 0; i < shoutFound.size(); ++i) {
            Shout newShout = shoutFound.get(i);
            // Each shout is inserted or updated first, then compared with its stored details.
            DBRequestHandler.insertOrUpdateShout(newShout);
            setIfRowUpdateNeeded(newShout);
        }
        log("addShoutToLocalDb shoutFound.size() added= " + shoutFound.size() + " forceRefresh= " + forceRefresh);

        updateTheList(forceRefresh, gender_pref);
    }

    private void updateTheList(boolean forceRefresh, int gender_pref) {
        // The list is reloaded when it is forced, or when the adapter looks empty, so a normal
        // resume fetch only fills a blank list.
        if (adapterHasNoShout() || forceRefresh) {
            showUpdatedShoutList(gender_pref);
        }
    }

    private boolean adapterHasNoShout() {
        // Counts adapter items, so four or fewer rows of any kind count as having no shouts.
        return getLoadedShoutCount() <= 4;
    }

    private void setIfRowUpdateNeeded(Shout shout) {
        long shoutId = shout.getId();
        // Only shouts that already have a stored detail row are compared. Any others are left
        // unmarked.
        if (DBRequestHandler.isShoutIdExistInDB(shoutId) && DBRequestHandler.isShoutDetailExistInDB(shoutId)) {
            boolean rowUpdateNeeded = shoutUpdateNeeded(shout, DBRequestHandler.getShoutDetailById(shoutId));
            Log.d(TAG, "setIfRowUpdateNeeded shoutUpdateNeeded=" + rowUpdateNeeded);

            if (rowUpdateNeeded) {
                DBRequestHandler.setRowUpdateNeeded(shoutId, true);
            }
        }
    }

    private boolean shoutUpdateNeeded(Shout s1, Shout s2) {
        // Any change in the like, comment or hug count flags the row for a detail refresh.
        return s2.getLikeCount() != s1.getLikeCount()
                || s2.getCommentCount() != s1.getCommentCount()
                || s2.getHugCount() != s1.getHugCount();
    }

    private void addShoutToAdapter(List<Shout> shoutList, boolean loadOutside) {
        Log.d(TAG, "addShoutToAdapter ShoutList.size= " + shoutList.size());
        Log.d(TAG, "addShoutToAdapter ShoutList shoutsRecyclerAdapter ItemCount=  " + shoutsRecyclerAdapter.getItemCount());
        // A non-empty list is added with the loadOutside flag. An empty list switches the adapter
        // to its no-shout state and stops its loading indicator.
        if (shoutList.size() > 0) {
            shoutsRecyclerAdapter.addShouts(shoutList, loadOutside);
            log("last Shout Count= " + getLoadedShoutCount());
        } else {
            shoutsRecyclerAdapter.setIsNoShoutFound(true);
            shoutsRecyclerAdapter.setIsLoading(false);
            shoutsRecyclerAdapter.notifyDataSetChanged();
        }
        Log.d(TAG, "addShoutToAdapter ShoutList shoutsRecyclerAdapter.getItemCount= " + shoutsRecyclerAdapter.getItemCount());

        // Ends a top or bottom pull in both cases, including when no shouts came back.
        doubleSwipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPause() {

        // Stops the adapter's pending shout-detail requests while the page is not visible.
        shoutsRecyclerAdapter.cancelShoutDetailsRequestingTask();

        if (!inUserProfilePage()) {
            // Turns the start time into the elapsed time. Only a positive duration is reported.
            analytic_start_time = TaskUtils.getCurrentSystemTime() - analytic_start_time;
            if (analytic_start_time > 0)
                FcsAnalyticsTracker.reportTimingAnalytics("ALBUM FRAGMENT", "Album Page flow", analytic_start_time);
        }

        super.onPause();
    }

    @Override
    public void adjustScroll(int scrollHeight) {
    }

    private int getLoadedShoutCount() {
        // Before onCreateView creates the adapter, this reports 0.
        return shoutsRecyclerAdapter != null ? shoutsRecyclerAdapter.getItemCount() : 0;
    }

    private long getLastShoutIDFromAdapter() {
        if (shoutsRecyclerAdapter != null) {
            // Returns 0 before the adapter exists, which showShoutListFromLocal then passes as the
            // starting id.
            return shoutsRecyclerAdapter.getLastLoadedShoutId();
        }
        return 0;
    }

    protected int getPosition() {
        return 0;
    }

    public boolean getIsEmptyHeaderSupportNeeded() {
        // subclasses return true to show an empty header above the shouts
        return false;
    }
}
