/*
 * Hosts two login modes, password and SMS code, as fragments in an IndexViewPager with a
 * SegmentedGroup tab bar. initListeners creates the fragments in tab order and wires them through
 * FragmentListPagerAdapter. It starts on page 0, then hands the titles and pager to the tab group
 * so tab i matches fragment i. The back icon and system back both return to ZdLoginBeforeActivity
 * and finish this screen.
 */
package com.sylefen.saas_reconfiguration.modules_zd.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.view.SegmentedGroup;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.login.checknum.LoginPasswordFragment;
import com.sylefen.saas_reconfiguration.modules.login.checknum.LoginWithCheckNumFragment;
import com.sylefen.saas_reconfiguration.modules_zd.view.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

public class ZdLoginActivity extends BaseActivity {

	// ===========================================================
	// Views
	// ===========================================================
	@BindView(id = R.id.indexviewpager)
	private IndexViewPager viewPager;
	@BindView(id = R.id.login_radiogroup)
	private SegmentedGroup tabGroup;
	/**
	 * The back button; clicks on it are handled in onClick.
	 */
	@BindView(click = true, id = R.id.iv_back)
	private View ivBack;

	// ===========================================================
	// fields
	// ===========================================================
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentListPagerAdapter pagerAdapter;

	/**
	 * Each index must match the fragment at the same index in fragments.
	 */
	private String[] tabTitles = { "  账号登录  ", "验证码登录" };

	// =============================================================
	// methods
	// =============================================================

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_zd_login);
	}

	@Override
	public final void initListeners() {
		super.initListeners();
		
		// viewpager
		fragments.add(new LoginPasswordFragment());
		fragments.add(new LoginWithCheckNumFragment());
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// The adapter is notified after setting the page, so the pager picks up the list filled
		// above.
		pagerAdapter.notifyDataSetChanged();
		
		tabGroup.setColors(getResources().getColor(R.color.zd_login_white),
				getResources().getColor(R.color.zd_login_orange));
		// Called after setAdapter so the tab group is given a pager that already has its pages.
		tabGroup.setItems(tabTitles, viewPager);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Opens the entry screen and finishes this one, so this screen does not remain on the
			// back stack.
			startActivity(new Intent(ZdLoginActivity.this, ZdLoginBeforeActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Default back handling runs first, then the same navigation as the back icon.
		super.onBackPressed();
		startActivity(new Intent(ZdLoginActivity.this, ZdLoginBeforeActivity.class));
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passing the call to super lets FragmentActivity hand results for fragment-started
		// requests to those fragments.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
