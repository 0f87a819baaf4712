/*
 * Shows the text of a scanned code under a header whose back icon closes the screen. When the
 * launching intent sets "ishttp", a go button opens the text as a page in DisplayHtmlActivity.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 二维码扫描结果的显示
 *
 */
public class CaptureResultActivity extends BaseActivity {

	@BindView(id = R.id.ll_header)
	private NormalHeader header;
	@BindView(id = R.id.tv_capture_result)
	private TextView resultText;
	@BindView(id = R.id.bt_go, click = true)
	private Button goButton;

	private String resultUrl;
	/**
	 * Stays false when the launching intent lacks the extra, so the go button is hidden.
	 */
	private boolean fromHttp = false;

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_capture_result);
	}

	@Override
	public final void initData() {
		super.initData();
		resultUrl = getIntent().getStringExtra("result");
		fromHttp = getIntent().getBooleanExtra("ishttp", false);
	}

	@Override
	public final void initViews() {
		super.initViews();
		header.setupLeftIconHeader(R.drawable.form_back, "提示", null, new NormalHeader.HeaderClickListener() {

			@Override
			public void onRightClick(View view) {

			}

			@Override
			public void onLeftClick() {
				CaptureResultActivity.this.finish();
			}
		});

		if (fromHttp) {
			goButton.setVisibility(View.VISIBLE);
		} else {
			goButton.setVisibility(View.GONE);
		}

		// Shows the raw scanned text whether or not it is a link.
		resultText.setText(resultUrl);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Reached because the field binding sets click to true for this button.
		case R.id.bt_go:
			Intent intent = new Intent(CaptureResultActivity.this, DisplayHtmlActivity.class);
			intent.putExtra("resUrl", resultUrl);
			// The page title is always the fixed word for "web page", whatever the link is.
			intent.putExtra("courseTitle", "网页");
			startActivity(intent);
			break;
		}
	}
}
