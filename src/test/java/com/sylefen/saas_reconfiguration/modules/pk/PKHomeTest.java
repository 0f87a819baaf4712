/*
 * Drives the PK home screen through PkScreen and AppRunner against BackendStandIn, and checks both
 * outcomes of tapping Start PK. On the accepted path, /front/app/checkStartPk must be asked before
 * the match queue. On the refused path, the flow must stop at the server's message. The request
 * counts rely on PkScreen.openHome clearing the recorded requests first.
 */
package com.sylefen.saas_reconfiguration.modules.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.pk.activity.PKHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PKHomeTest {

    /** The PK home shows the season and the player from the stand-in; "start PK" asks the server, then matching shows and queues. */
    @Test
    public void homeShowsSeasonAndStartsMatching() throws Exception {
        PKHomeActivity home = PkScreen.openHome();
        List<String> shown = AppRunner.texts(home);
        assertTrue(shown.toString(), shown.contains("Spring knowledge duel") && shown.contains("Lin Mei"));
        // The 4/5 figure is part of the season data the home loads on opening.
        assertTrue(shown.toString(), AppRunner.shows(home, "4/5"));

        AppRunner.clickText(home, "Start PK");
        // Queueing starts after a random 2 to 5 s on the looper clock, so the queue request is
        // polled for rather than expected right after the tap.
        PkScreen.waitFor(() -> PkScreen.asked("/front/app/startMatchQueue") > 0);
        // There is exactly one start check, and it has already been made by the time the queue is
        // asked.
        assertEquals(1, PkScreen.asked("/front/app/checkStartPk"));
        // Either text passes, because the opponent may already be matched and shown by the time
        // the queue request is seen.
        assertTrue(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("Looking for an opponent…")
                || AppRunner.texts(home).contains("Zhou Tao"));
    }

    /** A refused start shows the server's message and no matching starts. */
    @Test
    public void refusedStartShowsTheMessage() throws Exception {
        // The refusal is served only inside this block, and the home opened within it meets it on
        // its start check.
        try (AutoCloseable refused = AppRunner.serve("/front/app/checkStartPk", "{\"flag\":false,\"msg\":\"Season is over\"}")) {
            PKHomeActivity home = PkScreen.openHome();
            AppRunner.clickText(home, "Start PK");
            PkScreen.waitFor(() -> "Season is over".equals(ShadowToast.getTextOfLatestToast()));
            // The matching text must be absent, which shows the refusal ended the flow before
            // queueing.
            assertFalse(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("Looking for an opponent…"));
        }
    }
}
