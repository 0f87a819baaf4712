/*
 * Drives the module's two search screens. Each test sets text on the mEdtKeyword field and fires
 * EditorInfo.IME_ACTION_SEARCH on the EditText directly, which is what the keyboard's search key
 * does. A test first checks the toast shown for an empty or blank keyword, then checks a real
 * keyword's request and the results it lists. The class has no @After, so the column test clears
 * its own answers at the end.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.SearchDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SearchDataTest {

    /** Searching all shared data (as the all-data page's search opens it): an empty keyword only prompts; a keyword lists the matches. */
    @Test
    public void searchListsTheMatchingData() throws Exception {
        BackendStandIn.start();
        Activity search = AppRunner.start(new Intent(AppRunner.app(), SearchDataActivity.class).putExtra("fromWhere", 0));
        EditText keyword = search.findViewById(R.id.mEdtKeyword);
        // The field starts empty, so this first action may only prompt; the log is cleared next so
        // that any request this prompt made is not counted.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Search", ShadowToast.getTextOfLatestToast());

        // After clearing, the queryLibraryBySearch request checked below can only come from the
        // typed keyword.
        BackendStandIn.clearRequests();
        keyword.setText("close");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle(600);
        String sent = BackendStandIn.requests().toString();
        assertTrue(sent, sent.contains("/front/celebrity/queryLibraryBySearch"));
        // This is an exact match on a visible text, so the entry title must show as a whole string
        // in the result list.
        assertTrue(AppRunner.texts(search).toString(), AppRunner.texts(search).contains("How I close a sale"));
    }

    /** The columns page's search (DataColumnSearchActivity): an empty keyword is refused; a keyword lists the columns; a refused search shows the server's message. */
    @Test
    public void columnSearchListsColumns() throws Exception {
        BackendStandIn.start();
        Activity search = AppRunner.start(new Intent(AppRunner.app(), com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataColumnSearchActivity.class));
        EditText keyword = search.findViewById(R.id.mEdtKeyword);
        // Two spaces are refused the same way as empty, so the keyword is trimmed before the empty
        // check.
        keyword.setText("  ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        // A size of 1 with one result gives a single listed column.
        BackendStandIn.answer("/front/celebrity/columnLs", "{\"flag\": true, \"size\": 1, \"result\": [{\"columnId\": 5, \"columnName\": \"Closing skills\"}]}");
        keyword.setText("clos");
        // The 600 ms wait below lets the columnLs answer arrive before the list is read.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle(600);
        assertTrue(AppRunner.texts(search).toString(), AppRunner.texts(search).contains("Closing skills"));

        BackendStandIn.answer("/front/celebrity/columnLs", "{\"flag\": false, \"msg\": \"Search unavailable\"}");
        // The keyword "clos" is still in the field, so this repeats the same search, now against
        // the refusing answer.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle(600);
        // Clearing comes before the assert, so the refusal cannot leak into another test even if
        // the assertion fails; the toast has already been shown by then.
        BackendStandIn.clearAnswers();
        // The toast is the server's msg as given, so the text shown comes from the response and
        // not from a fixed string.
        assertEquals("Search unavailable", ShadowToast.getTextOfLatestToast());
    }
}
