/*
 * Checks circle votes under Robolectric: posting one from its circle with a chosen vote type,
 * loading and answering one, listing a topic's up-users, and the refusals along the way. Each test
 * starts from a fixed clock, a running BackendStandIn and a bare caller activity. The open helper
 * launches a screen through caller after clearing the request log. VOTE and QUESTION are canned
 * answers for a vote's detail and for its question, registered before the vote screen opens
 * because that screen loads both as it starts.
 */
package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleCircleInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleVoteInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostVoteActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.TopicUpUserActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** Circle votes: posting one (with its choice type), voting on one, and a topic's up-users. */
@RunWith(RobolectricTestRunner.class)
public class CircleVoteTest {

    /**
     * The detail of vote 305 in circle 101, with type UR02 and finishFlag false. The last test
     * removes the user object by exact string replacement, so that substring, trailing comma
     * included, must stay as written.
     */
    private static final String VOTE = "{\"flag\":true,\"msg\":\"\",\"result\":{\"id\":\"305\",\"subjectId\":\"305\",\"type\":\"UR02\","
            + "\"title\":\"Which day for the team lunch?\",\"createDate\":1700000000000,\"endDate\":1900000000000,"
            + "\"user\":{\"userId\":\"2001\",\"nickName\":\"Lina\",\"sex\":2},\"groupId\":\"101\",\"groupName\":\"Sales Skills\","
            + "\"anonymousFlag\":0,\"objId\":77,\"objStage\":1,\"finishFlag\":false}}";
    /**
     * One question with two options, ids 811 and 812; the submit test expects 811 after clicking
     * the first option's text.
     */
    private static final String QUESTION = "{\"flag\":true,\"msg\":\"\",\"result\":[{\"examResultId\":9100,\"examQuestionVo\":"
            + "{\"id\":801,\"questionTypeId\":1,\"quesType\":\"1\",\"content\":\"Which day for the team lunch?\",\"examQuestionOptionVos\":["
            + "{\"id\":811,\"content\":\"Friday\"},{\"id\":812,\"content\":\"Monday\"}]}}]}";

    private Activity caller;

