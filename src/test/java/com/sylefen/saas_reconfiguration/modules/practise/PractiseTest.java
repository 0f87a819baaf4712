/*
 * Runs the AI practice screen end to end. PractiseActivity is started with a detail and a question
 * list parsed from inline JSON, plus the start call's answer read from the server data resource.
 * videoEnds then drives the ask video's completion and the speech engine's start. After that, one
 * test records a spoken answer and checks it goes to upload. The other marks the first question
 * answered and checks its scored result is fetched and shown. Speech recognition is fed through
 * EventManagerFactory.hear and always reset in a finally block.
 */
package com.sylefen.saas_reconfiguration.modules.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.VideoView;

import com.baidu.speech.EventManagerFactory;
import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.practise.activity.PractiseActivity;
import com.sylefen.saas_reconfiguration.modules.practise.bean.AiTrainDetailVo;
import com.sylefen.saas_reconfiguration.modules.practise.bean.AiVirtualQuestionVo;
import com.sylefen.saas_reconfiguration.modules.practise.bean.StartAiTrainVo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PractiseTest {

    /**
     * audioTimeLimit 3 is the recording limit the answer test relies on to stop recording by
     * itself; personName and positionName show joined as "Li Lei Store manager".
     */
    private static final String DETAIL = "{\"id\":55,\"type\":1,\"personName\":\"Li Lei\",\"positionName\":\"Store manager\",\"audioTimeLimit\":3,\"retryCount\":3}";
    /**
     * Holds two questions, 81 and 82, and the first one's voiceName is what the speech engine is
     * expected to speak. The video addresses use the .invalid domain, so nothing is fetched.
     */
    private static final String QUESTIONS = "{\"imageName\":\"\",\"videoAskNameList\":[\"http://video.invalid/ask.mp4\"],\"videoWaitName\":\"http://video.invalid/wait.mp4\","
            + "\"questions\":[{\"questionId\":81,\"question\":\"When does the store open?\",\"voiceName\":\"When does the store open?\",\"voiceTime\":3},"
            + "{\"questionId\":82,\"question\":\"Who closes it?\",\"voiceName\":\"Who closes it?\",\"voiceTime\":2}]}";

    /** The start call's answer, as the stand-in gives it. */
    private static StartAiTrainVo startCall() throws Exception {
        // Reads the whole resource as one token, since the \A delimiter matches only at the start
        // of input, then parses its result member into StartAiTrainVo.
        try (InputStream in = PractiseTest.class.getClassLoader().getResourceAsStream("server/data/front/app/startAiTrain.json")) {
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JsonUtils.fromJson(new JSONObject(json).getString("result"), StartAiTrainVo.class);
        }
    }

    /**
     * Starting goes through PractiseActivity.start from a plain set-up Activity; the intent it
     * records on the application is then started and returned by AppRunner.start.
     */
    private static PractiseActivity open(StartAiTrainVo train) throws Exception {
        BackendStandIn.start();
        AiTrainDetailVo detail = JsonUtils.fromJson(DETAIL, AiTrainDetailVo.class);
        AiVirtualQuestionVo questions = JsonUtils.fromJson(QUESTIONS, AiVirtualQuestionVo.class);
        PractiseActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), detail, questions, train);
        return (PractiseActivity) AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    /**
     * The practice's ask video ends (the player reports its end), the staged views come in and the speech engine
     * comes up to read the question; returns the engine.
     */
    private static ShadowTextToSpeech videoEnds(PractiseActivity practise) {
        // The player's first child is taken to be the VideoView, and its completion is fired by
        // hand with a null player.
        VideoView video = (VideoView) practise.videoPlayer.getChildAt(0);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Three seconds of looper time let the staged views come in before the speech engine is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The engine's init callback is called by hand with SUCCESS, and the test then expects the
        // first question to have been spoken.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppRunner.settle(300);
        return tts;
    }

    /** A new practice plays the ask video, then shows the person and speaks the first question; a recorded answer goes to upload. */
    @Test
    public void practiseAsksTheFirstQuestionAndSubmitsTheAnswer() throws Exception {
        PractiseActivity practise = open(startCall());
        AppRunner.settle(300);
        ShadowTextToSpeech tts = videoEnds(practise);
        assertEquals("When does the store open?", tts.getLastSpokenText());
        assertTrue(AppRunner.texts(practise).toString(), AppRunner.texts(practise).contains("Li Lei Store manager"));

        // answer: the user taps to speak and says the answer; recording stops by itself when the 3 s limit is used up
        BackendStandIn.clearRequests();
        // The recogniser will report this phrase; it is reset to null in finally so later tests
        // hear nothing.
        EventManagerFactory.hear("We open at nine");
        try {
            AppRunner.clickText(practise, practise.getString(R.string.practise_speak));
            // Looper time after the tap lets recording start and the recognised text arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            AppRunner.settle(600);
        } finally {
            EventManagerFactory.hear(null);
        }
        assertTrue(AppRunner.texts(practise).toString(), AppRunner.texts(practise).contains("We open at nine"));
        // Submits the shown answer by tapping the label held in the practise_activity_004 string.
        AppRunner.clickText(practise, practise.getString(R.string.practise_activity_004));
        AppRunner.settle(800);
        String upload = null;
        // Keeps the last request to the upload authorisation path, though any match satisfies the
        // assertion.
        for (String r : BackendStandIn.requests()) {
            if (r.contains("/ossAuth/getAssumeRoleAuthorization")) upload = r;
        }
        // the recorded answer goes to upload first (the upload's authorisation request reached the stand-in)
        assertTrue(BackendStandIn.requests().toString(), upload != null);
    }

    /** Going back to an answered question fetches its scored result; its text tab shows the answer and the standard one. */
    @Test
    public void answeredQuestionShowsItsScore() throws Exception {
        StartAiTrainVo train = startCall();
        // State 2 and a questionResultId on the first result make the practice treat question 1 as
        // answered, so going back to it asks for its result.
        train.getResults().get(0).setState(2);
        train.getResults().get(0).setQuestionResultId(9001);
        PractiseActivity practise = open(train);
        AppRunner.settle(600);
        videoEnds(practise);
        BackendStandIn.clearRequests();
        // Taps the label 1 of the first question.
        AppRunner.clickText(practise, "1");
        AppRunner.settle(1500);
        // Requests were cleared after the video ended, so this result fetch comes from the tap.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/app/getQuestionResult"));
        AppRunner.clickText(practise, practise.getString(R.string.practise_tab_text));
        AppRunner.settle(100);
        List<String> shown = AppRunner.texts(practise);
        assertTrue(shown.toString(), shown.contains("When does the store open?") && shown.contains("Next"));
        assertTrue(shown.toString(), shown.contains("We open the store at nine every day")
                && shown.contains("The store opens at nine and closes at ten"));
    }
}
