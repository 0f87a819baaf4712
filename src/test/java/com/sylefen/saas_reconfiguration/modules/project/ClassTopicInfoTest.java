package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassTopicInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        intent.putExtra("classId", 501L);
        intent.putExtra("subjectId", 77L);
        ClassTopicInfoActivity topic = (ClassTopicInfoActivity) AppRunner.start(intent);
        AppRunner.settle(500);
        return topic;
    }

    @Test
    public void topicShowsItsDetailAndComments() throws Exception {
        ClassTopicInfoActivity topic = open();
        String shown = AppRunner.texts(topic).toString();
        assertTrue(shown, shown.contains("How do we share the project notes?"));
        assertTrue(shown, shown.contains("Li Na"));
        assertTrue(shown, shown.contains("Please post your ideas for the notes."));
        assertTrue(shown, shown.contains("Comments (1)"));
        String rows = ListTexts.of(topic, R.id.mListView).toString();
        assertTrue(rows, rows.contains("A shared folder per team works well."));
    }

    @Test
    public void postingACommentReachesTheServer() throws Exception {
        ClassTopicInfoActivity topic = open();
        BackendStandIn.clearRequests();
        topic.findViewById(R.id.mCommentHint).performClick();
        topic.replyDialog.setContent("We could use one folder per team.");
        topic.replyDialog.findViewById(R.id.mTvSend).performClick();
        AppRunner.settle(500);
        String post = null;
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
        BackendStandIn.clearRequests();
        topic.findViewById(R.id.mCommentHint).performClick();
        topic.replyDialog.setContent("Ok");
        topic.replyDialog.findViewById(R.id.mTvSend).performClick();
        AppRunner.settle(300);
        for (String r : BackendStandIn.requests()) {
            assertTrue(r, !r.contains("postComment"));
        }
        assertEquals(true, topic.replyDialog.isShowing());
    }
}
