/*
 * Opens ThemeActivity with the "Themes" title and the FUN_STUDY_THEME request code, against
 * BackendStandIn. The first test checks that the series picker and the first series' themes appear
 * and that the themes path was requested. The second registers a ten-theme reply for Service
 * series and taps it. Once the request is logged, it taps Leadership series and requires "Giving
 * feedback" shown and "Service topic 1" absent.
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
public class ThemeTest {

    /** Themes: the stand-in's series become the picker's items, and the first series' themes fill the list. */
    @Test
    public void themesShowSeriesAndTheirThemes() {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), ThemeActivity.class)
                .putExtra("title", "Themes").putExtra("requestCode", "FUN_STUDY_THEME");
        Activity themes = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(themes);
        assertTrue(texts.toString(), texts.contains("Themes"));
        assertTrue(texts.toString(), texts.contains("Service series"));
        assertTrue(texts.toString(), AppRunner.shows(themes, "Giving feedback"));
        // Only requires the path somewhere in the recorded requests; the series id sent with it is
        // not checked.
        assertTrue(BackendStandIn.requests().toString().contains("/front/newTopical/getSeriesTopicalLs"));
    }

    /** A series tapped away from before its themes come shows only the series tapped last. */
    @Test
    public void aLateReplyForTheSeriesLeftIsDropped() throws Exception {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), ThemeActivity.class)
                .putExtra("title", "Themes").putExtra("requestCode", "FUN_STUDY_THEME");
        Activity themes = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            // Ten comma-joined objects: ids 701 to 709, then 7010, named "Service topic 1" to
            // "Service topic 10".
            page.append(i > 1 ? "," : "").append("{\"topicalId\":70").append(i).append(",\"topicalName\":\"Service topic ").append(i).append("\"}");
        }
        BackendStandIn.answer("/front/newTopical/getSeriesTopicalLs", "{\"flag\":true,\"msg\":\"\",\"size\":10,\"result\":[" + page + "]}");
        // Empties the request log so the loop below waits for the request caused by this tap.
        BackendStandIn.clearRequests();
        AppRunner.clickText(themes, "Service series");
        // At most 100 waits of 20 ms; the loop ends as soon as a getSeriesTopicalLs request is
        // logged.
        for (int i = 0; i < 100 && !BackendStandIn.requests().toString().contains("getSeriesTopicalLs"); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(500);
        // Later requests no longer get the Service topic body, so any "Service topic" row left on
        // screen came from the first tap's reply.
        BackendStandIn.clearAnswers();
        // tapped back before the screen hears the first reply (clickText would let it in)
        AppRunner.views(themes, "Leadership series").get(0).performClick();
        AppRunner.settle(1500);
        assertTrue(AppRunner.texts(themes).toString(), AppRunner.shows(themes, "Giving feedback"));
        // "Service topic 1" would show if the Service series reply had been applied after the
        // Leadership tap.
        assertFalse(AppRunner.texts(themes).toString(), AppRunner.shows(themes, "Service topic 1"));
    }
}
