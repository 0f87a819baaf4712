/*
 * Shows the summary after a live stream ends: the host's avatar and name, the duration and the
 * total viewer count, all taken from a LiveFinishResultVo passed in the launching intent. start()
 * puts the value under the "liveFinishResult" extra, initData reads it back, and initListeners
 * fills the views from it, so initData has to run before initListeners. The back button closes the
 * screen, while the look-more link opens LiveListActivity and closes this one.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DrawableColorUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveFinishResultVo;

/**
 * 直播结束
 */
public class LiveEndActivity extends BaseActivity {

    @BindView(id = R.id.mUserHead)
    private ImageView headImage;
    @BindView(id = R.id.mUserName)
    private TextView userNameText;
    @BindView(id = R.id.mLiveTime)
    private TextView liveTimeText;
    @BindView(id = R.id.mWatchNum)
    private TextView watchNumText;
    @BindView(id = R.id.mBackButton, click = true)
    private Button backButton;
    @BindView(id = R.id.mLookMore)
    private TextView lookMoreText;

    /**
     * Null until initData reads it from the intent.
     */
    private LiveFinishResultVo finishResult;

    /**
     * Static launcher; its extra key must match the one read in initData.
     */
    public static void start(Context context, LiveFinishResultVo finishResult) {
        Intent intent = new Intent(context, LiveEndActivity.class);
        intent.putExtra("liveFinishResult", finishResult);

        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_live_end);
    }

    @Override
    public final void initData() {
        super.initData();

        finishResult = (LiveFinishResultVo) getIntent().getSerializableExtra("liveFinishResult");
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        // Only the look-more text is wired here, because its binding, unlike the back button's,
        // does not set click.
        lookMoreText.setOnClickListener(this);

        ImageLoaderUtils.loadAvatar(headImage, finishResult.getAvatarUrl(), finishResult.getGender());
        userNameText.setText(finishResult.getLiveUserName());
        // getTimeLimit() is multiplied by 1000 before formatting, so a value of 90 reaches
        // formatShortDuration as 90000.
        liveTimeText.setText("时长：" + TimeUtils.formatShortDuration(finishResult.getTimeLimit() * 1000));
        watchNumText.setText(String.valueOf(finishResult.getTotalCount()));

        // The viewer count, the back button's stroke and the back button's text all take the
        // theme's primary color.
        watchNumText.setTextColor(ThemeUtils.getPrimaryColorChecked());
        DrawableColorUtils.setStrokeColor(backButton, ThemeUtils.getPrimaryColorChecked());
        backButton.setTextColor(ThemeUtils.getPrimaryColorChecked());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.mShareWechat:
                break;
            case R.id.mShareWechatMoments:
                break;
            case R.id.mBackButton:
                finish();
                break;
            // Opens the live list and closes this screen so it is not left underneath.
            case R.id.mLookMore:
                startActivity(new Intent(LiveEndActivity.this, LiveListActivity.class));
                finish();
                break;
        }
    }
}
