/*
 * Builds the profile-information tab: one RecyclerView whose adapter receives a list of interest
 * categories and the received-gift list. Both lists are read from UserPreferences: the stored
 * logged-in profile for the ME type, or the stored friend profile otherwise.
 * updateInterestRecyclerView rebuilds both lists in place when a profile-update or refresh
 * callback arrives. Arguments "position" and "profileType" must be present before onCreateView,
 * and the pop-up listener must be set before the edit button is tapped. Scroll events go to
 * mScrollTabHolder together with this tab's position, so a shared header can follow the list.
 */
package com.ixvobex.chat_and_dating.profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.GiftItem;
import com.ixvobex.chat_and_dating.extras.FragmentCallbacks;
import com.ixvobex.chat_and_dating.profile.adapters.ProfileInterestRecyclerAdapter;
import com.ixvobex.chat_and_dating.profile.commons.Interest;
import com.ixvobex.chat_and_dating.profile.commons.InterestCategory;
import com.ixvobex.chat_and_dating.profile.commons.OnPopupAddListener;
import com.ixvobex.chat_and_dating.profile.commons.ProfileUpdateListener;
import com.ixvobex.chat_and_dating.profile.me.MeProfileFragment;
import com.ixvobex.chat_and_dating.utils.ScrollTabHolderFragment;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json.GetFriendUserProfileResponse;
import com.cylerex.json.GetUserProfileResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * used to show the user information in My Profile_New section
 */
public class ProfileInformationFragment extends ScrollTabHolderFragment implements FragmentCallbacks {
    private static final String TAG = ProfileInformationFragment.class.getName();


    /**
     * Receives each edit pop-up built in openDialogProfileEdit. It must be set through
     * setPopUpAddListener before the button is tapped, because it is called there without a null
     * check.
     */
    private OnPopupAddListener popUpAddListener;
    /**
     * Handed to every new edit pop-up created by openDialogProfileEdit.
     */
    private ProfileUpdateListener profileUpdateListener;

    /**
     * Refers to the same view as interestRecyclerView, since both are found by
     * R.id.recyclerViewProfileInterest. This reference carries the scroll listener and is read by
     * adjustScroll.
     */
    private RecyclerView profileRecyclerView;
    private FloatingActionButton floatingActionButton;

    //Interest Recyler View
    private RecyclerView interestRecyclerView;
    private ProfileInterestRecyclerAdapter interestRecyclerAdapter;
    /**
     * This list and giftList are passed by reference to the adapter, so later updates clear and
     * refill them instead of replacing them.
     */
    private List<InterestCategory> interestCategories;

    //Gift
    private ArrayList<ProfileGiftItem> giftList;


    //Interest
    private ArrayList<Interest> interestList;

    /**
     * Tab index sent with every scroll event to mScrollTabHolder.
     */
    private int mPosition;
    /**
     * Ordinal of ProfileFragment.PROFILE_TYPE. ME reads the logged-in user's stored profile, and
     * any other value reads the stored friend profile; FRIEND also hides the edit button.
     */
    private int profile_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() must be non-null here; a missing int key reads as 0.
        mPosition = getArguments().getInt("position");
        profile_type = getArguments().getInt("profileType");

        // Inflating with a null parent means the root view's layout parameters from the XML are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_me_profile, null);

        profileRecyclerView = view.findViewById(R.id.recyclerViewProfileInterest);

