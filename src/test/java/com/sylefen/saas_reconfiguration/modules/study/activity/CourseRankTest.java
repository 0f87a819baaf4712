/*
 * Opens course rank with a title extra and checks, after its first load, that the title and the
 * first tab's top course are on screen with the course's comment count.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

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
public class CourseRankTest {

    /** Course rank: the first tab ranks courses by comments from the stand-in, with their comment counts. */
    @Test
    public void courseRankShowsMostCommentedCourses() {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), CourseRankActivity.class).putExtra("title", "Course rank");
        Activity rank = Robolectric.buildActivity(CourseRankActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(rank);
        assertTrue(texts.toString(), texts.contains("Course rank"));
        assertTrue(texts.toString(), texts.contains("Most talked about course"));
        // contains matches whole texts, so the count must be the entire text of its view, with no
        // unit or label.
        assertTrue(texts.toString(), texts.contains("42"));
    }
}
