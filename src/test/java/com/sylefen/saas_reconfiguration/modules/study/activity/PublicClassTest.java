/*
 * Opens PublicClassActivity with only a title extra, waits, and checks that the title, a class
 * name and a course of that class all appear, and that the course-list request was sent.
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
public class PublicClassTest {

    /** Public classes, as the study tab's shortcut opens it: the competency classes and the first class's courses. */
    @Test
    public void publicClassesShowClassesAndCourses() {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), PublicClassActivity.class).putExtra("title", "Public classes");
        Activity classes = Robolectric.buildActivity(PublicClassActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(classes);
        assertTrue(texts.toString(), texts.contains("Public classes"));
        assertTrue(texts.toString(), texts.contains("Sales"));
        assertTrue(texts.toString(), texts.contains("Handling objections"));
        // A class name could appear without any course request, so the request log is also checked
        // for the course-list path.
        assertTrue(BackendStandIn.requests().toString().contains("/front/search/getCompyClassCourseLs"));
    }
}
