/*
 * Hosts CompanyListFragment under a header bar whose back icon closes the activity. The title
 * comes from the intent's "title" extra, with a built-in default when that extra is empty. The
 * fragment is created only on a fresh start, so recreation does not stack a second copy.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.study.fragment.CompanyListFragment;

public class CompanyListActivity extends FragmentActivity{
	private NormalHeader header;
	private Fragment fragment;
	
	/**
	 * Default title, used when the intent carries no non-empty "title" extra.
	 */
	private String title = "闯关";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pass_list);
		title = ListUtils.isEmpty(getIntent().getStringExtra("title")) ? title : getIntent().getStringExtra("title");
		
		// 标题栏
		header = (NormalHeader) findViewById(R.id.ll_header);
		header.setupLeftIconHeader(R.drawable.form_back, title, null, new NormalHeader.HeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick(View v) {
			}
		});
		
		// Adds the fragment into R.id.fl_company_list on first creation; on re-creation from saved
		// state the restored fragment is reused.
		if (savedInstanceState == null) {
			fragment = new CompanyListFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fl_company_list, fragment).commit();
		} else {
			fragment = getSupportFragmentManager().findFragmentById(R.id.fl_company_list);
		}
	}

}
