/*
 * Checks the course rank screen's later tabs by swiping, since the tab names are not on screen.
 * After one swipe the second tab must show the most-saved course and its count; after two, the
 * third tab shows the best-rated course and its stars. When ModulePrefs holds the value the second
 * test writes, the third tab ranks by likes instead. A settle comes before texts are read, so the
 * tab's list has loaded.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CourseRankTabsTest {

    /** Course rank's other tabs: most saved courses with their save counts, best rated with their stars. */
    @Test
    public void rankTabsShowMostSavedAndBestRated() {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), CourseRankActivity.class).putExtra("title", "Course rank");
        Activity rank = Robolectric.buildActivity(CourseRankActivity.class, intent).setup().get();
        AppRunner.settle(1000);
        // the tabs' names are hidden: a user swipes from tab to tab
        AppRunner.swipeLeft(rank);
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(rank);
        assertTrue(texts.toString(), texts.contains("Most saved course") && texts.contains("31"));

        AppRunner.swipeLeft(rank);
        AppRunner.settle(1500);
        texts = AppRunner.texts(rank);
        // The third tab shows best rated here because this test writes nothing to ModulePrefs.
        assertTrue(texts.toString(), texts.contains("Best rated course") && texts.contains("5"));
    }

    /** With the module config stored under its hidden key, the third tab ranks courses by likes, with their like counts. */
    @Test
    public void thirdTabShowsMostLikedWhenConfigured() {
        BackendStandIn.start();
        // Written before the activity is built. The same two swipes that reach best rated in the
        // first test reach most liked here.
        ModulePrefs.putString3("", "A");
        Intent intent = new Intent(AppRunner.app(), CourseRankActivity.class).putExtra("title", "Course rank");
        Activity rank = Robolectric.buildActivity(CourseRankActivity.class, intent).setup().get();
        AppRunner.settle(1000);
        AppRunner.swipeLeft(rank);
        // Both swipes come before a single settle, so only the tab reached last has to load before
        // it is read.
        AppRunner.swipeLeft(rank);
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(rank);
        assertTrue(texts.toString(), texts.contains("Most liked course") && texts.contains("23"));
    }
}
