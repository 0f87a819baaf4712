/*
 * Handles a page of monthly point summaries for IntegralAccountingFragment, requested by refresh,
 * load-more and TabSwitchCallback. It follows the same paging rule as loadItems and works directly
 * on the fragment's pageIndex, monthlyList, adapter and listView.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.IntegralAccountingMonthlyVo;

import java.util.List;

final class MonthlyLoadCallback extends ApiCallback2 {

    final IntegralAccountingFragment fragment;

    MonthlyLoadCallback(IntegralAccountingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String data, int resultCode, String resultMsg) {
        List<IntegralAccountingMonthlyVo> itemVos = JsonUtils.fromJsonArray(data, IntegralAccountingMonthlyVo[].class);

        // Page 1 means a refresh or tab switch, so the old summaries are dropped before the new
        // ones are added.
        if (fragment.pageIndex == 1) fragment.monthlyList.clear();

        // For example, 10 summaries on page 1 move pageIndex to 2 and turn load-more on; 4
        // summaries keep it at 1 and turn load-more off.
        if (itemVos.size() < 10) {
            fragment.listView.setPullLoadEnable(false);
        } else {
            fragment.pageIndex++;
            fragment.listView.setPullLoadEnable(true);
        }

        fragment.monthlyList.addAll(itemVos);
        // Expects fragment.adapter to be the MonthlyAdapter over monthlyList at this point; with
        // the item adapter installed, the new rows would not appear.
        fragment.adapter.notifyDataSetChanged();
        MessageUtil.dismissDialog();
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
        // The empty-state check uses the current adapter's count, which matches monthlyList while
        // the monthly view is active.
        fragment.listView.setBackgroundResource(fragment.adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }

    @Override
    public void onFailure(int resultCode, String resultMsg) {
        MessageUtil.showToast(resultMsg);
        MessageUtil.dismissDialog();
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
        fragment.listView.setBackgroundResource(fragment.adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }
}
