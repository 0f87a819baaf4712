package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;

/*
 * 班级搜索请求的回调
 */
final class ClassSearchResultActivity$5 extends HttpCallBack {
    /**
     * Each request gets its own callback holding the activity, so results are written back into
     * that activity's fields.
     */
    final ClassSearchResultActivity activity;

    ClassSearchResultActivity$5(ClassSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String s) {
        super.onSuccess(s);
        ClassSearchResultActivity.handleSearchResult(activity, s);
    }

    @Override
    public final void onFailure(int i, String s) {
        super.onFailure(i, s);
        // Undoes the pageNo change made before the request, so the same page is asked for again
        // next time; a failed refresh goes back to the page reached before it.
        activity.pageNo = activity.pageNo > 1 ? activity.pageNo - 1 : activity.pageNoBeforeRefresh;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // Runs after both success and failure and ends the refresh or load-more spinner.
        activity.stopListLoading();
    }
}
