/*
 * Builds a two-tab clock-in screen, with one tab for clocking in and one for sign history, hosted
 * in a ViewPager under a tab indicator. initListeners does all the setup. It themes the title bar,
 * shows the back button and hides the filter button. It then fills tabConfigs and fragments in the
 * same order and hands both lists to a TabPagerAdapter. A page-change listener keeps the indicator
 * and pager on the same position, and onClick closes the screen when back is tapped.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.headIndicator.TabPageIndicator;
import com.sylefen.saas_reconfiguration.modules.base.TabPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.fragment.SignClockFragment;
import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.fragment.SignHistoryFragment;
import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.bean.TabConfigVo;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 打卡界面
 */
public class SignClockActivity extends BaseActivity {
    /** 顶部布局 */
    @BindView(id = R.id.title_layout)
    private View titleLayout;
    /** 返回键 */
    @BindView(id = R.id.back, click = true)
    private ImageView backView;
    /** 筛选键 */
    @BindView(id = R.id.iv_search, click = true)
    private ImageView searchView;
    /** ViewPager */
    @BindView(id = R.id.sign_clock_view_pager)
    private ViewPager viewPager;
    /** 标签指示器 */
    @BindView(id = R.id.tab_indicator)
    private TabPageIndicator tabIndicator;
    /** 适配器 */
    private TabPagerAdapter pagerAdapter;
    /** 存储所有的fragment */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /** 配置集合 */
    private List<TabConfigVo> tabConfigs = new ArrayList<TabConfigVo>();

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_sign_clock);
    }

    @Override
    public final void initData() {
        super.initData();
    }

    /**
     * setBackgroundDrawable is deprecated, hence the suppression; the theme decides whether the
     * title bar gets a drawable or a flat colour.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void initListeners() {
        super.initListeners();
        if (ThemeUtils.isDrawableTheme()) {
            titleLayout.setBackgroundDrawable(ThemeUtils.getBackgroundDrawable(context));
        } else {
            titleLayout.setBackgroundColor(ThemeUtils.getBackgroundColor(context));
        }
        backView.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        viewPager.setCurrentItem(0);
        // Runs exactly twice and adds one config per pass, so tabConfigs ends up as [clock-in "0",
        // history "1"], where each currentItem is the tab's index written as a string.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                TabConfigVo config = new TabConfigVo();
                config.setTitle(getString(R.string.signclocktab));
                config.setCurrentItem("0");
                tabConfigs.add(config);
            }
            if (i == 1) {
                TabConfigVo config = new TabConfigVo();
                config.setTitle(getString(R.string.signhistorytab));
                config.setCurrentItem("1");
                tabConfigs.add(config);
            }
        }
        // Fragments go in the same order as tabConfigs, so index 0 pairs the clock-in title with
        // SignClockFragment and index 1 pairs the history title with SignHistoryFragment.
        fragments.add(new SignClockFragment());
        fragments.add(new SignHistoryFragment());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabConfigs, fragments);
        // A limit equal to the page count (2) keeps both fragments alive while the user swaps
        // tabs, instead of destroying and recreating them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Sets both the indicator and the pager to the selected position so they show the
                // same tab.
                tabIndicator.setCurrentItem(position);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                // Only the back button is handled; the filter button is hidden above, so it is
                // never tapped.
                finish();
                break;
            default:
                break;
        }
    }
}
