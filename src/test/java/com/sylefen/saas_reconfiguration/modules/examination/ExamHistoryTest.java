/*
 * Robolectric tests for the two history screens of the examination module. The exam history must
 * show the best score and each attempt, and the survey history must open the analysis only when an
 * attempt's result may be shown. Each test starts BackendStandIn and launches the screen through
 * its static start from a blank caller. It then starts the intent recorded on the application
 * through AppRunner, so the screen is built from the intent its start method composes. The second
 * test reloads the survey history while the result query is served with a hidden result.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.NotExamAnalysisActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ResearchHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExamHistoryTest {

    /**
     * Builds a plain Activity, fully set up, to act as the launching context. The tests read the
     * started intent from the application's shadow, not from this activity.
     */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The exam detail's history link: the best score in the header, each attempt a row. */
    @Test
    public void examHistoryShowsBestScoreAndAttempts() throws Exception {
        BackendStandIn.start();
        ExamHistoryActivity.start(caller(), 301L);
        Activity history = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.settle(600);
        List<String> shown = AppRunner.texts(history);
        // Both scores must appear as separate texts. The whole text list is the failure message,
        // so a miss shows everything on screen.
        assertTrue(shown.toString(), shown.contains("92") && shown.contains("85"));
        // Checks that the best-score request was actually sent, not only that the numbers appear.
        assertTrue(BackendStandIn.requests().toString().contains("/front/exam/bestExamResult"));
    }

    /** The survey's history: a public report opens the survey analysis, a private one is refused. */
    @Test
    public void researchHistoryOpensThePublicReportOnly() throws Exception {
        BackendStandIn.start();
        ResearchHistoryActivity.start(caller(), 302L);
        Activity history = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.settle(600);
        AppRunner.clickText(history, history.getString(R.string.exam_research_report));
        // The click on the report text must start the analysis, with the survey id 302 passed as
        // the long extra id. A missing extra would read as the default 0.
        android.content.Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(NotExamAnalysisActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(302L, next.getLongExtra("id", 0));

        // Inside this block the result query returns one attempt whose allowShowResult is 0. The
        // screen is started and settled inside the block so its load sees this answer; the click
        // comes after the block closes.
        try (AutoCloseable hidden = AppRunner.serve("/front/exam/queryExamResult",
                "{\"flag\":true,\"result\":[{\"examResultId\":7002,\"finishTime\":1700000000000,\"allowShowResult\":0}]}")) {
            // Built from an intent directly rather than through start, so the test depends on
            // examId being the extra the screen reads.
            history = AppRunner.start(new android.content.Intent(AppRunner.app(), ResearchHistoryActivity.class).putExtra("examId", 302L));
            AppRunner.settle(600);
        }
        AppRunner.clickText(history, history.getString(R.string.exam_research_report));
        // With the result hidden, the same click must raise this toast.
        assertEquals("该调研报告不公开", ShadowToast.getTextOfLatestToast());
    }
}
