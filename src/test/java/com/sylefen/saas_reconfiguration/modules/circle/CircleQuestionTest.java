/*
 * Tests circle question and answer screens opened by subjectId. A question shows itself with its
 * answers, and an answer shows its comments and posts a new one through submitComment. Short
 * comments are kept back and refusals are toasted, a comment with a picture goes out on the next
 * try after a refusal, and a question without a subjectId closes at once. open builds the screen,
 * waits, and prints its texts, requests and latest toast for diagnosis. comment opens the comment
 * dialog, types the text and clears the request log. setUp freezes Joda time, and tearDown
 * restores it and drops answer overrides.
 */
package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.modules.circle.activity.AnswerDetailActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleQuestionInfoActivity;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.workstation.DeviceNumericAddress;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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
        // Starts each test with an empty request log.
        BackendStandIn.clearRequests();
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
        // Restores system time and the default answers so the next test starts clean.
        BackendStandIn.clearAnswers();
    }

    /**
     * Same opening as in the answer editor tests: subjectId is put as a long, then the test waits
     * 800 ms.
     */
    private static Activity open(Class<? extends Activity> screen, long subjectId) {
        Intent intent = new Intent(AppRunner.app(), screen).putExtra("subjectId", subjectId);
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        AppRunner.settle(800);
        AppRunner.print(a);
        // Diagnostic output only; nothing is asserted on it.
        System.out.println("Requests: " + BackendStandIn.requests() + " toast: " + ShadowToast.getTextOfLatestToast());
        return a;
    }

    @Test
    public void questionShowsItselfAndItsAnswers() {
        Activity question = open(CircleQuestionInfoActivity.class, 701);
        // Each text is checked on its own, so a failure names the missing one along with every
        // text shown.
        for (String text : new String[] {"How do you price a renewal for a customer who grew?",
                "Offer a volume tier instead of a flat discount.", "Tie the price to the outcomes they reported."}) {
            assertTrue(text + " in " + AppRunner.texts(question), AppRunner.shows(question, text));
        }
    }

    /** Opens the answer's comment box and types the text. */
    private static Dialog comment(Activity answer, String text) {
        AppRunner.clickText(answer, "Write a comment…");
        // The comment box is a dialog, so it is found as the latest dialog rather than among the
        // activity's views.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.mEdtContent)).setText(text);
        // Cleared after the box opens, so any requests seen later come from Send alone.
        BackendStandIn.clearRequests();
        return box;
    }

    @Test
    public void answerShowsAndACommentReachesTheServer() {
        Activity answer = open(AnswerDetailActivity.class, 801);
        for (String text : new String[] {"How do you price a renewal for a customer who grew?",
                "Offer a volume tier instead of a flat discount.", "We did this last year and kept the account."}) {
            assertTrue(text + " in " + AppRunner.texts(answer), AppRunner.shows(answer, text));
        }
        comment(answer, "A volume tier worked for us too.");
        AppRunner.clickText(answer, "Send");
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/app/submitComment"));
        // The success toast circle_topic_info_activity_025 shows only once submitComment has been
        // sent.
        assertEquals(answer.getString(R.string.circle_topic_info_activity_025), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortCommentIsKeptBackAndARefusedOneShowsWhy() {
        Activity answer = open(AnswerDetailActivity.class, 801);
        // Yes must be kept back with the circle_topic_info_activity_005 toast and no request.
        Dialog box = comment(answer, "Yes");
        AppRunner.clickText(answer, "Send");
        AppRunner.settle(300);
        assertEquals(answer.getString(R.string.circle_topic_info_activity_005), ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().isEmpty());

        // A longer text passes the local check and reaches the server, whose refusal is toasted.
        // The box stays open for another try.
        BackendStandIn.answer("/front/app/submitComment", "{\"flag\":false,\"msg\":\"Comments are closed\"}");
        ((EditText) box.findViewById(R.id.mEdtContent)).setText("Tiered pricing kept our renewal too.");
        AppRunner.clickText(answer, "Send");
        AppRunner.settle(800);
        assertEquals("Comments are closed", ShadowToast.getTextOfLatestToast());
        assertTrue(box.isShowing());
    }

    /** A comment with a picture that the server refused once goes out when it is sent again. */
    @Test
    @Config(shadows = DeviceNumericAddress.class)
    public void aRefusedCommentWithAPictureIsSentOnTheNextTry() throws Exception {
        Activity answer = open(AnswerDetailActivity.class, 801);
        comment(answer, "Tiered pricing kept our renewal too.");
        // A real 40 by 40 PNG written to the cache directory gives the send an actual file to
        // read.
        File picture = new File(AppRunner.app().getCacheDir(), "tier.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // what the picture picker posts for the comment box when its choice is confirmed
        EventBus.getDefault().post(new PictureSelectedEvent(CommentDialog.class.getName(), new ArrayList<>(Arrays.asList(picture.getPath()))));
        // Makes the first send, with the picture attached, be refused.
        BackendStandIn.answer("/front/app/submitComment", "{\"flag\":false,\"msg\":\"Comments are closed\"}");
        AppRunner.clickText(answer, "Send");
        // 2000 ms, longer than plain comments get, because this send carries a picture.
        AppRunner.settle(2000);
        assertEquals("Comments are closed", ShadowToast.getTextOfLatestToast());

        // Removing the refusal and the old requests lets the second Send reach the default answer,
        // and shows that it makes a new submitComment request.
        BackendStandIn.clearAnswers();
        BackendStandIn.clearRequests();
        AppRunner.clickText(answer, "Send");
        AppRunner.settle(2000);
        // The retry must post to submitComment again and show the same success toast as a plain
        // comment.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/app/submitComment"));
        assertEquals(answer.getString(R.string.circle_topic_info_activity_025), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noSubjectIdClosesTheQuestion() {
        // Built without any subjectId extra.
        Activity question = Robolectric.buildActivity(CircleQuestionInfoActivity.class,
                new Intent(AppRunner.app(), CircleQuestionInfoActivity.class)).setup().get();
        // The screen must finish during setup and make no request.
        assertTrue(question.isFinishing());
        assertTrue(BackendStandIn.requests().isEmpty());
    }
}
