/*
 * Tests a game round from start to result, and a round with no data. next reads the intent a
 * screen started from that screen's shadow, asserts the target class, opens it and waits 1.5
 * seconds. The first test opens round 9 of game 701, checks its story, target, course and talk
 * label with its count, starts the round and submits it. It then checks the questInstId handed on,
 * the result screen's title and score, and the result request. The second test refuses the round's
 * detail and checks the toast and that the screen closes.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PassTest {

    @After
    public void clear() {
        BackendStandIn.clearAnswers();
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1500);
        return a;
    }

    /** A round of a game (as the round list opens it): its story, target and courses; started, read to the end, its result. */
    @Test
    public void roundShowsStartsAndEndsInItsResult() throws Exception {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), PassActivity.class)
                .putExtra("gameId", "701").putExtra("questId", "9").putExtra("fromWhere", 0);
        Activity pass = Robolectric.buildActivity(PassActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(pass);
        assertTrue(texts.toString(), texts.contains("Fire safety basics"));
        assertTrue(texts.toString(), texts.contains("Know the exits"));
        assertTrue(texts.toString(), texts.contains("Exit drill"));
        // The talk button shows the comment count in parentheses, so this checks the count as well
        // as the label.
        assertTrue(texts.toString(), AppRunner.shows(pass, pass.getString(R.string.pass_pass_passTalk) + "(4)"));

        AppRunner.clickText(pass, pass.getString(R.string.pass_pass_passStart));
        Activity round = next(pass, StartPassActivity.class);
        assertTrue(AppRunner.texts(round).toString(), AppRunner.texts(round).contains("Evacuation drill video"));
        // Submit is tapped straight after opening; the intent it starts is checked before the
        // result screen is opened.
        AppRunner.clickText(round, round.getString(R.string.pass_start_submit));
        Intent toResult = shadowOf(round).getNextStartedActivity();
        // The result screen gets the round instance's id as a String extra; getStringExtra would
        // return null for a number.
        assertEquals("qi-1", toResult.getStringExtra("questInstId"));

        Activity result = AppRunner.start(toResult);
        AppRunner.settle(1500);
        List<String> shown = AppRunner.texts(result);
        assertTrue(shown.toString(), shown.contains("Fire safety-Round one"));
        assertTrue(shown.toString(), shown.contains("90"));
        // The log must hold the result request, showing the result screen loaded its data through
        // it.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/app/getQuestResult"));
    }

    /** A round the server has no data for: the screen says to wait for the next one and closes. */
    @Test
    public void roundWithoutDataSaysWaitAndCloses() {
        BackendStandIn.start();
        BackendStandIn.answer("/front/app/getQuestDetail", "{\"flag\":false,\"msg\":\"No round\"}");
        // Unlike the first test, no fromWhere extra is put on this intent.
        Intent intent = new Intent(AppRunner.app(), PassActivity.class).putExtra("gameId", "701").putExtra("questId", "99");
        Activity pass = Robolectric.buildActivity(PassActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        // The toast text is compared exactly as the app writes it, so changing that wording breaks
        // this check.
        assertEquals("请期待下期闯关。", ShadowToast.getTextOfLatestToast());
        // isFinishing shows the screen closed itself after the refused load.
        assertTrue(pass.isFinishing());
    }
}
