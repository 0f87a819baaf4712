package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.ScanQRCodeActivity;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignTipDialog;

final class
		ClassMatterActivity$EventAdapter$2
		implements SignTipDialog.SignTipListener {
	final com.sylefen.saas_reconfiguration.modules.project.activity.ClassMatterActivity.EventAdapter adapter;

	ClassMatterActivity$EventAdapter$2(com.sylefen.saas_reconfiguration.modules.project.activity.ClassMatterActivity.EventAdapter eventadapter) {
		adapter = eventadapter;
	}

	/**
	 * These are the sign-in tip choices. Confirming opens the system Wi-Fi settings. Scanning
	 * opens the QR scanner and passes fromType 3.
	 */
	@Override
	public final void onSure() {
		adapter.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
	}

	@Override
	public final void onScanSign() {
		adapter.activity.startActivity(new Intent(adapter.context, ScanQRCodeActivity.class).putExtra("fromType", 3));
	}
}
