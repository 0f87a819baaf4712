package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import android.view.View;

import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;

/**
 * Resumes scanning after the dialog closes. Needs a live handler.
 */
public final class CaptureActivity$7 implements View.OnClickListener {
	final CaptureActivity activity;
	final ConfirmDialog dialog;

	public CaptureActivity$7(CaptureActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		activity.handler.restartPreviewAndDecode();
	}
}
