package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassStatisticalActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassStatisticalListActivity;
import com.sylefen.saas_reconfiguration.modules.project.classfragment.ClassStatisticsFragment;
import com.sylefen.saas_reconfiguration.modules.project.classfragment.ClassStudyStatisticsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** The class's study statistics, opened from the class statistics list. */
@RunWith(RobolectricTestRunner.class)
public class ClassStudyStatisticsTest {
    private static final String PERSONAL_TAB = "个人";


    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @Test
    public void classAndPersonalTabsShowTheirCompletionPercentages() throws Exception {
        Activity list = AppRunner.start(new Intent(AppRunner.app(), ClassStatisticalListActivity.class).putExtra("classId", 501L));
        list.findViewById(R.id.mLayoutStudyStatistical).performClick();
        Activity stats = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.settle(1000);
        assertTrue(stats instanceof ClassStatisticalActivity);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/classLesson/classStudyStatistics")));
        // the class tab comes first: 1 of 4 electives and 6 of 10 compulsory courses finished
        View classPage = page(stats, ClassStatisticsFragment.class);
        assertEquals("25", ((TextView) classPage.findViewById(R.id.mTvElectivesCompletion)).getText().toString());
        assertEquals("60", ((TextView) classPage.findViewById(R.id.mTvCompulsoryCompletion)).getText().toString());
        // the personal tab loads the user's own figures when chosen: 2 of 4 and 8 of 10
        AppRunner.clickText(stats, PERSONAL_TAB);
        AppRunner.settle(1000);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/classLesson/userStudyStatistics")));
        View mine = page(stats, ClassStudyStatisticsFragment.class);
        assertEquals("50", ((TextView) mine.findViewById(R.id.mTvElectivesCompletion)).getText().toString());
        assertEquals("80", ((TextView) mine.findViewById(R.id.mTvCompulsoryCompletion)).getText().toString());
    }

    private static View page(Activity stats, Class<? extends Fragment> kind) {
        for (Fragment f : ((FragmentActivity) stats).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }
}
