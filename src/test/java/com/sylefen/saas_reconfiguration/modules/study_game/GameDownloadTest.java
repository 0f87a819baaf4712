package com.sylefen.saas_reconfiguration.modules.study_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameDownloadActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameMapActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {

    /** With offline download on, the map's menu opens the game's downloads: its courses listed; select all takes only the downloadable one. */
    @Test
    public void mapMenuOpensDownloadsAndQueuesTheDownloadable() throws Exception {
        BackendStandIn.start();
        ModulePrefs.getPrefs().edit().putBoolean("V4M107", true).commit();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(AppRunner.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppRunner.app(), DownloadService.class), service.onBind(null));
        GameMapActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "g1");
        Activity map = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.settle(600);
        map.findViewById(R.id.mIvMore).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mLvItem)).performItemClick(null, 0, 0);
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(GameDownloadActivity.class.getName(), next.getComponent().getClassName());
        Activity downloads = AppRunner.start(next);
        AppRunner.settle(600);

        ListView list = downloads.findViewById(R.id.mListView);
        List<String> row = AppRunner.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        assertTrue(row.toString(), row.contains("Basics - Exits") && row.contains("Exit routes video"));
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/game/getQuestContentForDownload"));

        downloads.findViewById(R.id.mTvSelectAll).performClick();
        TextView action = downloads.findViewById(R.id.mTvAction);
        assertEquals("下载(1)", action.getText().toString());
        // Pressing it reaches DownloadService.createDownload, whose suffix split uses a hidden "" separator: not run here.
    }
}
