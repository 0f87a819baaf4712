/*
 * Stand-in for the Qiniu push-streaming SDK (camera streaming through native encoders, not served here), written from its caller LivePlayActivity: the streaming states.
 */
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    UNKNOWN, PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, OPEN_CAMERA_FAIL, DISCONNECTED,
    INVALID_STREAMING_URL, UNAUTHORIZED_STREAMING_URL, AUDIO_RECORDING_FAIL, CAMERA_SWITCHED, TORCH_INFO
}
