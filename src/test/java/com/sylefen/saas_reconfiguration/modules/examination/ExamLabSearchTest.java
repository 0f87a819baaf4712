/*
 * Robolectric test for the exam library's search screen, opened through its static start with 1
 * and driven through the keyword field's search action. A blank keyword must send no library
 * query. A real keyword must send one and list the exam returned by BackendStandIn.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamLabSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExamLabSearchTest {

    /** The exam library's search: a blank keyword sends nothing; a keyword lists the stand-in's exams. */
    @Test
    public void searchSendsTheKeywordAndListsTheExamsFound() throws Exception {
        BackendStandIn.start();
        // as the exam library's header search button does
        ExamLabSearchActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 1);
        Activity search = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        EditText keyword = search.findViewById(R.id.mEdtKeyword);
        // Cleared after the screen opened, so the blank-keyword check sees only what the search
        // action sends.
        BackendStandIn.clearRequests();
        // Only spaces, so the screen has to treat whitespace as an empty keyword.
        keyword.setText("   ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle(300);
        assertFalse(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("queryExamLibraryList"));

        // The log is not cleared again. The earlier assertion proved no library query was in it,
        // so any match now comes from this search.
        keyword.setText("Safety");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle(500);
        String sent = BackendStandIn.requests().toString();
        assertTrue(sent, sent.contains("/front/exam/queryExamLibraryList"));
        assertTrue(AppRunner.texts(search).toString(), AppRunner.texts(search).contains("Safety rules exam"));
    }
}
