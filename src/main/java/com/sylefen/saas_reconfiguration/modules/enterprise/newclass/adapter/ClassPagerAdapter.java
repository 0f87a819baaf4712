/*
 * Feeds a ViewPager from a fragment list owned by the caller. The list is held by reference, so
 * the caller may fill or change it and then call refresh.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the class screens' segmented bars: one fragment a segment, in the order of the list.
 */
public class ClassPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ClassPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position that has no fragment yet, so
        // replacing a list entry does not swap a page that already exists.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** Tells the pager that the list of fragments has been filled or changed. */
    public void refresh() {
        notifyDataSetChanged();
    }
}
