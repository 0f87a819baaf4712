/*
 * Hosts two swipeable tabs of store-patrol reports, received first and posted second, under a
 * themed title bar. initLayout builds a title-bar action that opens CustomFormActivity.
 * initListeners registers with EventBus, styles the title and builds the tab configs and fragments
 * in matching order. It then ties the TabPageIndicator to the ViewPager. A TabSwitchEvent with
 * selected set jumps to the posted tab, and onDestroy posts RefreshMainEvent before unregistering.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.activity;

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
import com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.fragment.PostedPatrolFragment;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.fragment.ReceivedPatrolFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 工作-巡店
 *
 */
public class StorePatrolActivity extends BaseActivity
{
    @BindView(id = R.id.vp_work_patrol)
    private ViewPager viewPager;
    @BindView(id = R.id.title_layout)
    
    private View                   titleLayout;
    @BindView(id = R.id.tab_indicator)
    
    private TabPageIndicator       tabIndicator;
    @BindView(id = R.id.back, click = true)
    
    private ImageView              backButton;
    @BindView(id = R.id.tv_post)
    private TextView               postText;

    private TabPagerAdapter        pagerAdapter;
    /**
     * Index 0 holds ReceivedPatrolFragment and index 1 holds PostedPatrolFragment. tabConfigs is
     * built in the same order, and both lists go to the adapter together.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<TabConfigVo>      tabConfigs     = new ArrayList<TabConfigVo>();

    @Override
    public final void initLayout()
    {
        setContentView(R.layout.act_store_patrol);
        
        // Places the action 40 dp from the right and 30 dp from the bottom, with each value
        // converted to pixels for the current screen density.
        TitleBarBuilder.with(this).setOffset(TitleBarBuilder.TitleBarPosition.RIGHT, DensityUtils.dpToPx(this, 40.0F))
            .setOffset(TitleBarBuilder.TitleBarPosition.BOTTOM, DensityUtils.dpToPx(this, 30.0F))
            .build()
            .setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens the form screen with edit_type 0 and type 15, started from the
                    // activity context.
                    Intent intent = new Intent(context, CustomFormActivity.class);
                    intent.putExtra("edit_type", 0);
                    intent.putExtra("type", 15);
                    context.startActivity(intent);
                }
            });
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
        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // The text is set here, but the next step hides the view, so it never appears on screen.
        postText.setText(getString(R.string.statistical));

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

        fragments.add(new ReceivedPatrolFragment());
        fragments.add(new PostedPatrolFragment());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabConfigs,
            fragments);
        // The limit equals the page count (2), so neither fragment is torn down when the user
        // swipes between the tabs.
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
            public void onPageScrolled(int position,
                    float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    /**
     * 跳转至tab位置 从0开始
     */
    public void onEventMainThread(TabSwitchEvent event)
    {
        // EventBus calls onEventMainThread on the main thread, so views can be touched here. Index
        // 1 is the posted tab, and an event with selected false leaves the current tab unchanged.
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
