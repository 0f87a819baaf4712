/*
 * Holds the two resolutions that CameraManager, PreviewCallback and the framing rectangles read,
 * and offers static helpers that fill a Camera.Parameters before the preview starts; the
 * resolution fields stay null until a caller sets them, and readers check for that.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * What the scanner knows of the screen and the camera: the preview format, the screen size and
 * the preview size picked for it, and the settings (flash, zoom) the preview starts with.
 */
@SuppressWarnings("deprecation")
public final class CameraConfiguration {
    public static final String TAG = CameraConfiguration.class.getSimpleName();
    /**
     * Multiplied by 10 to 270, in the hundredths that getZoomRatios uses.
     */
    private static final int TEN_DESIRED_ZOOM = 27;

    public final Context context;
    public Point screenResolution;
    public Point cameraResolution;
    public int previewFormat;
    public String previewFormatString;

    public CameraConfiguration(Context context) {
        this.context = context;
    }

    /**
     * The supported preview size closest to the (landscape) screen size; the screen size itself,
     * rounded to multiples of 8, when the camera names none.
     */
    public static Point getCameraResolution(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Point best = null;
        if (sizes != null) {
            int bestDiff = Integer.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // The score is the sum of the width and height gaps: for a 1920x1080 screen,
                // 1280x720 scores 640+360=1000 and 1920x1088 scores 8.
                int diff = Math.abs(size.width - screenResolution.x) + Math.abs(size.height - screenResolution.y);
                if (diff == 0) {
                    return new Point(size.width, size.height);
                }
                if (diff < bestDiff) {
                    // Strict less-than keeps the earliest size among equal scores.
                    bestDiff = diff;
                    best = new Point(size.width, size.height);
                }
            }
        }
        if (best == null) {
            // Shifting right then left by 3 rounds down to a multiple of 8: 1085 becomes 1080.
            best = new Point((screenResolution.x >> 3) << 3, (screenResolution.y >> 3) << 3);
        }
        return best;
    }

    /** The scanner starts with the flash off. */
    public static void setFlash(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    /** A slight zoom (2.7x where the camera allows it) so a code at arm's length fills the frame. */
    public static void setZoom(Camera.Parameters parameters) {
        if (!parameters.isZoomSupported()) {
            return;
        }
        List<Integer> ratios = parameters.getZoomRatios();
        if (ratios == null) {
            return;
        }
        int wanted = TEN_DESIRED_ZOOM * 10;
        int index = 0;
        // Takes the last index, within getMaxZoom, whose ratio is at most 270; ratios
        // 100,150,200,250,300 give index 3. If the first ratio is already above 270 the index
        // stays 0, no zoom.
        for (int i = 0; i < ratios.size() && i <= parameters.getMaxZoom(); i++) {
            if (ratios.get(i) <= wanted) {
                index = i;
            }
        }
        parameters.setZoom(index);
    }
}
