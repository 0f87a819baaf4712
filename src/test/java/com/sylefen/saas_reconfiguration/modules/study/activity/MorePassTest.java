/*
 * Opens More passes, checks a listed game and checks that tapping another one starts
 * CompanyActivity with its gameId as a String. Then it refuses the game list and builds the screen
 * again, checking that the refusal's message becomes a toast.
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
import org.robolectric.shadows.ShadowToast;


import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MorePassTest {

    /** More passes: the stand-in's games; a row opens its pass (CompanyActivity) with the game's id; a refused reply shows its message. */
    @Test
    public void morePassesListGamesAndOpenOne() {
        BackendStandIn.start();
        Activity passes = Robolectric.buildActivity(MorePassActivity.class).setup().get();
        AppRunner.settle(1500);
        assertTrue(AppRunner.texts(passes).toString(), AppRunner.shows(passes, "Product knowledge run"));

        AppRunner.clickText(passes, "Safety basics challenge");
        Intent next = shadowOf(passes).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), next.getComponent().getClassName());
        // getStringExtra returns null for a number extra, so the row must pass gameId as a String.
        assertEquals("701", next.getStringExtra("gameId"));

        // This refusal carries its text in errorMsg rather than msg, and the toast must show that
        // field.
        BackendStandIn.answer("/front/app/getGameList", "{\"flag\":false,\"errorMsg\":\"No passes for you\"}");
        try {
            // A fresh instance is built so it loads again under the refused answer; the first
            // screen is left untouched.
            Robolectric.buildActivity(MorePassActivity.class).setup();
            AppRunner.settle(1500);
            assertEquals("No passes for you", ShadowToast.getTextOfLatestToast());
        } finally {
            BackendStandIn.clearAnswers();
        }
    }
}
