/*
 * Wraps a VideoView that fills this frame and tracks its own playing and paused flags around it,
 * so pause and resume act only in the right state and each callback fires once per change. play()
 * starts at once and reports onPlayStart before the media is prepared. onPrepared then records the
 * video size and applies the loop and mute options, and onCompletion reports the end. Loop and
 * mute take effect only at that prepare step, so set them before play.
 */
package com.sylefen.saas_reconfiguration.function.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * The app's video player view used by the course and practice screens: plays a URL or local path,
 * reports start/pause/resume/complete to a {@link VideoCallback}, and remembers the player options
 * the screens set (seek allowed, mute, loop, controller shown).
 */
public class TXVideoPlayer extends BaseVideoPlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    /** Player events; every method does nothing unless a screen overrides it. */
    public static class VideoCallback {
        public void onPlayStart() {
        }

        public void onPlayPause() {
        }

        public void onPlayResume() {
        }

        public void onPlayComplete() {
        }

        public void onComplete() {
        }

        public void onSeekForbidden() {
        }

        public void onSpeedChanged(float position, float speed) {
        }
    }

    private final VideoView videoView;
    private VideoCallback callback;
    private String videoUrl;
    private boolean playing;
    private boolean paused;
    private boolean canSwitchProgress = true;
    private boolean gestureEnable;
    private boolean speedVisible;
    private boolean mute;
    private boolean loop;
    private int videoWidth;
    private int videoHeight;

    public TXVideoPlayer(Context context) {
        this(context, null);
    }

    public TXVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // The listeners are set once here, so every video played in this view reports its size and
        // end through this object.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
    }

    public void setVideoCallback(VideoCallback callback) {
        this.callback = callback;
    }

    public void setGestureEnable(boolean enable) {
        this.gestureEnable = enable;
    }

    public void setSpeedVisible(boolean visible) {
        this.speedVisible = visible;
    }

    /** Whether the user may move the progress. */
    public void setCanSwitchProgress(boolean canSwitchProgress) {
        this.canSwitchProgress = canSwitchProgress;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setShowController(boolean show) {
        // Each call with true makes a new controller; false removes it.
        videoView.setMediaController(show ? new MediaController(getContext()) : null);
    }

    /** Starts playing url (a web address or a local file path); title is not shown by this view. */
    public void play(String url, String title) {
        // The url stays available from getVideoResourcesUrl until a stop that clears it.
        videoUrl = url;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        playing = true;
        paused = false;
        if (callback != null) {
            // Reported as soon as playback is asked for, not when the first frame shows.
            callback.onPlayStart();
        }
    }

    public void pause() {
        // Acts only while playing and not paused, so a second pause, or a pause before play, does
        // nothing and reports nothing.
        if (playing && !paused) {
            videoView.pause();
            paused = true;
            if (callback != null) {
                callback.onPlayPause();
            }
        }
    }

    public void resume() {
        if (playing && paused) {
            videoView.start();
            paused = false;
            if (callback != null) {
                callback.onPlayResume();
            }
        }
    }

    /** Moves to the given second. */
    public void seekTo(int second) {
        // Converts seconds to the milliseconds VideoView expects, e.g. 90 becomes 90000.
        videoView.seekTo(second * 1000);
    }

    /**
     * Clears both flags, so pause and resume do nothing until the next play; with clearUrl false
     * the url stays readable.
     */
    public void stopPlayback(boolean clearUrl) {
        videoView.stopPlayback();
        playing = false;
        paused = false;
        if (clearUrl) {
            videoUrl = null;
        }
    }

    /** Stops and forgets the current video, ready to play another. */
    public void reset() {
        stopPlayback(true);
    }

    public void release() {
        stopPlayback(true);
        // Dropping the callback means no later event reaches the screen.
        callback = null;
    }

    public String getVideoResourcesUrl() {
        return videoUrl;
    }

    /** Current position in seconds. */
    public int getCurrentPlaybackTime() {
        // Truncates, e.g. 1999 ms gives 1.
        return videoView.getCurrentPosition() / 1000;
    }

    public boolean isVerticalVideo() {
        // False until onPrepared has run, since both sizes start at 0; a 720 by 1280 video, for
        // example, is vertical.
        return videoHeight > videoWidth;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        mp.setLooping(loop);
        if (mute) {
            // Mute is applied only here; turning it off afterwards does not restore the volume of
            // the current video.
            mp.setVolume(0f, 0f);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With loop set the player still counts as playing, so pause keeps working. Both
        // completion callbacks fire, onPlayComplete first.
        playing = loop;
        paused = false;
        if (callback != null) {
            callback.onPlayComplete();
            callback.onComplete();
        }
    }
}
