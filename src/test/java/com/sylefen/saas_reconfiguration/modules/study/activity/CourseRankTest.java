/*
 * Drives CourseRankActivity under Robolectric against BackendStandIn. One test checks the rank
 * screen's texts with the default replies. The other makes the comment-rank path answer with
 * status 500 and checks the loading dialog and the toast. The @After hook clears any answer a test
 * registers, so the 500 is not left registered for the next test.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CourseRankTest {

    @After
    public void clear() {
        BackendStandIn.clearAnswers();
    }

    /** Course rank: the first tab ranks courses by comments from the stand-in, with their comment counts. */
    @Test
    public void courseRankShowsMostCommentedCourses() {
        BackendStandIn.start();
        // The title extra is what the first assertion looks for, so the "Course rank" text on
        // screen comes from this intent.
        Intent intent = new Intent(AppRunner.app(), CourseRankActivity.class).putExtra("title", "Course rank");
        Activity rank = Robolectric.buildActivity(CourseRankActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(rank);
        assertTrue(texts.toString(), texts.contains("Course rank"));
        assertTrue(texts.toString(), texts.contains("Most talked about course"));
        // List.contains matches whole elements, so "42" must be a view's entire text, not part of
        // a longer label.
        assertTrue(texts.toString(), texts.contains("42"));
    }

    /** A rank request that the server fails closes the loading dialog and shows the server's message. */
    @Test
    public void failedRankRequestClosesTheLoadingDialog() {
        BackendStandIn.start();
        // The three-argument answer gives the path a status, here 500, and a body that the toast
        // must repeat word for word.
        BackendStandIn.answer("/front/search/searchMorestCommentNum", 500, "Server busy");
        Intent intent = new Intent(AppRunner.app(), CourseRankActivity.class).putExtra("title", "Course rank");
        Robolectric.buildActivity(CourseRankActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        // A dialog left open fails the test here, even when the message shows.
        assertFalse(MessageUtil.isShowing());
        assertEquals("Server busy", ShadowToast.getTextOfLatestToast());
    }
}
