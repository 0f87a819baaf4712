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

    /** The star-students tab ranks the students; a student opens their page: their counts and their shared data. */
    @Test
    public void starStudentOpensTheirSharedData() throws Exception {
        BackendStandIn.start();
        ModulePrefs.putString("V4M091", "C");
        Activity star = AppRunner.start(new Intent(AppRunner.app(), GrassrootsStarActivity.class).putExtra("showBack", true));
        AppRunner.settle(600);
        ListView students = star.findViewById(R.id.star_students_ls);
        View row = students.getAdapter().getView(students.getHeaderViewsCount(), null, students);
        assertTrue(AppRunner.texts(row).toString(), AppRunner.texts(row).contains("Dave") && AppRunner.texts(row).contains("Shared 14"));

        row.performClick();
        Activity info = AppRunner.start(org.robolectric.Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.settle(600);
        ListView data = info.findViewById(R.id.lv_data);
        List<String> header = AppRunner.texts(data.getAdapter().getView(data.getHeaderViewsCount() - 1, null, data));
        assertTrue(header.toString(), header.contains("Dave"));
        View first = data.getAdapter().getView(data.getHeaderViewsCount(), null, data);
        assertTrue(AppRunner.texts(first).toString(), AppRunner.texts(first).contains("How I close a sale"));
    }
}
