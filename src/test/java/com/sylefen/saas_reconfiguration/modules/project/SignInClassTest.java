/*
 * Opens sign-in statistics for class 501, switches to the class tab, and opens one sign-in's
 * detail. It checks that the detail shows that sign-in's figures and its signers, and that the
 * detail fetched the class's signers. next() starts whatever intent the last action queued and
 * settles it for 1000 ms.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.project.activity.SignInClassStatisticalInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.SignInStatisticalActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** Sign-in statistics' class tab: a sign-in's figures, and its detail with the signers. */
@RunWith(RobolectricTestRunner.class)
public class SignInClassTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    private static Activity next() throws Exception {
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    @Test
    public void classTabOpensTheSignInsDetailWithItsFiguresAndSigners() throws Exception {
        SignInStatisticalActivity.start(Robolectric.setupActivity(Activity.class), 501L);
        Activity stats = next();
        // The tab tap loads the class's sign-ins, so the screen is settled before the row is
        // tapped.
        AppRunner.clickText(stats, "班级统计");
        AppRunner.settle(1000);
        AppRunner.clickText(stats, "Morning sign-in");
        Activity detail = next();
        assertTrue(detail.getClass().getName(), detail instanceof SignInClassStatisticalInfoActivity);
        // containsAll needs each figure as a whole text on its own, not as part of a longer text.
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).containsAll(Arrays.asList("18", "12", "3", "67%")));
        // the overview tab lists the class's members under the figures
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.shows(detail, "Li Lei") && AppRunner.shows(detail, "Han Mei"));
        // The signer names must come from the class sign-in user request made by the detail.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/classSign/classSignUser")));
    }
}
