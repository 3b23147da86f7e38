/*
 * Supplies the tutorial pager with one TutorialFragment per drawable in ICONS, each built fresh
 * from its position, with blank page titles.
 */
package com.ixvobex.chat_and_dating.tutorial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvobex.chat_and_dating.R;

class TutorialFragmentAdapter extends FragmentPagerAdapter {

    protected static final int[] ICONS = new int[]{R.drawable.tutorial_1,
            R.drawable.tutorial_2, R.drawable.tutorial_4};

    private int mCount = ICONS.length;

    public TutorialFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Indexes ICONS directly, so every requested position must stay below ICONS.length (3).
        return TutorialFragment.newInstance(ICONS[position], position);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        // Counts outside 1 to 10 are ignored and leave the current count as it was. An accepted
        // count tells the pager to reload its pages.
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }


}