    @Before
    public void setUp() {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 1, 1, 0, 0).getMillis());
        BackendStandIn.start();
        caller = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
        BackendStandIn.clearAnswers();
    }

    /**
     * Clears the log before launching, so requests() afterwards holds only what the opened screen
     * asked for.
     */
    private Activity open(Intent intent, Class<? extends Activity> target) throws Exception {
        BackendStandIn.clearRequests();
        caller.startActivity(intent);
        Activity a = AppRunner.follow(AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity()), target);
        AppRunner.print(a);
        return a;
    }

    @Test
    public void aVotePostedFromItsCircleTakesItsChoiceTypeAndIsSent() throws Exception {
        MyCircleVo circle = new Gson().fromJson("{\"groupId\":\"101\",\"name\":\"Sales Skills\",\"joinStatus\":2}", MyCircleVo.class);
        Activity info = open(new Intent(caller, CircleCircleInfoActivity.class).putExtra("circle", circle), CircleCircleInfoActivity.class);
        // The circle's Post menu offers "Start a vote", which opens PostVoteActivity.
        AppRunner.clickText(info, "Post");
        AppRunner.clickText(info, "Start a vote");
        Activity post = AppRunner.follow(info, PostVoteActivity.class);

        ((EditText) post.findViewById(R.id.edt_title)).setText("Which day for the team lunch?");
        // ll_choices starts with at least two choice rows, each holding its own edt_content.
        ViewGroup choices = post.findViewById(R.id.ll_choices);
        ((EditText) choices.getChildAt(0).findViewById(R.id.edt_content)).setText("Friday");
        ((EditText) choices.getChildAt(1).findViewById(R.id.edt_content)).setText("Monday");

        // the type screen offers one row per choice; the second row allows two choices
        AppRunner.clickText(post, "Vote type");
        // The type screen is opened for a result, so the test starts it itself and hands the
        // result back further down.
        Intent typeIntent = shadowOf(post).getNextStartedActivityForResult().intent;
        Activity type = AppRunner.start(typeIntent);
        // With two choices filled in, the type screen offers Single choice and up to 2 but not up
        // to 3, so the number of rows follows the number of choices.
        assertTrue(AppRunner.texts(type).toString(), AppRunner.shows(type, "Single choice") && !AppRunner.shows(type, "Multiple choice (up to 3)"));
        AppRunner.clickText(type, "Multiple choice (up to 2)");
        AppRunner.clickText(type, "确定");
        // Feeds the type screen's result code and intent to post, as the system would when the
        // screen closes.
        shadowOf(post).receiveResult(typeIntent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        assertTrue(AppRunner.texts(post).toString(), AppRunner.shows(post, "Multiple choice (up to 2)"));

        BackendStandIn.clearRequests();
        AppRunner.clickText(post, "发送");
        AppRunner.settle(800);
        String sent = BackendStandIn.requests().toString();
        // Picking "up to 2" is sent as voteType 2 and voteNum 2 in the request body.
        assertTrue(sent, sent.contains("/discussGroup/postVoteSubject") && sent.contains("Which day for the team lunch?")
                && sent.contains("\"voteType\":2") && sent.contains("\"voteNum\":2"));
        // An accepted vote finishes the posting screen.
        assertTrue(post.isFinishing());
    }

    @Test
    public void aVoteShowsItsChoicesAndAChoiceIsSubmitted() throws Exception {
        BackendStandIn.answer("/front/discussSubject/newDetail", VOTE);
        BackendStandIn.answer("/front/exam/startNewExamV2", QUESTION);
        // The detail and question answers are already registered, so the first load uses them.
        Activity vote = open(new Intent(caller, CircleVoteInfoActivity.class).putExtra("SubjectId", "305"), CircleVoteInfoActivity.class);
        for (String text : new String[] {"Lina", "Sales Skills", "Friday", "Monday"}) {
            assertTrue(text + " in " + AppRunner.texts(vote), AppRunner.shows(vote, text));
        }
        AppRunner.clickText(vote, "Friday");
        BackendStandIn.clearRequests();
        AppRunner.clickText(vote, "Vote");
        // The longer wait covers two requests in sequence, the submit and then the fetch of the
        // latest questions.
        AppRunner.settle(1000);
        String sent = BackendStandIn.requests().toString();
        // The chosen option goes out by its id, 811, not by its text.
        assertTrue(sent, sent.contains("/exam/submitExamWithQuestionsV2") && sent.contains("811")
                && sent.contains("/exam/findLatestQuestionsByActivityId"));
    }

    @Test
    public void upUsersOfATopicAreListed() throws Exception {
        Activity topic = open(new Intent(caller, CircleTopicInfoActivity.class).putExtra("SubjectId", "301"), CircleTopicInfoActivity.class);
        // Cleared so the check below sees only the up-user request made by the click.
        BackendStandIn.clearRequests();
        AppRunner.clickText(topic, "Liked by");
        Activity up = AppRunner.follow(topic, TopicUpUserActivity.class);
        assertTrue(AppRunner.texts(up).toString(), AppRunner.shows(up, "Tom") && AppRunner.shows(up, "Ana"));
        assertTrue(BackendStandIn.requests().toString().contains("/discussSubject/awesomeUserOfSubject"));
    }

    @Test
    public void aVoteWithoutTitleOrRefusedStaysAndAFailedVoteClosesItsScreen() throws Exception {
        // Opened directly with a groupId extra, without going through the circle screen.
        Activity post = open(new Intent(caller, PostVoteActivity.class).putExtra("groupId", "101"), PostVoteActivity.class);
        AppRunner.clickText(post, "发送");
        // The title is checked first, so with nothing filled in only the title toast appears.
        assertEquals("标题不允许为空", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.edt_title)).setText("Which day for the lunch?");
        AppRunner.clickText(post, "发送");
        // With a title but empty choices, the next check rejects the choices.
        assertEquals("选项不能为空", ShadowToast.getTextOfLatestToast());

        ViewGroup choices = post.findViewById(R.id.ll_choices);
        ((EditText) choices.getChildAt(0).findViewById(R.id.edt_content)).setText("Friday");
        ((EditText) choices.getChildAt(1).findViewById(R.id.edt_content)).setText("Monday");
        // This answer refuses the post itself, after both local checks have passed.
        BackendStandIn.answer("/front/discussGroup/postVoteSubject", "{\"flag\":false,\"msg\":\"Votes are closed in this circle\"}");
        AppRunner.clickText(post, "发送");
        AppRunner.settle(800);
        assertEquals("Votes are closed in this circle", ShadowToast.getTextOfLatestToast());
        // A refused post shows the server's msg and leaves the screen open, so the user can retry.
        assertFalse(post.isFinishing());

        // A failed detail load shows the server's msg and finishes the vote screen.
        BackendStandIn.answer("/front/discussSubject/newDetail", "{\"flag\":false,\"msg\":\"This vote was deleted\"}");
        Activity vote = open(new Intent(caller, CircleVoteInfoActivity.class).putExtra("SubjectId", "306"), CircleVoteInfoActivity.class);
        assertEquals("This vote was deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(vote.isFinishing());
    }

    @Test
    public void aVoteWhoseDetailLeavesOutItsAuthorShowsItsChoices() throws Exception {
        // Dropping the user entry with its trailing comma keeps the JSON valid, so the screen must
        // cope with a vote that has no user.
        BackendStandIn.answer("/front/discussSubject/newDetail", VOTE.replace("\"user\":{\"userId\":\"2001\",\"nickName\":\"Lina\",\"sex\":2},", ""));
        BackendStandIn.answer("/front/exam/startNewExamV2", QUESTION);
        Activity vote = open(new Intent(caller, CircleVoteInfoActivity.class).putExtra("SubjectId", "305"), CircleVoteInfoActivity.class);
        for (String text : new String[] {"Which day for the team lunch?", "Sales Skills", "Friday", "Monday"}) {
            assertTrue(text + " in " + AppRunner.texts(vote), AppRunner.shows(vote, text));
        }
    }
}
