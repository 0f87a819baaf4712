/*
 * Handles the reply to the draw request sent when the draw button is pressed. The result string of
 * a usable reply is parsed into the popup's awardResult, and only then is the award submitted with
 * an AwardMatchCallback, which decides where the spin stops. Empty, unflagged or unparseable
 * replies and transport failures instead mark the draw failed, so the spin loop shows errorMessage
 * and resets.
 */
package com.sylefen.saas_reconfiguration.modules.raffle.popup;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.raffle.bean.AwardResultVo;

import org.json.JSONObject;

final class DrawResultCallback extends ResponseCallback {

	final RafflePopup popup;

	DrawResultCallback(RafflePopup popup) {
		super();
		this.popup = popup;
	}

	@Override
	public void onSuccess(String response) {
		if (TextUtils.isEmpty(response)) {
			popup.markFailed();
			return;
		}
		JSONObject json = JsonUtils.parseJsonObject(response);
		if (!json.optBoolean("flag")) {
			String msg = json.optString("msg");
			if (!TextUtils.isEmpty(msg)) {
				popup.errorMessage = msg;
			}
			popup.markFailed();
			return;
		}
		String result = json.optString("result");
		if (CommonUtil.isNullOrEmptyString(result)) {
			popup.markFailed();
			return;
		}
		// awardResult must be set before the chained request, because AwardMatchCallback and the
		// finish step of the animation both read it.
		popup.awardResult = JsonUtils.fromJson2(result, AwardResultVo.class);
		if (popup.awardResult == null) {
			popup.markFailed();
			return;
		}
		ApiRequests.submitAward(popup.activityInfo.getActivityName(),
				popup.awardResult.getProductPrice(),
				popup.awardResult.getAwardResultId(),
				popup.awardResult.getType().intValue(),
				new AwardMatchCallback(popup));
	}

	@Override
	public void onFailure(int code, String msg) {
		popup.errorMessage = popup.context.getString(R.string.netWork_error);
		popup.markFailed();
	}

}
