/*
 * Writes a shortcut list as JSON into UserPrefs and builds ShortcutActivity without an intent. It
 * checks that each entry's itemName is shown and that tapping one starts PublicClassActivity with
 * that name as its title.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

    /** Shortcuts: the stored shortcut configuration (read under its hidden key) as icons; one opens its screen. */
    @Test
    public void shortcutsShowStoredItemsAndOpenOne() {
        BackendStandIn.start();
        // Stored before the activity is built, because setup() runs onCreate at once and the items
        // are expected without any wait; each entry pairs an itemCode with the itemName that is
        // shown.
        UserPrefs.putString4("", "[{\"itemCode\":\"FUN_STUDY_COURSE_PAGE_SHOTCUT_GKK\",\"itemName\":\"Open classes\"},"
                + "{\"itemCode\":\"FUN_STUDY_COURSE_PAGE_SHOTCUT_GAME\",\"itemName\":\"Pass games\"}]");
        Activity shortcuts = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        List<String> items = AppRunner.texts(shortcuts);
        assertTrue(items.toString(), items.contains("Open classes") && items.contains("Pass games"));

        AppRunner.clickText(shortcuts, "Open classes");
        // The title extra carries the tapped itemName, so "Open classes" here must match the
        // stored JSON.
        Intent next = shadowOf(shortcuts).getNextStartedActivity();
        assertEquals(PublicClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Open classes", next.getStringExtra("title"));
    }
}
