/*
 * Opens the PK home through PkScreen against BackendStandIn and checks three dialogs: the season's
 * final reward, the daily-limit tip with its blocked start, and the level-up after a finished
 * match. Two tests read a JSON file under stubs/server/data, change exact substrings with
 * String.replace and register the result as the answer. The replaced text must therefore match the
 * file exactly, or the answer stays as it was and the test fails. tearDown clears these answers
 * after each test.
 */
package com.sylefen.saas_reconfiguration.modules.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.pk.activity.PKHomeActivity;
import com.sylefen.saas_reconfiguration.modules.pk.dialog.LevelUpDialog;
import com.sylefen.saas_reconfiguration.modules.pk.dialog.RewardDialog;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** The PK home's dialogs: the season's final reward, the daily match limit, and the level-up after a match. */
@RunWith(RobolectricTestRunner.class)
public class PKDialogsTest {

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    /** The final gift on the level steps shows the season's rewards, paid in points for a points season. */
    @Test
    public void finalGiftShowsTheSeasonsRewards() throws Exception {
        PKHomeActivity home = PkScreen.openHome();
        AppRunner.clickText(home, "Final reward");
        AppRunner.settle(200);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
        List<String> shown = AppRunner.texts(home);
        // contains on the list compares whole texts, so " points", with its leading space, must be
        // a text of its own besides "500 points".
        assertTrue(shown.toString(), shown.contains("500 points") && shown.contains(" points"));
    }

    /** Today's matches used up (server's count of the day at the limit): 0 left shows, its tip names the limit, and start PK asks nothing. */
    @Test
    public void usedUpDailyLimitStopsTheStartAndExplains() throws Exception {
        // The path is relative, so it resolves against the working directory the tests run in.
        String index = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/front/app/getIndexInfo.json")), "UTF-8");
        // Sets countOfDay from 1 to 5, after which the home's counter is expected to read 0/5.
        BackendStandIn.answer("/front/app/getIndexInfo", index.replace("\"countOfDay\": 1", "\"countOfDay\": 5"));
        PKHomeActivity home = PkScreen.openHome();
        assertTrue(AppRunner.shows(home, "0/5"));

        AppRunner.clickText(home, "0/5");
        AppRunner.settle(200);
        assertTrue(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("You can play 5 matches a day. Come back tomorrow."));
        // Quit closes the tip before Start PK is tried.
        AppRunner.clickText(home, "Quit");

        AppRunner.clickText(home, "Start PK");
        AppRunner.settle(300);
        assertEquals("No matches left today", ShadowToast.getTextOfLatestToast());
        // No checkStartPk request is sent; the start is refused on the device with the toast.
        assertEquals(0, PkScreen.asked("/front/app/checkStartPk"));
    }

    /** A result whose level status is 2 (level up) brings the level-up dialog with the new level. */
    @Test
    public void levelUpResultShowsTheNewLevel() throws Exception {
        String result = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/front/app/getMatchResult.json")), "UTF-8");
        // The first replace moves lv, star and lvInfo to level 2 Challenger with 0 stars, and its
        // pattern includes the file's newline and three-space indent. The second sets levelStatus
        // to 2, the value this test pairs with the level-up dialog.
        BackendStandIn.answer("/front/app/getMatchResult", result
                .replace("\"lv\": 1, \"star\": 3,\n   \"lvInfo\": {\"lvNo\": 1, \"name\": \"Rookie\"", "\"lv\": 2, \"star\": 0,\n   \"lvInfo\": {\"lvNo\": 2, \"name\": \"Challenger\"")
                .replace("\"starStatus\": 1, \"levelStatus\": 1", "\"starStatus\": 1, \"levelStatus\": 2"));
        final PKHomeActivity home = PkScreen.openHome();
        AppRunner.clickText(home, "Start PK");
        // Answers the match's two questions by their texts; the result is requested after the
        // second one.
        PkScreen.answer(home, "Which gas do plants take in?", "Carbon dioxide");
        PkScreen.answer(home, "How many days has a leap year?", "366");
        // Polls until the latest dialog is a LevelUpDialog instead of settling a fixed time.
        PkScreen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LevelUpDialog);
        assertEquals(1, PkScreen.asked("/front/app/getMatchResult"));
        assertTrue(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("Lv.2 Challenger"));
        // The home stays open behind the level-up dialog.
        assertFalse(home.isFinishing());
    }
}
