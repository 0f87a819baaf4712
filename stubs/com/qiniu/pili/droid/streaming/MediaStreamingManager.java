/*
 * Stand-in for the Qiniu push-streaming SDK (camera streaming through native encoders, not served here), written from its caller LivePlayActivity: the streaming session. No camera is encoded and nothing is pushed here; the manager walks the
 * states a session reports, on the main thread: resume() after prepare() gives PREPARING then READY;
 * startStreaming() gives STREAMING when the profile has a publish URL (else INVALID_STREAMING_URL and false);
 * stopStreaming() and pause() give SHUTDOWN. Mute and camera choice are kept.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AVCodecType codecType;
    private StreamingProfile profile;
    private CameraStreamingSetting cameraSetting;
    private StreamingStateChangedListener stateListener;
    private StreamingPreviewCallback previewCallback;
    private AudioSourceCallback audioSourceCallback;
    private StreamingState state = StreamingState.UNKNOWN;
    private boolean muted;
    private boolean frontCamera;
    private boolean prepared;

    /**
     * The context, layout and preview view are never read in this stub, so nothing is shown in the
     * layout; the SDK renders the camera preview into the given view.
     */
    public MediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView view, AVCodecType codecType) {
        this.codecType = codecType;
    }

    /**
     * This stub always returns true and opens no camera or microphone, and it never reads the
     * microphone setting. The SDK's prepare sets up those devices and can return false when that
     * fails.
     */
    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, StreamingProfile profile) {
        this.cameraSetting = camera;
        this.profile = profile;
        this.frontCamera = camera != null && camera.getCameraId() == 1;
        prepared = true;
        return true;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
        this.previewCallback = callback;
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
        this.audioSourceCallback = callback;
    }

    /**
     * This stub has an empty body, so the flag has no effect. In the SDK, this call turns the
     * native library's logging on or off.
     */
    public void setNativeLoggingEnabled(boolean enabled) {
    }

    public boolean resume() {
        if (!prepared) {
            return false;
        }
        report(StreamingState.PREPARING);
        report(StreamingState.READY);
        return true;
    }

    public void pause() {
        report(StreamingState.SHUTDOWN);
    }

    public void destroy() {
        prepared = false;
        stateListener = null;
        previewCallback = null;
        audioSourceCallback = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean startStreaming() {
        if (profile == null || profile.getPublishUrl() == null || profile.getPublishUrl().length() == 0) {
            report(StreamingState.INVALID_STREAMING_URL);
            return false;
        }
        report(StreamingState.STREAMING);
        return true;
    }

    public boolean stopStreaming() {
        if (state != StreamingState.STREAMING) {
            return false;
        }
        report(StreamingState.SHUTDOWN);
        return true;
    }

    public void mute(boolean mute) {
        this.muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean switchCamera() {
        frontCamera = !frontCamera;
        report(StreamingState.CAMERA_SWITCHED);
        return true;
    }

    /**
     * This stub has an empty body. In the SDK, this call makes the encoder follow the activity's
     * new orientation.
     */
    public void notifyActivityOrientationChanged() {
    }

    public StreamingState getState() {
        return state;
    }

    private void report(final StreamingState newState) {
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChanged(newState, null);
                }
            }
        });
    }
}
