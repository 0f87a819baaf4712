/*
 * Opens SeriesActivity with a title and the FUN_STUDY_SERIES request code, against BackendStandIn.
 * The first test checks the series picker and that the themes path was requested. The second
 * registers a ten-theme reply for Service series, taps it and waits until that request is logged.
 * It then taps Leadership series and requires that only Leadership's themes remain.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    /** Series: the suggested themes as banners, the stand-in's series in the picker and the first series' themes. */
    @Test
    public void seriesShowBannersSeriesAndThemes() {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), SeriesActivity.class)
                .putExtra("title", "Series").putExtra("requestCode", "FUN_STUDY_SERIES");
        Activity series = Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(series);
        assertTrue(texts.toString(), texts.contains("Leadership series"));
        // The themes path must be somewhere in the recorded requests; which series id was sent is
        // not checked.
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/front/newTopical/getSeriesTopicalLs"));
    }

    /** A series tapped away from before its themes come shows only the themes of the series tapped last. */
    @Test
    public void aLateReplyForTheSeriesLeftIsDropped() throws Exception {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), SeriesActivity.class)
                .putExtra("title", "Series").putExtra("requestCode", "FUN_STUDY_SERIES");
        Activity series = Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            // Builds ten comma-joined theme objects. For example, i=1 gives
            // {"topicalId":701,"topicalName":"Service topic 1"}, and i=10 appends 10 after 70,
            // giving id 7010.
            page.append(i > 1 ? "," : "").append("{\"topicalId\":70").append(i).append(",\"topicalName\":\"Service topic ").append(i).append("\"}");
        }
        // Size 10 matches the ten items built above; this body stays registered for the themes
        // path until clearAnswers runs below.
        BackendStandIn.answer("/front/newTopical/getSeriesTopicalLs", "{\"flag\":true,\"msg\":\"\",\"size\":10,\"result\":[" + page + "]}");
        // Empties the log so the polling loop only sees a themes request sent after the Service
        // series tap.
        BackendStandIn.clearRequests();
        AppRunner.clickText(series, "Service series");
        // Polls at most 100 times 20 ms, about 2 seconds, and stops as soon as the themes request
        // is logged; if it never appears, the assertions decide.
        for (int i = 0; i < 100 && !BackendStandIn.requests().toString().contains("getSeriesTopicalLs"); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(500);
        // With the Service answer removed, the Leadership tap below is not answered with the ten
        // Service topics.
        BackendStandIn.clearAnswers();
        // tapped back before the screen hears the first reply (clickText would let it in)
        AppRunner.views(series, "Leadership series").get(0).performClick();
        AppRunner.settle(1500);
        // Both checks must hold: the Leadership themes show and "Service topic 1" does not, so the
        // earlier Service reply did not overwrite the list.
        assertTrue(AppRunner.texts(series).toString(), AppRunner.shows(series, "Giving feedback"));
        assertFalse(AppRunner.texts(series).toString(), AppRunner.shows(series, "Service topic 1"));
    }
}
