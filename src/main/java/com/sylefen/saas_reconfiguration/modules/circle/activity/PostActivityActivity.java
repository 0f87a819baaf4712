/*
 * Shows the screen for writing a new activity post. initLayout sets its layout. The title field
 * and the header are bound through BindView. initData sets up the header with a title text and a
 * send label. Its left button closes the screen, and its right button has no action yet.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

public class PostActivityActivity extends BaseActivity {

	@BindView(id = R.id.edt_title)
	private EditText titleEdit;// 活动标题
	@BindView(id = R.id.normal_header)
	private NormalHeader header;// 标题

	@Override
	public void initLayout() {
		setContentView(R.layout.act_post_activity);
	}

	@Override
	public void initData() {
		titleEdit.getLayoutParams();
		header.setupHeader(getString(R.string.post_activity_title),
				getString(R.string.post_vote_send),
				new NormalHeader.HeaderClickListener() {

					@Override
					public void onRightClick(View v) {
					}

					@Override
					public void onLeftClick() {
						finish();
					}
				});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

}
