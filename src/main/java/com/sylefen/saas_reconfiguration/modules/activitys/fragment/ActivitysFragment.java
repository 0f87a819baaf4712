/*
 * Hosts the "all" and "participated" activity lists as two pages of a pager inside this fragment,
 * switched by a segmented control. initView creates both child fragments and gives them to an
 * adapter on the child fragment manager. It then hands the title array and the pager to the
 * segmented control, so the title at each index labels the fragment at the same index.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseFragment;
import com.sylefen.saas_reconfiguration.modules.enterprise.adapter.FragmentTabAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * "我参与的"与"全部"的切换
 */
public class ActivitysFragment extends BaseFragment {

    private String[] titles = {"全部", "我参与的"};
    private SegmentedGroup segmentedGroup;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public final int getLayoutId() {

        return R.layout.frg_activitys;
    }

    @Override
    public final void initView() {
        segmentedGroup = (SegmentedGroup) findView(R.id.activity_segment);
        viewPager = (ViewPager) findView(R.id.activity_viewpager);

        fragments.add(new AllActivitysFragment());
        fragments.add(new MyParticipateActivitysFragment());

        // The child fragment manager ties the pages' lifetime to this fragment rather than to the
        // hosting activity.
        final FragmentTabAdapter adapter1 = new FragmentTabAdapter(this.getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter1);
        viewPager.setCurrentItem(0);
        adapter1.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(fragments.size());//加载所有viewpager
        // Order must match the fragments list: index 0 is the all-activities list and index 1 the
        // participated list.
        String[] titls = new String[]{"全部", "我参与的"};
        segmentedGroup.setItems(titls, viewPager);

    }

    public final void initListeners() {

    }

    @Override
    public void loadData() {

    }
}
