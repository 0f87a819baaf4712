package com.sylefen.saas_reconfiguration.modules.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of a tabbed screen: one fragment a tab, in the order of the tabs. */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends BaseFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<? extends BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
