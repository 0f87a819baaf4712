/*
 * Opens the class statistics list for class 501, taps through to ClassStatisticalActivity and
 * checks both tabs. The class tab asks classStudyStatistics on open. Choosing the personal tab
 * asks userStudyStatistics and replaces the shown percentages.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassStatisticalActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassStatisticalListActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** The class's study statistics, opened from the class statistics list. */
@RunWith(RobolectricTestRunner.class)
public class ClassStudyStatisticsTest {
    /**
     * The personal tab's label, which the test taps by its text.
     */
    private static final String PERSONAL_TAB = "个人";


    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @Test
    public void classAndPersonalTabsShowTheirCompletionPercentages() throws Exception {
        Activity list = AppRunner.start(new Intent(AppRunner.app(), ClassStatisticalListActivity.class).putExtra("classId", 501L));
        AppRunner.clickText(list, "Study statistics");
        // The started intent is taken from the application and started by AppRunner.start; 1000 ms
        // of settling lets the class figures load.
        Activity stats = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.settle(1000);
        assertTrue(stats instanceof ClassStatisticalActivity);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/classLesson/classStudyStatistics")));
        // the class tab comes first: 1 of 4 electives and 6 of 10 compulsory courses finished
        List<String> shown = AppRunner.texts(stats);
        // Percentages are shown as whole numbers: 1 of 4 gives 25 and 6 of 10 gives 60.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("25", "60")));
        // the personal tab loads the user's own figures when chosen: 2 of 4 and 8 of 10
        AppRunner.clickText(stats, PERSONAL_TAB);
        AppRunner.settle(1000);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/classLesson/userStudyStatistics")));
        shown = AppRunner.texts(stats);
        // 50 and 80 come from 2 of 4 and 8 of 10; with 25 gone, the class figures were replaced
        // rather than added to.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("50", "80")) && !shown.contains("25"));
    }
}
