package com.sylefen.saas_reconfiguration.modules.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CourseInfoTest {

    /** Opened as the study list opens it; shows the course and its description; collecting posts to the stand-in. */
    @Test
    public void courseShowsTitleAndDescriptionAndIsCollected() {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), CourseInfoActivity.class)
                .putExtra("courseId", 101L).putExtra("state", 0).putExtra("flag", "study");
        Activity course = Robolectric.buildActivity(CourseInfoActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(course);
        assertTrue(texts.toString(), texts.contains("Customer Service Basics"));
        assertTrue(texts.toString(), texts.contains("How to greet, listen and follow up with customers."));

        course.findViewById(R.id.layout_colect).performClick();
        AppRunner.settle(500);
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/front/studyCommon/collect"));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(course.findViewById(R.id.iv_collect).isSelected());
    }
}
