/*
 * Opens GrassrootsStarActivity with different tab configurations and checks what each tab lists
 * from BackendStandIn. openStar writes the tab letters to ModulePrefs under V4M091 before it
 * starts the activity, so the page is created with exactly those tabs. The test comments mark each
 * letter as one tab: A is all data, C is star students and D is columns. A test then taps a listed
 * name and uses AppRunner.follow to pick up the activity that the tap launched.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataColumnInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.GrassrootsStarActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.StudentsInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class GrassrootsStarTest {

    @After
    public void tearDown() {
        // Clears the column answers that columnsTabShowsTopColumnsAndOpensOne sets, so later tests
        // see the default lists.
        BackendStandIn.clearAnswers();
    }

    /** Opens the grassroots-star page as the home shortcut does, with the company's data tabs. */
    private static Activity openStar(String tabs) throws Exception {
        BackendStandIn.start();
        // The prefs are written before AppRunner.start, so the new page reads this value and not
        // one left over from an earlier test.
        ModulePrefs.putString("V4M091", tabs);
        Activity star = AppRunner.start(new Intent(AppRunner.app(), GrassrootsStarActivity.class).putExtra("showBack", true));
        AppRunner.settle(600);
        return star;
    }

    /** The grassroots-star shortcut with the "all data" tab configured lists the stand-in's shared data. */
    @Test
    public void allDataTabListsTheSharedData() throws Exception {
        // A = all data
        Activity star = openStar("A");
        List<String> shown = AppRunner.texts(star);
        // List.contains compares whole strings, so each of these must be a complete visible text
        // and not part of a longer one.
        assertTrue(shown.toString(), shown.contains("How I close a sale") && shown.contains("Carol"));
    }

    /** The star-students tab ranks the students; a student opens their page: their counts and their shared data. */
    @Test
    public void starStudentOpensTheirSharedData() throws Exception {
        // C = star students
        Activity star = openStar("C");
        List<String> shown = AppRunner.texts(star);
        // The check is exact here too: the row has to show the text "Shared 14" on its own.
        assertTrue(shown.toString(), shown.contains("Dave") && shown.contains("Shared 14"));

        AppRunner.clickText(star, "Dave");
        // follow returns the activity that the click started; the instanceof check guards against
        // some other screen being returned.
        Activity info = AppRunner.follow(star, StudentsInfoActivity.class);
        assertTrue(info instanceof StudentsInfoActivity);
        // The student's name must appear as an exact text, while the shared entry only needs to be
        // found by AppRunner.shows.
        assertTrue(AppRunner.texts(info).toString(), AppRunner.texts(info).contains("Dave") && AppRunner.shows(info, "How I close a sale"));
    }

    /** The columns tab with top columns from the server shows them above the column grid; a column opens its page. */
    @Test
    public void columnsTabShowsTopColumnsAndOpensOne() throws Exception {
        // openStar calls BackendStandIn.start again after these answers are set, so this test
        // relies on start keeping answers that are already set.
        BackendStandIn.start();
        BackendStandIn.answer("/front/celebrity/topColumnLs", "{\"flag\": true, \"result\": [{\"columnId\": 5, \"columnName\": \"Closing skills\"}]}");
        BackendStandIn.answer("/front/celebrity/columnClassifyLs", "{\"flag\": true, \"result\": []}");
        // The size of 2 matches the two objects in result; column 5 is also the only top column.
        BackendStandIn.answer("/front/celebrity/columnLs", "{\"flag\": true, \"size\": 2, \"result\": [{\"columnId\": 5, \"columnName\": \"Closing skills\"},"
                + " {\"columnId\": 6, \"columnName\": \"Service basics\"}]}");
        // D = columns
        Activity star = openStar("D");
        List<String> shown = AppRunner.texts(star);
        // "Closing skills" comes from both topColumnLs and columnLs, so this check only proves it
        // shows at least once.
        assertTrue(shown.toString(), shown.contains("Closing skills") && shown.contains("Service basics"));

        // Whichever "Closing skills" view is tapped, both carry columnId 5, so the same column
        // page is expected.
        AppRunner.clickText(star, "Closing skills");
        Activity column = AppRunner.follow(star, DataColumnInfoActivity.class);
        // This line is not in any answer set above, so it comes from BackendStandIn's default
        // column detail.
        assertTrue(AppRunner.texts(column).toString(), AppRunner.texts(column).contains("From first call to signed deal"));
    }
}
