package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import android.view.View;

/**
 * Closes the capture screen when clicked.
 */
public final class CaptureActivity$8 implements View.OnClickListener {
	final CaptureActivity activity;

	public CaptureActivity$8(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
