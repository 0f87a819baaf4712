/*
 * CameraManager.requestAutoFocus sets the handler, the camera calls onAutoFocus, and
 * CaptureHandler's reply asks for the next pass.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/** Tells the handler that asked for it, after a pause, that a focus pass has ended. */
@SuppressWarnings("deprecation")
public final class AutoFocusCallback implements Camera.AutoFocusCallback {
    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    public void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            // The message's obj is the Boolean success flag; sending it 1.5 s after the pass ends
            // paces the repeating focus loop.
            Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
            autoFocusHandler.sendMessageDelayed(message, AUTOFOCUS_INTERVAL_MS);
            // Cleared so each setHandler yields at most one message.
            autoFocusHandler = null;
        }
    }
}
