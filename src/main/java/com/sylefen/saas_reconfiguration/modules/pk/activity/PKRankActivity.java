/*
 * Shows one line of text with the user's season standing. start passes the season id as an extra,
 * initData reads it, and initViews requests the user info and writes the result into the single
 * TextView set as the content view.
 */
package com.sylefen.saas_reconfiguration.modules.pk.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkUserInfoVo;

/**
 * The user's standing in a PK season: rank, matches and wins.
 */
public class PKRankActivity extends BaseActivity {
    private long seasonId;
    private TextView rankText;

    public static void start(Context context, long seasonId) {
        Intent intent = new Intent(context, PKRankActivity.class);
        intent.putExtra("seasonId", seasonId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        rankText = new TextView(this);
        setContentView(rankText);
    }

    @Override
    public void initData() {
        // A missing extra yields 0, which is still sent with the request.
        seasonId = getIntent().getLongExtra("seasonId", 0L);
    }

    @Override
    public void initViews() {
        // Needs initLayout and initData to have run first, since it writes to rankText and sends
        // seasonId.
        showLoading();
        ApiClient.getUserInfo(seasonId, new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onSuccess(String data, int code, String msg) {
                dismissLoading();
                PkUserInfoVo userInfoVo = JsonUtils.fromJson(data, PkUserInfoVo.class);
                // An unparsed response leaves the text empty; the loading indicator has already
                // been dismissed on both paths.
                if (userInfoVo != null) {
                    // Rank 3 with 5 wins out of 8 matches reads "No.3  <name>  5/8".
                    rankText.setText("No." + userInfoVo.getRank() + "  " + userInfoVo.getRealName()
                            + "  " + userInfoVo.getWinNum() + "/" + userInfoVo.getTotalNum());
                }
            }
        });
    }
}
