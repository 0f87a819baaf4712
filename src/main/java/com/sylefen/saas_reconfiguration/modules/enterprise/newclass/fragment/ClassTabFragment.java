/*
 * Hosts two class lists in a ViewPager, ClassListFragment2 first and ClassListFragment second,
 * with a tab selector that shows a red badge for each tab. initView registers with EventBus and
 * finds the views. loadData then creates the pages, tabs and badges, so lazyLoad and selectTab
 * rely on it having run. Selecting a tab clears that tab's stored red points and posts a
 * RedPointBatch, which the RedPointBatch handlers here and in ClassListFragment receive while they
 * are registered.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.support.v4.view.ViewPager;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级tab
 */
public final class ClassTabFragment extends BaseLoadingFragment {

    private ViewPager viewPager;
    private List<BaseLoadingFragment> fragments;
    private V4_TabSelectorView_Second tabSelector;

    @Override
    protected final void initView() {
        EventBus.getDefault().register(this);

        tabSelector = (V4_TabSelectorView_Second) findView(R.id.mV4_TabSelectorView_Second);
        viewPager = (ViewPager) findView(R.id.classviewpager);
    }

    @Override
    protected final void loadData() {
        fragments = new ArrayList<>();
        fragments.add(new ClassListFragment2());
        fragments.add(new ClassListFragment());
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        String[] tabs = {"\u6211\u7684\u73ed\u7ea7", "\u6240\u6709\u73ed\u7ea7"};
        tabSelector.setTabs(tabs, viewPager, new V4_TabSelectorView_Second.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onTabReselected() {
                // Tapping the tab that is already selected forwards lazyLoad to the current child
                // page.
                lazyLoad();
            }
        });
        refreshBadges();
        selectTab(0);
    }

    @Override
    public final void lazyLoad() {
        super.lazyLoad();
        // Before loadData has built the pages, or initView has found the selector, there is
        // nothing to forward to.
        if (fragments == null || tabSelector == null) {
            return;
        }
        final int position = tabSelector.getCurrentCheckIndex();
        // A child whose rootView is still null has not built its views yet, so its lazyLoad is
        // skipped.
        if (position < 0 || position >= fragments.size() || fragments.get(position).rootView == null) {
            return;
        }
        BaseLoadingFragment fragment = fragments.get(position);
        fragment.lazyLoad();
    }

    public final void onEventMainThread(RedPointEvent event) {
        if (event != null && !CommonUtil.isCollectionEmpty(event.redPoints)) {
            refreshBadges();
        }
    }

    public final void onEventMainThread(RedPointBatch event) {
        // Type 1 is the batch that selectTab posts, so selecting a tab also refreshes both badges
        // here.
        if (event != null && event.type == 1) {
            refreshBadges();
        }
    }

    private void refreshBadges() {
        // Tab 0 shows a badge while any point is stored for location 4096, and tab 1 while any is
        // stored for 8192.
        boolean aboutMyClassesVisible = RedPointHelper.getPointsByLocation(4096L).size() > 0;
        boolean allClassesVisible = RedPointHelper.getPointsByLocation(8192L).size() > 0;
        tabSelector.setRedPointVisible(0, aboutMyClassesVisible);
        tabSelector.setRedPointVisible(1, allClassesVisible);
    }

    private void selectTab(final int position) {
        if (position < 0 || position > fragments.size() - 1) {
            return;
        }
        // The badge is hidden at once, before the stored bits are cleared and the batch event
        // triggers refreshBadges.
        tabSelector.setRedPointVisible(position, false);
        if (position == 0) {
            RedPointHelper.clearLocationBits(4096L);
            EventBus.getDefault().post(new RedPointBatch(1, null));
        }else if (position == 1) {
            RedPointHelper.clearLocationBits(8192L);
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
        return R.layout.class_fragment;
    }
}
