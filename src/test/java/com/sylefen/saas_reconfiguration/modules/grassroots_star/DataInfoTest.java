package com.sylefen.saas_reconfiguration.modules.grassroots_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataInfoActivity;

import java.util.ArrayList;
import java.util.List;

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

    /** The entry shows its title, author and text from the server; a like is sent and the server's new count shown. */
    @Test
    public void entryShowsItsContentAndIsLiked() throws Exception {
        Activity info = open();
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/celebrity/getDetailLibraryVo"));
        String shown = AppRunner.texts(info).toString();
        assertTrue(shown, shown.contains("Three questions that open a call") && shown.contains("Dave")
                && shown.contains("Ask about the goal, the timeline and who decides.") && AppRunner.shows(info, "点赞·3"));

        AppRunner.clickText(info, "Like");
        AppRunner.settle(600);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/celebrity/praise"));
        assertTrue(AppRunner.texts(info).toString(), AppRunner.shows(info, "已赞·4"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    /** A like the server refuses keeps the count and says so. */
    @Test
    public void refusedLikeKeepsTheCount() throws Exception {
        Activity info = open();
        BackendStandIn.answer("/front/celebrity/praise", "{\"flag\": false, \"msg\": \"no\"}");
        AppRunner.clickText(info, "Like");
        AppRunner.settle(600);
        assertTrue(AppRunner.texts(info).toString(), AppRunner.shows(info, "点赞·3"));
        assertEquals("点赞失败", ShadowToast.getTextOfLatestToast());
    }

    /** A comments answer holding these comments, each by Alice. */
    private static String comments(int from, int to) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i <= to; i++) {
            rows.append(i > from ? "," : "").append("{\"commentId\":\"6").append(i).append("\",\"userId\":\"2\",\"userName\":\"Alice\",")
                    .append("\"remark\":\"Comment ").append(i).append("\",\"commentRemark\":\"Comment ").append(i)
                    .append("\",\"content\":\"Comment ").append(i).append("\",\"createTime\":1700000100000}");
        }
        return "{\"flag\":true,\"msg\":\"\",\"size\":" + (to - from + 1) + ",\"result\":[" + rows + "]}";
    }

    /** A next page of comments that fails to load is asked again, as page 2, and shows below the first page. */
    @Test
    public void failedNextCommentPageIsAskedAgain() throws Exception {
        // a finger scrolls the list: the screen is in touch mode, so the list keeps no selected row to jump back to
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        BackendStandIn.start();
        BackendStandIn.answer("/front/newBasicCourse/getCommentLs", comments(1, 10));
        Activity info = open();
        BackendStandIn.clearRequests();
        BackendStandIn.answer("/front/newBasicCourse/getCommentLs", "{\"flag\":false,\"msg\":\"busy\"}");
        // scrolling down to the end of the comments asks for the next page, again while it fails
        assertTrue(AppRunner.texts(info).toString(), AppRunner.shows(info, "Loading..."));
        AppRunner.settle(600);
        BackendStandIn.answer("/front/newBasicCourse/getCommentLs", comments(11, 11));
        AppRunner.settle(600);
        List<String> asked = new ArrayList<>();
        for (String query : BackendStandIn.queries()) {
            if (query.startsWith("/front/newBasicCourse/getCommentLs")) {
                asked.add(query);
            }
        }
        assertTrue(asked.toString(), asked.size() > 1);
        for (String query : asked) {
            assertTrue(asked.toString(), query.contains("pageNum=2"));
        }
        assertTrue(AppRunner.texts(info).toString(), AppRunner.shows(info, "Comment 11") && AppRunner.shows(info, "Comment 1"));
    }

    /** Favourite marks the entry as favourited; a second tap takes the mark off. */
    @Test
    public void entryIsFavouritedAndTakenOff() throws Exception {
        Activity info = open();
        AppRunner.clickText(info, "Favourite");
        AppRunner.settle(600);
        assertTrue(AppRunner.texts(info).toString(), AppRunner.texts(info).contains("Favourited"));
        AppRunner.clickText(info, "Favourite");
        AppRunner.settle(600);
        assertTrue(AppRunner.texts(info).toString(), !AppRunner.texts(info).contains("Favourited"));
    }
}
