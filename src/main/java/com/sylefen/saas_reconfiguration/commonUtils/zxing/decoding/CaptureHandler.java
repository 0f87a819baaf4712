/*
 * State drives the loop: PREVIEW while frames are being decoded, SUCCESS once one is read or
 * before the first scan. Frames go from CameraManager to the decode thread's handler, whose
 * decode_succeeded or decode_failed comes back here on this handler's looper; each decode_failed
 * asks for one more frame, so only one frame is in flight at a time. CameraManager.init must have
 * run and its camera be open before this is built.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.decoding;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.CaptureActivity;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.camera.CameraManager;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;

import java.util.Vector;

/**
 * The capture screen's handler: it starts the preview and the decode thread, asks for frames and
 * focus passes until a code is read, and then hands the code on (a link goes to the server, whose
 * answer CaptureActivity.ScanLinkCallback handles; anything else is shown as not recognised).
 */
public final class CaptureHandler extends Handler {

    public enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    public final DecodeThread decodeThread;
    public State state;

    public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                // Called on the decode thread; addPossibleResultPoint locks its list because
                // onDraw reads it on another thread.
                if (CaptureHandler.this.activity.viewfinderView != null) {
                    CaptureHandler.this.activity.viewfinderView.addPossibleResultPoint(point);
                }
            }
        });
        // Started before any frame request: getHandler blocks until the thread's handler exists.
        decodeThread.start();
        // SUCCESS here lets the guard in restartPreviewAndDecode pass for the first scan.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Focus passes repeat while the preview runs.
            if (state == State.PREVIEW) {
                // The message arrives 1.5 s after a pass ends; once state leaves PREVIEW no new
                // pass is asked for and the loop stops.
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // Setting SUCCESS ends the focus loop and lets a later restart_preview scan again.
            state = State.SUCCESS;
            handleDecode((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {
            // Nothing in that frame: ask for the next one.
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /** Starts scanning (again) unless a scan is already under way. */
    public void restartPreviewAndDecode() {
        // A second call while PREVIEW is ignored, which keeps it to one frame request in flight.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            if (activity.viewfinderView != null) {
                activity.viewfinderView.drawViewfinder();
            }
        }
    }

    private void handleDecode(Result result) {
        // A scan restarts the five-minute inactivity timeout.
        activity.inactivityTimer.onActivity();
        if (activity.beepEnabled && activity.mediaPlayer != null) {
            activity.mediaPlayer.start();
        }
        String text = result == null ? null : result.getText();
        // A null result and empty text both land in the unknown-code dialog.
        if (TextUtils.isEmpty(text)) {
            ConfirmDialog dialog = new ConfirmDialog(activity, 4, activity.getString(R.string.capture_tips),
                    activity.getString(R.string.unknown_qr_code), activity.getString(R.string.classmanager_capture_back),
                    activity.getString(R.string.capture_restart));
            dialog.showLeftButton();
            dialog.showRightButton();
            dialog.setLeftButtonListener(new CaptureActivity.EmptyCodeBackListener(activity));
            dialog.setRightButtonListener(new CaptureActivity.EmptyCodeRestartListener(activity, dialog));
            dialog.show();
        } else if (text.startsWith("http")) {
            LoadingDialog.show(activity);
            ApiRequests.fetchDefault(text, new CaptureActivity.ScanLinkCallback(activity));
        } else {
            ConfirmDialog dialog = new ConfirmDialog(activity, 4, activity.getString(R.string.capture_tips),
                    text, activity.getString(R.string.classmanager_capture_back), activity.getString(R.string.capture_restart));
            dialog.showLeftButton();
            dialog.showRightButton();
            dialog.setLeftButtonListener(new CaptureActivity.TextCodeBackListener(activity));
            dialog.setRightButtonListener(new CaptureActivity.TextCodeRestartListener(activity, dialog));
            dialog.show();
        }
    }
}
