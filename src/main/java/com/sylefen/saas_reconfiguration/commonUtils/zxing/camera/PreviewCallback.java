/*
 * CameraManager builds the one instance (the constructor is package-private) and sets its handler
 * per frame request; the frame goes out as arg1 width, arg2 height and obj data.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/** Hands one preview frame (data, width, height) to the handler that asked for it. */
@SuppressWarnings("deprecation")
public final class PreviewCallback implements Camera.PreviewCallback {
    private final CameraConfiguration configManager;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraConfiguration configManager) {
        this.configManager = configManager;
    }

    public void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point resolution = configManager.cameraResolution;
        // With no resolution yet the frame is dropped but the handler kept, so the next frame
        // tries again.
        if (previewHandler != null && resolution != null) {
            Message message = previewHandler.obtainMessage(previewMessage, resolution.x, resolution.y, data);
            message.sendToTarget();
            // Cleared after one frame, so even a continuous callback delivers only one frame per
            // request.
            previewHandler = null;
        }
    }
}
