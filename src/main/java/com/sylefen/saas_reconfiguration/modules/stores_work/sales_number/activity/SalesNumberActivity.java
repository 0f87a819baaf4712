/*
 * Shows sales data in two swipeable tabs, received first and posted second, with a title-bar
 * button that opens a custom form of type 16. initLayout sets the content view and title bar.
 * initListeners registers with EventBus, themes the title, sets up the back view, hides the post
 * label, and wires two tab configs and two fragments, built in matching order, into the pager and
 * indicator. EventBus delivers TabSwitchEvent to onEventMainThread between registration in
 * initListeners and unregistration in onDestroy, which also posts RefreshMainEvent.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.sales_number.activity;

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
import com.sylefen.saas_reconfiguration.modules.stores_work.sales_number.fragment.PostedSalesFragment;
import com.sylefen.saas_reconfiguration.modules.stores_work.sales_number.fragment.ReceivedSalesFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 销售数据
 */
public class SalesNumberActivity extends BaseActivity {
    @BindView(id = R.id.tab_indicator)
    private TabPageIndicator tabPageIndicator;
    @BindView(id = R.id.vp_work_sales)
    private ViewPager vp_work_sales;
    private TabPagerAdapter tabPagerAdapter;
    /**
     * Fragments for the two pages: received at index 0, posted at index 1.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab configs kept parallel to fragments, one per page.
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
        setContentView(R.layout.act_sales_number);
        // The title bar is shifted by 40dp left and 30dp top, converted to pixels. The right
        // button opens CustomFormActivity with edit_type 0 and type 16 for this screen's forms.
        TitleBarBuilder.with(this).setMargin(TitleBarBuilder.TitleBarPosition.LEFT, DensityUtils.dpToPx(this, 40.0F)).setMargin(TitleBarBuilder.TitleBarPosition.TOP, DensityUtils.dpToPx(this, 30.0F)).build().setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, CustomFormActivity.class);
                intent.putExtra("edit_type", 0);
                intent.putExtra("type",16);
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
        // Registration pairs with the unregister call in onDestroy; without it, TabSwitchEvent
        // would never reach onEventMainThread.
        EventBus.getDefault().register(this);
        // A drawable theme sets a background drawable; otherwise the theme color is used.
        if (ThemeUtils.isDrawableTheme()) {
            titleLayout.setBackgroundDrawable(ThemeUtils.getThemeDrawable(context));
        } else {
            titleLayout.setBackgroundColor(ThemeUtils.getThemeColor(context));
        }
        backImg.setVisibility(View.VISIBLE);
        // An explicit listener finishes the activity when the back view is tapped.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalesNumberActivity.this.finish();
            }
        });
        // The post label gets its text but is then set to GONE, so it takes no space in the
        // layout.
        tvPost.setText(R.string.statistical);
        tvPost.setVisibility(View.GONE);
        vp_work_sales.setCurrentItem(0);
        // The loop runs for i = 0 and i = 1 only, adding the received tab ("0") and then the
        // posted tab ("1").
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
        fragments.add(new ReceivedSalesFragment());
        fragments.add(new PostedSalesFragment());
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabConfigs, fragments);
        // An offscreen limit of fragments.size(), here 2, keeps both pages in memory while the
        // user switches between them.
        vp_work_sales.setOffscreenPageLimit(fragments.size());
        vp_work_sales.setAdapter(tabPagerAdapter);
        // The indicator must be given the pager before its page-change listener is set.
        tabPageIndicator.setViewPager(vp_work_sales);
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //滑动ViewPage的时候把对应的标签选中
                tabPageIndicator.setCurrentItem(position);
                vp_work_sales.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Runs on the main thread through EventBus. When event.selected is true, indicator and pager
     * both go to index 1, the posted sales tab.
     */
    public void onEventMainThread(TabSwitchEvent event) {
        //切换到第二个标签页
        if (event.selected) {
            tabPageIndicator.setCurrentItem(1);
            vp_work_sales.setCurrentItem(1);
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // RefreshMainEvent is posted while still registered, then this activity unregisters so no
        // further events reach it.
        EventBus.getDefault().post(new RefreshMainEvent());
        EventBus.getDefault().unregister(this);
    }
}
