/*
 * Builds LibraryActivity twice, once with a title extra and once without, and checks the visible
 * texts: the extra's value when it is given, otherwise the fixed default 图书馆. No backend is
 * started, since only the title is checked.
 */
package com.sylefen.saas_reconfiguration.modules.library.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /** The library shortcut's screen shows the shortcut's name; without one, the default title. */
    @Test
    public void libraryShowsShortcutTitleOrDefault() {
        Intent intent = new Intent(AppRunner.app(), LibraryActivity.class).putExtra("title", "Books");
        // Passing the intent to buildActivity makes it the activity's own intent, so the title
        // extra is visible from creation onwards.
        Activity named = Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
        assertTrue(AppRunner.texts(named).toString(), AppRunner.texts(named).contains("Books"));

        // A plain build carries no extras, so the title extra is absent and the default is used.
        Activity plain = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        assertTrue(AppRunner.texts(plain).toString(), AppRunner.texts(plain).contains("图书馆"));
    }
}
