/*
 * Hosts an offline-download screen with two pages, downloaded and downloading, switched by a
 * segmented control tied to a ViewPager, and binds to DownloadService while the screen is open.
 * initData binds the service and builds the fragment list. initListeners hands that list and the
 * titles to the pager adapter, so it relies on initData having run. The connection callbacks keep
 * a Messenger over the service binder in a public field and track the binding in isBound, which
 * onDestroy checks before unbinding.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.download.DownloadService;
import com.sylefen.saas_reconfiguration.modules.enterprise.view.SegmentedGroup;
import com.sylefen.saas_reconfiguration.modules.base.TabPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragment.DownloadedFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragment.DownloadingFragment;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

public class DownloadMainActivity extends BaseActivity {

	@BindView(id = R.id.ll_header)
	private NormalHeader header;

	@BindView(id = R.id.vp_main)
	private ViewPager viewPager;

	/**
	 * segmented切换
	 */
	@BindView(id = R.id.download_segmented)
	private SegmentedGroup segmentedGroup;

	private TabPagerAdapter pagerAdapter;

	/**
	 * Because titles is static, every instance shares it. It is rebuilt from string resources on
	 * each initListeners call, in the same order as the fragments list.
	 */
	private static String[] titles = null;
	private List<Fragment> fragments;
	boolean isBound = false;
	/**
	 * Holds a value only while the service is connected and is cleared again on disconnect.
	 */
	public Messenger serviceMessenger;

	@Override
	public void initLayout() {
		setContentView(R.layout.act_download);
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = new Intent(this, DownloadService.class);
		// BIND_AUTO_CREATE starts the service if needed. isBound becomes true only when
		// onServiceConnected runs, not at this call.
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
		fragments = new ArrayList<Fragment>();
		DownloadedFragment downloaded = new DownloadedFragment();
		DownloadingFragment downloading = new DownloadingFragment();
		// Order matters: index 0 is the downloaded page and index 1 the downloading page, matching
		// the order of titles.
		fragments.add(downloaded);
		fragments.add(downloading);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		getApplicationContext();
		if (ThemeUtils.isImageTheme()) {
			findViewById(R.id.title_layout).setBackgroundDrawable(ThemeUtils.getThemeDrawable(getApplicationContext()));
		} else {
			findViewById(R.id.title_layout).setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));
		}

		titles = new String[] { getString(R.string.study_courseDownload_downloaded),
				getString(R.string.study_courseDownload_download) };
		header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.study_courseDownload_lineOff),
				null, new NormalHeader.HeaderClickListener() {
					@Override
					public void onRightClick(View view) {

					}

					@Override
					public void onLeftClick() {
						finish();
					}
				});

		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
		viewPager.setAdapter(pagerAdapter);
		// With only two pages, a limit of 2 keeps both fragments alive while swiping between them.
		viewPager.setOffscreenPageLimit(2);
		segmentedGroup.setItems(titles, viewPager);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When the connection never completed or was lost, isBound is false and unbindService is
		// skipped.
		if (isBound) {
			unbindService(connection);
			isBound = false;
		}
	}

	ServiceConnection connection = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder service) {
			serviceMessenger = new Messenger(service);
			isBound = true;
			Log.d("service is bind", "!!");
		}

		public void onServiceDisconnected(ComponentName name) {
			serviceMessenger = null;
			isBound = false;
		}
	};

}
