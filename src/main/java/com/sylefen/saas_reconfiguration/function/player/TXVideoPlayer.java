package com.sylefen.saas_reconfiguration.function.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A video player view over the framework's VideoView: plays a URL, optionally muted, looped and with
 * a controller, and tells its callback when a play-through completes (also each time a looped video
 * comes round).
 */
public class TXVideoPlayer extends FrameLayout {

    /** Told when the video played to its end. */
    public abstract static class VideoCallback {
        public void onComplete() {
        }
    }

    private final VideoView videoView;
    private VideoCallback videoCallback;
    private boolean mute;
    private boolean loop;

    public TXVideoPlayer(Context context) {
        this(context, null);
    }

    public TXVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mute) mp.setVolume(0f, 0f);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoCallback != null) videoCallback.onComplete();
                if (loop) videoView.start();
            }
        });
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public void setShowController(boolean show) {
        videoView.setMediaController(show ? new MediaController(getContext()) : null);
    }

    /** Stops what plays, ready for the next play. */
    public void reset() {
        videoView.stopPlayback();
    }

    /** Plays url from its start; title is shown by the controller when given. */
    public void play(String url, String title) {
        if (TextUtils.isEmpty(url)) return;
        if (!TextUtils.isEmpty(title)) setContentDescription(title);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void release() {
        videoCallback = null;
        videoView.stopPlayback();
    }
}
