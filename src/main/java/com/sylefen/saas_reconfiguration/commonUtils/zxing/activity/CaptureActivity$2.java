package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import android.view.View;

import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;

/**
 * Confirm button on a dialog: closes it and resumes scanning. Assumes the handler is not null.
 */
public final class CaptureActivity$2 implements View.OnClickListener {
	final CaptureActivity activity;
	final ConfirmDialog dialog;

	public CaptureActivity$2(CaptureActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		activity.handler.restartPreviewAndDecode();
	}
}
