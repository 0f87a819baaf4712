/*
 * Drives the QR scanner activity end to end under Robolectric. Each test builds ScanQRCodeActivity
 * with a class id and a fromType, and may set a canned /front/fetchDefault answer in
 * BackendStandIn. It then feeds the ZXingView one synthetic NV21 camera frame that holds a
 * generated QR code, and checks which activity is started next or which message is shown.
 * frameShowing is the shared helper that turns any text into a frame the decoder can read. setUp
 * starts the backend and tearDown clears its answers so canned replies do not carry between tests.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.AttenHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import server.BackendStandIn;

/** The QR scanner the class pages and study home open: a code the camera is pointed at is routed or shown. */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {

    @Before
    public void setUp() {
        // Every test needs the backend running, because routing a scanned code can call
        // /front/fetchDefault.
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        // Answers set with BackendStandIn.answer persist, so they are cleared here so that one
        // test's reply cannot change the next test's routing.
        BackendStandIn.clearAnswers();
    }

    /**
     * fromType selects the scanner's mode: the tests use 2 for routing through the server and 1
     * for showing the result page. classId cls-9 is the value later expected as the extra of the
     * sign-in history screen. setup() runs the whole lifecycle, so the camera view exists before a
     * frame is fed.
     */
    private static ScanQRCodeActivity scanner(int fromType) {
        Intent intent = new Intent(AppRunner.app(), ScanQRCodeActivity.class).putExtra("classId", "cls-9").putExtra("fromType", fromType);
        return Robolectric.buildActivity(ScanQRCodeActivity.class, intent).setup().get();
    }

    /** A camera frame (NV21, width x height) that shows the QR code of text in its middle. */
    static byte[] frameShowing(String text, int width, int height) throws Exception {
        // The code takes a third of the shorter edge: for 480x320 that is 320/3 = 106 pixels a
        // side, which leaves a white quiet zone around it.
        int side = Math.min(width, height) / 3;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full luma plane of width*height bytes followed by interleaved chroma at
        // half size, so 480x320 needs 153600 * 3 / 2 = 230400 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Only the luma plane is filled white, and ZXing decodes from luminance. The chroma bytes
        // stay zero.
        Arrays.fill(frame, 0, width * height, (byte) 255);
        // Centring the code: left = (480 - 106) / 2 = 187 and top = (320 - 106) / 2 = 107.
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // A dark module becomes luma 0 at its row-major offset inside the luma plane.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    /** Points the scanner's camera at the QR code of code. */
    private static ScanQRCodeActivity scan(ScanQRCodeActivity scanner, String code) throws Exception {
        // Requests are cleared first so the assertions only see what this scan sent.
        BackendStandIn.clearRequests();
        ((ZXingView) scanner.findViewById(R.id.mZXingView)).onFrame(frameShowing(code, 480, 320), 480, 320);
        // Decoding and any backend round trip run asynchronously, so the looper is run on for 800
        // ms before checking.
        AppRunner.settle(800);
        return scanner;
    }

    @Test
    public void aClassSignInCodeOpensTheSignInHistory() throws Exception {
        ScanQRCodeActivity scanner = scanner(2);
        // In mode 2 the screen offers the sign-in history label before anything is scanned.
        assertTrue(AppRunner.texts(scanner).toString(), AppRunner.texts(scanner).contains("签到历史"));
        assertFalse("the camera opened", scanner.isFinishing());
        scan(scanner, "http://qr.example/sign?scho=1&c=9");
        // With no answer set, this scan is still sent to /front/fetchDefault, and whatever
        // BackendStandIn serves there routes it to the sign-in history.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/fetchDefault"));
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(AttenHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cls-9", next.getStringExtra("classId"));
        assertTrue(scanner.isFinishing());
    }

    /** A course's code opens that course (its id as the number the course screen reads). */
    @Test
    public void aCourseCodeOpensThatCourse() throws Exception {
        // The answer is set before the scan, so the reply to this scan's request is a
        // COURSE_QR_CODE result with courseId 42.
        BackendStandIn.answer("/front/fetchDefault", "{\"flag\":true,\"result\":{\"type\":\"COURSE_QR_CODE\",\"params\":{\"courseType\":1,\"courseId\":42}}}");
        ScanQRCodeActivity scanner = scan(scanner(2), "http://qr.example/course?scho=1");
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), next.getComponent().getClassName());
        // The course id arrives as a long extra, so it is read with getLongExtra. The 0 default
        // would show a missing extra.
        assertEquals(42L, next.getLongExtra("courseId", 0));
    }

    @Test
    public void otherCodesOpenTheResultPageAndALinkOpensAsAWebPage() throws Exception {
        // Mode 1 opens the result page for any text, and this test sets no backend answer.
        ScanQRCodeActivity scanner = scan(scanner(1), "just some text");
        Activity result = AppRunner.start(shadowOf(scanner).getNextStartedActivity());
        // the text, and no button to open it
        assertEquals(AppRunner.texts(result).toString(), "just some text", AppRunner.texts(result).get(AppRunner.texts(result).size() - 1));

        // A fresh scanner is built because the first one has already handed its result on.
        scanner = scan(scanner(1), "http://www.example.org/page");
        result = AppRunner.start(shadowOf(scanner).getNextStartedActivity());
        // Only a link's result page has an OK button, and clicking it starts the web page with the
        // address as resUrl.
        AppRunner.clickText(result, "OK");
        Intent web = shadowOf(result).getNextStartedActivity();
        assertEquals("http://www.example.org/page", web.getStringExtra("resUrl"));
    }

    @Test
    public void unknownOrRefusedCodesAskToScanAgainOrLeave() throws Exception {
        // Plain text cannot be routed in mode 2, so the scanner stays open and shows its message
        // instead of starting anything.
        ScanQRCodeActivity scanner = scan(scanner(2), "just some text");
        assertTrue(AppRunner.texts(scanner).toString(), AppRunner.texts(scanner).contains("无法识别二维码结果"));

        // Rescanning re-arms the camera. Without the click, the next frame would not be handled.
        AppRunner.clickText(scanner, "重新扫描");
        // A URL with scho=42 reaches the server, but the type it gets back is not one the scanner
        // supports.
        scan(scanner, "http://qr.example/x?scho=42");
        assertTrue(AppRunner.texts(scanner).toString(), AppRunner.texts(scanner).contains("暂不支持该类型的二维码"));

        // A flag:false reply makes the scanner show the server's msg text as it is.
        BackendStandIn.answer("/front/fetchDefault", "{\"flag\":false,\"msg\":\"This code has expired\"}");
        AppRunner.clickText(scanner, "重新扫描");
        scan(scanner, "http://qr.example/sign?scho=1");
        assertTrue(AppRunner.texts(scanner).toString(), AppRunner.texts(scanner).contains("This code has expired"));
        // Choosing to leave finishes the scanner.
        AppRunner.clickText(scanner, "返回");
        assertTrue(scanner.isFinishing());
    }

    /** The older result page (nothing opens it yet: started with the extras it reads) shows the text; a link opens as a web page. */
    @Test
    public void captureResultPageShowsTheCodeAndOpensALink() throws Exception {
        // Only the result extra is given, so the page shows plain text with no OK button.
        Activity plain = AppRunner.start(new Intent(AppRunner.app(), CaptureResultActivity.class).putExtra("result", "just some text"));
        assertEquals(AppRunner.texts(plain).toString(), "just some text", AppRunner.texts(plain).get(AppRunner.texts(plain).size() - 1));

        // ishttp true marks the result as a link, which is what adds the OK button.
        Activity link = AppRunner.start(new Intent(AppRunner.app(), CaptureResultActivity.class)
                .putExtra("result", "http://www.example.org/page").putExtra("ishttp", true));
        AppRunner.clickText(link, "OK");
        assertEquals("http://www.example.org/page", shadowOf(link).getNextStartedActivity().getStringExtra("resUrl"));
    }
}
