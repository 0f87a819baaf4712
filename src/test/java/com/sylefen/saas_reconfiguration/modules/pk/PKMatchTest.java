package com.sylefen.saas_reconfiguration.modules.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.function.share.ShareDialog;
import com.sylefen.saas_reconfiguration.modules.pk.activity.PKHomeActivity;
import com.sylefen.saas_reconfiguration.modules.pk.dialog.SeasonPosterDialog;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendStandIn;

/** A PK match from the home screen: matching an opponent, answering the questions, the result and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class PKMatchTest {

    private static PKHomeActivity startMatch() throws Exception {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PKHomeActivity.start(caller, 7L, null);
        PKHomeActivity home = (PKHomeActivity) AppRunner.follow(caller, PKHomeActivity.class);
        home.startPkLayout.performClick();
        return home;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            AppRunner.settle(100);
        }
        assertTrue("timed out; requests " + BackendStandIn.requests(), done.call());
    }

    private static int asked(String path) {
        int n = 0;
        for (String r : BackendStandIn.requests()) {
            if (r.contains(path)) {
                n++;
            }
        }
        return n;
    }

    /** Answers the question on screen with its first option once the options show. */
    private static void answerShownQuestion(final PKHomeActivity home, final int submitsBefore) throws Exception {
        waitFor(() -> home.pkIngOptionList.getVisibility() == View.VISIBLE && home.pkIngOptionList.getAdapter().getCount() > 0
                && home.selectedOptionId == 0);
        home.pkIngOptionList.performItemClick(null, 0, 0);
        waitFor(() -> asked("/front/app/submitAnswer") > submitsBefore);
    }

    @Test
    public void matchingShowsTheOpponentFromTheServer() throws Exception {
        final PKHomeActivity home = startMatch();
        waitFor(() -> asked("/front/app/getMatchInfo") == 1 && "Zhou Tao".equals(home.matchDoneNameRight.getText().toString()));
        assertEquals(1, asked("/front/app/startMatchQueue"));
        assertEquals("Zhou Tao", home.pkIngNameRightText.getText().toString());
    }

    @Test
    public void answeringSendsTheChoiceAndShowsTheScore() throws Exception {
        final PKHomeActivity home = startMatch();
        answerShownQuestion(home, 0);
        assertEquals("Which gas do plants take in?", home.pkIngQuestionTitleText.getText().toString());
        // the options come shuffled: the first one shown is the one sent
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("\"selectedOptionIds\":[" + home.selectedOptionId + "]"));
        waitFor(() -> "20".equals(home.pkIngScoreLeftText.getText().toString()));
        // the opponent's answer shows after its used time: the second question follows
        waitFor(() -> "How many days has a leap year?".equals(home.pkIngQuestionTitleText.getText().toString()));
        assertEquals("15", home.pkIngScoreRightText.getText().toString());
    }

    @Test
    public void lastAnswerShowsTheResultAndItCanBeShared() throws Exception {
        final PKHomeActivity home = startMatch();
        answerShownQuestion(home, 0);
        waitFor(() -> "How many days has a leap year?".equals(home.pkIngQuestionTitleText.getText().toString()));
        answerShownQuestion(home, 1);
        waitFor(() -> home.resultRootLayout.getVisibility() == View.VISIBLE);
        assertEquals(1, asked("/front/app/getMatchResult"));
        assertEquals("40", home.resultScoreLeftText.getText().toString());
        assertEquals("Zhou Tao", home.resultNameRightText.getText().toString());

        home.resultShareText.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SeasonPosterDialog);
        assertEquals(1, asked("/front/app/getShareInfo"));
    }

    /** A refused queue ends matching with the server's message and offers a retry. */
    @Test
    public void refusedQueueShowsTheMessageAndRetry() throws Exception {
        try (AutoCloseable refused = AppRunner.serve("/front/app/startMatchQueue", "{\"flag\":false,\"msg\":\"No opponent right now\"}")) {
            final PKHomeActivity home = startMatch();
            waitFor(() -> "No opponent right now".equals(home.matchingStateText.getText().toString()));
            assertEquals(View.VISIBLE, home.matchingRetryView.getVisibility());
            assertEquals(0, asked("/front/app/getMatchInfo"));
        }
    }

    /** Sharing from the home: the season's link, then the share text, in the share dialog. */
    @Test
    public void homeShareOpensTheShareDialogWithTheLink() throws Exception {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PKHomeActivity.start(caller, 7L, null);
        PKHomeActivity home = (PKHomeActivity) AppRunner.follow(caller, PKHomeActivity.class);
        home.shareView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertEquals(1, asked("/front/appShare/generateShareUrl"));
        assertEquals(1, asked("/front/app/getShareInfo"));
    }
}
