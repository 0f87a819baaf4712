/*
 * Stand-in for ExoPlayer 2.0 (a media player library; its old API is not served), written from its caller MyVideoView: the player. No decoder runs here: prepare() takes the source (a missing source is
 * reported as an error), tells the listeners the tracks and the ready state; the position advances with the
 * clock while playing; the duration is unknown (0). Listeners are called on the main thread.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is a list, so a listener added twice is called twice, while the library keeps a set.
     */
    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private MediaSource source;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long positionMs;
    private long playingSince = -1;
    private boolean released;

    SimpleExoPlayer(Context context) {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(final MediaSource mediaSource) {
        this.source = mediaSource;
        positionMs = 0;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released || source != mediaSource) {
                    return;
                }
                if (mediaSource == null) {
                    for (EventListener l : new ArrayList<EventListener>(listeners)) {
                        l.onPlayerError(new ExoPlaybackException("no media source"));
                    }
                    setState(STATE_IDLE);
                    return;
                }
                for (EventListener l : new ArrayList<EventListener>(listeners)) {
                    l.onTimelineChanged(new Timeline(), null);
                    l.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
                }
                setState(STATE_READY);
            }
        });
    }

    private void setState(int newState) {
        updatePosition();
        state = newState;
        if (state == STATE_READY && playWhenReady) {
            playingSince = SystemClock.elapsedRealtime();
        }
        for (EventListener l : new ArrayList<EventListener>(listeners)) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void updatePosition() {
        if (playingSince >= 0) {
            positionMs += SystemClock.elapsedRealtime() - playingSince;
            playingSince = -1;
        }
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        updatePosition();
        this.playWhenReady = play;
        if (play && state == STATE_READY) {
            playingSince = SystemClock.elapsedRealtime();
        }
        // Listeners hear every call here, even when the flag is unchanged, while the library
        // reports only a change.
        for (EventListener l : new ArrayList<EventListener>(listeners)) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void seekTo(long position) {
        positionMs = Math.max(0, position);
        if (playingSince >= 0) {
            playingSince = SystemClock.elapsedRealtime();
        }
        for (EventListener l : new ArrayList<EventListener>(listeners)) {
            l.onPositionDiscontinuity();
        }
    }

    @Override
    public void stop() {
        updatePosition();
        source = null;
        // No state change reaches the listeners here, unlike the library, which reports the move
        // to idle.
        state = STATE_IDLE;
    }

    @Override
    public void release() {
        stop();
        released = true;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // Nothing ends playback here, so the position keeps growing and the state never reaches
        // STATE_ENDED.
        return playingSince >= 0 ? positionMs + SystemClock.elapsedRealtime() - playingSince : positionMs;
    }

    @Override
    public int getBufferedPercentage() {
        // It always returns 0 here, whereas the library reports how much is buffered.
        return 0;
    }

    public MediaSource getMediaSource() {
        return source;
    }
}
