/*
 * Robolectric tests open the class Q&A, class detail and notice screens through AppRunner, with
 * BackendStandIn answering the app's HTTP calls. Each test starts BackendStandIn, sets answers by
 * path where it needs them, starts an activity from an Intent that carries the extras those
 * screens read, lets pending work finish with AppRunner.settle, and then checks the texts shown
 * and the requests recorded. A test that sets no answer for a path gets whatever BackendStandIn
 * gives by default, as the notice-list test does. Answers are dropped after each test so none of
 * them reach the next one.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassQaActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.NotificationActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClassQaTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, including a failed one, so an answer set for one path
        // in one test cannot change what a later test sees.
        BackendStandIn.clearAnswers();
    }

    @Test
    public void classQaShowsTheSubjectAndItsCommentCount() throws Exception {
        BackendStandIn.start();
        // The size field and the result array both give 2, so the count check below passes
        // whichever of the two the screen counts.
        BackendStandIn.answer("/front/courseitem/getCommentsOfSubjectV2",
                "{\"flag\":true,\"msg\":\"ok\",\"size\":2,\"result\":[{\"content\":\"Use the sign-in button\",\"userId\":\"7\"},{\"content\":\"Before nine\",\"userId\":\"8\"}]}");
        // ClassQaAdapter sends the tapped subject under "Qaclass"
        DiscussSubjectMiniVo subject = new DiscussSubjectMiniVo();
        // ClassQaActivity takes the subject from the Qaclass extra, and the first assertion looks
        // for this title.
        subject.setSubjectId(41);
        subject.setTitle("Morning sign-in");
        Activity qa = AppRunner.start(new Intent(AppRunner.app(), ClassQaActivity.class).putExtra("Qaclass", subject));
        // Lets the comment request be answered and the screen filled before any text is read.
        AppRunner.settle(600);
        assertTrue(AppRunner.texts(qa).toString(), AppRunner.texts(qa).contains("Morning sign-in"));
        // The header label has to carry 2, matching the two comments served above.
        assertTrue(AppRunner.texts(qa).toString(), AppRunner.shows(qa, "问答评论(2)"));
        // The recorded requests are joined into one string and searched, so this checks only that
        // the path was asked for, not its parameters.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/courseitem/getCommentsOfSubjectV2"));
    }

    /** A subject's comments answer holding these comments. */
    private static String qaComments(int from, int to) {
        // Rows run from from to to inclusive, and each commentId is 9 followed by i; qaComments(1,
        // 10) gives ten rows, Answer 1 to Answer 10.
        StringBuilder rows = new StringBuilder();
        for (int i = from; i <= to; i++) {
            // Every row except the first gets a leading comma, which keeps the JSON array valid.
            rows.append(i > from ? "," : "").append("{\"commentId\":\"9").append(i).append("\",\"commentRemark\":\"Answer ").append(i).append("\",\"userId\":\"7\",\"userName\":\"Ann\"}");
        }
        // size stays 20 whatever the row count, so a first page of 10 rows reports more comments
        // than it holds.
        return "{\"flag\":true,\"msg\":\"ok\",\"size\":20,\"result\":[" + rows + "]}";
    }

    @Test
    public void aFailedNextPageOfCommentsIsAskedAgain() throws Exception {
        // a finger scrolls the list: the screen is in touch mode, so the list keeps no selected row to jump back to
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        BackendStandIn.start();
        String comments = "/front/courseitem/getCommentsOfSubjectV2";
        // The first page holds ten comments, and size reports 20.
        BackendStandIn.answer(comments, qaComments(1, 10));
        DiscussSubjectMiniVo subject = new DiscussSubjectMiniVo();
        subject.setSubjectId(41);
        subject.setTitle("Morning sign-in");
        Activity qa = AppRunner.start(new Intent(AppRunner.app(), ClassQaActivity.class).putExtra("Qaclass", subject));
        AppRunner.settle(600);
        // Drops the requests recorded during the first load before the answer for the next page is
        // changed.
        BackendStandIn.clearRequests();
        // From here on the comments path answers with flag false, so the first request for page 2
        // fails.
        BackendStandIn.answer(comments, "{\"flag\":false,\"msg\":\"busy\"}");
        // scrolling down to the end of the comments asks for the next page
        assertTrue(AppRunner.texts(qa).toString(), AppRunner.shows(qa, "Loading..."));
        AppRunner.settle(600);
        // After the failed request has settled, the path answers with a single row, Answer 11, so
        // the retry succeeds.
        BackendStandIn.answer(comments, qaComments(11, 11));
        // and again when the user scrolls there once more
        assertTrue(AppRunner.texts(qa).toString(), AppRunner.shows(qa, "Loading..."));
        AppRunner.settle(600);
        List<String> asked = BackendStandIn.queries().stream().filter(r -> r.startsWith(comments)).collect(Collectors.toList());
        // More than one ask proves a retry took place, and every ask must carry page=2, so a
        // failure must not move the page number on. The trailing & keeps page=20 or page=21 from
        // matching.
        assertTrue(asked.toString(), asked.size() > 1 && asked.stream().allMatch(r -> r.contains("page=2&")));
        // Answer 10 from the first page must still show next to Answer 11, so the second page is
        // added below the first rather than replacing it.
        assertTrue(AppRunner.texts(qa).toString(), AppRunner.shows(qa, "Answer 11") && AppRunner.shows(qa, "Answer 10"));
    }

    @Test
    public void classNoticesOpenFromTheClassAndListItsNotices() throws Exception {
        BackendStandIn.start();
        // as the class list opens a joined class
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), ClassDetailActivity.class).putExtra("classid", "88"));
        AppRunner.settle(600);
        // Tapping Notices on the detail screen opens NotificationActivity, and follow returns the
        // activity that the detail screen started.
        AppRunner.clickText(detail, "Notices");
        Activity notices = AppRunner.follow(detail, NotificationActivity.class);
        // No answer is set for the notices path in this test, so this text comes from
        // BackendStandIn's default answer.
        assertTrue(AppRunner.texts(notices).toString(), AppRunner.shows(notices, "Bring your notebook"));
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/classes/queryNotices"));
    }

    @Test
    public void classNoticesThatFailToLoadLeaveNoLoadingDialog() throws Exception {
        BackendStandIn.start();
        // The notices path answers with HTTP status 500 and an empty object, so the loading dialog
        // has to close on failure as well as on success.
        BackendStandIn.answer("/front/classes/queryNotices", 500, "{}");
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), ClassDetailActivity.class).putExtra("classid", "88"));
        AppRunner.settle(600);
        AppRunner.clickText(detail, "Notices");
        Activity notices = AppRunner.follow(detail, NotificationActivity.class);
        assertFalse(AppRunner.texts(notices).toString(), AppRunner.shows(notices, "正在加载中..."));
    }

    @Test
    public void aReadQaCountIsNotBadgedWhenTheClassOpensAgain() throws Exception {
        BackendStandIn.start();
        // The class info carries 37 answers and no notices, so a 37 on the screen can only come
        // from the answer count.
        BackendStandIn.answer("/front/classes/queryTrainingClassInfo",
                "{\"flag\":true,\"msg\":\"ok\",\"result\":{\"noticeCount\":0,\"answerCount\":37,\"stages\":[]}}");
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), ClassDetailActivity.class).putExtra("classid", "88"));
        AppRunner.settle(600);
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.shows(detail, "37"));
        // Tapping Q&A counts as reading it. The same answer stays set, so the server still reports
        // 37 on the second opening, and the badge has to be hidden by the app remembering the tap.
        AppRunner.clickText(detail, "Q&A");
        AppRunner.settle(300);
        // A new detail screen for the same class id, 88.
        Activity again = AppRunner.start(new Intent(AppRunner.app(), ClassDetailActivity.class).putExtra("classid", "88"));
        AppRunner.settle(600);
        assertFalse(AppRunner.texts(again).toString(), AppRunner.shows(again, "37"));
    }

    @Test
    public void aReadNoticeCountIsNotBadgedWhenTheClassOpensAgain() throws Exception {
        BackendStandIn.start();
        // The notice-side mirror of the test above: 24 notices and no answers.
        BackendStandIn.answer("/front/classes/queryTrainingClassInfo",
                "{\"flag\":true,\"msg\":\"ok\",\"result\":{\"noticeCount\":24,\"answerCount\":0,\"stages\":[]}}");
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), ClassDetailActivity.class).putExtra("classid", "88"));
        AppRunner.settle(600);
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.shows(detail, "24"));
        // Tapping Notices counts as reading them. The server keeps answering 24, so the badge must
        // disappear because the app remembered the tap.
        AppRunner.clickText(detail, "Notices");
        AppRunner.settle(300);
        Activity again = AppRunner.start(new Intent(AppRunner.app(), ClassDetailActivity.class).putExtra("classid", "88"));
        AppRunner.settle(600);
        assertFalse(AppRunner.texts(again).toString(), AppRunner.shows(again, "24"));
    }
}
