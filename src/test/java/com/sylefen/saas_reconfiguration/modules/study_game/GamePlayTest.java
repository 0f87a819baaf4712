/*
 * Plays a level of game g3 under Robolectric against BackendStandIn. openLevel opens the map and
 * the level's dialog; the tests then start the level and open its result, its discussion and its
 * answer analysis. The map is opened by calling GameMapActivity.start with a plain built Activity
 * and then starting the intent it queued. Tests that change a reply use BackendStandIn.answer, and
 * the @After hook clears those answers after every test. clickFirstQuestion fills the ANALYSED
 * template with a star count and the analysis switch to drive both refusal cases.
 */
package com.sylefen.saas_reconfiguration.modules.study_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameDiscussActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameMapActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameResultActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameResultAnalysisActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GamingActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.StartPassVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

/** A level of a game's map: its detail dialog, starting it, and its result. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    @After
    public void clear() {
        // Clears the answers set by refusedStartShowsTheMessage and clickFirstQuestion so they
        // don't reach the next test.
        BackendStandIn.clearAnswers();
    }

    /** Opens game g3's map as the game list does and taps its level, which opens the level's detail dialog over the map. */
    private static Activity openLevel() throws Exception {
        BackendStandIn.start();
        // The Activity built here only serves as the context for start; the map is launched from
        // the intent it queues.
        GameMapActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "g3");
        // getNextStartedActivity pops the map intent from the application's queue. Later null
        // checks therefore only see activities started after this.
        Activity map = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.settle(600);
        AppRunner.clickText(map, "1.1Exits");
        AppRunner.settle(600);
        return map;
    }

    /** The level's dialog shows its story and target; starting it asks the server and opens the game with its contents. */
    @Test
    public void levelShowsItsDetailAndStarts() throws Exception {
        Activity map = openLevel();
        List<String> shown = AppRunner.texts(map);
        // The dialog's texts are read through the map activity, which is what openLevel returns.
        assertTrue(shown.toString(), shown.contains("Exits") && shown.contains("Find every exit")
                && shown.contains("Score 60 to pass") && shown.contains("重闯本关"));

        AppRunner.clickText(map, "重闯本关");
        AppRunner.settle(600);
        // The start must reach the server at startGame.action before the game opens.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/game/startGame.action"));
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(GamingActivity.class.getName(), next.getComponent().getClassName());
        // The level's contents travel as a serialized StartPassVo extra. "qi-4" is its quest
        // instance id, distinct from the "qi-3" the result tests pass in.
        assertEquals("qi-4", ((StartPassVo) next.getSerializableExtra("startPassVo")).getQuestInstId());
    }

    /** A start the server refuses stays on the dialog with the server's message. */
    @Test
    public void refusedStartShowsTheMessage() throws Exception {
        Activity map = openLevel();
        // Registered after openLevel, so the map and dialog were loaded with the default replies
        // and only the start request gets the refusal.
        BackendStandIn.answer("/front/game/startGame.action", "{\"flag\": false, \"msg\": \"Level closed\"}");
        AppRunner.clickText(map, "重闯本关");
        AppRunner.settle(600);
        assertEquals("Level closed", ShadowToast.getTextOfLatestToast());
        // null: nothing was started after openLevel popped the map's intent.
        assertEquals(null, shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    /** A joined level's result button opens its result: score, beaten players and best marks from the server. */
    @Test
    public void joinedLevelShowsItsResult() throws Exception {
        Activity map = openLevel();
        AppRunner.clickText(map, "Result");
        // Read without settling first, so the result intent must already be queued when the click
        // returns.
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(GameResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = AppRunner.start(next);
        AppRunner.settle(600);
        List<String> shown = AppRunner.texts(result);
        // Each value must be a whole text of its own: the score, the beaten count, the best mark
        // and the correct count.
        assertTrue(shown.toString(), shown.contains("85") && shown.contains("你的分数打败了12人")
                && shown.contains("最佳成绩：90分") && shown.contains("本次答对：4题"));
        // Confirms the result screen requested getQuestResultNew, the reply these values come
        // from.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/game/getQuestResultNew"));
    }

    /** The result's discussion lists the level's comments; a new comment is published and the list reloaded; an empty one is refused. */
    @Test
    public void discussionListsAndPostsComments() throws Exception {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), GameResultActivity.class)
                .putExtra("gameId", "g3").putExtra("questId", "q11").putExtra("questInstId", "qi-3");
        Activity result = AppRunner.start(intent);
        AppRunner.settle(600);
        AppRunner.clickText(result, "Discuss");
        // The discussion is started from the result activity, so its intent is read from that
        // activity's shadow, not the application's.
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(GameDiscussActivity.class.getName(), next.getComponent().getClassName());
        Activity discuss = AppRunner.start(next);
        AppRunner.settle(600);
        List<String> rows = AppRunner.texts(discuss);
        assertTrue(rows.toString(), rows.contains("Alice") && rows.contains("Very practical, thanks!") && AppRunner.shows(discuss, "Bob"));

        AppRunner.clickText(discuss, "Write a comment");
        // Kept so the same dialog's field can be filled later and its isShowing state checked
        // after the second send.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRunner.clickText(discuss, "Send");
        // The first send, with the field empty, must produce this toast.
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());

        // Cleared after the empty send, so the publish and reload requests found below come only
        // from the second send.
        BackendStandIn.clearRequests();
        ((EditText) dialog.findViewById(R.id.mEdtContent)).setText("Exit signs are green");
        AppRunner.clickText(discuss, "Send");
        AppRunner.settle(800);
        String sent = BackendStandIn.requests().toString();
        assertTrue(sent, sent.contains("/front/basicCourse/publishComment") && sent.contains("Exit signs are green"));
        // The comment list is requested again after publishing, which is the reload; both paths
        // must be in the log.
        assertTrue(sent, sent.contains("/front/newBasicCourse/getCommentLs"));
        // The dialog is closed once the comment has been sent.
        assertTrue(!dialog.isShowing());
    }

    /** A comment being written stays in its dialog while another screen (its picture or course picker) covers the discussion. */
    @Test
    public void commentBeingWrittenOutlastsAPause() throws Exception {
        BackendStandIn.start();
        // Built through a controller so the test can drive pause and resume on this one screen.
        ActivityController<GameDiscussActivity> discuss = Robolectric.buildActivity(GameDiscussActivity.class,
                new Intent(AppRunner.app(), GameDiscussActivity.class).putExtra("gameId", "g3").putExtra("questId", "q11")).setup();
        AppRunner.settle(600);
        AppRunner.clickText(discuss.get(), "Write a comment");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEdtContent)).setText("Exit signs are green");
        // Pauses and resumes the discussion, as a covering screen would; both the dialog and its
        // typed text must survive.
        discuss.pause().resume();
        AppRunner.settle(300);
        assertTrue(dialog.isShowing());
        // The typed text is found among the screen's texts, so the field kept it across the pause.
        assertTrue(AppRunner.texts(discuss.get()).toString(), AppRunner.texts(discuss.get()).contains("Exit signs are green"));
    }

    /**
     * A template filled with String.format: %d is the star count and %b the showAnswer flag. For
     * example, (2, true) gives "starNum": 2, "showAnswer": true. It holds one exam, "Exit quiz",
     * with a single question 501 and one option 602.
     */
    private static final String ANALYSED = "{\"flag\": true, \"result\": {\"currScore\": \"50\", \"starNum\": %d, \"showAnswer\": %b,"
            + " \"answerAnalysisList\": [{\"examName\": \"Exit quiz\", \"examPaperQuestionsVo\": [{\"examQuestionVo\": {\"id\": 501,"
            + " \"questionTypeId\": 1, \"quesType\": \"1\", \"content\": \"Where is the fire exit?\", \"score\": 100, \"userScore\": 100,"
            + " \"examQuestionOptionVos\": [{\"id\": 602, \"content\": \"At the end of the hall\", \"result\": \"1\"}]}}]}]}}";

    /** Taps the first question cell of the result's first exam. */
    private static Activity clickFirstQuestion(int stars, boolean showAnswer) throws Exception {
        BackendStandIn.start();
        // analysisNeedsItTurnedOnAndAStar calls this twice, so each call registers its own body
        // for the same path.
        BackendStandIn.answer("/front/game/getQuestResultNew", String.format(ANALYSED, stars, showAnswer));
        Activity result = AppRunner.start(new Intent(AppRunner.app(), GameResultActivity.class)
                .putExtra("gameId", "g3").putExtra("questId", "q11").putExtra("questInstId", "qi-3"));
        AppRunner.settle(600);
        // The exam name must be showing before its question cell is tapped.
        assertTrue(AppRunner.texts(result).toString(), AppRunner.shows(result, "Exit quiz"));
        // "1" is the first question's cell text; the click is not followed by settling, so callers
        // read its intent or toast at once.
        AppRunner.clickText(result, "1");
        return result;
    }

    /** A result's exam shows its numbered questions; a question opens the answer analysis at it. */
    @Test
    public void resultQuestionOpensItsAnalysis() throws Exception {
        Activity result = clickFirstQuestion(2, true);
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(GameResultAnalysisActivity.class.getName(), next.getComponent().getClassName());
        Activity analysis = AppRunner.start(next);
        AppRunner.settle(300);
        // The analysis screen opens on question 501, whose content comes from the ANALYSED reply.
        assertTrue(AppRunner.texts(analysis).toString(), AppRunner.texts(analysis).toString().contains("Where is the fire exit?"));
    }

    /** The analysis is refused when the level turned it off, or before one star is earned. */
    @Test
    public void analysisNeedsItTurnedOnAndAStar() throws Exception {
        // Two stars but showAnswer false gives the analysis-off toast.
        Activity result = clickFirstQuestion(2, false);
        assertEquals("本闯关答案解析功能未开启", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(result).getNextStartedActivity());
        // Showing answers on but zero stars gives the one-star toast instead.
        result = clickFirstQuestion(0, true);
        assertEquals("需要通过一星后才能查看答案解析哦", ShadowToast.getTextOfLatestToast());
        // In both refusal cases no analysis screen is started from the result.
        assertEquals(null, shadowOf(result).getNextStartedActivity());
    }
}
