/*
 * Walks from a class's matters list into one event's task list under Robolectric, with
 * BackendStandIn answering the app's network calls. setUp starts BackendStandIn and pins the Joda
 * clock. tearDown releases the clock. next() turns the most recently started intent into a
 * running, settled activity, so every tap that opens a screen must be followed by exactly one
 * next() call.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassMatterActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassTaskListActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** A class event's tasks, opened from a row of the class's matters. */
@RunWith(RobolectricTestRunner.class)
public class ClassTaskListTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
        // the day formats of this year are hidden strings: the stand-in's dates fall in another year
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 1, 1, 0, 0).getMillis());
    }

    @After
    public void tearDown() {
        // DateTimeUtils holds the fixed clock in static state, so it must be released here or the
        // pinned time would carry into every later test in the same JVM.
        DateTimeUtils.setCurrentMillisSystem();
    }

    private static Activity next() throws Exception {
        // getNextStartedActivity takes the intent off the recorded queue, and a tap that starts
        // nothing leaves null here, which the assertion below turns into a clear failure.
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    @Test
    public void lessonsEventOpensItsTasks() throws Exception {
        // The bare activity built by setupActivity only acts as the caller, and the intent it
        // starts is the one next() picks up.
        ClassMatterActivity.start(Robolectric.setupActivity(Activity.class), 501L, "Stores");
        Activity matters = next();
        AppRunner.clickText(matters, "Week one lessons");
        Activity tasks = next();
        assertTrue(tasks.getClass().getName(), tasks instanceof ClassTaskListActivity);
        // The endpoint check proves the task list was fetched for the event, and the assertions
        // after it prove the fetched rows and the event's title reached the screen.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/classLesson/eventResList")));
        assertTrue(AppRunner.texts(tasks).toString(), AppRunner.shows(tasks, "Store operations video") && AppRunner.shows(tasks, "Week one quiz"));
        assertTrue(AppRunner.texts(tasks).toString(), AppRunner.texts(tasks).contains("Week one lessons"));
    }
}
