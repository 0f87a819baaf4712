package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import android.content.Intent;
import android.view.View;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.bean.QrCodeVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.AttenHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;

import org.json.JSONObject;

public final class CaptureActivity$4 extends ApiCallback {
	final CaptureActivity activity;

	public CaptureActivity$4(CaptureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject items, String message) {
		super.onSuccess(items, message);
		QrCodeVo vo = JsonUtils.fromJson(items.toString(), QrCodeVo.class);
		// Types other than the two listed leave the scanner open with no feedback.
		switch(vo.getType()) {
			case "CLASS_SIGN_IN":
				Intent intent = new Intent(activity, AttenHistoryActivity.class);
				intent.putExtra("classId", vo.getParams().getClassId());
				// Passes the source type on so the history screen can tell the scan came from
				// here.
				intent.putExtra("fromType", activity.fromType);
				activity.startActivity(intent);
				LoadingDialog.showMessage(activity, message);
				activity.finish();
				break;
			case "JOIN_CLASS":
				Intent intent1 = new Intent(activity, ClassIntroductionActivity.class);
				// This screen reads the key "classid" in lowercase, unlike the "classId" used
				// elsewhere.
				intent1.putExtra("classid", vo.getParams().getClassId());
				activity.startActivity(intent1);
				LoadingDialog.showMessage(activity, message);
				activity.finish();
				break;
			default:
				break;
		}
	}

	@Override
	public final void onFailure(int errorCode, String errorMessage) {
		super.onFailure(errorCode, errorMessage);
		String message;
		final ConfirmDialog dialog;
		// Error code 1 means an unrecognised code and shows a local string; other codes show the
		// server message.
		if (errorCode == 1) {
			message = activity.getString(R.string.unknown_qr_code);
		} else {
			message = errorMessage;
		}

		dialog = new ConfirmDialog(activity, 4, activity.getString(R.string.capture_tips), message, activity.getString(R.string.classmanager_capture_back), activity.getString(R.string.capture_restart));
		dialog.showLeftButton();
		dialog.showRightButton();
		dialog.setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		dialog.setRightButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The handler is null after onPause, so a button press arriving late must not
				// restart decoding.
				if(activity.handler != null)
					activity.handler.restartPreviewAndDecode();
			}
		});
		dialog.show();
	}

	public final void onStatus(int i, String s) {
	}

	@Override
	public final void onError(int errorNo, String strMsg) {
		super.onError(errorNo, strMsg);
		// A network error resumes scanning with no dialog, so the user can scan again straight
		// away.
		if(activity.handler != null)
			activity.handler.restartPreviewAndDecode();
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		// Runs after both success and failure, so the loading dialog always closes.
		LoadingDialog.dismiss();
	}
}
