/*
 * Opens a game's map with offline download switched on and follows its menu to the game's download
 * screen. A DownloadService built by Robolectric is registered for binding first, so the download
 * screen's bind request reaches a real service instance. The test checks that the screen lists the
 * game's levels and courses and that its content request was made. It also checks that select all
 * counts only one course for download.
 */
package com.sylefen.saas_reconfiguration.modules.study_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameDownloadActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameMapActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {

    /** With offline download on, the map's menu opens the game's downloads: its courses listed; select all takes only the downloadable one. */
    @Test
    public void mapMenuOpensDownloadsAndQueuesTheDownloadable() throws Exception {
        BackendStandIn.start();
        // Switches offline download on; the menu entry followed below is expected to be there only
        // when this is set.
        ModulePrefs.getPrefs().edit().putBoolean("V4M107", true).commit();
        // The service is built and its binder registered under its component name, so a
        // bindService call from the download screen connects to this instance.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(AppRunner.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppRunner.app(), DownloadService.class), service.onBind(null));
        // A plain activity only gives GameMapActivity.start something to start from; the intent it
        // builds is taken from the application's started list and started for real.
        GameMapActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "g1");
        Activity map = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.settle(600);
        AppRunner.clickText(map, "More");
        AppRunner.clickText(map, "离线下载");
        // The download screen is looked up on the application shadow, the same list the map intent
        // was taken from above.
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(GameDownloadActivity.class.getName(), next.getComponent().getClassName());
        Activity downloads = AppRunner.start(next);
        AppRunner.settle(600);

        List<String> shown = AppRunner.texts(downloads);
        // A level heading and a course title must both show: the list is grouped by level.
        assertTrue(shown.toString(), shown.contains("Basics - Exits") && shown.contains("Exit routes video"));
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/game/getQuestContentForDownload"));

        AppRunner.clickText(downloads, "Select all");
        // Two rows are shown but the counter reads 1 after select all, so rows that cannot be
        // downloaded are left out of the selection.
        assertTrue(AppRunner.texts(downloads).toString(), AppRunner.texts(downloads).contains("下载(1)"));
        // Pressing it reaches DownloadService.createDownload, whose suffix split uses a hidden "" separator: not run here.
    }
}
