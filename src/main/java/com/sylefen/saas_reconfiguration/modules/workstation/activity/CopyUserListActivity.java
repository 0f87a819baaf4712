/*
 * Fills the shared user-list screen with the people one submission was copied to, as one list
 * without tabs.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;

/**
 * The people a submission was copied to.
 */
public class CopyUserListActivity extends WorkUserListActivity {

    /**
     * The extras are the ones WorkUserListActivity reads back in initData.
     */
    public static void start(Context context, long submitId, boolean anonymous) {
        Intent intent = new Intent(context, CopyUserListActivity.class);
        intent.putExtra("submitId", submitId);
        intent.putExtra("anonymous", anonymous);
        context.startActivity(intent);
    }

    @Override
    protected String title() {
        return "抄送人";
    }

    @Override
    protected String[] tabTitles() {
        return new String[]{"抄送人"};
    }

    @Override
    protected void request(int pageNo, int pageSize, int type, ResponseCallback callback) {
        // With a single tab the second tab is hidden and cannot be tapped, so type stays 1 here.
        ApiRequests.getCopyUsers(pageNo, pageSize, submitId, type, callback);
    }
}
