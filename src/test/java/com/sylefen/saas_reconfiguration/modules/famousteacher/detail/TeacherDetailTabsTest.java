/*
 * Robolectric tests for the teacher detail's info, series and message pages. open builds a
 * TeacherVo with id 7 and launches the detail through its static start from a blank host, starting
 * the recorded intent. page swipes left index times and then settles. Answers set by a test are
 * cleared after it by clear. The tests check the description on the info page, the series list and
 * its count on page 2, and the messages on page 3. They also post through Screen.comment: one
 * message is sent, one refused before sending and one refused by the server.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.course.Screen;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** The teacher detail's info, series and message tabs, opened as a teacher list row opens it. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailTabsTest {

    /**
     * Runs after every test, so an answer set by one test, such as the refused post, cannot reach
     * the next.
     */
    @After
    public void clear() {
        BackendStandIn.clearAnswers();
    }

    private static Activity open() throws Exception {
        BackendStandIn.start();
        // Only id, name and description are set; the info page's text check relies on this
        // description.
        TeacherVo teacher = new TeacherVo();
        teacher.setId(7L);
        teacher.setName("Grace Lin");
        teacher.setDescription("Ten years of front-line service training.");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherDetailInfoActivity.start(host, teacher);
        // Read from the host's shadow, since the host did the starting.
        Activity detail = AppRunner.start(Shadows.shadowOf(host).getNextStartedActivity());
        AppRunner.settle(1000);
        return detail;
    }

    /** Swipes from the info page to the page of this index (info, courses, series, messages). */
    private static void page(Activity detail, int index) {
        // Each swipe moves one page: index 2 reaches the series page and index 3 the messages. The
        // settle runs once, after all the swipes.
        for (int i = 0; i < index; i++) {
            AppRunner.swipeLeft(detail);
        }
        AppRunner.settle(1000);
    }

    /** The info tab shows the teacher's description; the series tab the teacher's series from the server. */
    @Test
    public void infoAndSeriesTabsShowTheTeachersData() throws Exception {
        // Set before open so the answer is already in place whenever the series page requests it.
        BackendStandIn.answer("/front/teacher/topical/list", "{\"flag\":true,\"msg\":\"\",\"size\":1,\"result\":"
                + "[{\"topicalId\":31,\"topicalName\":\"Service Series\",\"smallIconUrl\":\"\"}]}");
        Activity detail = open();
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).contains("Ten years of front-line service training."));
        page(detail, 2);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("teacher/topical/list"));
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).contains("Service Series"));
        // The count text must match the one series served.
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).contains("共有1个专栏课程"));
    }

    /** The message tab lists the teacher's messages; a message sent to the teacher reaches the server. */
    @Test
    public void messageTabListsMessagesAndSendsOne() throws Exception {
        // Set before open, like the series answer, so the message page's request gets this single
        // message.
        BackendStandIn.answer("/front/teacher/message/listV2", "{\"flag\":true,\"msg\":\"\",\"size\":1,\"result\":"
                + "[{\"commentId\":\"51\",\"userId\":\"u9\",\"userName\":\"Ann Wu\",\"commentRemark\":\"Great class\",\"createTime\":0}]}");
        Activity detail = open();
        page(detail, 3);
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).contains("Great class"));
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).contains("Ann Wu"));

        Screen.comment(detail, "Thanks for the course");
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/teacher/message/postComment"));
        assertEquals(detail.getString(R.string.topic_info_commint_success), ShadowToast.getTextOfLatestToast());
    }

    /** A message under five characters is refused before sending; a refused post shows the server's message. */
    @Test
    public void shortOrRefusedMessagesAreNotPosted() throws Exception {
        Activity detail = open();
        page(detail, 3);
        // Cleared on the messages page, so the check below covers only the short message.
        BackendStandIn.clearRequests();
        // Hi has two characters, under the five-character minimum, so a toast must come instead of
        // a post.
        Screen.comment(detail, "Hi");
        assertEquals(detail.getString(R.string.study_searchResult_simple), ShadowToast.getTextOfLatestToast());
        assertFalse(BackendStandIn.requests().toString().contains("postComment"));

        // The second attempt types into the dialog's mEdtContent field and clicks Send directly,
        // relying on the dialog from the short attempt still being open.
        BackendStandIn.answer("/front/teacher/message/postComment", "{\"flag\":false,\"msg\":\"Messages closed\"}");
        Screen.typeInDialog(R.id.mEdtContent, "Thanks for the course");
        AppRunner.clickText(detail, "Send");
        AppRunner.settle(800);
        assertEquals("Messages closed", ShadowToast.getTextOfLatestToast());
    }
}
