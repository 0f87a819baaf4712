/*
 * Opens ClassQuestionInfoActivity for class 501 and question 1201 through openClassQuestion, as a
 * list row would, then answers it through the comment dialog. The question and an existing answer
 * load from BackendStandIn. A long enough answer is posted and confirmed by a toast, while a short
 * one gets the error string and sends nothing.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassQuestionInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** A class question's detail, opened as the interaction screen's question list opens it, and an answer written on it. */
@RunWith(RobolectricTestRunner.class)
public class ClassQuestionInfoTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        // Clears any served overrides after each test.
        BackendStandIn.clearAnswers();
    }

    /**
     * Pops the intent the application recorded, starts it and settles 1000 ms so the detail and
     * its answers can load.
     */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    private static Activity question() throws Exception {
        // as a row of the interaction screen's question list opens it
        ClassQuestionInfoActivity.openClassQuestion(Robolectric.setupActivity(Activity.class), 501L, 1201L);
        Activity q = next();
        assertTrue(q.getClass().getName(), q instanceof ClassQuestionInfoActivity);
        return q;
    }

    /**
     * Does not clear requests; callers clear before calling so that only this answer's requests
     * are checked.
     */
    private static void answer(Activity q, String text) {
        AppRunner.clickText(q, "Write a comment…");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mEdtContent)).setText(text);
        AppRunner.clickText(q, "Send");
        AppRunner.settle(800);
    }

    @Test
    public void questionShowsItsDetailAndAnswersAndTakesANewAnswer() throws Exception {
        Activity q = question();
        assertTrue(AppRunner.texts(q).toString(), AppRunner.shows(q, "How do we count stock?") && AppRunner.shows(q, "Weekly, on Fridays."));
        BackendStandIn.clearRequests();
        answer(q, "Monthly, on the last day.");
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream().anyMatch(r -> r.contains("Monthly, on the last day.")));
        // The success toast is checked by its exact text.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTooShortAnswerIsNotSent() throws Exception {
        Activity q = question();
        BackendStandIn.clearRequests();
        answer(q, "Yes");
        // "Yes" is rejected as too short before any request goes out, with
        // classquestion_commint_error as the toast.
        assertEquals(q.getString(R.string.classquestion_commint_error), ShadowToast.getTextOfLatestToast());
        // No recorded request carries the rejected text.
        assertTrue(BackendStandIn.requests().stream().noneMatch(r -> r.contains("Yes")));
    }
}
