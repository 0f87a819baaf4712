/*
 * Opens one game by its gameId and checks its name, its score and two rounds with their status
 * labels, one passed and one not. Tapping the second round must start PassActivity with that
 * round's questId as a String.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;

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
        List<String> texts = AppRunner.texts(game);
        // The name and the number are matched as exact texts of separate views.
        assertTrue(texts.toString(), texts.contains("Safety basics challenge") && texts.contains("130"));
        // The status labels are compared exactly as the app writes them, so changing that wording
        // in the app breaks these checks.
        assertTrue(texts.toString(), AppRunner.shows(game, "Round one") && AppRunner.shows(game, "已通关"));
        assertTrue(texts.toString(), AppRunner.shows(game, "Round two") && AppRunner.shows(game, "未通关"));

        AppRunner.clickText(game, "Round two");
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(PassActivity.class.getName(), next.getComponent().getClassName());
        // getStringExtra returns null for an id put as a number, so the round must pass questId as
        // a String.
        assertEquals("10", next.getStringExtra("questId"));
    }
}
