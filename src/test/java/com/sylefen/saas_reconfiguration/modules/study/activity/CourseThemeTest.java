package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CourseThemeTest {

    /** A theme (as the study tab's theme cards open it): its header, its single stage opened with its courses; a course opens its page. */
    @Test
    public void themeShowsStageCoursesAndOpensOne() {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), CourseThemeActivity.class).putExtra("topicalId", 81L);
        Activity theme = Robolectric.buildActivity(CourseThemeActivity.class, intent).setup().get();
        AppRunner.settle(2000);
        ExpandableListView list = (ExpandableListView) theme.findViewById(R.id.elv_data);
        List<String> rows = ListTexts.of(list);
        assertTrue(rows.toString(), rows.contains("Leading a sales team") && rows.contains("Ann Lee"));
        assertTrue(rows.toString(), rows.contains("Stage one: the first week"));
        assertTrue(rows.toString(), rows.contains("One-to-one meetings"));

        int child = list.getHeaderViewsCount() + 1;
        list.getAdapter().getView(child, null, list).findViewById(R.id.mLayoutItem).performClick();
        Intent next = shadowOf(theme).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(601L, next.getLongExtra("courseId", 0));
    }
}
