/*
 * One instance lives on DecodeThread's looper; frames arrive as decode messages from
 * PreviewCallback and quit ends the loop. Each frame is rotated, cropped to the framing square in
 * preview pixels, binarised and read, and exactly one reply goes back per decode message.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.decoding;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.camera.CameraManager;

import java.util.Hashtable;

/**
 * Runs on the decode thread: decodes a preview frame with the zxing core and tells the capture
 * handler decode_succeeded (obj the Result) or decode_failed.
 */
final class DecodeHandler extends Handler {
    private final CaptureHandler captureHandler;
    /**
     * One reader serves every frame: hints are set once here and reset clears its state after each
     * attempt.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    DecodeHandler(CaptureHandler captureHandler, Hashtable<DecodeHintType, Object> hints) {
        this.captureHandler = captureHandler;
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            Looper myLooper = Looper.myLooper();
            if (myLooper != null) {
                // Quitting the looper ends DecodeThread.run, so the thread finishes.
                myLooper.quit();
            }
        }
    }

    /** The frame is landscape: it is turned to portrait first, since the preview is shown that way. */
    static Result decodeFrame(MultiFormatReader reader, byte[] data, int width, int height, Rect area) throws ReaderException {
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A 90-degree clockwise turn of the luminance plane: with width 4 and height 3,
                // pixel (x=1, y=2) at data[9] lands at rotated[1*3+0]=3. Only the first
                // width*height bytes are moved; the rest of rotated stays 0.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int w = height;
        int h = width;
        Rect rect = area == null ? new Rect(0, 0, w, h) : area;
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, w, h,
                rect.left, rect.top, Math.min(rect.width(), w - rect.left), Math.min(rect.height(), h - rect.top), false);
        return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        // A missing or short frame skips decoding and is reported as decode_failed.
        if (data != null && data.length >= width * height) {
            try {
                CameraManager manager = CameraManager.get();
                rawResult = decodeFrame(multiFormatReader, data, width, height,
                        manager == null ? null : manager.getFramingRectInPreview());
            } catch (ReaderException re) {
                // nothing found in this frame
            } catch (RuntimeException re) {
                // a frame area outside the picture
            } finally {
                // Reset runs in finally so a failed attempt leaves no state for the next frame.
                multiFormatReader.reset();
            }
        }
        if (rawResult != null) {
            Message.obtain(captureHandler, R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
