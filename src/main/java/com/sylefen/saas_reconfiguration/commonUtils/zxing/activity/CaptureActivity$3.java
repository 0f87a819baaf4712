package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import android.view.View;

/**
 * Closes the scanner when the back action is tapped.
 */
public final class CaptureActivity$3 implements View.OnClickListener {
	final CaptureActivity activity;

	public CaptureActivity$3(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
