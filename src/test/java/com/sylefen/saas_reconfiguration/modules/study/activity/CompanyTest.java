package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    /** A game (as More passes opens it): its standing and its rounds, passed or not; a round opens its pass screen. */
    @Test
    public void gameShowsStandingAndRoundsAndOpensOne() {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), CompanyActivity.class).putExtra("gameId", "701");
        Activity game = Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        ListView list = (ListView) game.findViewById(R.id.company_list);
        List<String> rows = ListTexts.of(list);
        assertTrue(rows.toString(), rows.contains("Safety basics challenge") && rows.contains("130"));
        assertTrue(rows.toString(), rows.contains("Round one") && rows.contains("已通关"));
        assertTrue(rows.toString(), rows.contains("Round two") && rows.contains("未通关"));

        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(PassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("questId"));
    }
}
