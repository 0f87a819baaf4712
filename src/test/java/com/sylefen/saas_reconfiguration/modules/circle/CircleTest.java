/*
 * Exercises the circle screens: the circle home in the two tab modes chosen by the "V4M038" module
 * preference, a topic with its likers and paged comments, joining a circle, and posting or editing
 * a topic. setUp freezes the Joda clock, starts BackendStandIn and creates a plain caller
 * activity. open() launches a target from that caller after clearing the recorded requests, then
 * prints the screen, the requests and the latest toast for diagnosis. Tests override single
 * backend paths with BackendStandIn.answer, and tearDown drops those answers and restores the
 * system clock. Helpers drive a touch gesture (pullDown), count visible images in a view tree
 * (shownImages) and build comment pages (topicComments).
 */
package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleCircleInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostTopicActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.service.CircleSendTopicService;

import java.util.ArrayList;
import java.util.List;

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

/** Circles: the circle list, a circle's info, a topic with its comments, and posting a topic. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /**
     * Blank activity used as the launching context for open(); setUp recreates it before each
     * test.
     */
    private Activity caller;

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
        BackendStandIn.clearAnswers();
    }

    @Before
    public void setUp() {
        // the day formats of this year are hidden strings: the stand-in's dates fall in another year
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 1, 1, 0, 0).getMillis());
        BackendStandIn.start();
        caller = Robolectric.setupActivity(Activity.class);
    }

    private Activity open(Intent intent, Class<? extends Activity> target) throws Exception {
        // Clearing before the launch means requests() afterwards lists only the calls the target
        // made while loading.
        BackendStandIn.clearRequests();
        caller.startActivity(intent);
        // The intent is read back from the application shadow's queue of started activities; this
        // consumes it, so a later getNextStartedActivity only sees activities started after this
        // point.
        Activity a = AppRunner.follow(AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity()), target);
        // The printing is diagnostic output only and asserts nothing.
        AppRunner.print(a);
        System.out.println("Requests: " + BackendStandIn.requests() + " toast: " + ShadowToast.getTextOfLatestToast());
        return a;
    }

    /**
     * Drains started-service intents until one names the given class and returns it; intents for
     * other services are discarded along the way, so each call consumes the queue. The loop body
     * is empty because the work is in the condition. It returns null once the queue is empty,
     * which the empty-content check relies on.
     */
    private static Intent nextService(Class<?> service) {
        Intent next;
        while ((next = shadowOf(AppRunner.app()).getNextStartedService()) != null
                && !next.getComponent().getClassName().equals(service.getName())) {
        }
        return next;
    }

    @Test
    public void circleHomeAsksForMyCircles() throws Exception {
        // circle home tabs: B = the user's circles
        ModulePrefs.putString("V4M038", "B");
        Activity circles = open(new Intent(caller, CircleActivity.class), CircleActivity.class);
        assertTrue(AppRunner.texts(circles).toString(), AppRunner.shows(circles, "Sales Skills") && AppRunner.shows(circles, "Product Know-how"));
    }

    @Test
    public void circleHomesTopicTabListsTheNewestTopicsAndOpensOne() throws Exception {
        // circle home tabs: A = the newest topics of all circles
        ModulePrefs.putString("V4M038", "A");
        Activity circles = open(new Intent(caller, CircleActivity.class), CircleActivity.class);
        // Tab mode "A" must load its list through listAllNewSubjects.
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/front/community/listAllNewSubjects"));
        AppRunner.clickText(circles, "New product sheet is out");
        // Clicking a row only queues an intent; the test reads it from the shadow and checks its
        // target class and a SubjectId of "302" without launching it.
        Intent topic = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(CircleTopicInfoActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("302", topic.getStringExtra("SubjectId"));
    }

    @Test
    public void topicDetailShowsTheTopicAndItsComments() throws Exception {
        Activity topic = open(new Intent(caller, CircleTopicInfoActivity.class).putExtra("SubjectId", "301"),
                CircleTopicInfoActivity.class);
        // The topic's title and two comment texts must all appear after the detail and comments
        // load.
        for (String text : new String[] {"How do you open a sales call?", "I ask what they hope to get done this quarter.",
                "A short story about a similar customer works well."}) {
            assertTrue(text + " in " + AppRunner.texts(topic), AppRunner.shows(topic, text));
        }
    }

    /** Pulls the screen's list down from near its top by a finger, as to refresh it, and lets it settle. */
    private static void pullDown(Activity activity) {
        // The gesture starts horizontally centred, a quarter of the way down the window.
        View decor = activity.getWindow().getDecorView();
        float x = decor.getWidth() / 2f;
        float y = decor.getHeight() / 4f;
        // All events share the same downTime, which ties them into one gesture.
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each 40 px further down and 10 ms later, end 400 px below the start; in an
        // 800 px tall window that runs from y = 200 to y = 600.
        for (int step = 1; step <= 10; step++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y + step * 40, 0));
        }
        // The lift comes 10 ms after the last move, at the same point, so the gesture ends without
        // extra travel.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y + 400, 0));
        // Gives the refresh request and its answer time to be handled before the caller checks the
        // screen.
        AppRunner.settle(1000);
    }

    /** The likers' avatars that show in the topic's Liked by row. */
    private static int shownLikers(Activity topic) {
        // The row is located by the text of circle_topic_up_users and cast to ViewGroup, so the
        // match must be the row container itself or the cast fails.
        ViewGroup row = (ViewGroup) AppRunner.shownView(topic, topic.getString(R.string.circle_topic_up_users));
        return shownImages(row);
    }

    /**
     * Depth-first count: the view adds 1 if it is an ImageView that AppRunner.shown accepts, then
     * each child's count is added. A row holding a label and two shown avatars gives 2; hidden
     * image views add nothing, so avatars hidden after a refresh are not counted.
     */
    private static int shownImages(View v) {
        int n = v instanceof ImageView && AppRunner.shown(v) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += shownImages(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    @Test
    public void aTopicRefreshedWithFewerLikersShowsOnlyThem() throws Exception {
        Activity topic = open(new Intent(caller, CircleTopicInfoActivity.class).putExtra("SubjectId", "301"),
                CircleTopicInfoActivity.class);
        // The default detail answer shows two likers; after a refresh answered with only Tom,
        // exactly one avatar may remain visible.
        assertEquals(2, shownLikers(topic));
        BackendStandIn.answer("/front/discussSubject/awesomeUserOfSubject",
                "{\"flag\":true,\"msg\":\"\",\"size\":1,\"result\":[{\"userId\":\"2002\",\"nickName\":\"Tom\",\"avatarUrl\":\"\",\"gender\":1}]}");
        // Clearing before the pull means the next assertion proves the refresh itself asked for
        // the likers again.
        BackendStandIn.clearRequests();
        pullDown(topic);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/discussSubject/awesomeUserOfSubject"));
        assertEquals(1, shownLikers(topic));
    }

    /** A topic's comments answer holding these comments, each by Tom. */
    private static String topicComments(int from, int to) {
        // Rows run from `from` to `to` inclusive; each commentId is "7" followed by the index
        // (index 3 gives "73"), and a comma precedes every row but the first.
        StringBuilder rows = new StringBuilder();
        for (int i = from; i <= to; i++) {
            rows.append(i > from ? "," : "").append("{\"commentId\":\"7").append(i).append("\",\"userId\":\"2002\",\"userName\":\"Tom\",")
                    .append("\"commentRemark\":\"Comment ").append(i).append("\",\"createTime\":1700000500000,\"imgURLs\":[],\"attachCourses\":[]}");
        }
        // size is to - from + 1, so (1, 15) gives 15 and (16, 16) gives 1.
        return "{\"flag\":true,\"msg\":\"\",\"size\":" + (to - from + 1) + ",\"result\":[" + rows + "]}";
    }

    @Test
    public void aFailedNextCommentPageOfATopicIsAskedAgain() throws Exception {
        // a finger scrolls the list: the screen is in touch mode, so the list keeps no selected row to jump back to
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The first page is 15 comments; the later checks require that the next comment request
        // asks for page 2.
        String comments = "/front/discussSubject/commentsOfSubjectV3";
        BackendStandIn.answer(comments, topicComments(1, 15));
        Activity topic = open(new Intent(caller, CircleTopicInfoActivity.class).putExtra("SubjectId", "301"),
                CircleTopicInfoActivity.class);
        BackendStandIn.clearRequests();
        // From here every comment request fails with flag false until the answer is changed back.
        BackendStandIn.answer(comments, "{\"flag\":false,\"msg\":\"busy\"}");
        // scrolling down to the end of the comments asks for the next page, again while it fails
        assertTrue(AppRunner.texts(topic).toString(), AppRunner.shows(topic, "Loading..."));
        // The first settle leaves time for the failing page request to be retried; the second lets
        // the retry made after the answer changes succeed with comment 16.
        AppRunner.settle(600);
        BackendStandIn.answer(comments, topicComments(16, 16));
        AppRunner.settle(600);
        // Only comment requests are kept, matched by path prefix.
        List<String> asked = new ArrayList<>();
        for (String request : BackendStandIn.queries()) {
            if (request.startsWith(comments)) {
                asked.add(request);
            }
        }
        // More than one request proves the failed page was asked for again.
        assertTrue(asked.toString(), asked.size() > 1);
        for (String request : asked) {
            // Each attempt must still ask for page 2, so a failure must not advance the page
            // counter; the "&" on both sides keeps a page such as 20 from matching.
            assertTrue(asked.toString(), request.contains("&page=2&"));
        }
        // The new page is added under the first one, not in its place.
        assertTrue(AppRunner.texts(topic).toString(), AppRunner.shows(topic, "Comment 16") && AppRunner.shows(topic, "Comment 1"));
    }

    /** A topic that comes without its author shows, and tapping its reward opens no award for nobody. */
    @Test
    public void aTopicWithoutItsAuthorShowsAndItsRewardOpensNothing() throws Exception {
        // rewards are switched on under a hidden key
        ModulePrefs.getPrefs().edit().putBoolean("", true).commit();
        // The detail carries no author data, which is the case under test.
        BackendStandIn.answer("/front/discussSubject/newDetail", "{\"flag\":true,\"msg\":\"\",\"result\":{\"id\":\"301\",\"subjectId\":\"301\","
                + "\"type\":\"UR01\",\"title\":\"How do you open a sales call?\",\"content\":\"What works for you?\",\"createDate\":1700000000000,"
                + "\"groupName\":\"Sales Skills\",\"awasomCount\":\"3\",\"offeredCoinNums\":\"1\",\"imgURLs\":[],\"anonymousFlag\":0,"
                + "\"inviteeUsers\":[],\"attachCourses\":[]}}");
        Activity topic = open(new Intent(caller, CircleTopicInfoActivity.class).putExtra("SubjectId", "301"),
                CircleTopicInfoActivity.class);
        assertTrue(AppRunner.texts(topic).toString(), AppRunner.shows(topic, "How do you open a sales call?"));
        AppRunner.clickText(topic, "Reward");
        AppRunner.settle(300);
        // open() already consumed the topic's own intent, so null means the "Reward" click started
        // nothing.
        assertEquals(null, shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void joiningACircleRefusedKeepsTheJoinButton() throws Exception {
        MyCircleVo circle = new Gson().fromJson("{\"groupId\":\"103\",\"name\":\"Managers\",\"joinStatus\":0,\"groupType\":\"01\"}", MyCircleVo.class);
        Activity info = open(new Intent(caller, CircleCircleInfoActivity.class).putExtra("circle", circle), CircleCircleInfoActivity.class);
        // The join is refused with flag false and a message.
        BackendStandIn.answer("/front/discussGroup/join", "{\"flag\":false,\"msg\":\"This circle is full\"}");
        AppRunner.clickText(info, "Join");
        AppRunner.settle(800);
        // The server's message is shown verbatim as a toast, and the button stays "Join" with no
        // "Quit".
        assertEquals("This circle is full", ShadowToast.getTextOfLatestToast());
        List<String> shown = AppRunner.texts(info);
        assertTrue(shown.toString(), shown.contains("Join") && !shown.contains("Quit"));
    }

    @Test
    public void postingATopicRefusesEmptyContentAndSendsIt() throws Exception {
        MyCircleVo circle = new Gson().fromJson("{\"groupId\":\"101\",\"name\":\"Sales Skills\",\"joinStatus\":2}", MyCircleVo.class);
        Activity info = open(new Intent(caller, CircleCircleInfoActivity.class).putExtra("circle", circle), CircleCircleInfoActivity.class);
        // the circle's topics tab, under its tab bar
        assertTrue(AppRunner.texts(info).toString(), AppRunner.shows(info, "New product sheet is out"));
        // "Post" reveals the "Post a topic" choice, which opens PostTopicActivity.
        AppRunner.clickText(info, "Post");
        AppRunner.clickText(info, "Post a topic");
        Activity post = AppRunner.follow(info, PostTopicActivity.class);
        // Sending with no title or content shows the prompt toast and starts no
        // CircleSendTopicService.
        AppRunner.clickText(post, "发送");
        assertEquals("请输入标题或者内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextService(CircleSendTopicService.class));

        ((EditText) post.findViewById(R.id.edt_content)).setText("Ask about their goals for this quarter first.");
        AppRunner.clickText(post, "发送");
        // With content entered, sending starts the service instead of calling the backend
        // directly, so the captured intent must exist.
        Intent sent = nextService(CircleSendTopicService.class);
        assertNotNull(sent);
        BackendStandIn.clearRequests();
        // Builds the service from the captured intent and runs onStartCommand with flags 0 and
        // start id 1; the requests were cleared just before, so only the service's upload is
        // checked.
        Robolectric.buildService(CircleSendTopicService.class, sent).create().startCommand(0, 1);
        AppRunner.settle(800);
        String request = BackendStandIn.requests().toString();
        assertTrue(request, request.contains("/discussGroup/postSubject")
                && request.contains("Ask about their goals for this quarter first."));
    }

    @Test
    public void aTopicThatInvitedNoOneOpensForEditing() throws Exception {
        // the intent the topic's edit menu sends, with a topic whose detail has no invitee list
        TopicVo topic = new Gson().fromJson("{\"subjectId\":\"301\",\"title\":\"How do you open a sales call?\","
                + "\"content\":\"I start with a question about their week.\",\"groupId\":\"101\",\"anonymousFlag\":0}", TopicVo.class);
        Activity post = open(new Intent(caller, PostTopicActivity.class).putExtra("topic", topic), PostTopicActivity.class);
        assertTrue(AppRunner.texts(post).toString(), AppRunner.shows(post, "How do you open a sales call?")
                && AppRunner.shows(post, "I start with a question about their week."));
    }
}
