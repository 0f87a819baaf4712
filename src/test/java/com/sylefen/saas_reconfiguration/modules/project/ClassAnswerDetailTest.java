package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassAnswerDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** A class answer's detail, opened with the subjectId/classId extras of ClassAnswerDetailActivity.start, and a comment on it. */
@RunWith(RobolectricTestRunner.class)
public class ClassAnswerDetailTest {

    @Before
    public void startStandIn() {
        BackendStandIn.start();
    }

    private static ClassAnswerDetailActivity open() throws Exception {
        Intent intent = new Intent(AppRunner.app(), ClassAnswerDetailActivity.class);
        intent.putExtra("subjectId", 601L);
        intent.putExtra("classId", 501L);
        ClassAnswerDetailActivity answer = (ClassAnswerDetailActivity) AppRunner.start(intent);
        AppRunner.settle(500);
        return answer;
    }

    @Test
    public void answerShowsWithItsQuestionAndComments() throws Exception {
        ClassAnswerDetailActivity answer = open();
        String shown = AppRunner.texts(answer).toString();
        assertTrue(shown, shown.contains("How do you price a renewal for a customer who grew?"));
        assertTrue(shown, shown.contains("Zhang Wei"));
        assertTrue(shown, shown.contains("Offer a volume tier instead of a flat discount."));
        String rows = ListTexts.of(answer, R.id.mListView).toString();
        assertTrue(rows, rows.contains("Dates first makes sorting easy."));
    }

    @Test
    public void commentingOnTheAnswerReachesTheServer() throws Exception {
        ClassAnswerDetailActivity answer = open();
        BackendStandIn.clearRequests();
        answer.findViewById(R.id.mCommentHint).performClick();
        answer.commentDialog.setContent("Dates in names help a lot.");
        answer.commentDialog.findViewById(R.id.mTvSend).performClick();
        AppRunner.settle(500);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/app/postComment"));
    }

    @Test
    public void aRefusedCommentShowsTheReasonAndMayBeSentAgain() throws Exception {
        ClassAnswerDetailActivity answer = open();
        BackendStandIn.answer("/front/app/postComment", "{\"flag\": false, \"msg\": \"Comments are closed\"}");
        try {
            BackendStandIn.clearRequests();
            answer.findViewById(R.id.mCommentHint).performClick();
            answer.commentDialog.setContent("Dates in names help a lot.");
            answer.commentDialog.findViewById(R.id.mTvSend).performClick();
            AppRunner.settle(500);
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), "Comments are closed".equals(ShadowToast.getTextOfLatestToast()));
            // the failure forgets the sent text, so the same text at once is not taken for a repeat
            answer.commentDialog.findViewById(R.id.mTvSend).performClick();
            AppRunner.settle(500);
            int posts = 0;
            for (String r : BackendStandIn.requests()) {
                posts += r.contains("/front/app/postComment") ? 1 : 0;
            }
            assertTrue(BackendStandIn.requests().toString(), posts == 2);
        } finally {
            BackendStandIn.clearAnswers();
        }
    }
}
