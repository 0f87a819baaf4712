/*
 * Fills the shared user-list screen with two tabs, read and unread, for one submission's
 * receivers.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;

/**
 * The receivers of a submission who read it (type 1) and who did not yet (type 2).
 */
public class ReadUserListActivity extends WorkUserListActivity {

    /**
     * readNum and unReadNum only appear in the tab titles; they are not counted from the loaded
     * pages.
     */
    public static void start(Context context, long submitId, int readNum, int unReadNum, boolean anonymous) {
        Intent intent = new Intent(context, ReadUserListActivity.class);
        intent.putExtra("submitId", submitId);
        intent.putExtra("readNum", readNum);
        intent.putExtra("unReadNum", unReadNum);
        intent.putExtra("anonymous", anonymous);
        context.startActivity(intent);
    }

    @Override
    protected String title() {
        return "阅读情况";
    }

    @Override
    protected String[] tabTitles() {
        // e.g. readNum 4 and unReadNum 2 give "已读(4)" and "未读(2)"; a missing extra shows 0.
        return new String[]{"已读(" + getIntent().getIntExtra("readNum", 0) + ")", "未读(" + getIntent().getIntExtra("unReadNum", 0) + ")"};
    }

    @Override
    protected void request(int pageNo, int pageSize, int type, ResponseCallback callback) {
        // type is 1 for the first tab and 2 for the second.
        ApiRequests.getReadUsers(pageNo, pageSize, submitId, type, callback);
    }
}
