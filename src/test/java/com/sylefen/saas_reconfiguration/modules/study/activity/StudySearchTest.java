/*
 * Types into StudySearchActivity's edit field and fires its IME search action. An empty query must
 * start nothing; a filled one must start StudySearchResultActivity. That screen is then started
 * itself to check that both matching courses and the course-search request appear.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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


import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class StudySearchTest {

    /** Course search (the study tab's search box): a query opens the results, which list the stand-in's courses. */
    @Test
    public void courseSearchOpensResultsWithFoundCourses() throws Exception {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), StudySearchActivity.class).putExtra("requsetCode", "FUN_STUDY_SEARCH");
        Activity search = Robolectric.buildActivity(StudySearchActivity.class, intent).setup().get();
        AppRunner.settle(1000);
        EditText input = (EditText) search.findViewById(R.id.studymap_edit);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // getNextStartedActivity returns null when nothing was started, which proves an empty
        // query does not open the results screen.
        assertEquals(null, shadowOf(search).getNextStartedActivity()); // nothing typed: no search

        input.setText("Negotiation");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(StudySearchResultActivity.class.getName(), next.getComponent().getClassName());
        // The search screen only sends the intent; the results load in the activity started here,
        // which is why the request path is checked after this wait.
        Activity results = AppRunner.start(next);
        AppRunner.settle(1500);
        assertTrue(AppRunner.texts(results).toString(), AppRunner.shows(results, "Negotiation basics"));
        assertTrue(AppRunner.texts(results).toString(), AppRunner.shows(results, "Negotiation by phone"));
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/search/searchCourseLs"));
    }
}
