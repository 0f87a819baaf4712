package com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.bean.TabConfigVo;

import java.util.List;

/**
 * Pages of a tabbed stores-work screen: page i is fragments[i] under the title of tabConfigs[i].
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<TabConfigVo> tabConfigs;
    private final List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<TabConfigVo> tabConfigs, List<Fragment> fragments) {
        super(fm);
        this.tabConfigs = tabConfigs;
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
    public CharSequence getPageTitle(int position) {
        return tabConfigs == null || position >= tabConfigs.size() ? "" : tabConfigs.get(position).getTitle();
    }
}
