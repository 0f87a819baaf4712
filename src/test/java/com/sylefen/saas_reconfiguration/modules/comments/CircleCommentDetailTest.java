/*
 * Covers CircleCommentDetailActivity, which shows a root comment built from ROOT above the replies
 * loaded from getCommentReplies, and lets the user praise it and reply through a dialog. open()
 * uses the activity's own start helper with subject "5500" and the ROOT comment, launches the
 * queued intent and waits for the load. One test builds the intent by hand instead, to pass
 * groupId and fromTeacher. Tests check the request paths recorded by BackendStandIn and find rows
 * and pictures by walking the view tree with row, shownPictures and strip. count tallies matching
 * requests, and answers are cleared after each test.
 */
package com.sylefen.saas_reconfiguration.modules.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.comments.activity.CircleCommentDetailActivity;
import com.sylefen.saas_reconfiguration.modules.comments.bean.DiscussRootCommentVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** A circle post's comment: the root comment with its replies, and replying to it. */
@RunWith(RobolectricTestRunner.class)
public class CircleCommentDetailTest {

    /**
     * hits 7 is the praise count that the praise test taps as "7" and expects to become "8";
     * user.level 3 is expected to show as "Lv3".
     */
    private static final String ROOT = "{\"commentId\":\"9100\",\"userId\":\"30\",\"userName\":\"Ana Cole\",\"hits\":7,"
            + "\"createTime\":1700000000000,\"commentRemark\":\"Which chapter helped you most?\","
            + "\"user\":{\"userId\":30,\"userName\":\"Ana Cole\",\"level\":3}}";

    private Activity caller;

