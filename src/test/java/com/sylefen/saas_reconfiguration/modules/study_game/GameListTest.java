/*
 * Starts the game list as the home shortcut does, with only a title extra, and checks that the
 * served games show their progress and top players. Tapping a game must start the map screen for
 * that game's id.
 */
package com.sylefen.saas_reconfiguration.modules.study_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameListActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class GameListTest {

    /** The home shortcut's game list: each game with its progress and top players; a game opens its map. */
    @Test
    public void gameListShowsGamesAndOpensTheMapOfOne() throws Exception {
        BackendStandIn.start();
        // as the home shortcut sends it
        Intent intent = new Intent(AppRunner.app(), GameListActivity.class);
        // The title extra becomes the screen's heading, which the "Games" check below depends on.
        intent.putExtra("title", "Games");
        Activity games = AppRunner.start(intent);
        // Lets the game list request be answered before texts are collected.
        AppRunner.settle(600);
        List<String> shown = AppRunner.texts(games);
        // 2/5 is the served progress of this game and Alice one of its top players; both must be
        // in the row.
        assertTrue(shown.toString(), shown.contains("Games") && shown.contains("Product knowledge quest")
                && shown.contains("2/5") && shown.contains("Alice"));

        AppRunner.clickText(games, "Product knowledge quest");
        // The map is started from the list's adapter, so its intent is taken from the
        // application-wide list.
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(GameMapActivity.class.getName(), next.getComponent().getClassName());
        // The map is keyed by the gameId string extra; g1 is the id of the tapped game.
        assertEquals("g1", next.getStringExtra("gameId"));
    }
}
