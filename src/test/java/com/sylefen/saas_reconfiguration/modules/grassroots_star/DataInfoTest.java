package com.sylefen.saas_reconfiguration.modules.grassroots_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** A shared data entry's page, opened the way the column page and the data lists open it. */
@RunWith(RobolectricTestRunner.class)
public class DataInfoTest {

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    private static Activity open() throws Exception {
        BackendStandIn.start();
        Activity info = AppRunner.start(new Intent(AppRunner.app(), DataInfoActivity.class)
                .putExtra("libraryId", "8801").putExtra("fromWhere", 0));
        AppRunner.settle(800);
        return info;
    }

    /** The entry's details: the list's header above the comments. */
    private static android.view.View header(Activity info) {
        android.widget.ListView list = info.findViewById(R.id.lv_comment);
        return list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
    }

    /** The entry shows its title, author and text from the server; a like is sent and the server's new count shown. */
    @Test
    public void entryShowsItsContentAndIsLiked() throws Exception {
        Activity info = open();
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/celebrity/getDetailLibraryVo"));
        String shown = AppRunner.texts(header(info)).toString();
        assertTrue(shown, shown.contains("Three questions that open a call") && shown.contains("Dave")
                && shown.contains("Ask about the goal, the timeline and who decides.") && shown.contains("点赞·3"));

        header(info).findViewById(R.id.zan).performClick();
        AppRunner.settle(600);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/celebrity/praise"));
        assertEquals("已赞·4", ((TextView) header(info).findViewById(R.id.zan_num)).getText().toString());
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    /** A like the server refuses keeps the count and says so. */
    @Test
    public void refusedLikeKeepsTheCount() throws Exception {
        Activity info = open();
        BackendStandIn.answer("/front/celebrity/praise", "{\"flag\": false, \"msg\": \"no\"}");
        header(info).findViewById(R.id.zan).performClick();
        AppRunner.settle(600);
        assertEquals("点赞·3", ((TextView) header(info).findViewById(R.id.zan_num)).getText().toString());
        assertEquals("点赞失败", ShadowToast.getTextOfLatestToast());
    }
}
