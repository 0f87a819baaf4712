/*
 * Checks ClassAnswerDetailActivity against BackendStandIn: the answer, its question and its
 * comments load on open, and a comment typed into the comment dialog is posted. The refused case
 * serves a failing body for postComment, then sends again without retyping. The answer override is
 * always cleared in a finally block, so later tests get the normal reply.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassAnswerDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** A class answer's detail, opened with the subjectId/classId extras of ClassAnswerDetailActivity.start, and a comment on it. */
@RunWith(RobolectricTestRunner.class)
public class ClassAnswerDetailTest {

    /**
     * Started before every test, since open relies on it for the detail's loading calls.
     */
    @Before
    public void startStandIn() {
        BackendStandIn.start();
    }

    /**
     * The extras carry subjectId 601 and classId 501, and 500 ms of settling lets the detail and
     * comments load before callers read the screen.
     */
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
        // Checks the question, the author, the answer and an existing comment, all from the detail
        // served for subject 601.
        for (String text : new String[] {"How do you price a renewal for a customer who grew?", "Zhang Wei",
                "Offer a volume tier instead of a flat discount.", "Dates first makes sorting easy."}) {
            assertTrue(text + " in " + AppRunner.texts(answer), AppRunner.shows(answer, text));
        }
    }

    /** Opens the answer's comment box, types the text and sends it. */
    private static void comment(Activity answer, String text) {
        // Cleared first, so a caller's count sees only this comment's requests.
        BackendStandIn.clearRequests();
        AppRunner.clickText(answer, "Write a comment…");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mEdtContent)).setText(text);
        // Send is tapped on the activity after the dialog's text field has been filled.
        AppRunner.clickText(answer, "Send");
        AppRunner.settle(500);
    }

    @Test
    public void commentingOnTheAnswerReachesTheServer() throws Exception {
        comment(open(), "Dates in names help a lot.");
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/app/postComment"));
    }

    @Test
    public void aRefusedCommentShowsTheReasonAndMayBeSentAgain() throws Exception {
        ClassAnswerDetailActivity answer = open();
        // Only postComment is refused; open has already loaded the detail with normal answers.
        BackendStandIn.answer("/front/app/postComment", "{\"flag\": false, \"msg\": \"Comments are closed\"}");
        try {
            comment(answer, "Dates in names help a lot.");
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), "Comments are closed".equals(ShadowToast.getTextOfLatestToast()));
            // the failure forgets the sent text, so the same text at once is not taken for a repeat
            AppRunner.clickText(answer, "Send");
            AppRunner.settle(500);
            int posts = 0;
            for (String r : BackendStandIn.requests()) {
                posts += r.contains("/front/app/postComment") ? 1 : 0;
            }
            // One refused post plus one resend gives 2; had the resend been held back as a repeat,
            // the count would be 1.
            assertTrue(BackendStandIn.requests().toString(), posts == 2);
        } finally {
            BackendStandIn.clearAnswers();
        }
    }
}
