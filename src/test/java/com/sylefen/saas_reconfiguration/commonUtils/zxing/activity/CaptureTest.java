/*
 * Runs CaptureActivity, opened with fromType 1, and feeds its camera one preview frame showing a
 * chosen QR code, then checks where the decoded text leads. scanReading does the setup in a fixed
 * order: it starts BackendStandIn, silences the ringer and builds the activity. It then raises the
 * preview surface by hand and pushes a frame sized to the camera's configured resolution through
 * the Robolectric camera shadow. A sign-in link leads to a /front/fetchDefault request and then to
 * AttenHistoryActivity with class id cls-9; plain text is shown on screen, with a back button that
 * finishes the scanner.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.SurfaceView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.camera.CameraManager;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.AttenHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** The scan screen as StudyActivity opens it: the camera starts on its surface and a decoded code is routed. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    /** The scan screen with its camera pointed at the QR code of code. */
    private static CaptureActivity scanReading(String code) throws Exception {
        BackendStandIn.start();
        // a silent phone: no beep player (its raw file descriptor can't be read on this JVM)
        ((android.media.AudioManager) AppRunner.app().getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        Intent scan = new Intent(AppRunner.app(), CaptureActivity.class).putExtra("fromType", 1);
        // setup takes the activity through create, start and resume, all before any surface
        // exists.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // the preview surface comes up (the system's call; this JVM makes no surfaces)
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        Point size = CameraManager.get().configManager.cameraResolution;
        // The frame is built at the camera's own resolution, so its size matches the preview the
        // decoder expects; ScanQRCodeTest.frameShowing draws the code into it.
        shadowOf(CameraManager.get().camera).invokePreviewCallback(ScanQRCodeTest.frameShowing(code, size.x, size.y));
        // The one-second settle lets the decode and any request it makes finish before the caller
        // checks the result.
        AppRunner.settle(1000);
        return capture;
    }

    @Test
    public void classSignInCodeOpensTheClassSignInHistory() throws Exception {
        // A sign-in link must go through the server's /front/fetchDefault before
        // AttenHistoryActivity starts with its classId and the scanner finishes.
        CaptureActivity capture = scanReading("http://qr.example/sign?c=9");
        assertTrue(BackendStandIn.requests().contains("GET /front/fetchDefault "));
        // getNextStartedActivity on the application catches a start made by any activity, here the
        // scanner.
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(AttenHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cls-9", next.getStringExtra("classId"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void plainTextCodeIsShownAndBackLeavesTheScanner() throws Exception {
        CaptureActivity capture = scanReading("just some text");
        assertTrue(AppRunner.texts(capture).toString(), AppRunner.texts(capture).contains("just some text"));
        // The back label is read from the app's resources, so the test keeps working whatever that
        // string's text is.
        AppRunner.clickText(capture, capture.getString(R.string.classmanager_capture_back));
        assertTrue(capture.isFinishing());
    }
}
