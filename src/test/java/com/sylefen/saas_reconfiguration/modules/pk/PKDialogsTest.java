package com.sylefen.saas_reconfiguration.modules.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.pk.activity.PKHomeActivity;
import com.sylefen.saas_reconfiguration.modules.pk.dialog.LevelUpDialog;
import com.sylefen.saas_reconfiguration.modules.pk.dialog.RewardDialog;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    private static PKHomeActivity openHome() throws Exception {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PKHomeActivity.start(caller, 7L, null);
        return (PKHomeActivity) AppRunner.follow(caller, PKHomeActivity.class);
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return AppRunner.texts(dialog.getWindow().getDecorView());
    }

    private static int asked(String path) {
        int n = 0;
        for (String r : BackendStandIn.requests()) {
            if (r.contains(path)) {
                n++;
            }
        }
        return n;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            AppRunner.settle(100);
        }
        assertTrue("timed out; requests " + BackendStandIn.requests(), done.call());
    }

    /** The final gift on the level steps shows the season's rewards, paid in points for a points season. */
    @Test
    public void finalGiftShowsTheSeasonsRewards() throws Exception {
        PKHomeActivity home = openHome();
        home.stepFinalImage.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("500 points") && dialogTexts().contains("points"));
    }

    /** Today's matches used up (server's count of the day at the limit): 0 left shows, its tip names the limit, and start PK asks nothing. */
    @Test
    public void usedUpDailyLimitStopsTheStartAndExplains() throws Exception {
        String index = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/front/app/getIndexInfo.json")), "UTF-8");
        BackendStandIn.answer("/front/app/getIndexInfo", index.replace("\"countOfDay\": 1", "\"countOfDay\": 5"));
        PKHomeActivity home = openHome();
        assertEquals("0/5", home.remainingTimesBigText.getText().toString());

        home.remainingTimesBigText.performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("You can play 5 matches a day. Come back tomorrow."));

        home.startPkLayout.performClick();
        AppRunner.settle(300);
        assertEquals("No matches left today", ShadowToast.getTextOfLatestToast());
        assertEquals(0, asked("/front/app/checkStartPk"));
    }

    /** A result whose level status is 2 (level up) brings the level-up dialog with the new level. */
    @Test
    public void levelUpResultShowsTheNewLevel() throws Exception {
        String result = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/front/app/getMatchResult.json")), "UTF-8");
        BackendStandIn.answer("/front/app/getMatchResult", result
                .replace("\"lv\": 1, \"star\": 3,\n   \"lvInfo\": {\"lvNo\": 1, \"name\": \"Rookie\"", "\"lv\": 2, \"star\": 0,\n   \"lvInfo\": {\"lvNo\": 2, \"name\": \"Challenger\"")
                .replace("\"starStatus\": 1, \"levelStatus\": 1", "\"starStatus\": 1, \"levelStatus\": 2"));
        final PKHomeActivity home = openHome();
        home.startPkLayout.performClick();
        for (int q = 0; q < 2; q++) {
            final int before = q;
            waitFor(() -> home.pkIngOptionList.getVisibility() == View.VISIBLE && home.pkIngOptionList.getAdapter().getCount() > 0
                    && home.selectedOptionId == 0);
            home.pkIngOptionList.performItemClick(null, 0, 0);
            waitFor(() -> asked("/front/app/submitAnswer") > before);
        }
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LevelUpDialog);
        assertEquals(1, asked("/front/app/getMatchResult"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Lv.2 Challenger"));
        assertFalse(home.isFinishing());
    }
}
