/*
 * Handles the server's answer to a join request made from a CircleAdapter row by parsing the
 * result string as the new join status. Status 2 marks the circle joined, adds one member,
 * refreshes the list and posts a CircleJoinEvent. Status 1 marks it pending, any other value shows
 * a toast, and a failure toasts the server's message.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleJoinEvent;

import de.greenrobot.event.EventBus;

final class JoinCallback extends ApiCallback2 {

	private final CircleAdapter adapter;
	private final MyCircleVo vo;

	JoinCallback(CircleAdapter adapter, MyCircleVo vo) {
		this.adapter = adapter;
		this.vo = vo;
	}

	@Override
	public void onSuccess(String result, int size, String msg) {
		final int status = Integer.parseInt(result);
		if (status == 2) {
			// 直接加入圈子的
			vo.setJoinStatus(2);
			// The member count goes up only here, on a direct join, since a pending request adds
			// no member yet.
			vo.setMembersCount(vo.getMembersCount() + 1);
			// Refreshing rebinds the row, so convert hides the join button and shows the status
			// label.
			adapter.notifyDataSetChanged();

			// 发送加入圈子事件(只针对直接加入的圈子)
			EventBus.getDefault().post(new CircleJoinEvent(vo));
		} else if (status == 1) {
			// 需要审核的
			vo.setJoinStatus(1);
			// The member count is left as it was while the request is pending.
			adapter.notifyDataSetChanged();
		} else {
			MessageUtil.showToast("");
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		MessageUtil.showToast(errorMsg);
	}
}
