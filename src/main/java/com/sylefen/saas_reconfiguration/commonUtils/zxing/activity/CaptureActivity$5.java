package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import android.view.View;

import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;

/**
 * Closes the dialog and restarts decoding. Throws if the activity is already paused.
 */
public final class CaptureActivity$5 implements View.OnClickListener {
	final CaptureActivity activity;
	final ConfirmDialog dialog;

	public CaptureActivity$5(CaptureActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		activity.handler.restartPreviewAndDecode();
	}
}
