package com.sylefen.saas_reconfiguration.modules.grassroots_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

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

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class DataColumnInfoTest {

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    /** A column found by the search opens its page: name and description, its one stage opened with its entries; an entry opens its data page. */
    @Test
    public void columnPageShowsItsStageAndOpensAnEntry() throws Exception {
        BackendStandIn.start();
        BackendStandIn.answer("/front/celebrity/columnLs", "{\"flag\": true, \"size\": 1, \"result\": [{\"columnId\": 5, \"columnName\": \"Closing skills\"}]}");
        Activity search = AppRunner.start(new Intent(AppRunner.app(), DataColumnSearchActivity.class));
        EditText keyword = search.findViewById(R.id.mEdtKeyword);
        keyword.setText("clos");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle(600);
        ListView found = search.findViewById(R.id.mListView);
        found.getAdapter().getView(found.getHeaderViewsCount(), null, found).findViewById(R.id.mLayoutLeft).performClick();
        BackendStandIn.clearRequests();
        Activity column = AppRunner.follow(search, DataColumnInfoActivity.class);
        AppRunner.settle(1000);

        ExpandableListView list = column.findViewById(R.id.mListView);
        View header = list.getAdapter().getView(0, null, list);
        assertTrue(AppRunner.texts(header).toString(), AppRunner.texts(header).contains("Closing skills")
                && AppRunner.texts(header).contains("From first call to signed deal"));
        assertTrue(list.isGroupExpanded(0));
        View entry = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertTrue(AppRunner.texts(entry).toString(), AppRunner.texts(entry).toString().contains("Three questions that open a call"));
        String queries = BackendStandIn.requests().toString();
        assertTrue(queries, queries.contains("/celebrity/columnDetailVo") && queries.contains("/celebrity/columnStageLs")
                && queries.contains("/celebrity/columnCourseLs"));

        entry.findViewById(R.id.mLayoutItem).performClick();
        Intent next = Shadows.shadowOf(column).getNextStartedActivity();
        assertEquals(DataInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8801", next.getStringExtra("libraryId"));
    }

    /** A refused column detail hides the header, shows the server's message and asks for no stages. */
    @Test
    public void refusedColumnDetailHidesTheHeader() throws Exception {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        BackendStandIn.answer("/front/celebrity/columnDetailVo", "{\"flag\": false, \"msg\": \"Column closed\"}");
        Activity column = AppRunner.start(new Intent(AppRunner.app(), DataColumnInfoActivity.class).putExtra("columnId", 5L));
        AppRunner.settle(800);
        assertEquals("Column closed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ExpandableListView list = column.findViewById(R.id.mListView);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.mLayoutHeader).getVisibility());
        assertTrue(BackendStandIn.requests().toString(), !BackendStandIn.requests().toString().contains("/celebrity/columnStageLs"));
    }
}
