package com.sylefen.saas_reconfiguration.modules.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.activitys.activity.ActivityInfoActivity;
import com.sylefen.saas_reconfiguration.modules.activitys.activity.ActivitysActivity;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityDetailInfoVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.H5Activity;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        BackendStandIn.clearRequests();
        Activity acts = AppRunner.start(new Intent(AppRunner.app(), ActivitysActivity.class));
        AppRunner.settle(600);
        ListView listView = acts.findViewById(R.id.all_activity_ls);
        View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
        assertTrue(AppRunner.texts(row).toString(), AppRunner.texts(row).contains("Spring sales contest"));

        row.performClick();
        AppRunner.settle(500);
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/front/activityManage/getActivityDetail"));
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://example.invalid/contest", next.getStringExtra("url"));
    }

    /** An activity's info page (as the launcher opens it for an advert) shows its name, time and description. */
    @Test
    public void activityInfoShowsTheActivity() throws Exception {
        BackendStandIn.start();
        String json;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("server/data/front/activityManage/getActivityDetail.json")) {
            json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("result").toString();
        }
        Intent intent = new Intent(AppRunner.app(), ActivityInfoActivity.class);
        intent.putExtra("actinfo", JsonUtils.fromJson2(json, ActivityDetailInfoVo.class));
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
        ListView listView = acts.findViewById(R.id.all_activity_ls);
        View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
        String[][] cases = {
                {"{\"flag\":true,\"result\":{\"activityId\":\"a1\",\"activityType\":\"LINK\",\"activityStage\":1}}", "活动还没开始。"},
                {"{\"flag\":true,\"result\":{}}", "活动已经结束了。"}};
        for (String[] c : cases) {
            try (AutoCloseable answer = AppRunner.serve("/front/activityManage/getActivityDetail", c[0])) {
                row.performClick();
                AppRunner.settle(500);
            }
            TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.mTvContent);
            assertEquals(c[1], content.getText().toString());
            assertEquals(null, shadowOf(AppRunner.app()).getNextStartedActivity());
        }
    }

    /** The activities' "mine" page lists the activities the user took part in, from the server. */
    @Test
    public void mineListsTheUsersActivities() throws Exception {
        BackendStandIn.start();
        Activity acts = AppRunner.start(new Intent(AppRunner.app(), ActivitysActivity.class));
        AppRunner.settle(600);
        ListView mine = acts.findViewById(R.id.my_participate_ls);
        assertEquals(1, mine.getAdapter().getCount() - mine.getHeaderViewsCount() - mine.getFooterViewsCount());
        View row = mine.getAdapter().getView(mine.getHeaderViewsCount(), null, mine);
        assertTrue(AppRunner.texts(row).toString(), AppRunner.texts(row).contains("Winter reading month"));
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/activityManage/getMyAttendActivity"));
    }
}
