package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MoreCourseTest {

    /** More courses: the column tabs and the first column's courses; choosing another tab loads its courses. */
    @Test
    public void moreCoursesShowColumnsAndSwitchColumn() {
        BackendStandIn.start();
        Activity more = Robolectric.buildActivity(MoreCourseActivity.class).setup().get();
        AppRunner.settle(1500);
        assertTrue(AppRunner.texts(more).toString(), AppRunner.texts(more).contains("Soft skills"));
        List<String> rows = ListTexts.of(more, R.id.list_my_hadlearn);
        assertTrue(rows.toString(), rows.contains("Your first week"));

        BackendStandIn.answer("/front/newBasicCourse/getColumnCourseLs.action", "{\"flag\":true,\"msg\":\"\",\"result\":["
                + "{\"courseId\":3401,\"title\":\"Listening well\",\"columnName\":\"Soft skills\"}]}");
        try {
            ViewGroup tabs = (ViewGroup) more.findViewById(R.id.mRadioGroup_content);
            tabs.getChildAt(1).performClick();
            AppRunner.settle(1000);
            rows = ListTexts.of(more, R.id.list_my_hadlearn);
            assertTrue(rows.toString(), rows.contains("Listening well"));
            assertFalse(rows.toString(), rows.contains("Your first week"));
            assertTrue(tabs.getChildAt(1).isSelected());
        } finally {
            BackendStandIn.clearAnswers();
        }
    }
}
