/*
 * Stand-in for the PLDroid player (a native live/video player not served here), written from its callers:
 * the player state behind PLVideoTextureView and the listener interfaces. No stream is decoded here: a path
 * that is set is "prepared" at once; when it starts (start(), or start-on-prepared) the rendering-start
 * info is reported; the position advances with the clock while playing and the duration is unknown (0);
 * an empty path is reported as an error. Listeners are called on the main thread.
 */
package com.pili.pldroid.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class PLMediaPlayer {

    public static final int MEDIA_INFO_UNKNOWN = 1;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    public static final int ERROR_CODE_IO_ERROR = -5;
    public static final int ERROR_CODE_OPEN_FAILED = -2;

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AVOptions options = new AVOptions();
    private String path;
    private boolean playing;
    private boolean renderingStarted;
    private long positionMs;
    private long playingSince = -1;
    OnInfoListener onInfoListener;
    OnErrorListener onErrorListener;
    /**
     * The completion and buffering listeners are stored but never called in this stub, unlike the
     * real player, which reports the end of a stream and its buffering progress.
     */
    OnCompletionListener onCompletionListener;
    OnBufferingUpdateListener onBufferingUpdateListener;
    OnSeekCompleteListener onSeekCompleteListener;

    public void setAVOptions(AVOptions options) {
        this.options = options == null ? new AVOptions() : options;
    }

    public AVOptions getAVOptions() {
        return options;
    }

    public void setDataSource(String path) {
        this.path = path;
        this.positionMs = 0;
        this.renderingStarted = false;
        if (path == null || path.length() == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onErrorListener != null) {
                        onErrorListener.onError(PLMediaPlayer.this, ERROR_CODE_OPEN_FAILED);
                    }
                }
            });
            return;
        }
        if (options.getInteger(AVOptions.KEY_START_ON_PREPARED, 1) == 1) {
            start();
        }
    }

    public String getDataSource() {
        return path;
    }

    public void start() {
        if (path == null || path.length() == 0 || playing) {
            return;
        }
        playing = true;
        playingSince = SystemClock.elapsedRealtime();
        if (!renderingStarted) {
            renderingStarted = true;
            final String started = path;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null && started.equals(path)) {
                        onInfoListener.onInfo(PLMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    public void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
            playingSince = -1;
        }
    }

    public void stop() {
        pause();
        path = null;
        renderingStarted = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long position) {
        positionMs = Math.max(0, position);
        if (playing) {
            playingSince = SystemClock.elapsedRealtime();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(PLMediaPlayer.this);
                }
            }
        });
    }

    public long getCurrentPosition() {
        return playing && playingSince >= 0 ? positionMs + SystemClock.elapsedRealtime() - playingSince : positionMs;
    }

    /** Unknown (0): no stream is read here. */
    public long getDuration() {
        // The real player reports the opened stream's length in milliseconds here; this stub
        // always returns 0, even while its position advances.
        return 0;
    }
}
