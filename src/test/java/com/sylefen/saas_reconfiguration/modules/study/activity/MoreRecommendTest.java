/*
 * Opens the recommendations screen with a title, checks the title and one theme, then taps another
 * theme and checks that CourseThemeActivity is started with that theme's topicalId as a long.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MoreRecommendTest {

    /** More recommendations (the study tab's "more"): the recommended themes, two to a row; a theme opens its page. */
    @Test
    public void moreRecommendationsListThemesAndOpenOne() {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), MoreRecommendActivity.class).putExtra("title", "Recommended");
        Activity more = Robolectric.buildActivity(MoreRecommendActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(more);
        // The title must be an exact text; the theme only has to be shown somewhere on screen.
        assertTrue(texts.toString(), texts.contains("Recommended") && AppRunner.shows(more, "Leading a sales team"));

        AppRunner.clickText(more, "Customer care week");
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(CourseThemeActivity.class.getName(), next.getComponent().getClassName());
        // The id is read as a long, the type CourseThemeTest puts when it opens a theme; 0 means
        // the id is missing or of another type.
        assertEquals(84L, next.getLongExtra("topicalId", 0));
    }
}
