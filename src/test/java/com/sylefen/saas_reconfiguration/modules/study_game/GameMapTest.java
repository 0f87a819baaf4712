/*
 * Opens a game's map the way the game list does and checks both a configured map and one whose
 * skin is missing. openMap starts the backend, lets GameMapActivity.start build its intent from a
 * throwaway activity, runs that intent and settles so the map's data is loaded. The first test
 * reads the user's standing and levels and follows the menu to the intro screen. The second checks
 * that the map shows an error toast and finishes itself.
 */
package com.sylefen.saas_reconfiguration.modules.study_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class GameMapTest {

    /**
     * Shared by both tests; the game id alone decides which served map, and so which branch of the
     * screen, is taken.
     */
    private static Activity openMap(String gameId) throws Exception {
        BackendStandIn.start();
        // as the game list does
        GameMapActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), gameId);
        // The intent started by GameMapActivity.start is recorded on the application, so it is
        // fetched there and started as a real activity.
        Activity map = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.settle(600);
        return map;
    }

    /** A game's map shows the user's standing and its levels; the menu's intro opens the game's info. */
    @Test
    public void gameMapShowsTheLevelsAndItsInfo() throws Exception {
        Activity map = openMap("g1");
        List<String> shown = AppRunner.texts(map);
        // Passed levels, score and rank are shown as label-plus-number texts such as 分数180, so
        // each must match exactly.
        assertTrue(shown.toString(), shown.contains("通关2") && shown.contains("分数180") && shown.contains("排名7"));
        // shows is used here instead of an exact list match for the level label.
        assertTrue(shown.toString(), AppRunner.shows(map, "1.Basics"));

        AppRunner.clickText(map, "More");
        // The intro entry only appears after the menu has been opened by the click above.
        AppRunner.clickText(map, "关卡简介");
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(GameInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity info = AppRunner.start(next);
        List<String> infoTexts = AppRunner.texts(info);
        // The info screen shows the game's name and description without a settle, so it relies on
        // data handed over from the map, not on a new request.
        assertTrue(infoTexts.toString(), infoTexts.contains("Product knowledge quest") && infoTexts.contains("Five levels through the catalogue"));
    }

    /** A game whose map skin isn't configured is left with the admin message. */
    @Test
    public void gameWithoutSkinLeavesTheMap() throws Exception {
        Activity map = openMap("g2");
        // g2 is served without a map skin, so the map gives up with this admin message instead of
        // drawing levels.
        assertEquals("闯关配置错误，请联系管理员", ShadowToast.getTextOfLatestToast());
        // The map finishes itself rather than staying open with nothing drawn.
        assertTrue(map.isFinishing());
    }
}
