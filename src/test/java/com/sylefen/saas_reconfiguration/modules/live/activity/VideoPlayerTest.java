/*
 * Plays a live's recording in VideoPlayerActivity against BackendStandIn. Toggling play and pause
 * changes the texture view's state, and leaving the player leads to quitLive being sent. A
 * recording with an empty source is refused before any screen starts. The recording is a
 * LiveSimpleVo built from JSON with the review URL the test passes in.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** Playing a live's recording: pause and play again, leave (the server is told), no recording. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Before
    public void startServer() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
    }

    /**
     * The URL is placed into the JSON unescaped, so callers pass a plain URL or an empty string.
     */
    private static LiveSimpleVo recording(String reviewUrl) {
        return JsonUtils.fromJson2("{\"liveId\": 690, \"liveName\": \"Customer service basics\", \"state\": 3,"
                + " \"reviewUrl\": \"" + reviewUrl + "\"}", LiveSimpleVo.class);
    }

    @Test
    public void theRecordingPlaysPausesAndLeavingTellsTheServer() throws Exception {
        // VideoPlayerActivity.start's intent, as the recording callback sends it
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(AppRunner.app(), VideoPlayerActivity.class).putExtra("liveVo", recording("http://127.0.0.1/review/690.m3u8")))
                .setup();
        AppRunner.settle(500);
        PLVideoTextureView video = (PLVideoTextureView) controller.get().findViewById(R.id.mPLVideoTextureView);
        assertEquals("http://127.0.0.1/review/690.m3u8", video.getVideoPath());
        assertTrue(video.isPlaying());

        // The controls hide themselves, so they are brought back before the play button is
        // clicked.
        PictureTap.showControls(controller.get(), "Play or pause");
        AppRunner.clickText(controller.get(), "Play or pause");
        assertFalse(video.isPlaying());
        AppRunner.clickText(controller.get(), "Play or pause");
        assertTrue(video.isPlaying());

        AppRunner.clickText(controller.get(), "Back");
        // Back only finishes the player, and its teardown has not yet run.
        assertTrue(controller.get().isFinishing());
        // Running pause, stop and destroy by hand performs the teardown after which quitLive is
        // expected in the log.
        controller.pause().stop().destroy();
        AppRunner.settle(300);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/liveManager/quitLive"));
    }

    @Test
    public void aRecordingWithoutASourceDoesNotOpen() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty reviewUrl is refused inside start.
        VideoPlayerActivity.start(list, recording(""));
        assertEquals("视频源地址为空", ShadowToast.getTextOfLatestToast());
        // No intent is recorded, so no player was started.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
