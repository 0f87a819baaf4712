/*
 * Drives SearchCourseActivity through its keyword field's IME search action twice. With an empty
 * field only a toast is expected; with a keyword, a course search request goes out and its result
 * must be listed.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SearchCourseTest {

    /** The study tab's search: a keyword finds the stand-in's courses; an empty one with no hint only asks for one. */
    @Test
    public void searchShowsFoundCoursesAndAsksForAKeyword() {
        BackendStandIn.start();
        // the intent that SearchCourseActivity.launch sends when no hot keyword is hinted
        Intent intent = new Intent(AppRunner.app(), SearchCourseActivity.class).putExtra("hotKeyword", "");
        Activity search = Robolectric.buildActivity(SearchCourseActivity.class, intent).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.mEdtKeyword);

        // No text is set yet and the hint extra is empty, so this search is expected to end at the
        // toast, with no wait and no request.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        keyword.setText("safety");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait is needed only here, because the found course appears after the search request
        // and not at once.
        AppRunner.settle(1000);
        assertTrue(BackendStandIn.requests().toString().contains("/front/search/searchCourseLs"));
        assertTrue(AppRunner.texts(search).toString(), AppRunner.texts(search).contains("Fire safety drills"));
    }
}
