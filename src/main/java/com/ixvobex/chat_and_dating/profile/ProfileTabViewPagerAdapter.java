/*
 * Supplies a view pager with two tabs, a profile-information tab at position 0 and a shout tab at
 * every other position, and caches each fragment it builds by position so later requests return
 * the same instance. Listeners are stored through setters and handed to a fragment only when it is
 * created, so setTabHolderScrollingContent, setProfileUpdateListener and setPopAddListener must
 * run before the pager first asks for that position. Each created fragment is also recorded in a
 * scroll-holder map exposed to callers, and notifyDataSetChanged asks every cached fragment to
 * refresh its view.
 */
package com.ixvobex.chat_and_dating.profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.profile.commons.OnPopupAddListener;
import com.ixvobex.chat_and_dating.profile.commons.ProfileUpdateListener;
import com.ixvobex.chat_and_dating.utils.ScrollTabHolder;
import com.ixvobex.chat_and_dating.utils.ScrollTabHolderFragment;

public class ProfileTabViewPagerAdapter extends FragmentStatePagerAdapter {

    //no of fragments you are going to add
    final int PAGE_COUNT = 2;

    private String[] tabtitles;
    Context context;
    private final ProfileFragment.PROFILE_TYPE profileType;
    private final String userEmail;
    private static final String TAG = ProfileTabViewPagerAdapter.class.getCanonicalName();

    /**
     * Position-keyed cache filled by getItem; it is the collection walked by notifyDataSetChanged.
     */
    private android.util.SparseArray<ScrollTabHolderFragment> tabHolderFragments = new android.util.SparseArray<ScrollTabHolderFragment>();

    private final SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;

    private ScrollTabHolder mListener;

    public ProfileTabViewPagerAdapter(final FragmentManager fm, ProfileFragment.PROFILE_TYPE profileType, String userEmail, Context context) {
        super(fm);
        mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
        this.profileType = profileType;
        this.userEmail = userEmail;
        this.context = context;
        tabtitles = new String[]{context.getString(R.string.profile_tab), context.getString(R.string.shout_tab)};
    }

    public void setTabHolderScrollingContent(final ScrollTabHolder listener) {
        mListener = listener;
    }

    @Override
    public Fragment getItem(int position) {


        // A hit returns the fragment built earlier for this position, so listeners set after that
        // first build never reach it.
        ScrollTabHolderFragment fragment = tabHolderFragments.get(position);
        if (fragment == null) {
            fragment = createFragments(position);
            tabHolderFragments.put(position, fragment);
        }
        return fragment;
    }

    @NonNull
    private ScrollTabHolderFragment createFragments(final int position) {
        ScrollTabHolderFragment fragment;
        // Only position 0 gets the information fragment; positions 1 and up all fall to the shout
        // branch.
        if (position == 0) {
            Bundle b = new Bundle();
            b.putInt("position", position);
            // The enum travels as its ordinal, so the receiving side has to map the int back
            // through the same declaration order.
            b.putInt("profileType", profileType.ordinal());
            Log.d("profile type", profileType.name());
            fragment = new ProfileInformationFragment();
            fragment.setArguments(b);
            mScrollTabHolders.put(position, fragment);
            if (mListener != null) {
                fragment.setScrollTabHolder(mListener);
            }
            Log.d(TAG, "profile update listener " + profileUpdateListener);
            // The pop-up listener is passed only inside this check, so it is skipped whenever no
            // profile-update listener was set; the cast holds because this branch just created a
            // ProfileInformationFragment.
            if (profileUpdateListener != null) {
                ProfileInformationFragment profileInformationFragment = (ProfileInformationFragment) fragment;
                profileInformationFragment.setProfileUpdateListener(profileUpdateListener);
                profileInformationFragment.setPopUpAddListener(popUpAddListener);
            }

        } else {
            Bundle b = new Bundle();
            b.putInt("position", position);
            b.putString("email", userEmail);
            Log.d("user email", "user QR " + userEmail);
            fragment = new ProfileShoutFragment();
            fragment.setArguments(b);
            mScrollTabHolders.put(position, fragment);
            if (mListener != null) {
                fragment.setScrollTabHolder(mListener);
            }

        }
        return fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Reads each key with keyAt because the stored positions need not be contiguous.
        for (int i = 0; i < tabHolderFragments.size(); i++) {
            int key = tabHolderFragments.keyAt(i);
            ScrollTabHolderFragment frag = tabHolderFragments.get(key);
            if (frag != null)
                frag.refreshFragmentView(null);
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabtitles[position];
    }

    public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
        return mScrollTabHolders;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    public void setProfileUpdateListener(ProfileUpdateListener profileUpdateListener) {
        this.profileUpdateListener = profileUpdateListener;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }

    private ProfileUpdateListener profileUpdateListener;
    private OnPopupAddListener popUpAddListener;

    public void setPopAddListener(OnPopupAddListener popUpAddListener) {
        this.popUpAddListener = popUpAddListener;
    }

}
