/*
 * Plays one local video from the path passed to start and keeps the screen on while shown.
 * Playback follows the activity lifecycle: resumed in onResume, paused in onStop and released in
 * onDestroy. Back presses go to the player first.
 */
package com.sylefen.saas_reconfiguration.function.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.live.view.video.PlayerCallback;
import com.sylefen.saas_reconfiguration.modules.live.view.video.VideoPlayer;

public class VideoViewerActivity extends BaseActivity {
    @BindView(id = R.id.mVideoPlayer)
    private VideoPlayer player;


    @Override
    public final void initLayout() {
        setContentView(R.layout.video_viewer_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a usable path the screen closes at once, and the return skips all player setup.
        String path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            MessageUtil.showToast("视频地址无效，请重试");
            finish();
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        player.setVideoPath(path);
        player.setVideoCallback(new PlayerCallback() {

            @Override
            public final void onBackClick() {
                // The player's back button follows the same rule as the system Back: the activity
                // closes only when handleBackPressed returns false.
                if (!player.handleBackPressed()) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resumePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paused only in onStop, once the screen is no longer visible.
        player.pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the activity is destroyed.
        player.release();
    }

    @Override
    public void onBackPressed() {
        if (player != null) {
            if (player.handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public static void start(Context context, String path) {
        Intent it = new Intent(context, VideoViewerActivity.class);
        it.putExtra("path", path);
        context.startActivity(it);
    }

}
