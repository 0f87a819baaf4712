/*
 * Tests the two screens reached from a passed exam round. Before each test BackendStandIn is told
 * to answer the round's detail as passed and with an exam, and PassActivity is opened with gameId
 * 701, questId 10 and fromWhere 0; the field pass holds it. open clicks a label on that screen,
 * asserts which activity it started, opens that activity and settles. One test follows the last
 * result into the question analysis, the other opens the discussion and checks its comments and
 * the request that loads them. The answer is cleared after each test.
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp") // a common phone's height: on 470dp the statistics leave the analysis list no room
public class PassResultTest {

    /**
     * Set again in openPassedRound before every test; JUnit makes a new instance for each test, so
     * nothing carries over.
     */
    private Activity pass;

    /** A passed exam round, opened as the round list opens it. */
    @Before
    public void openPassedRound() {
        BackendStandIn.start();
        // Both questPass and examFlag are true, and the ids match the extras put on the intent
        // below.
        BackendStandIn.answer("/front/app/getQuestDetail", "{\"flag\":true,\"result\":{\"gameId\":\"701\",\"questId\":\"10\","
                + "\"questName\":\"Round two\",\"questDesc\":\"Find the exits.\",\"questPass\":true,\"examFlag\":true}}");
        Intent intent = new Intent(AppRunner.app(), PassActivity.class)
                .putExtra("gameId", "701").putExtra("questId", "10").putExtra("fromWhere", 0);
        pass = Robolectric.buildActivity(PassActivity.class, intent).setup().get();
        AppRunner.settle(1500);
    }

    @After
    public void clear() {
        BackendStandIn.clearAnswers();
    }

    private Activity open(String label, Class<? extends Activity> expected) throws Exception {
        AppRunner.clickText(pass, label);
        // Read from pass's own shadow, since the label is clicked on that screen.
        Intent intent = shadowOf(pass).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1500);
        return a;
    }

    /** Its last result lists the exam's analysis; a row opens the questions with their answers. */
    @Test
    public void lastResultListsAnalysisThatOpensTheQuestions() throws Exception {
        // The label comes from the app's string resources, so the click follows any change to its
        // wording.
        Activity result = open(pass.getString(R.string.pass_passResult_title), PassResultActivity.class);
        assertTrue(AppRunner.texts(result).toString(), AppRunner.texts(result).contains("Fire safety-Round two"));
        AppRunner.clickText(result, "Exit quiz");
        // The analysis intent is read from the result screen's shadow, since the row is on that
        // screen and not on pass.
        Intent toAnalysis = shadowOf(result).getNextStartedActivity();
        assertEquals(PassResultAnalaysisActivity.class.getName(), toAnalysis.getComponent().getClassName());
        Activity analysis = AppRunner.start(toAnalysis);
        AppRunner.settle(500);
        assertTrue(AppRunner.texts(analysis).toString(), AppRunner.shows(analysis, "Where is the nearest exit?"));
        assertTrue(AppRunner.texts(analysis).toString(), AppRunner.shows(analysis, "Left stairs"));
    }

    /** Its discussion shows the round's name and text and the stand-in's comments. */
    @Test
    public void discussionShowsRoundAndComments() throws Exception {
        // The button text is the talk label with the comment count appended, so the round's data
        // must give a count of 4 for the click to find it.
        Activity discuss = open(pass.getString(R.string.pass_pass_passTalk) + "(4)", PassDiscussInfoActivity.class);
        List<String> texts = AppRunner.texts(discuss);
        assertTrue(texts.toString(), texts.contains("Round two") && texts.contains("Find the exits."));
        assertTrue(texts.toString(), AppRunner.shows(discuss, "Mia Wang") && AppRunner.shows(discuss, "The stairs map helped."));
        // The comments are expected to arrive through this request, which the log must contain
        // after the screen has loaded.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/app/getQuestComments"));
    }
}
