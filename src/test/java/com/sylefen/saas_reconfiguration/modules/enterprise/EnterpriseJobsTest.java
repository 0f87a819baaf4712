/*
 * Walks the enterprise screens for tasks, task feedback, news, classes, class search and joining a
 * class, under Robolectric with BackendStandIn answering their requests. Screens open through
 * open, which starts an intent with AppRunner, settles and prints the view tree; a click that
 * launches another screen is followed with next, which takes the started intent and opens it the
 * same way. setUp starts the backend and clears recorded requests before each test, and some tests
 * clear them again just before the action they check, so loading traffic cannot satisfy an
 * assertion. Temporary answers are scoped with AppRunner.serve inside try-with-resources blocks.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.AllTaskActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.InformationActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassSearchActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassStatisticsActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.MyClassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
        // Clearing here keeps requests from a previous test out of this test's assertions.
        BackendStandIn.clearRequests();
    }

    private static Activity open(Intent intent) throws Exception {
        Activity a = AppRunner.start(intent);
        // The 1000 ms settle lets the screen's first load be answered before callers read texts or
        // click.
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    /** Opens what the last click started, as the system would. */
    private static Activity next() throws Exception {
        // Reads from the application's shadow, so a start made by whichever activity was clicked
        // is found; getNextStartedActivity takes the intent off the queue, so each start is
        // followed once.
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        return open(intent);
    }

    @Test
    public void pendingTaskOpensItsDetailWithItsItems() throws Exception {
        Activity list = open(new Intent(AppRunner.app(), AllTaskActivity.class));
        AppRunner.clickText(list, "New staff onboarding");
        Activity detail = next();
        assertTrue(detail instanceof TaskDetailActivity);
        assertTrue(AppRunner.texts(detail).contains("Write a summary of your first week"));
    }

    @Test
    public void doneTasksLoadWhenTheirTabIsChosen() throws Exception {
        Activity list = open(new Intent(AppRunner.app(), AllTaskActivity.class));
        // Clearing after the list has opened leaves only the traffic caused by the tab click.
        BackendStandIn.clearRequests();
        AppRunner.clickText(list, "已办任务");
        AppRunner.settle(800);
        // Both the request list and the query list are searched, so the check passes wherever
        // state=2 was recorded alongside the getTasks path.
        String sent = BackendStandIn.requests().toString() + BackendStandIn.queries();
        assertTrue(sent, sent.contains("/front/task/getTasks") && sent.contains("state=2"));
        assertTrue(AppRunner.texts(list).toString(), AppRunner.shows(list, "Quarterly safety training"));
    }

    @Test
    public void taskFeedbackIsSubmitted() throws Exception {
        Intent intent = new Intent(AppRunner.app(), TaskDetailActivity.class).putExtra("taskid", 101L);
        // taskid 101 selects the task whose items include the summary item; clicking it must start
        // the feedback screen, which next opens.
        AppRunner.clickText(open(intent), "Write a summary of your first week");
        Activity feedback = next();
        assertTrue(AppRunner.texts(feedback).toString(), AppRunner.texts(feedback).contains("Met the team."));
        ((EditText) feedback.findViewById(R.id.tv_summarize_content)).setText("Met the whole team");
        // Cleared after loading so the check below sees only the submission.
        BackendStandIn.clearRequests();
        AppRunner.clickText(feedback, "Submit");
        AppRunner.settle(800);
        // The match needs a request recorded as a POST to postTaskItem carrying the edited text,
        // not the "Met the team." the screen opened with.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.startsWith("POST /front/task/postTaskItem") && r.contains("Met the whole team")));
        assertEquals("提交完成", ShadowToast.getTextOfLatestToast());
        // After a successful submit the feedback screen closes itself.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aRefusedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // Builds ten items, ids 2001 to 2010 named Step 1 to Step 10, a full page, so scrolling to
        // its end asks for the next one.
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":").append(2000 + i).append(",\"taskId\":101,\"objType\":12,\"objName\":\"Step ")
                    .append(i).append("\",\"state\":1}");
        }
        Activity task;
        // The full page is served only while the task screen opens; the block limits that answer
        // to the first load.
        try (AutoCloseable fullPage = AppRunner.serve("/front/task/getTaskItems", "{\"flag\":true,\"result\":[" + page + "]}")) {
            task = open(new Intent(AppRunner.app(), TaskDetailActivity.class).putExtra("taskid", 101L));
        }
        // The refusal covers the load-more that showing Step 10 triggers and the 800 ms settle
        // that lets it be answered.
        try (AutoCloseable refused = AppRunner.serve("/front/task/getTaskItems", "{\"flag\":false,\"msg\":\"busy\"}")) {
            // scrolling to the end of a full page asks for the next one
            assertTrue(AppRunner.shows(task, "Step 10"));
            AppRunner.settle(800);
        }
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        // After the refusal the requests are cleared and Step 10 is shown again; the new load-more
        // must still ask for page 2, so a refused page is not counted as loaded.
        BackendStandIn.clearRequests();
        assertTrue(AppRunner.shows(task, "Step 10"));
        AppRunner.settle(800);
        // The regex needs page=2 as the first or a later query parameter followed by the end or
        // another &, so page=20 would not match.
        assertTrue(BackendStandIn.queries().toString(), BackendStandIn.queries().stream()
                .anyMatch(r -> r.startsWith("/front/task/getTaskItems?") && r.matches(".*[?&]page=2(&.*)?")));
    }

    @Test
    public void informationOpensTheChosenNews() throws Exception {
        Activity list = open(new Intent(AppRunner.app(), InformationActivity.class));
        AppRunner.clickText(list, "New store opens in the city centre");
        Activity detail = next();
        assertTrue(AppRunner.texts(detail).contains("New store opens in the city centre"));
    }

    @Test
    public void myClassOpensTheClassDetail() throws Exception {
        Activity list = open(new Intent(AppRunner.app(), MyClassActivity.class));
        AppRunner.clickText(list, "Sales basics class");
        Activity detail = next();
        assertTrue(detail instanceof ClassDetailActivity);
        assertTrue(AppRunner.texts(detail).contains("Talking to customers"));
    }

    @Test
    public void classStatisticsShowTheSignFigures() throws Exception {
        // launch is given a bare Robolectric Activity as the caller; the statistics screen it
        // starts is then picked up by next.
        ClassStatisticsActivity.launch(org.robolectric.Robolectric.setupActivity(Activity.class), "501");
        Activity stats = next();
        // "Stage one" and "60%" come from BackendStandIn's answers for class 501.
        assertTrue(AppRunner.texts(stats).containsAll(java.util.Arrays.asList("Stage one", "60%")));
    }

    @Test
    public void classSearchNeedsAKeywordAndShowsWhatMatches() throws Exception {
        Activity search = open(new Intent(AppRunner.app(), ClassSearchActivity.class));
        EditText keyword = search.findViewById(R.id.mEdtKeyword);
        // Sends the keyboard's search action with an empty field; the toast must appear at once,
        // so no settle precedes the check.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        keyword.setText("store");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle(800);
        // setUp cleared the requests, so a match here comes from this test's searches.
        assertTrue(BackendStandIn.requests().stream().anyMatch(r -> r.contains("/front/classDefine/searchClassList")));
        assertTrue(AppRunner.texts(search).toString(), AppRunner.shows(search, "Store manager class"));
    }

    @Test
    public void joiningAClassPostsToTheServer() throws Exception {
        Intent intent = new Intent(AppRunner.app(), ClassIntroductionActivity.class).putExtra("classid", "401");
        Activity intro = open(intent);
        // Clicking the join button must post joinTrainingClasses, show "加入成功" and start
        // ClassDetailActivity.
        AppRunner.clickText(intro, "加入班级");
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().stream().anyMatch(r -> r.contains("/front/classes/joinTrainingClasses")));
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(next() instanceof ClassDetailActivity);
    }

    @Test
    public void aJoinAnsweredWithoutItsEnrolmentKeepsTheClassOpen() throws Exception {
        Activity intro = open(new Intent(AppRunner.app(), ClassIntroductionActivity.class).putExtra("classid", "401"));
        // A true flag with a null result is served only for this click; the screen must treat it
        // as no data, show "没有数据" and keep its join button instead of moving on.
        try (AutoCloseable noEnrolment = AppRunner.serve("/front/classes/joinTrainingClasses", "{\"flag\":true,\"msg\":\"\",\"result\":null}")) {
            AppRunner.clickText(intro, "加入班级");
            AppRunner.settle(800);
        }
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.texts(intro).toString(), AppRunner.shows(intro, "加入班级"));
    }
}
