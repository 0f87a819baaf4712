/*
 * Checks that ApiRequests hands its results to an ApiCallback2 on the main thread. It covers a
 * successful exam-record query against BackendStandIn, a refused deletion whose message reaches
 * onFailure, and a request to a port nothing listens on, which ends with the app's network error
 * text. Recorder turns each callback into a line of text and notes whether every call came on the
 * main looper.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    /** Collects what an ApiCallback2 is given, and whether it came on the main thread. */
    static final class Recorder extends ApiCallback2 {
        /**
         * One entry per callback, in arrival order, so the size check catches a result delivered
         * twice.
         */
        final List<String> got = new ArrayList<>();
        /**
         * Starts true and is ANDed on every call, so a single call off the main thread leaves it
         * false.
         */
        boolean onMain = true;

        @Override
        public void onSuccess(String result, int size, String msg) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            got.add("ok " + size + " " + result);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            got.add("fail " + strMsg);
        }
    }

    @Test
    public void examRecordsReachApiCallback2OnMainThread() {
        BackendStandIn.start();
        Recorder cb = new Recorder();
        ApiRequests.getExamRecords(7, 1, cb);
        AppRunner.settle(500);
        assertEquals(1, cb.got.size());
        // Each line is "ok", then the size the callback got, then the raw result, so a one-row
        // reply whose first row has examResultId 7001 matches.
        assertTrue(cb.got.get(0), cb.got.get(0).startsWith("ok 1 [{\"examResultId\":7001"));
        assertTrue(cb.onMain);
        assertTrue(BackendStandIn.requests().toString().contains("/front/exam/queryExamResult"));
    }

    @Test
    public void failuresDeliverTheirMessages() throws Exception {
        BackendStandIn.start();
        // a refusal: flag false carries the server's message
        Recorder refused = new Recorder();
        ApiRequests.deleteComment("c1", refused);
        // no server answering: a loopback port just closed
        int port;
        // Port 0 lets the system pick a free loopback port; the socket closes at the end of the
        // try, leaving the port unanswered, so the connection is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        Recorder unanswered = new Recorder();
        ApiRequests.postParams("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port
                + "/front/exam/queryExamResult", null, unanswered);
        // Both requests run during one settle, so the two recorders are checked together
        // afterwards.
        AppRunner.settle(800);
        assertEquals("[fail This comment can no longer be deleted]", refused.got.toString());
        // The failure text is the app's R.string.netWork_error, not the exception's own message.
        assertEquals("[fail " + AppRunner.app().getString(R.string.netWork_error) + "]", unanswered.got.toString());
        assertTrue(refused.onMain && unanswered.onMain);
    }
}
