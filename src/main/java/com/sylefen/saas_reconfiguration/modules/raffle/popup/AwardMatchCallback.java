/*
 * Turns the reply to the award submission that follows a draw into a stopping cell for the spin
 * animation. An empty, unflagged or false reply, or a missing or empty prize list, calls
 * markFailed. Otherwise the drawn award id is looked up in the popup's prize list, and the
 * matching position, or targetNotFound, is written to targetIndex, which the popup's slow-spin
 * phase polls.
 */
package com.sylefen.saas_reconfiguration.modules.raffle.popup;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.raffle.bean.AwardDetailVo;

import java.util.List;

import org.json.JSONObject;

final class AwardMatchCallback extends ResponseCallback {

	final RafflePopup popup;

	AwardMatchCallback(RafflePopup popup) {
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
		// A server msg, when present, replaces the popup's default error text, which the failure
		// toast later shows.
		if (!json.optBoolean("flag")) {
			String msg = json.optString("msg");
			if (!TextUtils.isEmpty(msg)) {
				popup.errorMessage = msg;
			}
			popup.markFailed();
			return;
		}
		boolean ret = json.optBoolean("result");
		if (!ret) {
			popup.markFailed();
			return;
		}
		if (popup.awardGroup == null) {
			popup.markFailed();
			return;
		}
		if (popup.awardGroup.getAwardList() == null
				|| popup.awardGroup.getAwardList().isEmpty()) {
			popup.markFailed();
			return;
		}
		// Positions in this list match the cells, which were filled in the same order. For
		// example, ids [11, 22, 33] with a drawn id of 22 give targetIndex 1. Entries with a null
		// id are skipped.
		List<AwardDetailVo> details = popup.awardGroup.getAwardList();
		for (int i = 0; i < details.size(); i++) {
			Long awardId = details.get(i).getAwardId();
			if (awardId != null && awardId.equals(popup.awardResult.getAwardId())) {
				if (popup.listener != null) {
					popup.listener.onPrizeReady();
				}
				popup.targetIndex = i;
				return;
			}
		}
		// No entry has the drawn id, so the spin still stops, but on no particular cell.
		popup.targetIndex = popup.targetNotFound;
		if (popup.listener != null) {
			popup.listener.onPrizeReady();
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		// Any transport failure, whatever its code, shows the generic network error.
		popup.errorMessage = popup.context.getString(R.string.netWork_error);
		popup.markFailed();
	}

}
