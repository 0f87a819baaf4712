/*
 * Screen that builds its tabs from configuration. initData reads the JSON stored under
 * evaluation_page, parses it into TabConfig entries and copies them into tabConfigs. initListeners
 * then builds a TabPagerAdapter from that list, attaches it to the ViewPager and the tab
 * indicator, and paints both with the theme colour. initListeners depends on initData having
 * filled tabConfigs first, because the adapter and the page limit are taken from it. Swipes update
 * the indicator, and the back icon finishes the activity.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ConfigUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.config.TabConfig;
import com.sylefen.saas_reconfiguration.modules.base.view.headIndicator.TabPageIndicator;
import com.sylefen.saas_reconfiguration.modules.base.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 综合评估
 *
 */
public class EvaluationActivity extends BaseActivity {
    @BindView(id = R.id.eva_viewpager)
    private ViewPager                        viewPager;
    @BindView(id = R.id.rl_evaluation)
    private RelativeLayout                   evaluationLayout;
    @BindView(id = R.id.iv_backs)
    private ImageView                        backButton;
    private TabPagerAdapter               pagerAdapter;
    @BindView(id = R.id.tab_indicator)
    TabPageIndicator             tabIndicator;

    /**
     * Shared state: initData fills this list and initListeners hands it to the adapter.
     */
    private List<TabConfig> tabConfigs = new ArrayList<TabConfig>();

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_evaluation);
    }

    @Override
    public final void initData() {
        super.initData();
        // 读取评估页的标签配置
        String tabStr = ConfigUtils.getConfig(this, "evaluation_page");
        // If parsing yields null, the addAll below throws NullPointerException.
        List<TabConfig> configs = JsonUtils.parseList(tabStr, new TypeToken<List<TabConfig>>() {
        }.getType());

        // Cleared before refilling, so a repeated initData replaces the tabs instead of appending
        // duplicates.
        tabConfigs.clear();
        tabConfigs.addAll(configs);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        evaluationLayout.setBackgroundColor(ThemeUtils.getThemeColor(this));
        tabIndicator.setBackgroundColor(ThemeUtils.getThemeColor(this));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabConfigs);
        // The page limit equals the tab count, e.g. 4 tabs keep up to 4 pages on each side, so
        // every tab page stays loaded once created. ViewPager treats a value below 1, as with an
        // empty tab list, as 1.
        viewPager.setOffscreenPageLimit(tabConfigs.size());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_backs:
                finish();
                break;
            default:
                break;
        }
    }
}
