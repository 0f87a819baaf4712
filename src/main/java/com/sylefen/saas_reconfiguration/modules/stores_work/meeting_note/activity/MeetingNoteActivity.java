/*
 * Shows meeting notes in two swipeable tabs, received first and posted second, and lets the title
 * bar's right button open a custom form. initLayout sets the content view and title bar.
 * initListeners registers with EventBus, themes the title area, builds the tab list and the
 * fragment list in the same order, and hands both to the pager and indicator. A TabSwitchEvent
 * with selected set jumps to the second tab. onDestroy posts RefreshMainEvent and unregisters. The
 * indicator, pager, title layout and back view are BindView fields, so they must be bound before
 * initListeners uses them.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.meeting_note.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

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
import com.sylefen.saas_reconfiguration.modules.stores_work.meeting_note.fragment.PostedNotesFragment;
import com.sylefen.saas_reconfiguration.modules.stores_work.meeting_note.fragment.ReceivedNotesFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 会议纪要
 */
public class MeetingNoteActivity extends BaseActivity {
    @BindView(id = R.id.tab_indicator)
    private TabPageIndicator tabPageIndicator;
    @BindView(id = R.id.vp_work_meeting)
    private ViewPager vp_meeting;
    private TabPagerAdapter tabPagerAdapter;
    /**
     * Page fragments in tab order: index 0 is received and index 1 is posted.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab configs, built in the same order as fragments so that titles line up with pages.
     */
    private List<TabConfigVo> tabConfigs = new ArrayList<>();
    @BindView(id = R.id.title_layout)
    private View titleLayout;
    @BindView(id = R.id.back, click = true)
    private ImageView backImg;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_meeting_note);
        // The title bar is offset 40dp from the left and 30dp from the top, converted to pixels
        // for this display. Its right button starts CustomFormActivity with edit_type 0 and form
        // type 17, the type this screen uses.
        TitleBarBuilder.with(this).setMargin(TitleBarBuilder.TitleBarPosition.LEFT, DensityUtils.dpToPx(this, 40.0F)).setMargin(TitleBarBuilder.TitleBarPosition.TOP, DensityUtils.dpToPx(this, 30.0F)).build().setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, CustomFormActivity.class);
                intent.putExtra("edit_type", 0);
                intent.putExtra("type",17);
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
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives
        // TabSwitchEvent while the screen exists.
        EventBus.getDefault().register(this);
        // Themes that supply a drawable use it as the title background; any other theme falls back
        // to a plain color.
        if (ThemeUtils.isDrawableTheme()) {
            titleLayout.setBackgroundDrawable(ThemeUtils.getThemeDrawable(context));
        } else {
            titleLayout.setBackgroundColor(ThemeUtils.getThemeColor(context));
        }
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingNoteActivity.this.finish();
            }
        });
        vp_meeting.setCurrentItem(0);
        // Builds exactly two configs: i == 0 gives the received tab with item "0", and i == 1
        // gives the posted tab with item "1".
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
        fragments.add(new ReceivedNotesFragment());
        fragments.add(new PostedNotesFragment());
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabConfigs, fragments);
        // A limit equal to the page count (2) keeps both fragments alive, so switching tabs
        // rebuilds neither.
        vp_meeting.setOffscreenPageLimit(fragments.size());
        vp_meeting.setAdapter(tabPagerAdapter);
        // The indicator is attached to the pager first, and page changes are then observed through
        // the indicator.
        tabPageIndicator.setViewPager(vp_meeting);
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //滑动ViewPage的时候把对应的标签选中
                tabPageIndicator.setCurrentItem(position);
                vp_meeting.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * EventBus calls this on the main thread. A selected event moves both indicator and pager to
     * index 1, the posted tab; an unselected event changes nothing.
     */
    public void onEventMainThread(TabSwitchEvent event) {
        //切换到第二个标签页
        if (event.selected) {
            tabPageIndicator.setCurrentItem(1);
            vp_meeting.setCurrentItem(1);
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Posted on every destroy, so RefreshMainEvent subscribers hear about it whenever this
        // screen closes.
        EventBus.getDefault().post(new RefreshMainEvent());
        EventBus.getDefault().unregister(this);
    }
}
