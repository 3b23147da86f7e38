/*
 * Supplies the three gift tabs to a pager: new gifts, popular gifts and gifts by category, with
 * titles from string resources. getItem creates each page fragment once, with its position in the
 * arguments and the shared gift-select listener already set, and caches it by position so later
 * requests return the same instance. notifyDataSetChanged forwards a refresh to every cached page.
 * Pager state is neither saved nor restored.
 */
package com.ixvobex.chat_and_dating.gift.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.common.OnGiftSelectListener;
import com.ixvobex.chat_and_dating.gift.CategoryGiftFragment;
import com.ixvobex.chat_and_dating.gift.NewGiftFragment;
import com.ixvobex.chat_and_dating.gift.PopularGiftFragment;

public class GiftPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = GiftPagerAdapter.class.getCanonicalName();
    /**
     * Indexed by page position, so the order must match createFragment: 0 is new, 1 is popular and
     * 2 is category.
     */
    private String tabTitles[];
    OnGiftSelectListener onGiftSelectListener;
    /**
     * Keyed by position. It keeps each page fragment for the adapter's lifetime, so refreshes can
     * reach the page and the listener is set only once.
     */
    private SparseArray<FcsFragment> instantiatedFragments = new SparseArray<FcsFragment>();

    public GiftPagerAdapter(Context context, FragmentManager fm, OnGiftSelectListener onGiftSelectListener) {
        super(fm);
        this.onGiftSelectListener = onGiftSelectListener;
        tabTitles = new String[]{context.getString(R.string.new_gift), context.getString(R.string.popular_gift), context
                .getString(R.string.category_gift)};

    }

    @Override
    public Fragment getItem(int position) {
        FcsFragment fragment = instantiatedFragments.get(position);
        if (fragment == null) {
            fragment = createFragment(position);

            instantiatedFragments.put(position, fragment);
        }
        return fragment;
    }

    @NonNull
    private FcsFragment createFragment(int position) {
        Bundle data = new Bundle();
        data.putInt("position", position);
        // Any position other than 0 or 1 falls through to the category page.
        if (position == 0) {
            NewGiftFragment fragment0 = new NewGiftFragment();
            fragment0.setArguments(data);
            fragment0.setGiftSelectListener(onGiftSelectListener);
            return fragment0;

        } else if (position == 1) {
            PopularGiftFragment fragment1 = new PopularGiftFragment();
            fragment1.setArguments(data);
            fragment1.setGiftSelectListener(onGiftSelectListener);
            return fragment1;
        } else {
            CategoryGiftFragment fragment2 = new CategoryGiftFragment();
            fragment2.setArguments(data);
            fragment2.setGiftSelectListener(onGiftSelectListener);
            return fragment2;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Valid only for positions 0 to 2; any other position throws
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * Must equal the length of tabTitles, or getPageTitle would index past the array.
     */
    final int PAGE_COUNT = 3;

    /**
     * Left empty, and saveState returns null, so no page state is carried over when the pager is
     * recreated.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // do nothing
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Walks the cache by index and reads each key, because SparseArray keys need not be
        // contiguous. The three page types ignore the null intent and simply reload their data.
        for (int position = 0; position < instantiatedFragments.size(); position++) {
            final int key = instantiatedFragments.keyAt(position);
            final FcsFragment fragment = instantiatedFragments.get(key);
            if (fragment != null) {
                fragment.refreshFragmentView(null);
            }
        }
    }
}
