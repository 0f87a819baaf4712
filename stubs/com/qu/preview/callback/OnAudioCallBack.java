/*
 * Stand-in for the short-video SDK's audio callback, written from its caller AudioCapture: receives the
 * captured audio bytes.
 */
package com.qu.preview.callback;

public interface OnAudioCallBack {
    void onAudioDataBack(byte[] data, int size);
}
