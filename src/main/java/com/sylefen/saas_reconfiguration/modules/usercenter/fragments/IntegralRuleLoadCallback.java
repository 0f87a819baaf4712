/*
 * Completes IntegralRuleFragment's rule request. On success, the parsed IntegralEventVo array is
 * appended to the fragment's eventList and the adapter is refreshed. On either outcome the dialog
 * closes, the list's refresh and load-more states stop, and an empty list shows the no-data
 * background.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.IntegralEventVo;

import java.util.List;

final class IntegralRuleLoadCallback extends ApiCallback2 {

	final IntegralRuleFragment fragment;

	IntegralRuleLoadCallback(IntegralRuleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String data, int resultCode, String resultMsg) {
		final List<IntegralEventVo> eventVos = JsonUtils.fromJsonArray(data, IntegralEventVo[].class);
		
		// Rows are appended to whatever eventList already holds; nothing clears it first.
		fragment.eventList.addAll(eventVos);
		fragment.adapter.notifyDataSetChanged();
		MessageUtil.dismissDialog();
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		fragment.listView.setBackgroundResource(fragment.adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
	}

	@Override
	public void onFailure(int resultCode, String resultMsg) {
		// On failure the existing rows stay as they were, and the server's message is shown as a
		// toast.
		MessageUtil.showToast(resultMsg);
		MessageUtil.dismissDialog();
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		fragment.listView.setBackgroundResource(fragment.adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
	}
}
