/*
 * Builds NoticeCenterFragment inside a bare FragmentActivity, with module settings stored first.
 * It checks the comment notices shown and that a reply sent through the dialog reaches the right
 * endpoint. The second test replaces the record list with one teacher comment notice, so the reply
 * takes the teacher path with ids taken from that notice's from field. Requests are cleared just
 * before Send, so the checks see only the reply.
 */
package com.sylefen.saas_reconfiguration.modules.notice;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.notice.center.NoticeCenterFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendStandIn;

/** The notice centre's comment and praise tabs (module items A and C): comments are listed and answered, praise is listed. */
@RunWith(RobolectricTestRunner.class)
public class CommentNoticeTest {

    @Test
    public void commentNoticesAreListedAndAReplyIsSent() throws Exception {
        BackendStandIn.start();
        // Stored before the fragment is attached, so its first layout and requests use these
        // values.
        ModulePrefs.putString3("V4M105", "A");
        ModulePrefs.putString3("V4M106", "AC");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so settle only has to wait for its
        // requests.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NoticeCenterFragment()).commitNow();
        AppRunner.settle(1500);
        String tabs = AppRunner.texts(host).toString();
        assertTrue(tabs, tabs.contains("Comments") && tabs.contains("Praise"));
        // only the comment notices of the stand-in's records show
        assertTrue(tabs, tabs.contains("Zhao Lei") && tabs.contains("评论了你：Great photos, thanks for sharing!") && !tabs.contains("Wang Fang"));

        // Reply opens a dialog. Its content field is reached through ShadowDialog.getLatestDialog
        // rather than the host's views.
        AppRunner.clickText(host, "Reply");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mEdtContent)).setText("Thank you!");
        // Clearing here leaves only the reply's request in the log checked below.
        BackendStandIn.clearRequests();
        AppRunner.clickText(host, "Send");
        AppRunner.settle(800);
        String sent = BackendStandIn.requests().toString();
        // A reply to an ordinary comment notice goes to postCommentToSubject with the typed text
        // in the body.
        assertTrue(sent, sent.contains("/courseitem/postCommentToSubject") && sent.contains("Thank you!"));
    }

    @Test
    public void aReplyToATeachersNoticeGoesToTheTeacherMessages() throws Exception {
        BackendStandIn.start();
        // one comment notice on a teacher's message: from = the teacher (id, title) and the comment answered
        String from = new JSONObject().put("id", 77).put("title", "Ms Liu").put("commentId", "tc-5").toString();
        // Carries secondLevelType COMMENT_TEACHER_NOTICE, the case the assertions below expect to
        // be sent to the teacher message endpoint.
        JSONObject record = new JSONObject().put("uuid", "ct-t").put("topLevelType", "COMMENT_NOTICE")
                .put("secondLevelType", "COMMENT_TEACHER_NOTICE").put("sendTime", 1765500000000L)
                .put("msgContent", new JSONObject().put("from", from).put("nickname", "Zhou Min").put("message", "Well said").toString());
        // Registered before the fragment loads, so this single record is the list it shows.
        BackendStandIn.answer("/front/messageContactRecord/queryNewThreeRecord",
                new JSONObject().put("flag", true).put("size", 1).put("result", new JSONArray().put(record)).toString());
        ModulePrefs.putString3("V4M105", "A");
        ModulePrefs.putString3("V4M106", "AC");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NoticeCenterFragment()).commitNow();
        AppRunner.settle(1500);
        // Cleared once the list has loaded, so the reply's requests no longer get the one-record
        // answer.
        BackendStandIn.clearAnswers();
        AppRunner.clickText(host, "Reply");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mEdtContent)).setText("Thanks, teacher");
        BackendStandIn.clearRequests();
        AppRunner.clickText(host, "Send");
        AppRunner.settle(800);
        String sent = BackendStandIn.requests().toString(), query = BackendStandIn.queries().toString();
        assertTrue(sent, sent.contains("/front/teacher/message/postComment") && sent.contains("Thanks, teacher") && !sent.contains("postReply"));
        // teacherId and targetId are sent as query parameters, and their values come from the from
        // field's id 77 and commentId tc-5.
        assertTrue(query, query.contains("teacherId=77") && query.contains("targetId=tc-5"));
    }
}
