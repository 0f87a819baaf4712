/*
 * Checks the raffle history screen, reached from the mine tab, against the prizes BackendStandIn
 * lists. A second test covers a refused history response. Each test starts BackendStandIn itself
 * because the class has no @Before method. The refusal is served only inside a try-with-resources
 * block, so it ends when the block closes.
 */
package com.sylefen.saas_reconfiguration.modules.raffle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.usercenter.UserCenterTest;
import com.sylefen.saas_reconfiguration.modules.raffle.activity.RaffleHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class RaffleHistoryTest {

    /** The raffle history entry ('J') of the mine tab: the prizes the stand-in lists, newest page first. */
    @Test
    public void raffleHistoryListsThePrizesWon() throws Exception {
        BackendStandIn.start();
        // fromMineTab opens the 'J' entry with an empty second argument, and the expected title
        // and activity class check that the right screen came up.
        Activity history = UserCenterTest.fromMineTab("J", "", "抽奖历史", RaffleHistoryActivity.class);
        AppRunner.settle(600);
        List<String> shown = AppRunner.texts(history);
        assertTrue(shown.toString(), shown.contains("Coffee voucher") && shown.contains("Won in the spring draw")
                && shown.contains("50 gold coins"));
        // The history must have been loaded from the award history endpoint.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/awardActivityManage/getAwardHistory"));
    }

    /** A refused history shows the server's message over the empty list. */
    @Test
    public void refusedHistoryShowsTheMessage() throws Exception {
        BackendStandIn.start();
        // serve returns an AutoCloseable that is closed when the block ends, so the refusal only
        // covers this test.
        try (AutoCloseable refused = AppRunner.serve("/front/awardActivityManage/getAwardHistory", "{\"flag\":false,\"msg\":\"Please log in again\"}")) {
            // Here the history is started directly, without going through the mine tab.
            Activity history = AppRunner.start(new Intent(AppRunner.app(), RaffleHistoryActivity.class));
            AppRunner.settle(600);
            assertEquals("Please log in again", ShadowToast.getTextOfLatestToast());
            // No prize from the normal list may appear while the history is refused.
            assertTrue(AppRunner.texts(history).toString(), !AppRunner.texts(history).contains("Coffee voucher"));
        }
    }
}
