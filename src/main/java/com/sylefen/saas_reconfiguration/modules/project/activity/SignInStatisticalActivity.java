/*
 * Hosts a class's sign-in statistics as two pager tabs, personal statistics and class statistics.
 * Both fragments receive the same bundle, which carries only the class id. Selecting the class tab
 * hides a "more" view, and selecting the personal tab shows it. Clicking it opens the detailed
 * personal statistics for the date currently chosen in the personal fragment.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.project.classfragment.ClassSignStatisticsFragment;
import com.sylefen.saas_reconfiguration.modules.project.classfragment.SignInStatisticsFragment;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

public class SignInStatisticalActivity extends BaseActivity {
	
	@BindView(id = R.id.mHeader)
	private V4_HeaderViewDark header;
	
	@BindView(id = R.id.mTvMore)
	TextView moreView;
	@BindView(id = R.id.mV4_TabSelectorView_Second)
	private V4_TabSelectorView_Second tabSelector;
	@BindView(id = R.id.mViewPager)
	private ViewPager viewPager;
	
	/**
	 * The page order is fixed: index 0 must be the SignInStatisticsFragment, because onClick casts
	 * it back to read its selected date.
	 */
	private List<Fragment> fragments;
	
	private long classId;
	
	public static void start (Context context, long classId) {
		Intent intent = new Intent(context, SignInStatisticalActivity.class);
		intent.putExtra("classId", classId);
		context.startActivity(intent);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.sign_in_statistical_activity);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		classId = getIntent().getLongExtra("classId", 0);
		
		header.setTitleAndCallback("签到统计", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		
		// The activity handles this click itself, in onClick below.
		moreView.setOnClickListener(this);
		
		fragments = new ArrayList<Fragment>();
		SignInStatisticsFragment signInFragment = new SignInStatisticsFragment();
		ClassSignStatisticsFragment classSignFragment = new ClassSignStatisticsFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("classId", classId);
		signInFragment.setArguments(bundle);
		classSignFragment.setArguments(bundle);
		fragments.add(signInFragment);
		fragments.add(classSignFragment);
		viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
		// Both pages are kept alive, so the personal fragment and its selectedDate survive a
		// switch to the class tab and back.
		viewPager.setOffscreenPageLimit(fragments.size());
		tabSelector.setTabs(new String[]{"个人统计", "班级统计"}, viewPager, new V4_TabSelectorView_Second.TabSelectListener() {
			@Override
			public void onTabSelected(int tabIndex) {
				// Index 0 is the personal tab; the "more" entry applies only there.
				if (tabIndex == 0) {
					moreView.setVisibility(View.VISIBLE);
				} else {
					moreView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onTabReselected() {
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		if (view == moreView) {
			// Returns if the fragment list or its first page is missing.
			if (fragments == null || fragments.get(0) == null) {
				return;
			}
			SignInStatisticsFragment signInFragment = (SignInStatisticsFragment) fragments.get(0);
			// Passes the fragment's selectedDate as it is at click time, so the detail screen
			// opens on the date the user picked.
			MoreSignInPersonStatisticalActivity.start(context, classId, signInFragment.selectedDate);
		}
	}
}
