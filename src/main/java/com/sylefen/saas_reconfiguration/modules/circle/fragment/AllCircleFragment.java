/*
 * Reuses MyCircleFragment's paging, adapter and empty-list handling, changing only where pages
 * come from and showing join buttons.
 */
package com.sylefen.saas_reconfiguration.modules.circle.fragment;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;

/**
 * 所有圈子: the circles the user may join, with a join button on each.
 */
public class AllCircleFragment extends MyCircleFragment {

    @Override
    protected void initView() {
        super.initView();
        // Needs the adapter that super.initView() has just created, so it must follow that call.
        adapter.displayJoin = true;
    }

    @Override
    void request(int page, ResponseCallback callback) {
        // Unlike the base request, passes no page size.
        ApiRequests.fetchUserPageDefault(page, callback);
    }
}
