package com.sylefen.saas_reconfiguration.modules.login.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sylefen.saas_reconfiguration.modules.base.config.TabConfig;

import java.util.List;

/**
 * Pages of tabs described by TabConfig: each page is made from the tab's fragment class name, its
 * title is the tab's title, and the tab itself is given to the fragment as the argument "tabConfig"
 * fields (currentItem, state).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<TabConfig> tabs;

    public TabPagerAdapter(FragmentManager fm, List<TabConfig> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        TabConfig tab = tabs.get(position);
        try {
            Fragment fragment = (Fragment) Class.forName(tab.getFragmentClass()).newInstance();
            Bundle args = new Bundle();
            args.putString("currentItem", tab.getCurrentItem());
            args.putString("state", tab.getState());
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException("Tab fragment can't be made: " + tab.getFragmentClass(), e);
        }
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
