package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class AllCourseTest {

    /** All courses, as the study tab's icon opens it: the stand-in's course types, the first one's competencies. */
    @Test
    public void allCoursesShowTypesAndTheFirstTypesCompetencies() {
        BackendStandIn.start();
        Activity all = Robolectric.buildActivity(AllCourseActivity.class).setup().get();
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(all);
        assertTrue(texts.toString(), texts.contains("Management"));
        assertTrue(texts.toString(), texts.contains("Leadership"));
        assertTrue(texts.toString(), texts.contains("Coaching"));
    }

    /** A new intent that points the open screen at a category keeps one picker item per category. */
    @Test
    public void aNewIntentKeepsOneItemPerCategory() {
        BackendStandIn.start();
        ActivityController<AllCourseActivity> all = Robolectric.buildActivity(AllCourseActivity.class).setup();
        AppRunner.settle(1500);
        int shown = AppRunner.views(all.get(), "Sales").size();
        all.newIntent(new Intent(AppRunner.app(), AllCourseActivity.class).putExtra("competencyClassId", "12"));
        AppRunner.settle(1500);
        assertEquals(shown, AppRunner.views(all.get(), "Sales").size());
    }
}
