/*
 * Starts PostActivityActivity from the application context and checks that it shows its header and
 * a Send button, that tapping Send records no request, and that the screen stays open.
 */
package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostActivityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** Posting an activity to a circle: nothing in the app opens it, and its Send does nothing yet. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    @Test
    public void thePostActivityScreenShowsItsHeaderAndSendsNothing() throws Exception {
        BackendStandIn.start();
        Activity post = AppRunner.start(new Intent(AppRunner.app(), PostActivityActivity.class));
        assertTrue(AppRunner.texts(post).toString(), AppRunner.texts(post).containsAll(
                java.util.Arrays.asList("Post an activity", "Send")));
        // Cleared so that any request made while the screen opens is not counted against Send.
        BackendStandIn.clearRequests();
        AppRunner.clickText(post, "Send");
        // A short wait lets an asynchronous request show up in the log if one were sent.
        AppRunner.settle(300);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().isEmpty());
        assertFalse(post.isFinishing());
    }
}
