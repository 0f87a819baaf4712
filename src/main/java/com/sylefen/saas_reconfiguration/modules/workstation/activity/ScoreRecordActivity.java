/*
 * Fills the shared user-list screen with two tabs, scored and not yet scored, for one submission's
 * receivers; scored rows show the score and comment.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;

/**
 * The receivers of a submission who scored it (type 1) and who did not yet (type 2).
 */
public class ScoreRecordActivity extends WorkUserListActivity {

    /**
     * scoreNum and unScoreNum only label the tabs; they stay as passed in while pages load.
     */
    public static void start(Context context, long submitId, int scoreNum, int unScoreNum, boolean anonymous) {
        Intent intent = new Intent(context, ScoreRecordActivity.class);
        intent.putExtra("submitId", submitId);
        intent.putExtra("scoreNum", scoreNum);
        intent.putExtra("unScoreNum", unScoreNum);
        intent.putExtra("anonymous", anonymous);
        context.startActivity(intent);
    }

    @Override
    protected String title() {
        return "评分记录";
    }

    @Override
    protected String[] tabTitles() {
        // e.g. scoreNum 5 and unScoreNum 1 give "已评分(5)" and "未评分(1)".
        return new String[]{"已评分(" + getIntent().getIntExtra("scoreNum", 0) + ")", "未评分(" + getIntent().getIntExtra("unScoreNum", 0) + ")"};
    }

    @Override
    protected void request(int pageNo, int pageSize, int type, ResponseCallback callback) {
        // type is 1 for the scored tab and 2 for the other.
        ApiRequests.getReviewUsers(pageNo, pageSize, submitId, type, callback);
    }
}
