/*
 * Tests the online-activities screens against BackendStandIn's served data. ActivitysActivity
 * loads the list, and tapping an entry fetches /front/activityManage/getActivityDetail; a web
 * activity then opens H5Activity with its URL. A detail reply for an activity that has not
 * started, or an empty one, shows a dialog and opens nothing. ActivityInfoActivity is started
 * directly from the served detail JSON, and the user's own activities come from
 * /front/activityManage/getMyAttendActivity. AppRunner.serve swaps in a reply only inside a try
 * block.
 */
package com.sylefen.saas_reconfiguration.modules.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.activitys.activity.ActivityInfoActivity;
import com.sylefen.saas_reconfiguration.modules.activitys.activity.ActivitysActivity;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityDetailInfoVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.H5Activity;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActivitysTest {

    /** The online-activities shortcut lists the activities; a web activity is joined on the server and opens its page. */
    @Test
    public void activitiesListOpensAJoinedWebActivity() throws Exception {
        BackendStandIn.start();
        // Cleared so that the detail request can be told apart from earlier traffic.
        BackendStandIn.clearRequests();
        Activity acts = AppRunner.start(new Intent(AppRunner.app(), ActivitysActivity.class));
        // The list loads from the server, and 600 ms lets the reply arrive and the rows draw.
        AppRunner.settle(600);
        // The entry's name comes from the served list data.
        assertTrue(AppRunner.texts(acts).toString(), AppRunner.texts(acts).contains("Spring sales contest"));

        AppRunner.clickText(acts, "Spring sales contest");
        AppRunner.settle(500);
        // Tapping an entry first asks the server for its detail, and what opens next depends on
        // that reply.
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/front/activityManage/getActivityDetail"));
        // The page is started through the application context, so it is read from the
        // application's shadow.
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        // The page URL is passed as the url extra.
        assertEquals("http://example.invalid/contest", next.getStringExtra("url"));
    }

    /** An activity's info page (as the launcher opens it for an advert) shows its name, time and description. */
    @Test
    public void activityInfoShowsTheActivity() throws Exception {
        BackendStandIn.start();
        String json;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("server/data/front/activityManage/getActivityDetail.json")) {
            // Scanner with the \A delimiter reads the whole stream as one token. Only the result
            // object is kept, because that object is the detail value.
            json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("result").toString();
        }
        Intent intent = new Intent(AppRunner.app(), ActivityInfoActivity.class);
        // fromJson2 turns that object into an ActivityDetailInfoVo, which goes in as the actinfo
        // extra the page reads.
        intent.putExtra("actinfo", JsonUtils.fromJson2(json, ActivityDetailInfoVo.class));
        // GG as the entry type with an empty id, which is how the launcher's advert opens the
        // page.
        intent.putExtra("enterObjType", "GG");
        intent.putExtra("enterObjId", "");
        Activity info = AppRunner.start(intent);
        AppRunner.settle(500);
        List<String> shown = AppRunner.texts(info);
        assertTrue(shown.toString(), shown.contains("Spring sales contest"));
        assertTrue(shown.toString(), shown.contains("Sell the most this spring"));
    }

    /** An activity not started yet, or over (empty detail), isn't opened: the user is told so. */
    @Test
    public void activityNotStartedOrOverIsNotOpened() throws Exception {
        BackendStandIn.start();
        Activity acts = AppRunner.start(new Intent(AppRunner.app(), ActivitysActivity.class));
        AppRunner.settle(600);
        // Stage 1 gives the not-started message. An empty result object gives the over message.
        String[][] cases = {
                {"{\"flag\":true,\"result\":{\"activityId\":\"a1\",\"activityType\":\"LINK\",\"activityStage\":1}}", "活动还没开始。"},
                {"{\"flag\":true,\"result\":{}}", "活动已经结束了。"}};
        for (String[] c : cases) {
            // The canned reply applies only inside the try block, so the next case gets its own
            // reply.
            try (AutoCloseable answer = AppRunner.serve("/front/activityManage/getActivityDetail", c[0])) {
                AppRunner.clickText(acts, "Spring sales contest");
                AppRunner.settle(500);
            }
            // The dialog text is checked after the reply has been restored.
            assertTrue(AppRunner.texts(acts).toString(), AppRunner.texts(acts).contains(c[1]));
            // The dialog is dismissed before the next case, so the next tap reaches the list.
            AppRunner.clickText(acts, "确定");
            // Neither case starts a page.
            assertEquals(null, shadowOf(AppRunner.app()).getNextStartedActivity());
        }
    }

    /** The activities' "mine" page lists the activities the user took part in, from the server. */
    @Test
    public void mineListsTheUsersActivities() throws Exception {
        BackendStandIn.start();
        Activity acts = AppRunner.start(new Intent(AppRunner.app(), ActivitysActivity.class));
        AppRunner.settle(600);
        // Switching to this tab makes the page fetch the user's own activities.
        AppRunner.clickText(acts, "我参与的");
        AppRunner.settle(800);
        assertTrue(AppRunner.texts(acts).toString(), AppRunner.texts(acts).contains("Winter reading month"));
        // The list comes from the getMyAttendActivity request, not from the main list.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/activityManage/getMyAttendActivity"));
    }
}
