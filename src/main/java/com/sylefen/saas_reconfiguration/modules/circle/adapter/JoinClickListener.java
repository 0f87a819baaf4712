/*
 * Sends a join request for the row's circle when its join button is tapped, and leaves handling of
 * the reply to a JoinCallback bound to the same adapter and MyCircleVo.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

import android.view.View;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

final class JoinClickListener implements View.OnClickListener {

	private final CircleAdapter adapter;
	private final MyCircleVo vo;

	JoinClickListener(CircleAdapter adapter, MyCircleVo vo) {
		this.adapter = adapter;
		this.vo = vo;
	}

	@Override
	public void onClick(View v) {
		// The row does not change here; it changes only when JoinCallback receives the result.
		ApiRequests.setGroupJoined(vo.getGroupId(), true, new JoinCallback(adapter, vo));
	}
}
