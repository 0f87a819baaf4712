/*
 * Feeds a ViewPager one page per entry of pages, in list order. Entries are either ready
 * fragments, returned as they are, or TabConfig objects from which getItem builds a fragment by
 * reflection. Titles come from the given array or TabConfigVo list, otherwise from each TabConfig.
 * FragmentPagerAdapter keeps the fragments it has made in the FragmentManager and calls getItem
 * only for a position it has no fragment for yet.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sylefen.saas_reconfiguration.modules.base.config.TabConfig;
import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.bean.TabConfigVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pages of a tabbed screen, one a tab in the order of the tabs: the tabs' fragments, or their TabConfigs
 * (each page made from the tab's fragment class, given the tab's currentItem and state as arguments).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<?> pages;
    private final List<String> titles;

    /** pages: the tabs' fragments, or their TabConfigs (titled by the tab's title). */
    public TabPagerAdapter(FragmentManager fm, List<?> pages) {
        super(fm);
        this.pages = pages;
        this.titles = null;
    }

    /** titles[i] names fragments[i]. */
    public TabPagerAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        super(fm);
        this.pages = fragments;
        this.titles = titles == null ? null : Arrays.asList(titles);
    }

    /** Page i is fragments[i] under the title of tabConfigs[i]. */
    public TabPagerAdapter(FragmentManager fm, List<TabConfigVo> tabConfigs, List<? extends Fragment> fragments) {
        super(fm);
        this.pages = fragments;
        this.titles = new ArrayList<>();
        for (TabConfigVo tab : tabConfigs) {
            titles.add(tab.getTitle());
        }
    }

    @Override
    public Fragment getItem(int position) {
        Object page = pages.get(position);
        if (page instanceof Fragment) {
            return (Fragment) page;
        }
        // Any entry that isn't a Fragment must be a TabConfig, or this cast throws
        // ClassCastException.
        TabConfig tab = (TabConfig) page;
        try {
            // The named class needs a public no-argument constructor; a wrong name or a failing
            // constructor ends in the IllegalStateException below, with the cause attached.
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
        return pages == null ? 0 : pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            // A title list shorter than the page list gives an empty title to the extra pages,
            // e.g. two titles and three pages leave page 2 untitled.
            return position < titles.size() ? titles.get(position) : "";
        }
        Object page = pages.get(position);
        // Reached only when no titles were given; a Fragment page then has a null title.
        return page instanceof TabConfig ? ((TabConfig) page).getTitle() : null;
    }
}
