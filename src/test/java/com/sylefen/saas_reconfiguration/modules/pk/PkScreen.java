/*
 * Helpers shared by the PK tests. openHome launches the home as a caller activity would, waitFor
 * drives the looper until a condition holds, and asked counts recorded requests by path. answer
 * combines them: it waits for a question, taps an option, then waits for a new submitAnswer
 * request.
 */
package com.sylefen.saas_reconfiguration.modules.pk;

import static org.junit.Assert.assertTrue;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.pk.activity.PKHomeActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import server.BackendStandIn;

/** The PK home as a season notice opens it, and waits on what a PK flow shows or asks. */
final class PkScreen {

    private PkScreen() {
    }

    /**
     * Starts BackendStandIn and clears its requests before launching, so later counts include the
     * home's own loading calls and nothing from earlier tests. The home is started through
     * PKHomeActivity.start from a plain set-up Activity, and AppRunner.follow returns the activity
     * that call started.
     */
    static PKHomeActivity openHome() throws Exception {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PKHomeActivity.start(caller, 7L, null);
        return (PKHomeActivity) AppRunner.follow(caller, PKHomeActivity.class);
    }

    /**
     * Lets the looper run (each settle moves its clock on by at least 200 ms) until done holds: the flow's steps
     * wait on the looper's clock (matching queues after a random 2 to 5 s), so a fixed wall-clock wait is too short
     * under load.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // There are at most 150 rounds; at 200 ms or more per settle, that is at least 30 s of
        // looper time before giving up.
        for (int i = 0; i < 150 && !done.call(); i++) {
            AppRunner.settle(100);
        }
        // Checked once more after the loop, so a timeout fails with the recorded requests in its
        // message.
        assertTrue("timed out; requests " + BackendStandIn.requests(), done.call());
    }

    /**
     * Counts every request recorded since the last clear whose text contains path as a substring.
     */
    static int asked(String path) {
        int n = 0;
        for (String r : BackendStandIn.requests()) {
            if (r.contains(path)) {
                n++;
            }
        }
        return n;
    }

    /** Taps an option of the question on screen once it shows, and waits until the answer is sent. */
    static void answer(PKHomeActivity home, String question, String option) throws Exception {
        // Taken before tapping, so the wait below needs a new submitAnswer request rather than one
        // from an earlier question.
        final int before = asked("/front/app/submitAnswer");
        // The option is tapped only once both texts show, since clicking by text needs it on
        // screen.
        waitFor(() -> AppRunner.texts(home).contains(question) && AppRunner.texts(home).contains(option));
        AppRunner.clickText(home, option);
        waitFor(() -> asked("/front/app/submitAnswer") > before);
    }
}
