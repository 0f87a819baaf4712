/*
 * Entry screen that offers either login or trial. Each button first checks the network with
 * SystemTool.checkNet. Without a connection it toasts the network error string; otherwise it opens
 * ZdLoginActivity or ZdExperienceActivity and finishes itself, which is why those screens restart
 * this one when the user goes back.
 */
package com.sylefen.saas_reconfiguration.modules_zd.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;

import com.sylefen.saas_reconfiguration.lib.kj.SystemTool;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;
/**
 * 登录/体验入口
 */
public class ZdLoginBeforeActivity extends BaseActivity {
	
	// ===========================================================
	// Views
	// ===========================================================
	@BindView(id = R.id.tv_login_btn)
	private TextView loginButton;
	@BindView(id = R.id.tv_tryout_btn)
	private TextView tryoutButton;
	
	// =============================================================
	// methods
	// =============================================================
	
	@Override
	public final void initLayout() {
		setContentView(R.layout.act_zd_login_before);
	}

	@Override
	public final void initData() {
		super.initData();
	}

	@Override
	public final void initListeners() {
		super.initListeners();
		loginButton.setOnClickListener(this);
	    tryoutButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_btn:
			//检测网络连接
			if (!SystemTool.checkNet(context)) {
				ViewInject.toast(getString(R.string.netWork_error));
			} else {
				startActivity(new Intent(ZdLoginBeforeActivity.this, ZdLoginActivity.class));
				// This screen finishes because the login screen starts it again on back.
				finish();
			}
			break;
			
		case R.id.tv_tryout_btn:
			//检测网络连接
			if (!SystemTool.checkNet(context)) {
				ViewInject.toast(getString(R.string.netWork_error));
			} else {
				// The trial screen is started and this screen finishes, the same pattern as the
				// login button.
				startActivity(new Intent(ZdLoginBeforeActivity.this, ZdExperienceActivity.class));
				finish();
			}
			break;

		default:
			break;
		}
	}
}
