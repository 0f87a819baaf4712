package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.AttenHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendStandIn;

/** The QR scanner the class pages and study home open: a scanned text (as its scanner view hands it over) is routed or shown. */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    private static ScanQRCodeActivity scanner(int fromType) {
        Intent intent = new Intent(AppRunner.app(), ScanQRCodeActivity.class).putExtra("classId", "cls-9").putExtra("fromType", fromType);
        return Robolectric.buildActivity(ScanQRCodeActivity.class, intent).setup().get();
    }

    private static ScanQRCodeActivity scan(ScanQRCodeActivity scanner, String code) {
        BackendStandIn.clearRequests();
        scanner.onScanQRCodeSuccess(code);
        AppRunner.settle(800);
        return scanner;
    }

    @Test
    public void aClassSignInCodeOpensTheSignInHistory() {
        ScanQRCodeActivity scanner = scanner(2);
        assertTrue(AppRunner.texts(scanner).toString(), AppRunner.texts(scanner).contains("签到历史"));
        assertFalse("the camera opened", scanner.isFinishing());
        scan(scanner, "http://qr.example/sign?scho=1&c=9");
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/fetchDefault"));
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(AttenHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cls-9", next.getStringExtra("classId"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void otherCodesOpenTheResultPageAndALinkOpensAsAWebPage() throws Exception {
        ScanQRCodeActivity scanner = scan(scanner(1), "just some text");
        Activity result = AppRunner.start(shadowOf(scanner).getNextStartedActivity());
        assertEquals("just some text", ((TextView) result.findViewById(R.id.tv_capture_result)).getText().toString());
        assertEquals(View.GONE, result.findViewById(R.id.bt_go).getVisibility());

        scanner = scan(scanner(1), "http://www.example.org/page");
        result = AppRunner.start(shadowOf(scanner).getNextStartedActivity());
        result.findViewById(R.id.bt_go).performClick();
        Intent web = shadowOf(result).getNextStartedActivity();
        assertEquals("http://www.example.org/page", web.getStringExtra("resUrl"));
    }

    @Test
    public void unknownOrRefusedCodesAskToScanAgainOrLeave() {
        ScanQRCodeActivity scanner = scan(scanner(2), "just some text");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains("无法识别二维码结果"));

        scan(scanner, "http://qr.example/x?scho=42");
        assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("暂不支持该类型的二维码"));

        BackendStandIn.answer("/front/fetchDefault", "{\"flag\":false,\"msg\":\"This code has expired\"}");
        scan(scanner, "http://qr.example/sign?scho=1");
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains("This code has expired"));
        dialog.findViewById(R.id.mTvSureSmall).performClick();
        assertFalse(scanner.isFinishing());
        scan(scanner, "http://qr.example/x?scho=42");
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvCancel).performClick();
        assertTrue(scanner.isFinishing());
    }

    /** The older result page (nothing opens it yet: started with the extras it reads) shows the text; a link opens as a web page. */
    @Test
    public void captureResultPageShowsTheCodeAndOpensALink() throws Exception {
        Activity plain = AppRunner.start(new Intent(AppRunner.app(), CaptureResultActivity.class).putExtra("result", "just some text"));
        assertEquals("just some text", ((TextView) plain.findViewById(R.id.tv_capture_result)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.bt_go).getVisibility());

        Activity link = AppRunner.start(new Intent(AppRunner.app(), CaptureResultActivity.class)
                .putExtra("result", "http://www.example.org/page").putExtra("ishttp", true));
        link.findViewById(R.id.bt_go).performClick();
        assertEquals("http://www.example.org/page", shadowOf(link).getNextStartedActivity().getStringExtra("resUrl"));
    }
}
