/*
 * Robolectric tests that walk the store-work screens against BackendStandIn: the main screen to
 * the clock-in screen, a clock-in tap to its POST and toast, and the work-report list to one
 * report's detail. Before each test the server is started and AppConfig is seeded from a JSON
 * resource on the test classpath. Every screen is opened through open, which starts the activity,
 * waits for it to settle and prints it. next takes the intent the previous screen started and
 * opens it the same way. Assertions look for texts on screen, recorded request paths and the
 * latest toast.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.activity.SignClockActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.activity.StoresWorkMainActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.activity.WorkReportActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.activity.WorkReportDetailsActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class StoresWorkJobsTest {

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start();
        // the module config as log-in stores it from the server's answer
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("server/data/front/newSvcconf/moduleConfig.json")) {
            // The whole resource is read as UTF-8; getResourceAsStream returns null when the file
            // is not on the test classpath, and readAllBytes then throws a NullPointerException
            // that fails setup.
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only the result array of the answer is saved, turned back into a JSON string; a
            // resource without a result array makes getJSONArray throw a JSONException.
            AppConfig.save(new JSONObject(json).getJSONArray("result").toString());
        }
    }

    private static Activity open(Intent intent) throws Exception {
        Activity a = AppRunner.start(intent);
        // The one-second settle lets the screen's startup work finish before a test reads its
        // texts or clicks it.
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    private static Activity next() throws Exception {
        // getNextStartedActivity removes the oldest recorded intent, so each call consumes one
        // started screen; null means the last click started nothing.
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        return open(intent);
    }

    @Test
    public void mainScreenOpensTheSignClockWithItsRecords() throws Exception {
        Activity main = open(new Intent(AppRunner.app(), StoresWorkMainActivity.class));
        AppRunner.clickText(main, "Clock in");
        Activity clock = next();
        assertTrue(clock instanceof SignClockActivity);
        assertTrue(AppRunner.texts(clock).contains("Store 12, Main Street"));
    }

    @Test
    public void clockingInPostsAndShowsTheServersAnswer() throws Exception {
        Activity clock = open(new Intent(AppRunner.app(), SignClockActivity.class));
        // Cleared after the screen has opened, so the check below sees only what the tap sent and
        // not the screen's own loading calls.
        BackendStandIn.clearRequests();
        AppRunner.clickText(clock, clock.getString(com.sylefen.saas_reconfiguration.R.string.stores_work_clock_in_now));
        AppRunner.settle(800);
        // The request list is the assertion message, so a failure shows what was actually sent.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream().anyMatch(r -> r.contains("/front/app/signClock")));
        assertEquals("Clocked in at 09:00", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workReportOpensItsDetail() throws Exception {
        Activity list = open(new Intent(AppRunner.app(), WorkReportActivity.class));
        AppRunner.clickText(list, "Weekly store meeting");
        Activity detail = next();
        assertTrue(detail instanceof WorkReportDetailsActivity);
        assertTrue(AppRunner.texts(detail).contains("Weekly store meeting"));
    }
}
