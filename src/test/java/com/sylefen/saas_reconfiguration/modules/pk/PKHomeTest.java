package com.sylefen.saas_reconfiguration.modules.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.pk.activity.PKHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PKHomeTest {

    private static Activity openHome() throws Exception {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PKHomeActivity.start(caller, 7L, null);
        return AppRunner.follow(caller, PKHomeActivity.class);
    }

    private static boolean asked(String path) {
        for (String r : BackendStandIn.requests()) {
            if (r.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /** The PK home shows the season and the player from the stand-in; "start PK" asks the server, then matching shows. */
    @Test
    public void homeShowsSeasonAndStartsMatching() throws Exception {
        Activity home = openHome();
        assertTrue(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("Spring knowledge duel"));
        assertTrue(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("Lin Mei"));
        assertTrue(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("4/5"));

        home.findViewById(R.id.mHomeLayoutStartPK).performClick();
        AppRunner.settle(600);
        assertTrue(BackendStandIn.requests().toString(), asked("/front/app/checkStartPk"));
        assertTrue(BackendStandIn.requests().toString(), asked("/front/app/startMatchQueue"));
    }

    /** A refused start shows the server's message and no matching starts. */
    @Test
    public void refusedStartShowsTheMessage() throws Exception {
        try (AutoCloseable refused = AppRunner.serve("/front/app/checkStartPk", "{\"flag\":false,\"msg\":\"Season is over\"}")) {
            Activity home = openHome();
            home.findViewById(R.id.mHomeLayoutStartPK).performClick();
            AppRunner.settle(600);
            assertEquals("Season is over", ShadowToast.getTextOfLatestToast());
            assertFalse(home.findViewById(R.id.mMatchingLayoutRoot).getVisibility() == View.VISIBLE);
        }
    }
}
