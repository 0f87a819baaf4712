/*
 * Opens the class statistics screen by its classid extra, checks that it requested the sign list,
 * and then follows a sign row to ClassStatisticalSignActivity. The detail must show the row's
 * title and both sign labels, and must request the user list for session 801. The test never
 * supplies that id, so it has to come from the row that was tapped.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassStatisticalActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassStatisticalSignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClassStatisticalSignTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
        // Emptying the log makes sent and queries see only this test's requests.
        BackendStandIn.clearRequests();
    }

    /**
     * Starts the screen, lets its requests settle, and prints it with AppRunner.print before
     * returning it.
     */
    private static Activity open(Intent intent) throws Exception {
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    /**
     * True when any recorded request contains path as a substring, so a path prefix also matches.
     */
    private static boolean sent(String path) {
        return BackendStandIn.requests().stream().anyMatch(r -> r.contains(path));
    }

    @Test
    public void aSignRowOpensWhoSignedIt() throws Exception {
        // nothing in the app opens the class statistics screen; its one extra is "classid"
        Activity stats = open(new Intent(AppRunner.app(), ClassStatisticalActivity.class).putExtra("classid", "501"));
        assertTrue(BackendStandIn.requests().toString(), sent("/front/classes/statistics/sign/list"));
        AppRunner.clickText(stats, "Day one sign-in");
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        // A null Intent means the row click started nothing; this assertion says so before open
        // would fail on it.
        assertTrue("a screen was started", intent != null);
        Activity detail = open(intent);
        assertTrue(detail instanceof ClassStatisticalSignActivity);
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).containsAll(java.util.Arrays.asList("Day one sign-in", "已签", "未签")));
        // queries is searched here because the match needs the sessionId=801 parameter as well as
        // the path.
        assertTrue(BackendStandIn.queries().toString(), BackendStandIn.queries().stream()
                .anyMatch(r -> r.contains("/front/classes/statistics/sign/userList") && r.contains("sessionId=801")));
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.shows(detail, "Lee"));
    }
}
