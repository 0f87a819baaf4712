/*
 * Builds the study-circle home tab: a tab bar and ViewPager whose pages come from the "V4M038"
 * module setting, where each 'A' adds a topic list and each 'B' a group list. loadData creates the
 * pages and registers on EventBus, onDestroy unregisters, and lazyLoad forwards to whichever page
 * is selected. The search button opens the search screen in group or topic mode depending on the
 * current page, and a successful SendEvent switches to the topic page.
 */
package com.sylefen.saas_reconfiguration.modules.home.fragments;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleSearchActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.SendEvent;
import com.sylefen.saas_reconfiguration.modules.circle.fragment.GroupListFragment;
import com.sylefen.saas_reconfiguration.modules.circle.fragment.TopicLatestFragment;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_First;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-学习圈
 */
public final class CircleFragment extends BaseLoadingFragment implements View.OnClickListener {

    @Override
    protected final int getLayoutId() {
        return R.layout.home_circle_fragment;
    }

    private View rootLayout;

    private V4_TabSelectorView_First tabSelector;

    private ImageView backButton;

    private ImageView searchButton;

    private ViewPager viewPager;

    private List<BaseLoadingFragment> fragments;

    /**
     * Position of the topic tab taken from the setting string, or -1 when absent; shared by the
     * search click and the SendEvent handler.
     */
    private int subjectIndex = -1;

    private int groupIndex = -1;

    /**
     * Comes from the "showBack" argument and only controls whether the back button is visible.
     */
    private boolean showBack = false;

    @Override
    protected final void initView() {
        if (getArguments() != null) {
            showBack = getArguments().getBoolean("showBack", false);
        }
        rootLayout = findView(R.id.mLayoutRoot);
        tabSelector = findView(R.id.mTab);
        backButton = findView(R.id.mIvBack);
        searchButton = findView(R.id.mIvSearch);
        viewPager = findView(R.id.mViewPager);
    }

    @Override
    protected final void loadData() {
        showLoading();

        // Registered here and removed in onDestroy, so onEventMainThread receives events only
        // after the pages exist.
        EventBus.getDefault().register(this);

        ThemeUtils.applyBackground(findView(R.id.mLayoutTab));// 应用主题

        backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);// 返回按钮
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        fragments = new ArrayList<BaseLoadingFragment>();
        List<String> tabs = new ArrayList<String>();

        String circleTabs = ModulePrefs.getString("V4M038", "");
        if (!TextUtils.isEmpty(circleTabs)) {
            // Characters other than 'A' and 'B' add nothing. The stored index is the position of
            // the character: "BA" gives groupIndex 0 and subjectIndex 1, and a repeated letter
            // adds another page and keeps the later position.
            for (int i = 0; i < circleTabs.length(); i++) {
                if ('A' == circleTabs.charAt(i)) {
                    tabs.add(ModulePrefs.getString("V4M039", "话题"));
                    fragments.add(new TopicLatestFragment());
                    subjectIndex = i;
                } else if ('B' == circleTabs.charAt(i)) {
                    tabs.add(ModulePrefs.getString("V4M040", "圈子"));
                    fragments.add(new GroupListFragment());
                    groupIndex = i;
                }
            }
        }

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        // The offscreen limit equals the tab count, so once created every page stays alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);

        // 导航条
        tabSelector.setTabs(tabs, viewPager, new V4_TabSelectorView_First.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
            }

            @Override
            public void onTabReselected() {
                // Reselecting a tab asks the current page to load again through lazyLoad; a first
                // selection does nothing extra.
                lazyLoad();// 通知当前列表加载
            }
        });

        // 展示数据
        MessageUtil.dismissDialog();
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void lazyLoad() {
        super.lazyLoad();
        // Returns when loadData has not yet built the pages; the bounds check also covers an empty
        // tab list.
        if (fragments == null || tabSelector == null) {
            return;
        }
        int index = tabSelector.getCurrentCheckIndex();
        if (index >= 0 && index < fragments.size()) {
            fragments.get(index).lazyLoad();
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.mIvBack:
            getActivity().finish();
            break;
        case R.id.mIvSearch:
            // Any current page other than the group or topic page starts no search.
            if (viewPager.getCurrentItem() == groupIndex) {
                StatisticsTracker.onEvent(getContext(), "圈子_搜索_圈子");
                Intent intent = new Intent(getContext(), CircleSearchActivity.class);
                intent.putExtra("search", "group");
                startActivity(intent);
            } else if (viewPager.getCurrentItem() == subjectIndex) {
                StatisticsTracker.onEvent(getContext(), "圈子_搜索_话题");
                Intent intent = new Intent(getContext(), CircleSearchActivity.class);
                intent.putExtra("search", "subject");
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 发布话题
    public final void onEventMainThread(SendEvent event) {
        // A failed send, or a setting without an 'A' tab, leaves the current page unchanged;
        // otherwise it jumps there without animation.
        if (event.isSucceed()) {
            if (subjectIndex != -1) {
                viewPager.setCurrentItem(subjectIndex, false);
            }
        }
    }
}
