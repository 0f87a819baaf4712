package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.AttenHistoryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendStandIn;

/** The scan screen as StudyActivity opens it: the camera starts on its surface and a decoded code is routed. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    private static CaptureActivity scanReading(String code) {
        BackendStandIn.start();
        // a silent phone: no beep player (its raw file descriptor can't be read on this JVM)
        ((android.media.AudioManager) AppRunner.app().getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        Intent scan = new Intent(AppRunner.app(), CaptureActivity.class).putExtra("fromType", 1);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        assertNotNull("camera and decoder started", capture.handler);
        Message.obtain(capture.handler, R.id.decode_succeeded, new Result(code, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
        AppRunner.settle(1000);
        return capture;
    }

    @Test
    public void classSignInCodeOpensTheClassSignInHistory() {
        CaptureActivity capture = scanReading("http://qr.example/sign?c=9");
        assertTrue(BackendStandIn.requests().contains("GET /front/fetchDefault "));
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(AttenHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cls-9", next.getStringExtra("classId"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void plainTextCodeIsShownAndBackLeavesTheScanner() {
        CaptureActivity capture = scanReading("just some text");
        Dialog shown = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collect(shown.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("just some text"));
        clickText(shown.getWindow().getDecorView(), capture.getString(R.string.classmanager_capture_back));
        assertTrue(capture.isFinishing());
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.performClick()) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
