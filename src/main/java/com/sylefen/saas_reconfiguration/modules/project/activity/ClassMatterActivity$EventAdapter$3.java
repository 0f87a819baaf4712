package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.ScanQRCodeActivity;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassEventRefVo;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignFailDialog;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignSuccessDialog;

/**
 * Result handler for signing one event. It keeps the row position and event id so a result can
 * update that row or retry the same event.
 */
final class
		ClassMatterActivity$EventAdapter$3
		extends ApiCallback2 {
	final com.sylefen.saas_reconfiguration.modules.project.activity.ClassMatterActivity.EventAdapter adapter;
	final int position;
	final long eventId;

	ClassMatterActivity$EventAdapter$3(com.sylefen.saas_reconfiguration.modules.project.activity.ClassMatterActivity.EventAdapter eventadapter, int i, long l) {
		super();
		adapter = eventadapter;
		position = i;
		eventId = l;
	}

	@Override
	public final void onSuccess(String result, int code, String message) {
		ClassMatterActivity.dismissLoading();
		(new SignSuccessDialog(adapter.context)).show();
		((ClassEventRefVo) adapter.items.get(position)).setFinishFlag(2);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onFailure(int code, String message) {
		ClassMatterActivity.dismissLoading();
		// The failure dialog shows the server's message. Retry calls signEvent again with the same
		// event id.
		final SignFailDialog retryDialog = new SignFailDialog(adapter.activity.context, message, new SignFailDialog.SignFailListener() {
			@Override
			public final void onRetry() {
				adapter.activity.signEvent(eventId);
			}

			@Override
			public final void onScanSign() {
				adapter.activity.startActivity(new Intent(adapter.context, ScanQRCodeActivity.class).putExtra("fromType", 3));
			}
		});
		retryDialog.show();
	}
}
