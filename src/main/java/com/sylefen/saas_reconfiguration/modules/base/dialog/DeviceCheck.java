/*
 * Each check briefly takes the hardware and gives it back in a finally block, so it must not run
 * while this app itself holds the camera or microphone, where it would report false. Failures of
 * every kind, missing hardware, denied permission or a busy device, come out as false rather than
 * as exceptions.
 */
package com.sylefen.saas_reconfiguration.modules.base.dialog;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Checks, before recording or taking a photo, that the microphone or camera can really be opened
 * (it is there, the permission is granted and no other app holds it).
 */
public final class DeviceCheck {
    private DeviceCheck() {
    }

    /** Opens and releases the camera: false when that fails. */
    public static boolean isCameraAvailable() {
        Camera camera = null;
        try {
            // Opens the first back-facing camera; it returns null on a device without one, which
            // counts as unavailable.
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /** Starts and stops a short recording: false when the microphone can't be used. */
    public static boolean isMicAvailable() {
        int sampleRate = 44100;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize gives a negative error code when 44100 Hz mono 16-bit input isn't
        // supported.
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            // Checked after the start because a recorder can be initialized yet fail to start;
            // stop() follows either way, before the release.
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }
}
