/*
 * The static helpers reach the camera through CameraManager.get and do nothing before init or
 * while no camera is open.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.camera;

import android.hardware.Camera;

/** Turns the torch of the scanner's camera on and off. */
@SuppressWarnings("deprecation")
public final class CameraUtils {
    private CameraUtils() {
    }

    public static void enableFlashlight() {
        setTorch(true);
    }

    public static void disableFlashlight() {
        setTorch(false);
    }

    private static void setTorch(boolean on) {
        CameraManager manager = CameraManager.get();
        if (manager == null || manager.camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = manager.camera.getParameters();
            java.util.List<String> modes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // A mode the camera does not list is skipped quietly, with no change and no error.
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                // Edits to a Parameters object take effect only once written back with
                // setParameters.
                manager.camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            // a camera without a torch
        }
    }
}
