package com.sylefen.saas_reconfiguration.modules.raffle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.raffle.activity.RaffleHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class RaffleHistoryTest {

    /** "My prizes" from the mine tab: the prizes the stand-in lists, newest page first. */
    @Test
    public void raffleHistoryListsThePrizesWon() throws Exception {
        BackendStandIn.start();
        Activity history = AppRunner.start(new Intent(AppRunner.app(), RaffleHistoryActivity.class));
        AppRunner.settle(600);
        ListView listView = history.findViewById(R.id.lv_data);
        int first = listView.getHeaderViewsCount();
        View row = listView.getAdapter().getView(first, null, listView);
        assertTrue(AppRunner.texts(row).toString(), AppRunner.texts(row).contains("Coffee voucher"));
        assertTrue(AppRunner.texts(row).toString(), AppRunner.texts(row).contains("Won in the spring draw"));
        View second = listView.getAdapter().getView(first + 1, null, listView);
        assertTrue(AppRunner.texts(second).toString(), AppRunner.texts(second).contains("50 gold coins"));
    }

    /** A refused history shows the server's message over the empty list. */
    @Test
    public void refusedHistoryShowsTheMessage() throws Exception {
        BackendStandIn.start();
        try (AutoCloseable refused = AppRunner.serve("/front/fetchUserPage2", "{\"flag\":false,\"msg\":\"Please log in again\"}")) {
            Activity history = AppRunner.start(new Intent(AppRunner.app(), RaffleHistoryActivity.class));
            AppRunner.settle(600);
            assertEquals("Please log in again", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((ListView) history.findViewById(R.id.lv_data)).getAdapter().getCount()
                    - ((ListView) history.findViewById(R.id.lv_data)).getHeaderViewsCount()
                    - ((ListView) history.findViewById(R.id.lv_data)).getFooterViewsCount());
        }
    }
}
