package com.sylefen.saas_reconfiguration.modules.grassroots_star;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.GrassrootsStarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class GrassrootsStarTest {

    /** The grassroots-star shortcut with the "all data" tab configured lists the stand-in's shared data. */
    @Test
    public void allDataTabListsTheSharedData() throws Exception {
        BackendStandIn.start();
        // the company's data tabs: A = all data
        ModulePrefs.putString("V4M091", "A");
        Intent intent = new Intent(AppRunner.app(), GrassrootsStarActivity.class);
        intent.putExtra("showBack", true);
        Activity star = AppRunner.start(intent);
        AppRunner.settle(600);
        ListView listView = star.findViewById(R.id.ls_data);
        View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
        List<String> shown = AppRunner.texts(row);
        assertTrue(shown.toString(), shown.contains("How I close a sale") && shown.contains("Carol"));
    }
}