    @Before
    public void setUp() {
        BackendStandIn.start();
        caller = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    private CircleCommentDetailActivity open() throws Exception {
        // Clearing first means requests() afterwards holds only the calls made while this screen
        // loaded.
        BackendStandIn.clearRequests();
        CircleCommentDetailActivity.start(caller, "", "5500", new Gson().fromJson(ROOT, DiscussRootCommentVo.class));
        Activity a = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        // settle(1500) lets the replies request and its answer be handled; the cast fails if the
        // queued intent was for another activity.
        AppRunner.settle(1500);
        return (CircleCommentDetailActivity) a;
    }

    @Test
    public void showsRootCommentAndRepliesThenSendsReply() throws Exception {
        CircleCommentDetailActivity screen = open();
        // The header string is formatted with 2, which must match the number of replies the
        // default answer holds.
        for (String text : new String[] {"Ana Cole", "Lv3", "Which chapter helped you most?", "Agreed, the second chapter helped most.",
                "Tom Hale", screen.getString(R.string.comment_detail_activity_004, 2)}) {
            assertTrue(text + " in " + AppRunner.texts(screen), AppRunner.shows(screen, text));
        }
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/getCommentReplies"));

        // The reply box is a dialog, so its text field is taken from the latest dialog, not from
        // the screen.
        AppRunner.clickText(screen, "Reply to Ana Cole");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mEdtContent)).setText("Chapter two, the worked examples.");
        // Cleared before Send, so the checks below see only the reply and the reload it triggers.
        BackendStandIn.clearRequests();
        AppRunner.clickText(screen, "Send");
        AppRunner.settle(1500);
        String requests = BackendStandIn.requests().toString();
        assertTrue(requests, requests.contains("/replyComment"));
        // after the reply the list reloads from page 1
        assertTrue(requests, requests.contains("/getCommentReplies"));
        assertTrue(AppRunner.texts(screen).toString(), AppRunner.shows(screen, "Tom Hale"));
    }

    @Test
    public void praiseIsSentOnceAndRefusedRepliesShowTheMessage() throws Exception {
        CircleCommentDetailActivity screen = open();
        BackendStandIn.clearRequests();
        // Taps the count "7"; once the praise is counted it reads "8", and tapping that again must
        // send nothing, leaving exactly one praiseComment request.
        AppRunner.clickText(screen, "7");
        AppRunner.settle(1000);
        AppRunner.clickText(screen, "8");
        AppRunner.settle(500);
        assertEquals(BackendStandIn.requests().toString(), 1, count("/praiseComment"));

        // With replies refused, the reopened screen must show the server's message and no reply
        // rows.
        BackendStandIn.answer("/front/app/getCommentReplies", "{\"flag\":false,\"msg\":\"Comment removed\"}");
        screen = open();
        assertEquals("Comment removed", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.texts(screen).toString(), !AppRunner.shows(screen, "Tom Hale"));
    }

    @Test
    public void fromATeacherInAGroupRepliesHaveNoLikesAndTheReplyBoxInvitesMembers() throws Exception {
        // The intent is built by hand because open() passes no groupId or fromTeacher.
        Intent intent = new Intent(AppRunner.app(), CircleCommentDetailActivity.class).putExtra("groupId", "101")
                .putExtra("subjectId", "5500").putExtra("fromTeacher", true)
                .putExtra("comment", new Gson().fromJson(ROOT, DiscussRootCommentVo.class));
        CircleCommentDetailActivity screen = (CircleCommentDetailActivity) AppRunner.start(intent);
        AppRunner.settle(1500);
        // the replies' like counts (1 and 0) are not shown
        assertTrue(AppRunner.texts(screen).toString(), AppRunner.shows(screen, "Tom Hale") && !AppRunner.texts(screen).contains("1")
                && !AppRunner.texts(screen).contains("0"));

        AppRunner.clickText(screen, "Reply to Ana Cole");
        // In a group the reply box must offer "@" to mention members.
        assertTrue(AppRunner.texts(screen).toString(), AppRunner.shows(screen, "@"));
    }

    @Test
    public void aReplyReloadedWithoutPicturesNoLongerShowsThem() throws Exception {
        // %s is replaced with the imgURLs JSON array, so the same reply can be served with or
        // without pictures.
        String replies = "{\"flag\":true,\"msg\":\"\",\"size\":1,\"result\":[{\"commentId\":\"9101\",\"userId\":\"31\","
                + "\"userName\":\"Mia Reed\",\"hits\":1,\"createTime\":1700000000000,\"commentRemark\":\"See my notes.\",\"imgURLs\":%s}]}";
        BackendStandIn.answer("/front/app/getCommentReplies", String.format(replies, "[\"http://img.example/notes.png\"]"));
        CircleCommentDetailActivity screen = open();
        // The picture must show in the row's strip before the reload.
        assertEquals(1, shownPictures(row(screen, "See my notes.")));

        // the reply reloads the list; the same row now holds the reply without pictures
        BackendStandIn.answer("/front/app/getCommentReplies", String.format(replies, "[]"));
        AppRunner.clickText(screen, "Reply to Ana Cole");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mEdtContent)).setText("Thanks.");
        AppRunner.clickText(screen, "Send");
        AppRunner.settle(1500);
        // After the reload the same row holds a reply without pictures; any image left from the
        // earlier binding must be hidden, so the count drops to 0.
        assertEquals(0, shownPictures(row(screen, "See my notes.")));
    }

    /** The list row that shows the text. */
    private static View row(Activity screen, String text) {
        View v = AppRunner.shownView(screen, text);
        // Climbs parents until the parent is the list, so the result is the whole list item
        // holding the text.
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The pictures shown in the row's picture strip. */
    private static int shownPictures(View v) {
        // Counts only shown ImageViews that sit inside a HorizontalScrollView, so avatars outside
        // the picture strip are left out; children are added depth-first.
        int n = v instanceof ImageView && AppRunner.shown(v) && strip(v) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += shownPictures(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    private static boolean strip(View v) {
        // Walks ancestors until the parent is no longer a View, which ends the walk at the view
        // root.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof HorizontalScrollView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts requests whose text contains the path; a request counts once, however often the path
     * appears in it.
     */
    private static int count(String path) {
        int n = 0;
        for (String r : BackendStandIn.requests()) {
            if (r.contains(path)) {
                n++;
            }
        }
        return n;
    }
}
