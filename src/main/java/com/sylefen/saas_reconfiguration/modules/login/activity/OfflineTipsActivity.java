/*
 * Shows a message passed under "msg" with a single confirm button, and ignores the back key, so
 * confirming is the only way out. Confirming starts LoginActivity in a fresh task with the old
 * task cleared, then calls the application's logout2.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

public class OfflineTipsActivity extends BaseActivity{

	@BindView(id = R.id.mTvContent)
	private TextView mTextView;

	@BindView(id = R.id.mTvSureBig)
	private TextView mTvSureBig;

	@Override
	public final void initLayout() {
		setContentView(R.layout.offline_tips_activity);
	}

	@Override
	public final void initListeners() {
		mTvSureBig.setOnClickListener(this);
		mTextView.setText(getIntent().getStringExtra("msg"));
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mTvSureBig) {
			Intent mIntent = new Intent(SaasApplication.instance, LoginActivity.class);
			// NEW_TASK is needed because the start goes through the application context, not an
			// Activity. CLEAR_TASK removes every activity in the task, this one included.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			SaasApplication.instance.startActivity(mIntent);
			SaasApplication.instance.logout2();
		}
	}
	@Override
	public void onBackPressed() {
	}
}
