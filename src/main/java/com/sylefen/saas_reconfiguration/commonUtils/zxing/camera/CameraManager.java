/*
 * A static singleton: init builds it once from the application context and get returns it, null
 * before init. The camera field is set by a caller; startPreview, stopPreview and the two request
 * methods do nothing while it is null, and the requests also need a running preview, so a request
 * made then gets no reply. Frame and focus requests hand their handler to the shared callbacks,
 * and stopPreview clears both so no late message reaches an old handler.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;

/**
 * The one camera of the scanner (opened by CaptureActivity) and its preview: it starts and stops
 * the preview, asks for single frames to decode and for focus passes, and tells where the framing
 * rectangle is on the screen and in the preview frame.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MAX_FRAME_WIDTH = 720;
    private static CameraManager cameraManager;

    public final CameraConfiguration configManager;
    public Camera camera;
    public boolean initialized;
    public boolean previewing;
    /** One-shot callbacks exist from Android 1.6 (SDK 4) on, so they are used there. */
    public final boolean useOneShotPreviewCallback = Build.VERSION.SDK_INT > 3;
    public final PreviewCallback previewCallback;
    public final AutoFocusCallback autoFocusCallback;
    private Rect framingRect;
    private Rect framingRectInPreview;

    /**
     * Later calls keep the first instance, whatever context they pass.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.configManager = new CameraConfiguration(context);
        this.previewCallback = new PreviewCallback(configManager);
        this.autoFocusCallback = new AutoFocusCallback();
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // A continuous callback must be removed by hand; a one-shot one ends after its frame.
            if (!useOneShotPreviewCallback) {
                camera.setPreviewCallback(null);
            }
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message (arg1 width, arg2 height, obj data). */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            if (useOneShotPreviewCallback) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // some devices can't focus: scanning goes on without it
            }
        }
    }

    /** The square in the middle of the screen that the user aims at the code, in screen pixels. */
    public Rect getFramingRect() {
        Point screen = configManager.screenResolution;
        // Computed once and cached, so a later change to screenResolution does not move it; it
        // stays null until screenResolution is set.
        if (framingRect == null && screen != null) {
            int side = Math.min(screen.x, screen.y) * 3 / 4;
            // Three quarters of the shorter side, clamped to 240..720: a 1080x1920 screen gives
            // 810, clamped to 720, so left 180 and top 600.
            side = Math.max(MIN_FRAME_WIDTH, Math.min(MAX_FRAME_WIDTH, side));
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** The framing square in preview-frame pixels (the preview is landscape, the screen portrait). */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            Point camera = configManager.cameraResolution;
            Point screen = configManager.screenResolution;
            if (frame == null || camera == null || screen == null) {
                // Not cached in this case, so a later call retries once both resolutions are
                // known.
                return null;
            }
            Rect rect = new Rect(frame);
            // Screen x maps to the preview's y axis and screen y to its x axis: with a 1280x720
            // preview on a 1080x1920 screen, left 180 becomes 180*720/1080=120 and top 600 becomes
            // 600*1280/1920=400. Integer division rounds down.
            rect.left = rect.left * camera.y / screen.x;
            rect.right = rect.right * camera.y / screen.x;
            rect.top = rect.top * camera.x / screen.y;
            rect.bottom = rect.bottom * camera.x / screen.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }
}
