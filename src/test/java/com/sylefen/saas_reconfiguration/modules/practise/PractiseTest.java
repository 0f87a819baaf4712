package com.sylefen.saas_reconfiguration.modules.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.VideoView;

import com.sylefen.saas_reconfiguration.AppRunner;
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

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PractiseTest {

    private static final String DETAIL = "{\"id\":55,\"type\":1,\"personName\":\"Li Lei\",\"positionName\":\"Store manager\",\"audioTimeLimit\":3,\"retryCount\":3}";
    private static final String QUESTIONS = "{\"imageName\":\"\",\"videoAskNameList\":[\"http://video.invalid/ask.mp4\"],\"videoWaitName\":\"http://video.invalid/wait.mp4\","
            + "\"questions\":[{\"questionId\":81,\"question\":\"When does the store open?\",\"voiceName\":\"When does the store open?\",\"voiceTime\":3},"
            + "{\"questionId\":82,\"question\":\"Who closes it?\",\"voiceName\":\"Who closes it?\",\"voiceTime\":2}]}";

    /** The start call's answer, as the stand-in gives it. */
    private static StartAiTrainVo startCall() throws Exception {
        try (InputStream in = PractiseTest.class.getClassLoader().getResourceAsStream("server/data/front/app/startAiTrain.json")) {
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JsonUtils.fromJson(new JSONObject(json).getString("result"), StartAiTrainVo.class);
        }
    }

    private static PractiseActivity open(StartAiTrainVo train) throws Exception {
        BackendStandIn.start();
        AiTrainDetailVo detail = JsonUtils.fromJson(DETAIL, AiTrainDetailVo.class);
        AiVirtualQuestionVo questions = JsonUtils.fromJson(QUESTIONS, AiVirtualQuestionVo.class);
        PractiseActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), detail, questions, train);
        return (PractiseActivity) AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    /** A new practice plays the ask video, then shows and speaks the first question; a recorded answer goes to upload. */
    @Test
    public void practiseAsksTheFirstQuestionAndSubmitsTheAnswer() throws Exception {
        PractiseActivity practise = open(startCall());
        assertEquals("Li Lei Store manager", practise.personNameText.getText().toString());
        AppRunner.settle(300);
        // the ask video ends
        VideoView video = (VideoView) practise.videoPlayer.getChildAt(0);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, practise.questionLayout.getVisibility());
        // the speech engine comes up and reads the question
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppRunner.settle(300);
        assertEquals("When does the store open?", tts.getLastSpokenText());
        assertEquals(View.VISIBLE, practise.speakIcon.getVisibility());

        // answer: record, the recogniser gives its final text, stop, submit
        BackendStandIn.clearRequests();
        practise.speakIcon.performClick();
        practise.onEvent("asr.partial", "{\"results_recognition\":[\"We open at nine\"],\"result_type\":\"final_result\"}", null, 0, 0);
        // recording stops by itself when the 3 s limit is used up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("We open at nine", practise.asrResultText.getText().toString());
        AppRunner.settle(600);
        assertEquals(false, practise.recording);
        assertEquals(View.VISIBLE, practise.submitText.getVisibility());
        File recorded = new File(practise.recordedPaths.get(0));
        recorded.getParentFile().mkdirs();
        assertTrue(recorded.createNewFile());
        practise.submitText.performClick();
        AppRunner.settle(800);
        String upload = null;
        for (String r : BackendStandIn.requests()) {
            if (r.contains("/ossAuth/getAssumeRoleAuthorization")) upload = r;
        }
        // the recorded answer goes to upload first (the upload's authorisation request reached the stand-in)
        assertTrue(BackendStandIn.requests().toString(), upload != null);
    }

    /** Going back to an answered question fetches its scored result and shows it in the result panel. */
    @Test
    public void answeredQuestionShowsItsScore() throws Exception {
        StartAiTrainVo train = startCall();
        train.getResults().get(0).setState(2);
        train.getResults().get(0).setQuestionResultId(9001);
        PractiseActivity practise = open(train);
        AppRunner.settle(600);
        assertEquals(1, practise.currentIndex);
        BackendStandIn.clearRequests();
        practise.questionView.setEnabled(true);
        practise.questionView.getChildAt(0).performClick();
        AppRunner.settle(1500);
        assertEquals(0, practise.currentIndex);
        assertEquals("When does the store open?", practise.questionText.getText().toString());
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/app/getQuestionResult"));
        assertEquals(View.VISIBLE, practise.contentLayout.getVisibility());
        assertEquals("We open the store at nine every day", practise.asrText.getText().toString());
        assertEquals("The store opens at nine and closes at ten", practise.standardText.getText().toString());
        assertEquals("Next", practise.nextOrSubmitText.getText().toString());
    }
}
