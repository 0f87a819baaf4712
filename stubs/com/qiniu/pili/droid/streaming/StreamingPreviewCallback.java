/*
 * Stand-in for the Qiniu push-streaming SDK (camera streaming through native encoders, not served here), written from its caller LivePlayActivity: receives the camera preview frames.
 */
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] buffer, int width, int height, int rotation, int format, long timestamp);
}
