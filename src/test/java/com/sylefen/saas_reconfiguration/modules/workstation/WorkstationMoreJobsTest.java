/*
 * Covers the scored-submission detail with its remarks and score ranking, and choosing workers
 * from the form's receivers. scoredDetail reads the getAppsInfo JSON resource, edits a few fields,
 * and registers the result with BackendStandIn.answer for that path. It then launches the detail
 * and takes it through AppRunner.follow. tearDown calls clearAnswers so the edited answer does not
 * stay in place for the next test. next() follows each started screen, failing if none was
 * started.
 */
package com.sylefen.saas_reconfiguration.modules.workstation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkRemarkActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkScoreRankActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkerSelectActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationAppDetailActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationAppEditorActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class WorkstationMoreJobsTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
        // Stored before every test, the same as in the other workstation tests.
        UserPrefs.putString4("V4U002", "2");
    }

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    /**
     * Asserts that something was started, then starts it, settles for 1000 and prints it before
     * returning.
     */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    /** A scored submission's detail (scorers' names shown or not), as the history list opens it. */
    private static Activity scoredDetail(int anonymous) throws Exception {
        // The Scanner uses the delimiter "\\A" (start of input), so next() returns the whole
        // resource as one token.
        try (InputStream in = WorkstationMoreJobsTest.class.getClassLoader()
                .getResourceAsStream("server/data/front/workbench/getAppsInfo.json")) {
            JSONObject answer = new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
            // put returns its JSONObject, so the chain sets result.receiveType to 2 and
            // result.isToAnonymous to the argument, then result.gradeInfo.hasMore to 1.
            // getJSONObject throws JSONException if result or gradeInfo is missing.
            answer.getJSONObject("result").put("receiveType", 2).put("isToAnonymous", anonymous)
                    .getJSONObject("gradeInfo").put("hasMore", 1);
            BackendStandIn.answer("/front/workbench/getAppsInfo", answer.toString());
        }
        Activity caller = Robolectric.setupActivity(Activity.class);
        WorkstationAppDetailActivity.launch(caller, 7L);
        // The detail is opened with launch from a bare caller and reached with follow, not with
        // next().
        return AppRunner.follow(caller, WorkstationAppDetailActivity.class);
    }

    @Test
    public void anonymousScoreShowsItsRemarksAndMoreOfThem() throws Exception {
        // With anonymous set to 1, the same remark text must appear both here and on the remarks
        // screen.
        Activity detail = scoredDetail(1);
        assertTrue(AppRunner.shows(detail, "评分员1：Fine"));
        AppRunner.clickText(detail, detail.getString(R.string.workstation_more));
        Activity remarks = next();
        assertTrue(remarks instanceof WorkRemarkActivity);
        assertTrue(AppRunner.texts(remarks).toString(), AppRunner.texts(remarks).contains("评分员1：Fine"));
    }

    @Test
    public void scoreRankShowsMyRankAndTheRanking() throws Exception {
        // The ranking is opened with anonymous set to 0.
        Activity detail = scoredDetail(0);
        AppRunner.clickText(detail, detail.getString(R.string.workstation_score_rank));
        Activity rank = next();
        assertTrue(rank instanceof WorkScoreRankActivity);
        assertTrue(AppRunner.texts(rank).toString(), AppRunner.shows(rank, "Wang Wei"));
        // Compared as exact text, including spaces and the percent sign.
        assertTrue(AppRunner.texts(rank).toString(), AppRunner.shows(rank, "我超越 100% 的同事"));
    }

    /** From the form's receivers, the whole department is chosen and the choice goes to the server. */
    @Test
    public void workerChoiceShowsTheDepartmentsAndSendsTheChoice() throws Exception {
        WorkstationAppEditorActivity.start(Robolectric.setupActivity(Activity.class), 7L);
        Activity editor = next();
        // The form's add-people label opens the worker choice.
        AppRunner.clickText(editor, "添加人员");
        Activity choice = next();
        assertTrue(choice instanceof WorkerSelectActivity);
        assertTrue(AppRunner.texts(choice).toString(), AppRunner.shows(choice, "Sales"));
        // Cleared so the getSelectedUsers check only counts requests made by select-all and done.
        BackendStandIn.clearRequests();
        AppRunner.clickText(choice, choice.getString(R.string.workstation_select_all));
        AppRunner.clickText(choice, choice.getString(R.string.workstation_done));
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream().anyMatch(r -> r.contains("/front/workbench/getSelectedUsers")));
        // Done must both send the choice and close the screen.
        assertTrue(choice.isFinishing());
    }
}
