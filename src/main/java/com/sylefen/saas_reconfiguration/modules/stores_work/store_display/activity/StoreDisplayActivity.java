/*
 * Shows store display entries in two swipeable tabs, received first and posted second, with a
 * title-bar button that opens a custom form of type 14. initLayout sets the layout and title bar.
 * initListeners registers with EventBus, applies the theme to the title, hides the post label, and
 * builds two tab configs and two fragments in matching order for the pager and indicator. Back
 * clicks are handled in onClick rather than by a listener set here. TabSwitchEvent moves to the
 * second tab, and onDestroy posts RefreshMainEvent before unregistering.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.store_display.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.TitleBarBuilder;
import com.sylefen.saas_reconfiguration.modules.base.view.headIndicator.TabPageIndicator;
import com.sylefen.saas_reconfiguration.modules.enterprise.TabSwitchEvent;
import com.sylefen.saas_reconfiguration.modules.stores_work.CustomFormActivity;
import com.sylefen.saas_reconfiguration.modules.base.TabPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.bean.TabConfigVo;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.event.RefreshMainEvent;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_display.fragment.PostedDisplayFragment;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_display.fragment.ReceivedDisplayFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 门店陈列
 */
public class StoreDisplayActivity extends BaseActivity {
    @BindView(id = R.id.tab_indicator)
    private TabPageIndicator tabPageIndicator;
    @BindView(id = R.id.vp_work_report)
    private ViewPager vp_work_report;
    private TabPagerAdapter tabPagerAdapter;
    /**
     * Page fragments, indexed like tabConfigs: 0 received, 1 posted.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * One config per page, in the same order as fragments.
     */
    private List<TabConfigVo> tabConfigs = new ArrayList<>();
    @BindView(id = R.id.title_layout)
    private View titleLayout;
    @BindView(id = R.id.back, click = true)
    private ImageView backImg;
    @BindView(id = R.id.tv_post)
    private TextView tvPost;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_store_display);
        // The title bar is placed 40dp from the left and 30dp from the top, in pixels for this
        // display. Its right button launches CustomFormActivity with edit_type 0 and type 14.
        TitleBarBuilder.with(this).setMargin(TitleBarBuilder.TitleBarPosition.LEFT, DensityUtils.dpToPx(this, 40.0F)).setMargin(TitleBarBuilder.TitleBarPosition.TOP, DensityUtils.dpToPx(this, 30.0F)).build().setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, CustomFormActivity.class);
                intent.putExtra("edit_type", 0);
                intent.putExtra("type", 14);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Paired with unregister in onDestroy, so TabSwitchEvent is delivered only while this
        // screen exists.
        EventBus.getDefault().register(this);
        // Drawable themes set a background drawable on the title layout; color themes set a plain
        // color.
        if (ThemeUtils.isDrawableTheme()) {
            titleLayout.setBackgroundDrawable(ThemeUtils.getThemeDrawable(context));
        } else {
            titleLayout.setBackgroundColor(ThemeUtils.getThemeColor(context));
        }
        // The back view is only made visible here; taps on it are handled in onClick.
        backImg.setVisibility(View.VISIBLE);
        tvPost.setVisibility(View.GONE);
        vp_work_report.setCurrentItem(0);
        // Two passes: i == 0 adds the received tab with item "0", and i == 1 adds the posted tab
        // with item "1".
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                TabConfigVo tabConfig = new TabConfigVo();
                tabConfig.setTitle(getString(R.string.myreceived));
                tabConfig.setCurrentItem("0");
                tabConfigs.add(tabConfig);
            }
            if (i == 1) {
                TabConfigVo tabConfig = new TabConfigVo();
                tabConfig.setTitle(getString(R.string.myposted));
                tabConfig.setCurrentItem("1");
                tabConfigs.add(tabConfig);
            }
        }
        fragments.add(new ReceivedDisplayFragment());
        fragments.add(new PostedDisplayFragment());
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabConfigs, fragments);
        // Setting the limit to the page count (2) means neither fragment is destroyed when the
        // other is shown.
        vp_work_report.setOffscreenPageLimit(fragments.size());
        vp_work_report.setAdapter(tabPagerAdapter);
        // The pager is attached to the indicator before the indicator's page listener is set.
        tabPageIndicator.setViewPager(vp_work_report);
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //滑动ViewPage的时候把对应的标签选中
                tabPageIndicator.setCurrentItem(position);
                vp_work_report.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Handles the back view, which is bound with click = true, and finishes the activity. Other
     * ids fall through with no action after the base handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                StoreDisplayActivity.this.finish();
                break;
        }
    }

    /**
     * The main-thread EventBus handler. A selected event switches indicator and pager to index 1,
     * the posted tab.
     */
    public void onEventMainThread(TabSwitchEvent event) {
        //切换到第二个标签页
        if (event.selected) {
            tabPageIndicator.setCurrentItem(1);
            vp_work_report.setCurrentItem(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts RefreshMainEvent to its subscribers every time this screen is destroyed, then
        // stops receiving events.
        EventBus.getDefault().post(new RefreshMainEvent());
        EventBus.getDefault().unregister(this);
    }
}
