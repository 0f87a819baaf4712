package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import org.kymjs.kjframe.b.l;

/*
 * 班级搜索请求的回调
 */
final class ClassSearchResultActivity$5 extends l {
    /**
     * Each request gets its own callback holding the activity, so results are written back into
     * that activity's fields.
     */
    final ClassSearchResultActivity activity;

    ClassSearchResultActivity$5(ClassSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void b(String s) {
        super.b(s);
        ClassSearchResultActivity.handleSearchResult(activity, s);
    }

    @Override
    public final void b(int i, String s) {
        super.b(i, s);
        // Undoes the pageNo change made before the request, so the same page is asked for again
        // next time.
        activity.pageNo--;
    }

    @Override
    public final void a() {
        super.a();
        // Runs after both success and failure and ends the refresh or load-more spinner.
        activity.stopListLoading();
    }
}
