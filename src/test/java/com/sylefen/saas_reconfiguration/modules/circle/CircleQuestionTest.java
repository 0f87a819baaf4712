package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.circle.activity.AnswerDetailActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleQuestionInfoActivity;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** Circle questions: a question with its answers, and an answer with its comments (both opened by subjectId). */
@RunWith(RobolectricTestRunner.class)
public class CircleQuestionTest {

    @Before
    public void setUp() {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 1, 1, 0, 0).getMillis());
        BackendStandIn.start();
        BackendStandIn.clearRequests();
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
        BackendStandIn.clearAnswers();
    }

    private static Activity open(Class<? extends Activity> screen, long subjectId) {
        Intent intent = new Intent(AppRunner.app(), screen).putExtra("subjectId", subjectId);
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        AppRunner.settle(800);
        AppRunner.print(a);
        System.out.println("Requests: " + BackendStandIn.requests() + " toast: " + ShadowToast.getTextOfLatestToast());
        return a;
    }

    @Test
    public void questionShowsItselfAndItsAnswers() {
        Activity question = open(CircleQuestionInfoActivity.class, 701);
        List<String> rows = ListTexts.of(question, R.id.mListView);
        assertTrue(rows.toString(), rows.contains("How do you price a renewal for a customer who grew?")
                && rows.contains("Offer a volume tier instead of a flat discount.")
                && rows.contains("Tie the price to the outcomes they reported."));
    }

    @Test
    public void answerShowsAndACommentReachesTheServer() {
        Activity answer = open(AnswerDetailActivity.class, 801);
        List<String> rows = ListTexts.of(answer, R.id.mListView);
        assertTrue(rows.toString(), rows.contains("How do you price a renewal for a customer who grew?")
                && rows.contains("Offer a volume tier instead of a flat discount.")
                && rows.contains("We did this last year and kept the account."));

        answer.findViewById(R.id.mTvCommentHint).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEdtContent)).setText("A volume tier worked for us too.");
        BackendStandIn.clearRequests();
        dialog.findViewById(R.id.mTvSend).performClick();
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/app/submitComment"));
        assertEquals(answer.getString(R.string.circle_topic_info_activity_025), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortCommentIsKeptBackAndARefusedOneShowsWhy() {
        Activity answer = open(AnswerDetailActivity.class, 801);
        answer.findViewById(R.id.mTvCommentHint).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText box = (EditText) dialog.findViewById(R.id.mEdtContent);
        BackendStandIn.clearRequests();
        box.setText("Yes");
        dialog.findViewById(R.id.mTvSend).performClick();
        AppRunner.settle(300);
        assertEquals(answer.getString(R.string.circle_topic_info_activity_005), ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().isEmpty());

        BackendStandIn.answer("/front/app/submitComment", "{\"flag\":false,\"msg\":\"Comments are closed\"}");
        box.setText("Tiered pricing kept our renewal too.");
        dialog.findViewById(R.id.mTvSend).performClick();
        AppRunner.settle(800);
        assertEquals("Comments are closed", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noSubjectIdClosesTheQuestion() {
        Activity question = Robolectric.buildActivity(CircleQuestionInfoActivity.class,
                new Intent(AppRunner.app(), CircleQuestionInfoActivity.class)).setup().get();
        assertTrue(question.isFinishing());
        assertTrue(BackendStandIn.requests().isEmpty());
    }
}