        // Scrolling is forwarded so the enclosing tab holder can move its shared header with this
        // list.
        profileRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mScrollTabHolder is inherited and may be unset; in that case scroll events are
                // simply dropped.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onScroll(recyclerView, dx, dy, mPosition);
            }
        });
        // Runs after the scroll listener is attached. initializeView finds the same RecyclerView
        // again and gives it its layout manager and adapter.
        initializeView(view);
        return view;
    }


    /**
     * initialize view
     * initialize gift and interest data and show in Recycler View
     */
    private void initializeView(View view) {

        setHasOptionsMenu(true);

        // giftList must be filled before the adapter is built, because the adapter holds this same
        // list object.
        giftList = new ArrayList<>();
        giftList.addAll(getAllReceivedGift());

        //interest category list
        interestCategories = new ArrayList<>();
        interestCategories.addAll(getInterestCategories());
        //interest recycler view adapter
        interestRecyclerAdapter = new ProfileInterestRecyclerAdapter(ownerActivity, interestCategories, giftList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ownerActivity);
        //recycler view set up
        interestRecyclerView = view.findViewById(R.id.recyclerViewProfileInterest);
        // Tells RecyclerView that changes to its content do not change its own size, so it can
        // skip relayout of the view itself.
        interestRecyclerView.setHasFixedSize(true);
        interestRecyclerView.setLayoutManager(linearLayoutManager);
        interestRecyclerView.setAdapter(interestRecyclerAdapter);

        //set data in FloatingActionButton

        floatingActionButton = view.findViewById(R.id.edit_image_button);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogProfileEdit();
            }
        });

        // A friend's profile cannot be edited from this tab, so the edit button is hidden; for
        // every other type it stays visible.
        if (profile_type == ProfileFragment.PROFILE_TYPE.FRIEND.ordinal())
            floatingActionButton.hide();
    }


    /**
     * pull all the received gift from LoggedInUserInfo class and
     * return as a List of ProfileGiftItem Class
     *
     * @return list of ProfileGiftItem class contains all the receive gift
     */
    private List<ProfileGiftItem> getAllReceivedGift() {

        log(" profile type " + profile_type + " int " + ProfileFragment.PROFILE_TYPE.ME.ordinal());

        // Only the ME profile yields gifts here. A missing stored profile or a null gift list
        // gives an empty list instead of an exception.
        if (profile_type == ProfileFragment.PROFILE_TYPE.ME.ordinal()) {

            GetUserProfileResponse userProfileResponse =
                    UserPreferences.LoggedInUserInfo.getUserProfile(ownerActivity);

            if (userProfileResponse == null) {
                return new ArrayList<>();

            } else if (userProfileResponse.getGiftreceivedlist() == null) {

                return new ArrayList<>();
            }
            return getReceivedGifts(userProfileResponse.getGiftreceivedlist());
        } else {

            // For any other profile type an empty list is returned, so the gift row has no
            // entries.
            UserPreferences.getFriendsProfile(ownerActivity);
            return new ArrayList<>();
        }
    }


    /**
     * convert JSONArray to a List of GiftItem
     *
     * @param giftItems JSONArray all Gift received ,
     * @return List of ProfileGiftItem
     * <p>
     * ProfileGiftItem class contains
     * 1. GiftItem
     * 2. gift count
     */
    private List<ProfileGiftItem> getReceivedGifts(JSONArray giftItems) {

        // Every array element must hold gid, gift_counter and gift_image_token. A missing key or a
        // non-object element throws JSONException, which ends the loop and returns the entries
        // parsed so far. For example, if element 2 of 4 lacks gift_counter, the result holds
        // elements 0 and 1.
        List<ProfileGiftItem> profileGiftItems = new ArrayList<>();

        log(" getGiftReceivedList()" + giftItems);

        try {
            for (int i = 0; i < giftItems.length(); i++) {

                int gift_id = giftItems.getJSONObject(i).getInt("gid");
                int gift_counter = giftItems.getJSONObject(i).getInt("gift_counter");
                String giftImage = giftItems.getJSONObject(i).getString("gift_image_token");

                // The GiftItem carries only the id and the image token; the adapter builds the
                // picture link from the token.
                GiftItem giftItem = new GiftItem();
                giftItem.setId(gift_id);
                giftItem.setImageToken(giftImage);

                ProfileGiftItem profileGiftItem = new ProfileGiftItem();
                profileGiftItem.setCount(gift_counter);
                profileGiftItem.setGift(giftItem);

                profileGiftItems.add(profileGiftItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return profileGiftItems;
    }

    /**
     * Chooses the source by profile type: the stored logged-in profile for ME, the stored friend
     * profile otherwise. A missing profile gives an empty list, which leaves the adapter with no
     * category rows at all.
     */
    private List<InterestCategory> getInterestCategories() {

        if (profile_type == ProfileFragment.PROFILE_TYPE.ME.ordinal()) {

            GetUserProfileResponse userProfileResponse =
                    UserPreferences.LoggedInUserInfo.getUserProfile(ownerActivity);

            if (userProfileResponse == null) {
                return new ArrayList<>();
            }
            return getInterestCategories(userProfileResponse);
        } else {

            GetFriendUserProfileResponse userProfileResponse =
                    UserPreferences.getFriendsProfile(ownerActivity);

            if (userProfileResponse == null) {
                return new ArrayList<>();
            }
            return getFriendInterestCategories(userProfileResponse);
        }
    }

    //****************************************************************************Friends Interest*****************************************************************************************//
    private List<InterestCategory> getFriendInterestCategories(GetFriendUserProfileResponse userProfileResponse) {
        // Index 0 holds a default-constructed InterestCategory, so About me lands at index 1 and
        // hobbies at index 8. Unlike the ME list, this list has no gift-received entry, so it ends
        // with 9 entries.
        List<InterestCategory> interestCategories = new ArrayList<>();
        interestCategories.add(new InterestCategory());

        // Stays empty when aboutme is null or empty; the ME version falls back to about_me_default
        // instead.
        String userAboutme = "";

        List<String> movieList = new ArrayList<>();
        List<String> musicList = new ArrayList<>();
        List<String> foodList = new ArrayList<>();
        List<String> dramaList = new ArrayList<>();
        List<String> booksList = new ArrayList<>();
        List<String> sportList = new ArrayList<>();
        List<String> hobbieList = new ArrayList<>();
        // interestList is replaced on each build rather than cleared. This friend version does not
        // copy it to MeProfileFragment.
        interestList = new ArrayList<>();


        //If user have interests then process it

        JSONArray interestJsonArray = null;

        // Any exception inside ends parsing. Categories keep the items gathered so far, and every
        // category is still added below.
        try {

            //Get User About me
            if (userProfileResponse.getAboutme() != null && userProfileResponse.getAboutme().length() > 0) {
                userAboutme = userProfileResponse.getAboutme();
            }

            //Get User Interest
            if (friendHasInterest(userProfileResponse)) {

                interestJsonArray = TaskUtils.loadInterest(ownerActivity, userProfileResponse.getInterestlist());
                for (int i = 0; i < interestJsonArray.length(); i++) {

                    // JSON null slots in the array are skipped rather than read as objects.
                    if (interestJsonArray.get(i) != JSONObject.NULL) {

                        JSONObject interest = interestJsonArray.getJSONObject(i);

                        Interest localInterest = new Interest(interest.getString("interest"), interest.getInt("interestid"), interest.getString("interestname"), interest.getInt("interestnameid"));
                        interestList.add(localInterest);
                        // Friend interests are sorted by comparing the "interest" text with the
                        // string resources for the current locale. A value that matches none of
                        // them is kept in interestList but appears in no category.
                        if (interest.getString("interest").equals(getResources().getString(R.string.movie))) {
                            movieList.add(interest.getString("interestname"));
                        } else if (interest.getString("interest").equals(getResources().getString(R.string.music))) {
                            musicList.add(interest.getString("interestname"));
                        } else if (interest.getString("interest").equals(getResources().getString(R.string.food))) {
                            foodList.add(interest.getString("interestname"));
                        } else if (interest.getString("interest").equals(getResources().getString(R.string.drama))) {
                            dramaList.add(interest.getString("interestname"));
                        } else if (interest.getString("interest").equals(getResources().getString(R.string.books))) {
                            booksList.add(interest.getString("interestname"));
                        } else if (interest.getString("interest").equals(getResources().getString(R.string.sport))) {
                            sportList.add(interest.getString("interestname"));
                        } else if (interest.getString("interest").equals(getResources().getString(R.string.hobbie))) {
                            hobbieList.add(interest.getString("interestname"));
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // About me is added after parsing, so it appears even when parsing failed, with empty text
        // if aboutme was unset.
        interestCategories.add(new InterestCategory(getString(R.string.about_me),
                R.drawable.about,
                getResources().getColor(R.color.about_icon),
                getResources().getColor(R.color.about),
                userAboutme));

        interestCategories.add(new InterestCategory(getString(R.string.movie),
                R.drawable.movie_transparent,
                getResources().getColor(R.color.movie_icon),
                getResources().getColor(R.color.movie),
                movieList));

        interestCategories.add(new InterestCategory(getString(R.string.music),
                R.drawable.music_transparent,
                getResources().getColor(R.color.music_icon),
                getResources().getColor(R.color.music),
                musicList));

        interestCategories.add(new InterestCategory(getString(R.string.food),
                R.drawable.food_transparent,
                getResources().getColor(R.color.food_icon),
                getResources().getColor(R.color.food),
                foodList));

        interestCategories.add(new InterestCategory(getString(R.string.drama),
                R.drawable.tv_drama_transparent,
                getResources().getColor(R.color.drama_icon),
                getResources().getColor(R.color.drama),
                dramaList));

        interestCategories.add(new InterestCategory(getString(R.string.books),
                R.drawable.books_transparent,
                getResources().getColor(R.color.books_icon),
                getResources().getColor(R.color.books),
                booksList));

        interestCategories.add(new InterestCategory(getString(R.string.sport),
                R.drawable.sports_transparent,
                getResources().getColor(R.color.sports_icon),
                getResources().getColor(R.color.sport),
                sportList));

        interestCategories.add(new InterestCategory(getString(R.string.hobbie),
                R.drawable.hobbies_transparent,
                getResources().getColor(R.color.hobbie_icon),
                getResources().getColor(R.color.hobbie),
                hobbieList));

        return interestCategories;
    }

    //********************************************************************************Me Interest******************************************************************************************//

    /**
     * create a Interest category for displaying profile information
     * Logged In user interest will shown int the Profile
     * user interest data added to MeProfileFragment.interestList
     *
     * @param userProfileResponse Get User Profile Respose
     * @return List of InterestCategory
     * InterestCategory class represent a
     * interest categories. like Movie,Book,Tv show etc
     * each interest category will contain
     * 1. interest text
     * 2. interest lolor
     * 3. interest header text color
     * 4. interest icon drawable
     * 5. interest list List<String>
     */
    private List<InterestCategory> getInterestCategories(GetUserProfileResponse userProfileResponse) {

        log("getInterestCategories> userProfileResponse = " + userProfileResponse.getInterestlist());

        List<InterestCategory> interestCategories = new ArrayList<>();
        // Index 0 holds a default-constructed InterestCategory. About me follows at index 1, the
        // seven interest categories at 2 to 8, and the gift entry at 9.
        interestCategories.add(new InterestCategory());

        List<String> movieList = new ArrayList<>();
        List<String> musicList = new ArrayList<>();
        List<String> foodList = new ArrayList<>();
        List<String> dramaList = new ArrayList<>();
        List<String> booksList = new ArrayList<>();
        List<String> sportList = new ArrayList<>();
        List<String> hobbieList = new ArrayList<>();
        interestList = new ArrayList<>();

        JSONArray interestJsonArray;

        try {

            // A null or empty aboutme is shown as the about_me_default string, so the About me row
            // always has text.
            String userAboutme;

            //Get User About me
            if (userProfileResponse.getAboutme() != null &&
                    userProfileResponse.getAboutme().length() != 0)
                userAboutme = userProfileResponse.getAboutme();
            else
                userAboutme = getString(R.string.about_me_default);

            // Added before interests are parsed, so a failure while parsing interests still leaves
            // About me at index 1.
            interestCategories.add(new InterestCategory(getString(R.string.about_me),
                    R.drawable.about,
                    getResources().getColor(R.color.about_icon),
                    getResources().getColor(R.color.about),
                    userAboutme));


            //If user have interests then process it
            if (userHasInterests(userProfileResponse)) {

                // The interest list is expanded by TaskUtils.loadInterest into objects that carry
                // the interest, interestid, interestname and interestnameid fields read below.
                interestJsonArray = TaskUtils.loadInterest(ownerActivity, userProfileResponse.getInterestlist());
                log(" interest Array.length() = " + interestJsonArray.length());
                for (int i = 0; i < interestJsonArray.length(); i++) {

                    if (interestJsonArray.get(i) != JSONObject.NULL) {
                        JSONObject interest = interestJsonArray.getJSONObject(i);
                        String name = interest.getString("interestname");

                        log(" interest Name = " + name);
                        Interest localInterest = new Interest(interest.getString("interest"),
                                interest.getInt("interestid"),
                                interest.getString("interestname"),
                                interest.getInt("interestnameid")
                        );
                        interestList.add(localInterest);
                        // Categories are chosen by interestid: 1 movie, 2 music, 3 food, 4 drama,
                        // 5 books, 6 sport, 7 hobbies. Any other id is kept in interestList only.
                        if (interest.getInt("interestid") == 1) {
                            movieList.add(interest.getString("interestname"));
                        } else if (interest.getInt("interestid") == 2) {
                            musicList.add(interest.getString("interestname"));
                        } else if (interest.getInt("interestid") == 3) {
                            foodList.add(interest.getString("interestname"));
                        } else if (interest.getInt("interestid") == 4) {
                            dramaList.add(interest.getString("interestname"));
                        } else if (interest.getInt("interestid") == 5) {
                            booksList.add(interest.getString("interestname"));
                        } else if (interest.getInt("interestid") == 6) {
                            sportList.add(interest.getString("interestname"));
                        } else if (interest.getInt("interestid") == 7) {
                            hobbieList.add(interest.getString("interestname"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Publishes the parsed interests through the static MeProfileFragment.interestList,
        // replacing it on every rebuild. It is assigned even after a parse failure, and then holds
        // only what was parsed before the failure.
        MeProfileFragment.interestList = interestList;
        Log.d(TAG, "interestList size=" + interestList.size());
        // The seven interest categories are appended in a fixed order, each with its own icon,
        // icon colour and header colour, whether or not the category has any items.
        interestCategories.add(new InterestCategory(getString(R.string.movie),
                R.drawable.movie_transparent,
                getResources().getColor(R.color.movie_icon),
                getResources().getColor(R.color.movie),
                movieList));

        interestCategories.add(new InterestCategory(getString(R.string.music),
                R.drawable.music_transparent,
                getResources().getColor(R.color.music_icon),
                getResources().getColor(R.color.music),
                musicList));

        interestCategories.add(new InterestCategory(getString(R.string.food),
                R.drawable.food_transparent,
                getResources().getColor(R.color.food_icon),
                getResources().getColor(R.color.food),
                foodList));

        interestCategories.add(new InterestCategory(getString(R.string.drama),
                R.drawable.tv_drama_transparent,
                getResources().getColor(R.color.drama_icon),
                getResources().getColor(R.color.drama),
                dramaList));

        interestCategories.add(new InterestCategory(getString(R.string.books),
                R.drawable.books_transparent,
                getResources().getColor(R.color.books_icon),
                getResources().getColor(R.color.books),
                booksList));

        interestCategories.add(new InterestCategory(getString(R.string.sport),
                R.drawable.sports_transparent,
                getResources().getColor(R.color.sports_icon),
                getResources().getColor(R.color.sport),
                sportList));

        interestCategories.add(new InterestCategory(getString(R.string.hobbie),
                R.drawable.hobbies_transparent,
                getResources().getColor(R.color.hobbie_icon),
                getResources().getColor(R.color.hobbie),
                hobbieList));

        // Position 9, the adapter's gift row, takes its icon and colours from this tenth entry.
        interestCategories.add(new InterestCategory(getString(R.string.gift_received),
                R.drawable.gift_transparent,
                getResources().getColor(R.color.gift_icon),
                getResources().getColor(R.color.gift),
                new ArrayList<String>()));

        return interestCategories;

    }

    /**
     * Returns true only for a non-null interest list with length at least 1. For example, an empty
     * list gives false, and every interest category stays empty.
     */
    private boolean userHasInterests(GetUserProfileResponse userProfileResponse) {
        if (userProfileResponse.getInterestlist() == null)
            return false;
        else if (userProfileResponse.getInterestlist().equals(null)) {
            return false;
        } else if (userProfileResponse.getInterestlist().length() >= 1)
            return true;
        else
            return false;
    }
    /**
     * Applies the same test as userHasInterests to the friend profile type.
     */
    private boolean friendHasInterest(GetFriendUserProfileResponse userProfileResponse) {
        if (userProfileResponse.getInterestlist() == null)
            return false;
        else if (userProfileResponse.getInterestlist().equals(null)) {
            return false;
        } else if (userProfileResponse.getInterestlist().length() >= 1)
            return true;
        else
            return false;
    }

    /**
     * open profile edit pop up
     */
    private void openDialogProfileEdit() {
        // Builds a new edit pop-up on each tap and hands it to popUpAddListener, which must
        // already be set.
        ProfileEditPopUpFragment profileEditPopUpFragment = new ProfileEditPopUpFragment();
        profileEditPopUpFragment.setProfileUpdateListener(profileUpdateListener);
        popUpAddListener.popUpAdded(profileEditPopUpFragment);
    }

    public void setProfileUpdateListener(ProfileUpdateListener profileUpdateListener) {
        this.profileUpdateListener = profileUpdateListener;
    }


    public void setPopUpAddListener(OnPopupAddListener listener) {
        popUpAddListener = listener;
    }


    @Override
    public void adjustScroll(int scrollY) {

        // Only whether scrollY is 0 matters here. For example, with scrollY 0 and item 3 first on
        // screen, the position is kept; otherwise position 1 is placed at the header height, so
        // the first content row sits just below the header.
        final int firstVisibleItemPosition = ((LinearLayoutManager) profileRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (scrollY == 0 && firstVisibleItemPosition >= 1) {
            return;
        }
        final int headerPadding = getResources().getDimensionPixelSize(R.dimen.header_height);
        ((LinearLayoutManager) profileRecyclerView.getLayoutManager()).scrollToPositionWithOffset(1, headerPadding);

    }


    /**
     * after insert or update profile, update profile
     *
     * @param userProfileResponse Geet User Profile Response Object
     */
    @Override
    public void onProfileUpdated(GetUserProfileResponse userProfileResponse) {
        // Rebuilds from UserPreferences rather than from the passed response, so that store must
        // already hold the update.
        updateInterestRecyclerView();
    }

    /**
     * update Interest recycler view if profile update
     */
    private void updateInterestRecyclerView() {
        // Both lists are refilled in place before one full redraw.
        giftList.clear();
        giftList.addAll(getAllReceivedGift());
        interestCategories.clear();
        interestCategories.addAll(getInterestCategories());
        interestRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProfileUpdated() {
        updateInterestRecyclerView();
    }

    @Override
    public void onFragmentSelected(String tag) {

    }

    @Override
    public void refreshFragmentView(Intent intent) {
        // The intent is not read; any refresh rebuilds both lists from the stored profiles.
        log("will update profile information");
        onProfileUpdated();
    }
}
