/*
 * Opens a class topic's detail directly with the classId and subjectId extras it reads, then
 * checks three things: that the detail and its one comment are rendered, that a posted comment
 * reaches the server and is followed by a comment reload, and that a two-character comment is held
 * back. open() builds and settles the screen. comment() clears the recorded requests before
 * tapping, so later assertions only see the traffic that the comment itself causes.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassTopicInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendStandIn;

/** A class topic's detail (opened with the classId/subjectId extras it reads) and a comment posted on it. */
@RunWith(RobolectricTestRunner.class)
public class ClassTopicInfoTest {

    @Before
    public void startStandIn() {
        BackendStandIn.start();
    }

    private static ClassTopicInfoActivity open() throws Exception {
        Intent intent = new Intent(AppRunner.app(), ClassTopicInfoActivity.class);
        // Both ids go in as long extras (501L, 77L), which is the type the extras are stored
        // under.
        intent.putExtra("classId", 501L);
        intent.putExtra("subjectId", 77L);
        ClassTopicInfoActivity topic = (ClassTopicInfoActivity) AppRunner.start(intent);
        AppRunner.settle(500);
        return topic;
    }

    @Test
    public void topicShowsItsDetailAndComments() throws Exception {
        ClassTopicInfoActivity topic = open();
        // The five strings cover the title, the author, the body, the comment-count header and the
        // single seeded comment.
        for (String text : new String[] {"How do we share the project notes?", "Li Na", "Please post your ideas for the notes.",
                "Comments (1)", "A shared folder per team works well."}) {
            assertTrue(text + " in " + AppRunner.texts(topic), AppRunner.shows(topic, text));
        }
    }

    /** Opens the comment box, types the text and sends it. */
    private static Dialog comment(Activity topic, String text) {
        // Clearing here drops the detail and first comment-page requests made by open(), so a test
        // can tell whether the comment caused a post.
        BackendStandIn.clearRequests();
        AppRunner.clickText(topic, "Write a comment…");
        // The comment box is a dialog, so its EditText is looked up in the dialog's own view tree
        // and not in the activity's.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.mEdtContent)).setText(text);
        AppRunner.clickText(topic, "Send");
        return box;
    }

    @Test
    public void postingACommentReachesTheServer() throws Exception {
        ClassTopicInfoActivity topic = open();
        comment(topic, "We could use one folder per team.");
        AppRunner.settle(500);
        String post = null;
        // The loop keeps the last request that matches, and stays null if no post was made.
        for (String r : BackendStandIn.requests()) {
            if (r.contains("/front/app/postComment")) {
                post = r;
            }
        }
        assertTrue(BackendStandIn.requests().toString(), post != null);
        // the list is reloaded from page 1 after the post
        assertTrue(BackendStandIn.requests().get(BackendStandIn.requests().size() - 1).contains("getSubjectComments"));
    }

    @Test
    public void aTooShortCommentIsNotSent() throws Exception {
        ClassTopicInfoActivity topic = open();
        // "Ok" has two characters, and the test expects nothing to be sent and the box to stay
        // open so the text can be corrected.
        Dialog box = comment(topic, "Ok");
        AppRunner.settle(300);
        for (String r : BackendStandIn.requests()) {
            assertTrue(r, !r.contains("postComment"));
        }
        assertEquals(true, box.isShowing());
    }
}
