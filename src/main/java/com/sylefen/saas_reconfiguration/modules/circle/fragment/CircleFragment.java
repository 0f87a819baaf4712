/*
 * Hosts two tabs, my circles and all circles, in a ViewPager. The pager is driven by a
 * TabPagerAdapter over child fragments, and a SegmentedGroup is given the tab titles and the
 * pager. initView creates both child fragments once and wires everything together; loadData does
 * nothing here.
 */
package com.sylefen.saas_reconfiguration.modules.circle.fragment;

import android.support.v4.view.ViewPager;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseFragment;
import com.sylefen.saas_reconfiguration.modules.base.TabPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CircleFragment
 * @Description: 圈子 fragment
 */
public class CircleFragment extends BaseFragment {

	private SegmentedGroup segmentedGroup;
	private String[] tabTitles = { "我的圈子", "所有圈子" };
	private ViewPager viewPager;
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	@Override
	protected int getLayoutId() {
		return R.layout.frg_circle;
	}

	@Override
	protected void initView() {
		segmentedGroup = (SegmentedGroup) findView(R.id.segment);
		viewPager = (ViewPager) findView(R.id.viewpager);
		fragments.add(new MyCircleFragment());
		fragments.add(new AllCircleFragment());
		// A limit equal to the fragment count (2) keeps both tab fragments alive while switching
		// between them.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),
				fragments));
		// tabTitles is in the same order as fragments, so index 0 is my circles.
		segmentedGroup.setItems(tabTitles, viewPager);

	}

	@Override
	protected void loadData() {

	}
}
