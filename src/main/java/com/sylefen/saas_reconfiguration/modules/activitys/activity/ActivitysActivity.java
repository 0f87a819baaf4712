/*
 * Shows the company-activities screen as a tabbed pager whose tabs depend on a stored preference.
 * initData builds the list of tab configurations: always the activity list, plus a company list
 * tab when the "activity_pass" flag is set. initListeners then themes the title bar, wires the
 * back button and builds the pager adapter from that same list. Because the adapter and the
 * offscreen page limit are taken from tabConfigs, initData must have filled it before
 * initListeners runs, and the tab indicator and pager are kept in step in both directions.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.config.TabConfig;
import com.sylefen.saas_reconfiguration.modules.base.view.headIndicator.TabPageIndicator;
import com.sylefen.saas_reconfiguration.modules.base.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 企业活动
 */
public class ActivitysActivity extends BaseActivity {

    @BindView(id = R.id.back)
    private ImageView backButton;
    @BindView(id = R.id.title_layout)
    private RelativeLayout titleLayout;
    @BindView(id = R.id.tab_indicator)
            TabPageIndicator tabIndicator;
    @BindView(id = R.id.view_pager)
            private ViewPager viewPager;

    private TabPagerAdapter adapter;
    /**
     * Filled only by initData and read by initListeners; its order is the tab order, so index 0 is
     * the activity list.
     */
    private List<TabConfig> tabConfigs = new ArrayList<TabConfig>();

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_activitys);
    }

    @Override
    public final void initData() {
        super.initData();
        TabConfig tab1 = new TabConfig();
        tab1.setTitle(getString(R.string.activity_title));
        tab1.setFragmentClass("com.sylefen.saas_reconfiguration.modules.activitys.fragment.ActivitysFragment");
        tab1.setCurrentItem("0");

        // With the flag false or never stored, the default false gives a single-tab screen; with
        // it true, both tabs are added in order, so position 0 stays the activity list either way.
        if (PrefsUtils.getBoolean("activity_pass", false)) {
            TabConfig tab2 = new TabConfig();
            tab2.setTitle(getString(R.string.study_companyFragment_pass_tv));
            tab2.setFragmentClass("com.sylefen.saas_reconfiguration.modules.study.fragment.CompanyListFragment");
            // This sets "1" on tab2, the second tab's current item.
            tab2.setCurrentItem("1");
            tabConfigs.add(tab1);
            tabConfigs.add(tab2);

        }
        else {
            tabConfigs.add(tab1);
        }
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(this);
        if (ThemeUtils.hasThemeDrawable()) {
            // A theme drawable takes priority over the plain theme color for the title bar
            // background.
            titleLayout.setBackgroundDrawable(ThemeUtils.getThemeDrawable(this.context));
        } else {
            titleLayout.setBackgroundColor(ThemeUtils.getThemeColor(this.context));
        }
        backButton.setOnClickListener(this);

        adapter = new TabPagerAdapter(getSupportFragmentManager(), tabConfigs);
        // The limit equals the tab count, e.g. 2 when both tabs exist, so every tab's fragment
        // stays loaded instead of being recreated when the user swipes back.
        viewPager.setOffscreenPageLimit(tabConfigs.size());
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        //设置默认显示第一页
        viewPager.setCurrentItem(0);
        //监听滑动
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // A swipe changes the pager page, and this moves the indicator to match;
                // setViewPager above lets taps on the indicator drive the pager the other way.
                tabIndicator.setCurrentItem(position);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The base class sees every click first; only the back button is handled here, and it
        // closes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;

        }
    }

}
