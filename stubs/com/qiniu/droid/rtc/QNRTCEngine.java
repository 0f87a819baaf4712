/*
 * Stand-in for the Qiniu RTC SDK (real-time video calls through native code and a media server, not served here), written from its caller VideoCallActivity: the call engine. No media server is reached and nothing is captured here; the engine keeps the
 * room's state in this process and reports it on the main thread: joinRoom with a token gives CONNECTING
 * then CONNECTED (an empty token is an error), publishing tracks while connected gives onLocalPublished,
 * leaveRoom gives onRoomLeft and IDLE. There are no remote users, so sent messages reach no one and no
 * remote tracks or statistics arrive; receiveMessage plays the other side of the room (a caller's message).
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class QNRTCEngine {

    public static final int ERROR_TOKEN_INVALID = 10001;
    public static final int ERROR_NOT_CONNECTED = 10002;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final QNRTCSetting setting;
    private final List<QNTrackInfo> published = new ArrayList<QNTrackInfo>();
    private QNRTCEngineEventListener listener;
    private QNRoomState state = QNRoomState.IDLE;
    private boolean autoSubscribe = true;
    private boolean capturing;
    private boolean audioMuted;
    private int statisticsInterval;

    private QNRTCEngine(QNRTCSetting setting) {
        this.setting = setting;
    }

    private static QNRTCEngine current;

    public static QNRTCEngine createEngine(Context context, QNRTCSetting setting) {
        current = new QNRTCEngine(setting);
        return current;
    }

    /** A message from another user of the room reaches the last created engine, as the media server delivers it. */
    public static void receiveMessage(final String userId, final String content) {
        final QNRTCEngine engine = current;
        engine.handler.post(new Runnable() {
            @Override
            public void run() {
                if (engine.listener != null) {
                    engine.listener.onMessageReceived(new QNCustomMessage(userId, content));
                }
            }
        });
    }

    public void setEventListener(QNRTCEngineEventListener listener) {
        this.listener = listener;
    }

    public void setAutoSubscribe(boolean autoSubscribe) {
        this.autoSubscribe = autoSubscribe;
    }

    public void enableStatistics(int intervalSeconds) {
        this.statisticsInterval = intervalSeconds;
    }

    public QNRoomState getRoomState() {
        return state;
    }

    public void joinRoom(final String roomToken) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (roomToken == null || roomToken.length() == 0) {
                    listener.onError(ERROR_TOKEN_INVALID, "invalid room token");
                    return;
                }
                setState(QNRoomState.CONNECTING);
                setState(QNRoomState.CONNECTED);
            }
        });
    }

    public void leaveRoom() {
        published.clear();
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(QNRoomState.IDLE);
                if (listener != null) {
                    listener.onRoomLeft();
                }
            }
        });
    }

    public QNTrackInfo.Builder createTrackInfoBuilder() {
        return new QNTrackInfo.Builder(null);
    }

    public void publishTracks(final List<QNTrackInfo> tracks) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (state != QNRoomState.CONNECTED && state != QNRoomState.RECONNECTED) {
                    listener.onError(ERROR_NOT_CONNECTED, "not connected");
                    return;
                }
                published.addAll(tracks);
                listener.onLocalPublished(new ArrayList<QNTrackInfo>(tracks));
            }
        });
    }

    public void subscribeTracks(final List<QNTrackInfo> tracks) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !tracks.isEmpty()) {
                    listener.onSubscribed(tracks.get(0).getUserId(), new ArrayList<QNTrackInfo>(tracks));
                }
            }
        });
    }

    /**
     * The body is empty, so no video ever appears in the view, unlike the real SDK, which renders
     * the given track into it.
     */
    public void setRenderWindow(QNTrackInfo track, QNSurfaceView view) {
    }

    public void sendMessage(List<String> users, String messageId, String message) {
        // no remote users in this process: the message reaches no one
    }

    public void startCapture() {
        // Only a flag is set here; no camera or microphone is opened, unlike the real SDK, where
        // starting capture begins recording local media.
        capturing = true;
    }

    public void stopCapture() {
        capturing = false;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void muteLocalAudio(boolean muted) {
        this.audioMuted = muted;
        for (QNTrackInfo track : published) {
            if (track.getTrackKind() == QNTrackKind.AUDIO) {
                track.setMuted(muted);
            }
        }
    }

    public void destroy() {
        published.clear();
        listener = null;
        capturing = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void setState(QNRoomState newState) {
        state = newState;
        if (listener != null) {
            listener.onRoomStateChanged(newState);
        }
    }
}
