/*
 * Shows a finished match as two text rows, the user's first and the opponent's second. start
 * passes the season and match ids as extras, and initData reads them. initViews requests the match
 * result and appends one row per player to the vertical layout set as the content view.
 */
package com.sylefen.saas_reconfiguration.modules.pk.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkMatchResultVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkMatchUserResultVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkUserInfoVo;

/**
 * Looks back at a finished match: both players and the score each made.
 */
public class PKReviewActivity extends BaseActivity {
    private long seasonId;
    private long matchId;
    private LinearLayout layout;

    public static void start(Context context, long seasonId, long matchId) {
        Intent intent = new Intent(context, PKReviewActivity.class);
        intent.putExtra("seasonId", seasonId);
        intent.putExtra("matchId", matchId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
    }

    @Override
    public void initData() {
        seasonId = getIntent().getLongExtra("seasonId", 0L);
        // Missing extras default to 0 and are sent with the request as they are.
        matchId = getIntent().getLongExtra("matchId", 0L);
    }

    @Override
    public void initViews() {
        showLoading();
        // Relies on initLayout and initData having run first, because it uses layout and both ids.
        ApiClient.getMatchResult(seasonId, matchId, new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onSuccess(String data, int code, String msg) {
                dismissLoading();
                PkMatchResultVo resultVo = JsonUtils.fromJson(data, PkMatchResultVo.class);
                // An unparsed response adds no rows, leaving the layout empty.
                if (resultVo != null) {
                    addLine(resultVo.getMyUserInfo(), resultVo.getMyResult());
                    addLine(resultVo.getOtherUserInfo(), resultVo.getOtherResult());
                }
            }
        });
    }

    /**
     * Each missing part falls back to a default instead of failing: a null user gives an empty
     * name and a null result a score of 0, so with both null the row reads "  0".
     */
    private void addLine(PkUserInfoVo userInfoVo, PkMatchUserResultVo resultVo) {
        TextView textView = new TextView(this);
        textView.setText((userInfoVo == null ? "" : userInfoVo.getRealName()) + "  "
                + (resultVo == null ? 0 : resultVo.getScore()));
        layout.addView(textView);
    }
}
