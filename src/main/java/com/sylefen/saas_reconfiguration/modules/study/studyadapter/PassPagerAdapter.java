/*
 * Pages come straight from the shared list by position, and getCount treats a null list as empty.
 */
package com.sylefen.saas_reconfiguration.modules.study.studyadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * Pages over a list of fragments (one per question of a pass, or one per vote result). The list is
 * shared with the caller: after it adds fragments it calls notifyDataSetChanged.
 */
public class PassPagerAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> fragments;

    public PassPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as gone on
        // notifyDataSetChanged, so it recreates all pages and newly added fragments appear.
        return PagerAdapter.POSITION_NONE;
    }
}
