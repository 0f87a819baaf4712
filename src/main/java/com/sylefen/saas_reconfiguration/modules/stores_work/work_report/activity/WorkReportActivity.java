/*
 * Hosts two tabs of work reports, received first and posted second, under a themed title bar that
 * carries a ReportPopupWindow. initLayout builds that title-bar action and stores the builder's
 * result in filterPopup. initListeners registers with EventBus, styles the title, builds matching
 * tab configs and fragments, and links the TabPageIndicator to the ViewPager. The back button
 * closes the screen through onClick, a TabSwitchEvent with selected set jumps to the posted tab,
 * and onDestroy posts RefreshMainEvent before unregistering.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.work_report.activity;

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
import com.sylefen.saas_reconfiguration.modules.base.TabPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.bean.TabConfigVo;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.event.RefreshMainEvent;
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.fragment.PostedReportFragment;
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.fragment.ReceivedReportFragment;
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.popup.ReportPopupWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 工作-汇报
 */
public class WorkReportActivity extends BaseActivity
{
    @BindView(id = R.id.vp_work_report)
    private ViewPager     viewPager;
    @BindView(id = R.id.title_layout)
    private View          titleLayout;
    @BindView(id = R.id.tab_indicator)
    private TabPageIndicator tabIndicator;
    @BindView(id = R.id.back, click = true)
    private ImageView     backButton;
    @BindView(id = R.id.tv_post)
    private TextView      postText;

    private TabPagerAdapter            pagerAdapter;
    /**
     * Index 0 holds ReceivedReportFragment and index 1 holds PostedReportFragment. tabConfigs is
     * built in the same order, and both lists go to the adapter together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<TabConfigVo> tabConfigs = new ArrayList<TabConfigVo>();
    /**
     * Set in initLayout to whatever setPopupWindow returns.
     */
    TitleBarBuilder filterPopup;
    @Override
    public final void initLayout()
    {
        setContentView(R.layout.act_work_report);
        // Places the action 40 dp from the right and 30 dp from the bottom, converted to pixels.
        // The popup is built around this activity.
        filterPopup =  TitleBarBuilder.with(this).setOffset(TitleBarBuilder.TitleBarPosition.RIGHT, DensityUtils.dpToPx(this, 40.0F))
        .setOffset(TitleBarBuilder.TitleBarPosition.BOTTOM, DensityUtils.dpToPx(this, 30.0F))
        .build()
        .setPopupWindow(new ReportPopupWindow(this));
        
    }

    @Override
    public final void initData()
    {
        super.initData();

    }

    @Override
    public final void initListeners()
    {

        super.initListeners();
        // This registration pairs with the unregister in onDestroy. Without it, onEventMainThread
        // never receives a TabSwitchEvent.
        EventBus.getDefault().register(this);
        // A theme background drawable takes priority, and the plain theme color is used only when
        // there is none.
        if (ThemeUtils.hasThemeBackground())
        {
            titleLayout.setBackgroundDrawable(ThemeUtils.getThemeBackground(context));
        }
        else
        {
            titleLayout.setBackgroundColor(ThemeUtils.getThemeColor(context));
        }
        
        backButton.setVisibility(View.VISIBLE);
        
        // The post text view stays hidden on this screen.
        postText.setVisibility(View.GONE);

        viewPager.setCurrentItem(0);

        // Builds exactly two configs: the myreceived title with item "0", then the myposted title
        // with item "1". This matches the fragment order below.
        for (int i = 0; i < 2; i++)
        {
            if (i == 0)
            {
                TabConfigVo vo = new TabConfigVo();
                vo.setTitle(getString(R.string.myreceived));
                vo.setCurrentItem("0");
                tabConfigs.add(vo);
            }
            if (i == 1)
            {
                TabConfigVo vo = new TabConfigVo();
                vo.setTitle(getString(R.string.myposted));
                vo.setCurrentItem("1");
                tabConfigs.add(vo);
            }

        }

        fragments.add(new ReceivedReportFragment());
        fragments.add(new PostedReportFragment());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabConfigs, fragments);
        // The limit equals the page count (2), so neither report fragment is torn down when the
        // user swipes between the tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Keeps the indicator and the pager pointing at the same tab after a page change.
                tabIndicator.setCurrentItem(position);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        switch (v.getId())
        {
        // No listener is set on the back button in this class, so closing the screen depends on
        // its click reaching this onClick.
        case R.id.back:
        	finish();
            break;
        }
    }

    /**
     * 跳转至tab位置 从0开始
     */
    public void onEventMainThread(TabSwitchEvent event)
    {
        // EventBus calls onEventMainThread on the main thread, so views can be touched here. Index
        // 1 is the posted tab, and selected false leaves the current tab unchanged.
        if (event.selected)
        {
            tabIndicator.setCurrentItem(1);
            viewPager.setCurrentItem(1);
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Posted before unregistering, so other subscribers can refresh once this screen has
        // closed.
        EventBus.getDefault().post(new RefreshMainEvent());
        EventBus.getDefault().unregister(this);
    }
}
