/*
 * Builds the class screen as two swipeable pages, the user's own classes and the list of all
 * classes, with a segmented tab bar above them. On each view creation it inflates the layout,
 * rebuilds the page list, and hands it to a pager adapter on the child fragment manager. It then
 * binds the tab titles to the ViewPager, so tapping a tab and swiping a page keep each other in
 * step.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.ClassPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class ClassFragment extends Fragment{
	/**
	 * Titles are matched to pages by position: title i becomes the button with id i, which selects
	 * page i. The order must follow the order of the fragments added below.
	 */
	private String[] titles = new String[]{"我的班级","所有班级"};
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private SegmentedGroup segmentedGroup;
	private ViewPager viewPager;
	private ClassPagerAdapter adapter;
	private View rootView;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.act_class, null);
		segmentedGroup = (SegmentedGroup) rootView.findViewById(R.id.sg_classgroup);
		viewPager = (ViewPager)rootView.findViewById(R.id.classviewpager);
		// The list is cleared before the fragments are appended, so a recreated view does not add
		// a second pair to the same list.
		fragments.clear();
		fragments.add(new MyClassFragment());
		fragments.add(new ClassListFragment());
		// The child fragment manager makes the two pages nested fragments owned by this fragment
		// rather than by the activity.
		adapter = new ClassPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		adapter.refresh();
		// This runs after the adapter is set, so the first check of button 0 moves the pager to a
		// page that already exists.
		segmentedGroup.setItems(titles,viewPager);	
		return rootView;
	}
}
