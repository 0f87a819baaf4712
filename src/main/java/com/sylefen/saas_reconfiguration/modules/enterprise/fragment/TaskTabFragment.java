/*
 * Hosts the pending and finished task lists as two ViewPager pages under a tab selector, with a
 * red dot on the first tab. loadData creates both child fragments and wires up the tabs. Selecting
 * the first tab clears the red-point location bits and posts a type-1 RedPointBatch; this fragment
 * and PendingTaskFragment both receive it. The event handlers recompute the first tab's dot
 * through refreshBadge, and lazyLoad passes on to the visible child.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.fragment;

import android.support.v4.view.ViewPager;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办/已办任务标签页
 */
public final class TaskTabFragment extends BaseLoadingFragment {

    private V4_TabSelectorView_Second tabSelector;
    private ViewPager viewPager;
    private List<BaseLoadingFragment> fragments;

    @Override
    protected final void initView() {
        // Unregistered in onDestroy. The fragments list stays null until loadData runs, which
        // lazyLoad checks for.
        EventBus.getDefault().register(this);
        tabSelector = (V4_TabSelectorView_Second) findView(R.id.mV4_TabSelectorView_Second);
        viewPager = (ViewPager) findView(R.id.task_viewpager);
    }

    @Override
    protected final void loadData() {
        fragments = new ArrayList<>();
        fragments.add(new PendingTaskFragment());
        fragments.add(new DoneTaskFragment());
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        // A limit equal to the page count keeps both child fragments alive while the other page is
        // shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabSelector.setTabs(new String[]{"待办任务", "已办任务"}, viewPager, new V4_TabSelectorView_Second.TabSelectListener() {
            @Override
            public void onTabSelected(int i) {
                selectTab(i);
            }

            @Override
            public void onTabReselected() {
                // Tapping the current tab again reloads the visible child, whose lazyLoad scrolls
                // its list to the top.
                lazyLoad();
            }
        });
        refreshBadge();
        // Runs after refreshBadge, so the first tab starts with its dot hidden and its location
        // bits cleared.
        selectTab(0);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        if (fragments != null && tabSelector != null) {
            int index = tabSelector.getCurrentCheckIndex();
            // A child whose view has not been created yet (rootView null) is skipped.
            if (index >= 0 && index < fragments.size() && fragments.get(index).rootView != null) {
                fragments.get(index).lazyLoad();
            }
        }
    }

    /**
     * 刷新红点
     */
    public void onEventMainThread(RedPointEvent event) {
        if (event != null && !CommonUtil.isCollectionEmpty(event.redPoints)) {
            refreshBadge();
        }
    }

    /**
     * 刷新红点
     */
    public void onEventMainThread(RedPointBatch batch) {
        if (batch != null && batch.type == 1) {
            refreshBadge();
        }
    }

    /**
     * 刷新红点
     */
    private void refreshBadge() {
        List<RedPointVo> redPoints = RedPointHelper.getPointsByLocation(65536L);
        // Only the first tab has its dot set from data: it shows when this location has any
        // points.
        tabSelector.setRedPointVisible(0, redPoints.size() > 0);
    }

    /**
     * 切换tab标签
     */
    private void selectTab(int i) {
        // Ignores indexes outside the two pages.
        if (i < 0 || i > fragments.size() - 1) {
            return;
        }
        tabSelector.setRedPointVisible(i, false);
        if (i == 0) {
            RedPointHelper.clearLocationBits(65536L);
            // This batch also comes back to this fragment's onEventMainThread(RedPointBatch),
            // which runs refreshBadge again once the bits are cleared.
            EventBus.getDefault().post(new RedPointBatch(1, null));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_task;
    }
}
