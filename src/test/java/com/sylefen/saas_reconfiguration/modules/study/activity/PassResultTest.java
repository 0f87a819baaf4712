package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PassResultTest {

    private Activity pass;

    /** A passed exam round, opened as the round list opens it. */
    @Before
    public void openPassedRound() {
        BackendStandIn.start();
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

    private Activity open(int button, Class<? extends Activity> expected) throws Exception {
        pass.findViewById(button).performClick();
        Intent intent = shadowOf(pass).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1500);
        return a;
    }

    /** Its last result lists the exam's analysis; a row opens the questions with their answers. */
    @Test
    public void lastResultListsAnalysisThatOpensTheQuestions() throws Exception {
        Activity result = open(R.id.btn_show_result, PassResultActivity.class);
        assertTrue(AppRunner.texts(result).toString(), AppRunner.texts(result).contains("Fire safety-Round two"));
        ListView list = (ListView) result.findViewById(R.id.lv_pass_num);
        List<String> rows = ListTexts.of(list);
        assertTrue(rows.toString(), rows.contains("Exit quiz"));

        list.getAdapter().getView(0, null, list).performClick();
        Intent toAnalysis = shadowOf(result).getNextStartedActivity();
        assertEquals(PassResultAnalaysisActivity.class.getName(), toAnalysis.getComponent().getClassName());
        Activity analysis = AppRunner.start(toAnalysis);
        List<String> questions = ListTexts.of((ListView) analysis.findViewById(R.id.lv_list));
        assertTrue(questions.toString(), questions.toString().contains("Where is the nearest exit?"));
        assertTrue(questions.toString(), questions.toString().contains("Left stairs"));
    }

    /** Its discussion shows the round's name and text and the stand-in's comments. */
    @Test
    public void discussionShowsRoundAndComments() throws Exception {
        Activity discuss = open(R.id.btn_discuss_pss, PassDiscussInfoActivity.class);
        List<String> texts = ListTexts.of((ListView) discuss.findViewById(R.id.list_topic_desc));
        assertTrue(texts.toString(), texts.contains("Round two") && texts.contains("Find the exits."));
        assertTrue(texts.toString(), texts.contains("Mia Wang") && texts.contains("The stairs map helped."));
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/app/getQuestComments"));
    }
}
