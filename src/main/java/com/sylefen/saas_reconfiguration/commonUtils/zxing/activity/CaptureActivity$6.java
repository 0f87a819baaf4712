package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import android.view.View;

/**
 * Finishes the activity in response to a dialog or header button.
 */
public final class CaptureActivity$6 implements View.OnClickListener {
	final CaptureActivity activity;

	public CaptureActivity$6(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
