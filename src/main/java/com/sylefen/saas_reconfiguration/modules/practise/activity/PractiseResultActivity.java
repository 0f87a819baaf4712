/*
 * Shows the outcome of one finished practice. The screen is started with a virtual id and a result
 * id in its Intent, and initData sets up the header and fetches the result from the server. Once
 * the response is parsed, it shows the score level icon and the scored answer with its keywords
 * coloured. initLayout sets the content view before initData uses the bound views.
 */
package com.sylefen.saas_reconfiguration.modules.practise.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.practise.bean.QuestionResultVo;
import com.sylefen.saas_reconfiguration.modules.practise.helper.PractiseHelper;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

/** The result of a finished practice: its overall level and the scored answer. */
public class PractiseResultActivity extends BaseActivity {

    /**
     * Both ids travel as long extras under these keys, and initData reads them back under the same
     * keys, so a renamed key must change in both places.
     */
    public static void start(Context cx, long virtualId, long resultId) {
        Intent intent = new Intent(cx, PractiseResultActivity.class);
        intent.putExtra("virtualId", virtualId);
        intent.putExtra("resultId", resultId);
        cx.startActivity(intent);
    }

    @BindView(id = R.id.practise_header)
    public V4_HeaderViewDark header;
    @BindView(id = R.id.mIvResultLevel)
    public ImageView levelIcon;
    @BindView(id = R.id.mTvResultScore)
    public TextView contentText;

    @Override
    public void initLayout() {
        setContentView(R.layout.practise_result_activity);
    }

    @Override
    public void initData() {
        header.initHeader(getString(R.string.practise_result_title), new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // A missing extra reads as 0, and that 0 is still sent with the request.
        long virtualId = getIntent().getLongExtra("virtualId", 0L);
        long resultId = getIntent().getLongExtra("resultId", 0L);
        // Both callbacks hide the loading indicator, so every outcome of the request ends it.
        showLoading();
        ApiClient.getAiTrainResult(virtualId, resultId, new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                hideLoading();
                showToast(msg);
            }

            @Override
            public void onSuccess(String rspData, int code, String msg) {
                hideLoading();
                // The screen may have closed while the request ran; returning here keeps the views
                // of a finished activity untouched.
                if (isFinishedState()) return;
                QuestionResultVo resultVo = JsonUtils.fromJson(rspData, QuestionResultVo.class);
                // A response that cannot be parsed leaves the screen empty and shows no message.
                if (resultVo == null) return;
                // Levels 1 to 3 show an icon; any other level hides the view.
                PractiseHelper.setLevelIcon(levelIcon, resultVo.getScoreLevel(), PractiseHelper.LEVEL_ICONS);
                PractiseHelper.setKeywordText(contentText, resultVo.getModifiedContent(), resultVo.getModifiedKeywords());
            }
        });
    }
}
