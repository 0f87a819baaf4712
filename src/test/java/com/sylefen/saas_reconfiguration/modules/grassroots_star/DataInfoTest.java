/*
 * Drives DataInfoActivity under Robolectric against BackendStandIn. open() starts the backend,
 * launches the page with a libraryId and a fromWhere extra, and waits for the detail request to be
 * answered. Each test then reads the page's visible texts, taps views by their label, and checks
 * both BackendStandIn's request log and the latest toast. An answer set with BackendStandIn.answer
 * stays in force until it is cleared, so tearDown clears answers after every test.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** A shared data entry's page, opened the way the column page and the data lists open it. */
@RunWith(RobolectricTestRunner.class)
public class DataInfoTest {

    @After
    public void tearDown() {
        // Without this, the refused praise answer set in refusedLikeKeepsTheCount would still
        // apply to the next test's page and turn its like into a failure.
        BackendStandIn.clearAnswers();
    }

    private static Activity open() throws Exception {
        BackendStandIn.start();
        Activity info = AppRunner.start(new Intent(AppRunner.app(), DataInfoActivity.class)
                .putExtra("libraryId", "8801").putExtra("fromWhere", 0));
        // The 800 ms wait lets the getDetailLibraryVo round trip finish and the page bind its
        // title, author and text before any assertion reads them.
        AppRunner.settle(800);
        return info;
    }

    /** The entry shows its title, author and text from the server; a like is sent and the server's new count shown. */
    @Test
    public void entryShowsItsContentAndIsLiked() throws Exception {
        Activity info = open();
        // The request log is also the failure message, so a missing detail call reports what was
        // sent instead.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/celebrity/getDetailLibraryVo"));
        String shown = AppRunner.texts(info).toString();
        // The like label must read with a count of 3 here, so the test below can see it rise to 4.
        assertTrue(shown, shown.contains("Three questions that open a call") && shown.contains("Dave")
                && shown.contains("Ask about the goal, the timeline and who decides.") && AppRunner.shows(info, "点赞·3"));

        AppRunner.clickText(info, "Like");
        // The 600 ms wait covers the praise round trip; the label is only expected to change once
        // the server's answer is in.
        AppRunner.settle(600);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/celebrity/praise"));
        assertTrue(AppRunner.texts(info).toString(), AppRunner.shows(info, "已赞·4"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    /** A like the server refuses keeps the count and says so. */
    @Test
    public void refusedLikeKeepsTheCount() throws Exception {
        Activity info = open();
        // The refusal is set after open() has run, so the page still loads its detail from the
        // default answer and only the like is refused.
        BackendStandIn.answer("/front/celebrity/praise", "{\"flag\": false, \"msg\": \"no\"}");
        AppRunner.clickText(info, "Like");
        AppRunner.settle(600);
        // The label still shows 3 because a refused praise leaves the count as it was.
        assertTrue(AppRunner.texts(info).toString(), AppRunner.shows(info, "点赞·3"));
        assertEquals("点赞失败", ShadowToast.getTextOfLatestToast());
    }

    /** Favourite marks the entry as favourited; a second tap takes the mark off. */
    @Test
    public void entryIsFavouritedAndTakenOff() throws Exception {
        Activity info = open();
        AppRunner.clickText(info, "Favourite");
        AppRunner.settle(600);
        assertTrue(AppRunner.texts(info).toString(), AppRunner.texts(info).contains("Favourited"));
        // The same label is tapped a second time, so it must stay present after the first tap, and
        // this tap has to remove the mark the first one added.
        AppRunner.clickText(info, "Favourite");
        AppRunner.settle(600);
        // The check is that the text has gone, not that a new label appears.
        assertTrue(AppRunner.texts(info).toString(), !AppRunner.texts(info).contains("Favourited"));
    }
}
