/*
 * Robolectric tests for a data column's page. The first reaches it as a user would: it serves one
 * column to the column search, searches clos, clicks the result and follows into the column page.
 * It then checks the header texts, the opened stage's entry and the three requests the page makes,
 * and that the entry starts DataInfoActivity with libraryId 8801. The second starts the page with
 * columnId 5 while the column detail is refused. It checks the toast, the hidden header and that
 * no stage list was asked for.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataColumnInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataColumnSearchActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class DataColumnInfoTest {

    /**
     * Clears the answers after each test, so the column list or refused detail served here cannot
     * reach other tests.
     */
    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    /** A column found by the search opens its page: name and description, its one stage opened with its entries; an entry opens its data page. */
    @Test
    public void columnPageShowsItsStageAndOpensAnEntry() throws Exception {
        BackendStandIn.start();
        // The column's description, stage and entries are not in this answer, so they come from
        // what BackendStandIn otherwise returns.
        BackendStandIn.answer("/front/celebrity/columnLs", "{\"flag\": true, \"size\": 1, \"result\": [{\"columnId\": 5, \"columnName\": \"Closing skills\"}]}");
        Activity search = AppRunner.start(new Intent(AppRunner.app(), DataColumnSearchActivity.class));
        EditText keyword = search.findViewById(R.id.mEdtKeyword);
        keyword.setText("clos");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle(600);
        // Cleared before the click, so the request check below sees only what the column page
        // sends.
        BackendStandIn.clearRequests();
        AppRunner.clickText(search, "Closing skills");
        Activity column = AppRunner.follow(search, DataColumnInfoActivity.class);
        AppRunner.settle(1000);

        List<String> shown = AppRunner.texts(column);
        assertTrue(shown.toString(), shown.contains("Closing skills") && shown.contains("From first call to signed deal"));
        // its one stage is opened with its entries
        assertTrue(shown.toString(), AppRunner.shows(column, "Three questions that open a call"));
        // All three requests must be logged: the detail, the stage list and the stage's entries.
        String queries = BackendStandIn.requests().toString();
        assertTrue(queries, queries.contains("/celebrity/columnDetailVo") && queries.contains("/celebrity/columnStageLs")
                && queries.contains("/celebrity/columnCourseLs"));

        AppRunner.clickText(column, "Three questions that open a call");
        Intent next = Shadows.shadowOf(column).getNextStartedActivity();
        assertEquals(DataInfoActivity.class.getName(), next.getComponent().getClassName());
        // libraryId is passed as the string 8801 and read with getStringExtra, not as a number.
        assertEquals("8801", next.getStringExtra("libraryId"));
    }

    /** A refused column detail hides the header, shows the server's message and asks for no stages. */
    @Test
    public void refusedColumnDetailHidesTheHeader() throws Exception {
        BackendStandIn.start();
        // Cleared before the page starts, so the stage-list check covers only this page's
        // requests.
        BackendStandIn.clearRequests();
        BackendStandIn.answer("/front/celebrity/columnDetailVo", "{\"flag\": false, \"msg\": \"Column closed\"}");
        // Started directly with columnId 5 as a long extra, skipping the search.
        Activity column = AppRunner.start(new Intent(AppRunner.app(), DataColumnInfoActivity.class).putExtra("columnId", 5L));
        AppRunner.settle(800);
        assertEquals("Column closed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // shown must report the header view as not shown once the detail is refused.
        assertTrue("the column's header is hidden", !AppRunner.shown(column.findViewById(R.id.mLayoutHeader)));
        // No stage list may be requested after the refusal, so the page stops at the detail.
        assertTrue(BackendStandIn.requests().toString(), !BackendStandIn.requests().toString().contains("/celebrity/columnStageLs"));
    }
}
