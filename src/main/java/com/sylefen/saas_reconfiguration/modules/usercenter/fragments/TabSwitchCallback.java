/*
 * Switches IntegralAccountingFragment between its two views when AccountTypeDialog reports a
 * choice. Each handler returns early if that view is already active. Otherwise it shows the tab
 * name, sets tabType, resets pageIndex to 1 and empties the target list. It then installs a new
 * adapter over that list and requests the first page.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.usercenter.dialog.AccountTypeDialog;

final class TabSwitchCallback implements AccountTypeDialog.OnTabSwitchListener {

    final IntegralAccountingFragment fragment;

    TabSwitchCallback(IntegralAccountingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabMonthSelected(String tabName) {
        // Re-selecting the active view does nothing, so its rows and paging state are kept.
        if (fragment.tabType == 2) return;

        fragment.switchText.setText(tabName);
        fragment.tabType = 2;
        fragment.pageIndex = 1;
        fragment.monthlyList.clear();
        // The adapter must be stored in fragment.adapter as well as set on listView, because the
        // load callbacks call notifyDataSetChanged and getCount on that field.
        fragment.adapter = fragment.new MonthlyAdapter(fragment.getContext(), fragment.monthlyList);
        fragment.listView.setAdapter(fragment.adapter);
        ApiRequests.loadPagedUserStats(fragment.pageIndex, new MonthlyLoadCallback(fragment));
    }

    @Override
    public void onTabItemSelected(String tabName) {
        if (fragment.tabType == 1) return;

        fragment.switchText.setText(tabName);
        fragment.tabType = 1;
        fragment.pageIndex = 1;
        fragment.itemList.clear();
        fragment.adapter = fragment.new AccountingItemAdapter(fragment.getContext(), fragment.itemList);
        fragment.listView.setAdapter(fragment.adapter);
        // loadItems runs with pageIndex already at 1, so its success clears itemList and fills it
        // again from the first page.
        fragment.loadItems();
    }
}
