/*
 * An abstract base class for a profile screen, of type ME or FRIEND, with a header above a tabbed
 * ViewPager. onCreateView calls the subclass hooks in a fixed order: setFragmentCallBacks, then
 * header sizing, view setup with the tab adapter, setEditOption, creation of the image loader,
 * setUpActionBar and updateUserProfile. onResume then loads the profile from the server. Tab pages
 * report their scrolling to onScroll, which slides the header up until the collapse limit is
 * reached.
 */
package com.ixvobex.chat_and_dating.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.extras.FragmentCallbacks;
import com.ixvobex.chat_and_dating.profile.commons.OnPopupAddListener;
import com.ixvobex.chat_and_dating.profile.commons.ProfileUpdateListener;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.utils.ScrollTabHolder;
import com.ixvobex.chat_and_dating.utils.ScrollTabHolderFragment;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.cylerex.json.FcsCommand;
import com.google.android.material.tabs.TabLayout;
import com.nineoldandroids.view.ViewHelper;

public abstract class ProfileFragment extends ScrollTabHolderFragment implements View.OnClickListener,
        ScrollTabHolder{
    /**
     * Reused by getActionBarHeight as the output of resolveAttribute.
     */
    protected TypedValue mTypedValue = new TypedValue();
    protected int mMinHeaderHeight;
    protected int mHeaderHeight;
    /**
     * The most negative translation the header can take; a minimum header height of 200 and an
     * action bar of 56 give -144.
     */
    protected int mMinHeaderTranslation;
    protected View mHeader;
    /**
     * Caches the action bar height in pixels; 0 means it has not been resolved yet.
     */
    protected int mActionBarHeight;
    /**
     * Written by the fallback update listener created in setProfileTabsAdapter.
     */
    protected boolean isProfileUpdated = false;


    protected ImageButton btnCoverPhoto;
    protected ImageView ivProfilePhoto;
    protected ImageView ivCoverPhoto;
    protected ImageView ivGenderPic;
    protected ImageView ivVipTag;
    protected ImageView ivReportPic;
    protected TextView tvName;
    protected TextView tvAge;
    protected TextView tvInterestIn;
    protected TextView tvCountryCode;

    protected ViewPager viewPager;
    protected FcsImageLoader imageLoader;
    private TabLayout tabLayout;

    protected ProfileTabViewPagerAdapter profileTabViewPagerAdapter;
    protected ProfileUpdateListener profileUpdateListener;
    protected FragmentCallbacks activityCallbacks;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A cast that throws ClassCastException if the host activity doesn't implement
        // FragmentCallbacks.
        activityCallbacks = (FragmentCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // This subclass hook runs first, before any header sizing or view setup.
        setFragmentCallBacks();

        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // Resolves the action bar height through ownerActivity's theme, so the owner activity must
        // be available at this point.
        mMinHeaderTranslation = -mMinHeaderHeight + getActionBarHeight();

        View mainviewRoot = inflater.inflate(R.layout.fragment_me, null);
        mHeader = mainviewRoot.findViewById(R.id.header);


        // Builds the adapter and looks up the views that setEditOption and updateUserProfile use
        // afterwards.
        initializePage(mainviewRoot);


        setEditOption();

        imageLoader = new FcsImageLoader();
        setUpActionBar();
        updateUserProfile();
        return mainviewRoot;
    }

    /**
     * This method is overrided by child class
     */
    public abstract void setFragmentCallBacks();

    @Override
    public void onResume() {
        super.onResume();
        // The profile is reloaded from the server on every resume, including the first one after
        // the view is created.
        loadUserProfileFromServer();
    }

    /**
     * This method is overrided by child class
     */
    public abstract void updateUserProfile();

    /**
     * This method is overrided by child class
     */
    public abstract void setEditOption();

    /**
     * This method is overrided by child class
     */
    public abstract void loadUserProfileFromServer();

    /**
     * This method is overrided by child class
     */
    public abstract void setUpActionBar();

    /**
     * This method is overrided by child class
     */
    protected abstract String getTitle();

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public int getActionBarHeight() {
        // Returns the cached value; a resolved height of 0 is resolved again on the next call.
        if (mActionBarHeight != 0) {
            return mActionBarHeight;
        }
        // Above API 11 the platform attribute is used; at API 11 or lower the app's own
        // actionBarSize attribute is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ownerActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue,
                    true);
        } else {

            ownerActivity.getTheme().resolveAttribute(R.attr.actionBarSize, mTypedValue,
                    true);
        }
        // Converts the resolved dimension into pixels using the current display metrics.
        mActionBarHeight = TypedValue.complexToDimensionPixelSize(mTypedValue.data,
                getResources().getDisplayMetrics());
        return mActionBarHeight;
    }

    private void initializePage(View mainView) {
        viewPager = (ViewPager) mainView.findViewById(R.id.viewPagerMain);
        viewPager.setCurrentItem(0);
        tabLayout = (TabLayout) mainView.findViewById(R.id.fragmentMeTabs);
        setProfileTabsAdapter();

        btnCoverPhoto = (ImageButton) mainView.findViewById(R.id.imageButtonCovorPhoto);
        btnCoverPhoto.setOnClickListener(this);

        ivProfilePhoto = (ImageView) mainView.findViewById(R.id.imageViewProfilePic);
        ivProfilePhoto.setOnClickListener(this);
        ivCoverPhoto = (ImageView) mainView.findViewById(R.id.imageViewCover);
        ivGenderPic = (ImageView) mainView.findViewById(R.id.imageViewGenderMe);
        ivVipTag  = (ImageView) mainView.findViewById(R.id.iv_vip_tag);
        ivReportPic = (ImageView) mainView.findViewById(R.id.imageViewReport);
        // The report icon starts hidden but still has a click listener attached, so a subclass can
        // show it.
        ivReportPic.setVisibility(View.GONE);
        ivReportPic.setOnClickListener(this);

        tvName = (TextView) mainView.findViewById(R.id.tvMeName);
        tvAge = (TextView) mainView.findViewById(R.id.tvMeAge);
        tvInterestIn = (TextView) mainView.findViewById(R.id.tvMeInterest);
        tvCountryCode = (TextView) mainView.findViewById(R.id.tvCountry);


    }

    private void setProfileTabsAdapter() {
        // Without a listener from outside, a fallback one only records the flag in
        // isProfileUpdated.
        if (profileUpdateListener == null) {
            log("profile update listener "+profileUpdateListener);
            profileUpdateListener = new ProfileUpdateListener() {
                @Override
                public void handleProfileUpdate(boolean isProfileUpdated) {
                    ProfileFragment.this.isProfileUpdated = isProfileUpdated;
                }
            };
        }

        // The adapter is built only once per fragment instance, so it survives view recreation; it
        // takes the child fragment manager and the profile type and email from the subclass.
        if (profileTabViewPagerAdapter == null) {
            profileTabViewPagerAdapter = new ProfileTabViewPagerAdapter(getChildFragmentManager(),
                    getProfileType(), getEmailFromBundle(), ownerActivity);
            profileTabViewPagerAdapter.setTabHolderScrollingContent(this);
            profileTabViewPagerAdapter.setPopAddListener(new OnPopupAddListener() {
                @Override
                public void popUpAdded(Fragment fragmentAddedPopUp) {
                    // Pop-ups raised by the tab pages are launched over the owner activity.
                    ViewUtils.launchPopUpFragment(ownerActivity, fragmentAddedPopUp);
                }
            });

            profileTabViewPagerAdapter.setProfileUpdateListener(profileUpdateListener);
        }
        viewPager.setAdapter(profileTabViewPagerAdapter);
        // Keeps up to two pages on each side of the current page alive instead of destroying them.
        viewPager.setOffscreenPageLimit(2);

        // The tabs are created from the adapter's pages and follow the pager's swipes.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color
                .button_selected_red_color));
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_black),
                getResources().getColor(R.color.text_black));

        // A 2x1 px gray drawable that is drawn as a divider between tabs, with 20 px of divider
        // padding.
        GradientDrawable d = new GradientDrawable();

        d.setColor(getResources().getColor(R.color.text_gray_color));
        d.setSize(2, 1);

        // The styling applies only when the TabLayout's first child is a LinearLayout, the strip
        // that holds the tab views.
        View firstChild = tabLayout.getChildAt(0);

        if (firstChild instanceof  LinearLayout){
            LinearLayout linearLayout = (LinearLayout) firstChild;
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            linearLayout.setDividerPadding(20);
            linearLayout.setDividerDrawable(d);
        }
    }

    @Override
    public void onScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount,
                         int pagePosition) {
        // Only the page currently shown moves the header; scroll events from off-screen pages are
        // ignored.
        if (viewPager.getCurrentItem() == pagePosition) {
            int scrollY = getScrollY(view);
            // The header moves up by the scroll amount, but no further than the limit: a scroll of
            // 50 gives -50, and a scroll of 500 with a limit of -144 gives -144.
            ViewHelper.setTranslationY(mHeader, Math.max(-scrollY, mMinHeaderTranslation));
            // ratio is the fraction of the collapse already done; 5*ratio-4 keeps the title alpha
            // at 0 until ratio reaches 0.8, for example 0.9 gives 0.5 and 1 gives 1.
            float ratio = clamp(ViewHelper.getTranslationY(mHeader) / mMinHeaderTranslation,
                    0.0f, 1.0f);
            setTitleAlpha(clamp(5.0F * ratio - 4.0F, 0.0F, 1.0F));
        }
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // nothing
    }

    /**
     * Estimates the scroll offset by assuming every row is as tall as the first visible child. For
     * example, first visible 3, top -20, row height 100 and header 300 give 20+300+300=620.
     */
    public int getScrollY(RecyclerView view) {
        // The cast requires that each tab's RecyclerView uses a LinearLayoutManager.
        LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
        View c = manager.getChildAt(0);
        // An empty list counts as not scrolled.
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = manager.findFirstVisibleItemPosition();
        int top = c.getTop();

        int headerHeight = 0;
        // Once the first row is off screen, the header's height is added to the offset.
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight;
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    public static float clamp(float value, float min, float max)
    {
        // A value of 1.3 with range 0 to 1 gives 1.0; min is applied last, so if min is greater
        // than max the result is min.
        return Math.max(Math.min(value, max), min);
    }

    private void setTitleAlpha(float alpha) {
    }

    /**
     * Given by getProfileType and passed to the tab adapter.
     */
    public enum PROFILE_TYPE {ME, FRIEND}

    /**
     * This method is overrided by child class
     */
    public abstract PROFILE_TYPE getProfileType();

    /**
     * This method is overrided by child class
     */
    public abstract Bundle getBundleData();

    /**
     * This method is overrided by child class
     */
    public abstract FcsCommand getUserProfile();

    /**
     * This method is overrided by child class
     */
    public abstract boolean isProfileAlreadySaved();

    /**
     * This method is overrided by child class
     */
    public abstract String getEmailFromBundle();
}
