/*
 * Shows the statistics of one sign-in event for a class and lists its users by sign state. The
 * caller passes the class id and a serialized ClassSignStatisticsVo, and onCreate fills the
 * header, time range, four count bars and sign rate from that object without any request. Four
 * ClassSignUserFragment pages share the class and sign ids and differ only in a signState argument
 * from 0 to 3, matched by position to the four tab labels.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignStatisticsVo;
import com.sylefen.saas_reconfiguration.modules.project.classfragment.ClassSignUserFragment;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

public class SignInClassStatisticalInfoActivity extends BaseActivity {
	
	
	@BindView(id = R.id.mHeader)
	private V4_HeaderViewDark header;
	
	@BindView(id = R.id.mTvTime)
	private TextView timeView;
	@BindView(id = R.id.mProgressBarTotal)
	private ProgressBar totalProgress;
	@BindView(id = R.id.mTvTotalNum)
	private TextView totalNumView;
	@BindView(id = R.id.mProgressBarSigned)
	private ProgressBar signedProgress;
	@BindView(id = R.id.mTvSignedNum)
	private TextView signedNumView;
	@BindView(id = R.id.mProgressBarLate)
	private ProgressBar lateProgress;
	@BindView(id = R.id.mTvLateNum)
	private TextView lateNumView;
	@BindView(id = R.id.mProgressBarNotSign)
	private ProgressBar notSignProgress;
	@BindView(id = R.id.mTvNotSignNum)
	private TextView notSignNumView;
	
	
	@BindView(id = R.id.mTvSignInRate)
	private TextView signRateView;
	
	@BindView(id = R.id.mTvStatisticalTime)
	private TextView statisticalTimeView;
	
	
	@BindView(id = R.id.mV4_TabSelectorView_Second)
	private V4_TabSelectorView_Second tabSelector;
	@BindView(id = R.id.mViewPager)
	private ViewPager viewPager;
	
	private long classId;
	private ClassSignStatisticsVo statisticsVo;
	
	public static void start (Context context, long classId, ClassSignStatisticsVo statisticsVo) {
		Intent intent = new Intent(context, SignInClassStatisticalInfoActivity.class);
		intent.putExtra("classId", classId);
		// The statistics object travels as a Serializable extra under "classSignStatisticsVo",
		// which onCreate casts back.
		intent.putExtra("classSignStatisticsVo", statisticsVo);
		context.startActivity(intent);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.sign_in_class_statistical_info_activity);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		classId = getIntent().getLongExtra("classId", 0);
		statisticsVo = (ClassSignStatisticsVo) getIntent().getSerializableExtra("classSignStatisticsVo");
		// Without the statistics object the activity only toasts and returns, leaving the header,
		// bars and pager unset; it does not finish itself.
		if (statisticsVo == null) {
			MessageUtil.showToast("数据错误，请重试");
			return;
		}
		header.setTitleAndCallback(statisticsVo.getSignName(), new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		
		timeView.setText(TimeUtils.formatDate(statisticsVo.getBeginTime()) + "-" + TimeUtils.formatDate(statisticsVo.getEndTime()));
		
		// The total bar is always full, so each of the other bars reads as its share of all users.
		totalProgress.setProgress(100);
		totalNumView.setText(statisticsVo.getUserCount() + "");
		
		// Each share is count × 100 / userCount, rounded to the nearest int; for example, 7 signed
		// of 9 users gives 77.78, shown as 78. Because the division is in float, a userCount of 0
		// does not throw, and 0/0 gives NaN, which Math.round turns into 0.
		signedProgress.setProgress(Math.round(statisticsVo.getSignCount() * 100f / statisticsVo.getUserCount()));
		signedNumView.setText(statisticsVo.getSignCount() + "");
		
		lateProgress.setProgress(Math.round(statisticsVo.getLateCount() * 100f / statisticsVo.getUserCount()));
		lateNumView.setText(statisticsVo.getLateCount() + "");
		
		notSignProgress.setProgress(Math.round(statisticsVo.getUnSignCount() * 100f / statisticsVo.getUserCount()));
		notSignNumView.setText(statisticsVo.getUnSignCount() + "");
		
		// The sign rate repeats the signed-bar percentage with a percent sign, for example "78%".
		signRateView.setText(Math.round(statisticsVo.getSignCount() * 100f / statisticsVo.getUserCount()) + "%");
		statisticalTimeView.setText(TimeUtils.formatDate(statisticsVo.getLastUpdateTime()));
		
		List<Fragment> fragments = new ArrayList<Fragment>();
		
		ClassSignUserFragment allFragment = new ClassSignUserFragment();
		ClassSignUserFragment signedFragment = new ClassSignUserFragment();
		ClassSignUserFragment lateFragment = new ClassSignUserFragment();
		ClassSignUserFragment notSignFragment = new ClassSignUserFragment();
		
		// The shared ids go into one base bundle, and each page gets its own copy through putAll,
		// so the four signState values do not overwrite each other.
		Bundle bundle = new Bundle();
		bundle.putLong("classId", classId);
		bundle.putLong("signId", statisticsVo.getSignId());
		
		Bundle allBundle = new Bundle();
		allBundle.putAll(bundle);
		// signState 0 is the all-users page, and 1, 2 and 3 follow for signed, late and not
		// signed, in the same order as the tab labels below.
		allBundle.putInt("signState", 0);
		
		Bundle signedBundle = new Bundle();
		signedBundle.putAll(bundle);
		signedBundle.putInt("signState", 1);
		
		Bundle lateBundle = new Bundle();
		lateBundle.putAll(bundle);
		lateBundle.putInt("signState", 2);
		
		Bundle notSignBundle = new Bundle();
		notSignBundle.putAll(bundle);
		notSignBundle.putInt("signState", 3);
		
		allFragment.setArguments(allBundle);
		signedFragment.setArguments(signedBundle);
		lateFragment.setArguments(lateBundle);
		notSignFragment.setArguments(notSignBundle);
		
		fragments.add(allFragment);
		fragments.add(signedFragment);
		fragments.add(lateFragment);
		fragments.add(notSignFragment);
		
		viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
		// An off-screen limit equal to the page count keeps every page's fragment alive, so
		// switching tabs does not recreate them.
		viewPager.setOffscreenPageLimit(fragments.size());
		// With a null listener, a tab change only moves the pager.
		tabSelector.setTabs(new String[]{"总览", "已签", "迟到", "未签"}, viewPager, null);
	}
}
