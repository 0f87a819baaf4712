/*
 * Plays the recorded replay of a live session full screen. The static start method checks that the
 * session has a replay URL, asks for confirmation when WiFi is off, posts a live event and then
 * launches the activity. The activity feeds the title and URL to the VideoPlayer view, pauses it
 * in onStop, resumes it in onResume, and on destroy sends a sign-in request for the live id before
 * releasing the player.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.view.video.PlayerCallback;
import com.sylefen.saas_reconfiguration.modules.live.view.video.VideoPlayer;

/**
 * 视频播放页面
 */
public class VideoPlayerActivity extends BaseActivity {

    @BindView(id = R.id.mVideoPlayer)
    private VideoPlayer player;

    /**
     * Taken from the launch extra; it stays 0 when the extra is missing and is then still sent in
     * onDestroy.
     */
    private long liveId = 0l;

    /**
     * Launches only for a non-null session with a non-empty replay URL; otherwise it shows a
     * toast. Off WiFi, the live event and launch happen only when the user confirms, and
     * cancelling does nothing.
     */
    public static void start(final Context context, LiveSimpleVo liveVo) {
        if (liveVo != null && !CommonUtil.isNullOrEmptyString(liveVo.getReviewUrl())) {
            final Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("liveVo", liveVo);
            if (!NetworkUtils.isWifiConnected()) {
                ConfirmDialog dialog = new ConfirmDialog(context, "当前处于非WiFi状态，请注意流量。",
                        new ConfirmDialog.ConfirmListener2() {
                            @Override
                            public final void onSure() {
                                EventBusUtils.postLiveEvent();
                                context.startActivity(intent);
                            }

                            @Override
                            public final void onCancel() {
                            }
                        });
                // The confirm button reads "继续观看" instead of the dialog's default text.
                dialog.sureText = "继续观看";
                dialog.show();
            } else {
                EventBusUtils.postLiveEvent();
                context.startActivity(intent);
            }
        } else {
            MessageUtil.showToast("视频源地址为空");
        }
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_video_player);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // Keeps the screen from dimming or locking while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LiveSimpleVo liveVo = (LiveSimpleVo) getIntent().getSerializableExtra("liveVo");
        if (liveVo != null) {
            liveId = liveVo.getLiveId();
            player.setTitle(liveVo.getLiveName());
            player.setVideoPath(liveVo.getReviewUrl());
            player.setVideoCallback(new PlayerCallback() {
                @Override
                public final void onBackClick() {
                    // The player handles the back tap first; the activity closes only when the
                    // player does not consume it.
                    if(!player.handleBackPressed()) finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the pause in onStop, so playback continues when the page becomes visible
        // again.
        player.resumePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sign-in request is sent on destroy with whatever id was loaded; the reply is passed
        // only to the base callback.
        ApiRequests.requestLiveSignIn(liveId, new ApiCallback() {
            @Override
            public final void onResponse(String code) {
                super.onResponse(code);
            }
        });
        // Released after the request is queued, so the player frees its resources last.
        player.release();
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before the view is bound.
        if (player != null && player.handleBackPressed()) return;
        super.onBackPressed();
    }

}
