/*
 * Plays whole PK matches on the home screen opened by PkScreen, with BackendStandIn answering
 * every call. Matching, the opponent's answers and the result all arrive later on the looper. So
 * each test starts from startMatch, polls with PkScreen.waitFor and counts requests by path with
 * PkScreen.asked. The order checked is queue, match info, answers through submitAnswer, match
 * result, then share info. Refusals are tried by serving a failing body for one path inside a try
 * block.
 */
package com.sylefen.saas_reconfiguration.modules.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.function.share.ShareDialog;
import com.sylefen.saas_reconfiguration.modules.pk.activity.PKHomeActivity;
import com.sylefen.saas_reconfiguration.modules.pk.dialog.SeasonPosterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendStandIn;

/** A PK match from the home screen: matching an opponent, answering the questions, the result and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class PKMatchTest {

    /**
     * Opens a fresh home, which also clears the recorded requests, and taps Start PK; callers then
     * wait for whatever the match shows next.
     */
    private static PKHomeActivity startMatch() throws Exception {
        PKHomeActivity home = PkScreen.openHome();
        AppRunner.clickText(home, "Start PK");
        return home;
    }

    @Test
    public void matchingShowsTheOpponentFromTheServer() throws Exception {
        final PKHomeActivity home = startMatch();
        // Both conditions are polled together, because the opponent's name only appears once
        // getMatchInfo has answered; exactly one such request is required.
        PkScreen.waitFor(() -> PkScreen.asked("/front/app/getMatchInfo") == 1 && AppRunner.texts(home).contains("Zhou Tao"));
        assertEquals(1, PkScreen.asked("/front/app/startMatchQueue"));
    }

    @Test
    public void answeringSendsTheChoiceAndShowsTheScore() throws Exception {
        final PKHomeActivity home = startMatch();
        PkScreen.answer(home, "Which gas do plants take in?", "Carbon dioxide");
        // The tapped option's id, 711 for Carbon dioxide, must be carried in the request body's
        // selectedOptionIds list.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("\"selectedOptionIds\":[711]"));
        // 20 is the player's score after the first right answer.
        PkScreen.waitFor(() -> AppRunner.texts(home).contains("20"));
        // the opponent's answer shows after its used time: the second question follows
        PkScreen.waitFor(() -> AppRunner.texts(home).contains("How many days has a leap year?"));
        // 15 shows once the opponent's answer to the first question has come in.
        assertTrue(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("15"));
    }

    @Test
    public void lastAnswerShowsTheResultAndItCanBeShared() throws Exception {
        final PKHomeActivity home = startMatch();
        PkScreen.answer(home, "Which gas do plants take in?", "Carbon dioxide");
        // Both questions are answered rightly, so the 40 checked below is the two 20-point answers
        // added together.
        PkScreen.answer(home, "How many days has a leap year?", "366");
        PkScreen.waitFor(() -> AppRunner.shows(home, "Show off"));
        // The result is fetched exactly once, after the last answer.
        assertEquals(1, PkScreen.asked("/front/app/getMatchResult"));
        assertTrue(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("40") && AppRunner.texts(home).contains("Zhou Tao"));

        AppRunner.clickText(home, "Show off");
        // Show off opens the season poster dialog, which asks for share info exactly once.
        PkScreen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SeasonPosterDialog);
        assertEquals(1, PkScreen.asked("/front/app/getShareInfo"));
    }

    /** A refused queue ends matching with the server's message and offers a retry. */
    @Test
    public void refusedQueueShowsTheMessageAndRetry() throws Exception {
        // Only the queue gets a failing body; the start check still passes.
        try (AutoCloseable refused = AppRunner.serve("/front/app/startMatchQueue", "{\"flag\":false,\"msg\":\"No opponent right now\"}")) {
            final PKHomeActivity home = startMatch();
            PkScreen.waitFor(() -> AppRunner.texts(home).contains("No opponent right now"));
            assertTrue(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("Match again"));
            // No match info is asked once the queue is refused.
            assertEquals(0, PkScreen.asked("/front/app/getMatchInfo"));
        }
    }

    /** Sharing from the home: the season's link, then the share text, in the share dialog. */
    @Test
    public void homeShareOpensTheShareDialogWithTheLink() throws Exception {
        PKHomeActivity home = PkScreen.openHome();
        AppRunner.clickText(home, "Share");
        PkScreen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertEquals(1, PkScreen.asked("/front/appShare/generateShareUrl"));
        assertEquals(1, PkScreen.asked("/front/app/getShareInfo"));
    }
}
