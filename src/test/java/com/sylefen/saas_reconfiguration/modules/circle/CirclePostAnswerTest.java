/*
 * Tests PostAnswerActivity and PostQuestionActivity as opened from CircleQuestionInfoActivity and
 * AnswerDetailActivity. open builds a screen with a long subjectId and lets its loads finish, and
 * next rebuilds whatever that screen started after checking its class. send clears the request log
 * before pressing 发送, so only the editor's own requests are checked. editable overrides a detail
 * answer from its JSON data file with canEditFlag set to 1. The group tests rewrite publishType
 * and add groupId 101, so the @ picker opens with that circle. tearDown drops every override.
 */
package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.circle.activity.AnswerDetailActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleQuestionInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.MyFriendActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.FriendListBean;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostAnswerActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostQuestionActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** The circle's answer and question editors, opened from the question and answer screens. */
@RunWith(RobolectricTestRunner.class)
public class CirclePostAnswerTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
        // Starts each test with an empty request log.
        BackendStandIn.clearRequests();
    }

    @After
    public void tearDown() {
        // Drops the overrides set by editable and the group tests.
        BackendStandIn.clearAnswers();
    }

    /**
     * subjectId is put as a long; 701 opens a question and 801 an answer in these tests.
     */
    private static Activity open(Class<? extends Activity> screen, long subjectId) {
        Activity a = Robolectric.buildActivity(screen,
                new Intent(AppRunner.app(), screen).putExtra("subjectId", subjectId)).setup().get();
        // Waits 800 ms so the detail requests made during setup are answered before texts are
        // read.
        AppRunner.settle(800);
        return a;
    }

    /** The screen the caller started, built from the intent it sent. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // Takes the next intent that the screen started, so it must come after the click that
        // opened the editor.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The editor is built from that same intent, so it gets the extras the calling screen put
        // on it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The stand-in's data file with the user allowed to edit it. */
    private static void editable(String path) throws Exception {
        // The file is stubs/server/data, then the request path, then .json. Only the exact text
        // "canEditFlag": 0 with that spacing is replaced; if the file is laid out differently, the
        // answer is unchanged.
        String json = new String(Files.readAllBytes(new File("stubs/server/data" + path + ".json").toPath()),
                StandardCharsets.UTF_8);
        BackendStandIn.answer(path, json.replace("\"canEditFlag\": 0", "\"canEditFlag\": 1"));
    }

    private static void send(Activity editor) {
        // Clearing first means that an empty request list after send proves the editor sent
        // nothing.
        BackendStandIn.clearRequests();
        AppRunner.clickText(editor, "发送");
        AppRunner.settle(800);
    }

    @Test
    public void anAnswerWrittenFromTheQuestionReachesTheServer() {
        Activity question = open(CircleQuestionInfoActivity.class, 701);
        AppRunner.clickText(question, "Write an answer");
        Activity editor = next(question, PostAnswerActivity.class);
        // The editor must show the question it answers.
        assertTrue(AppRunner.texts(editor).toString(), AppRunner.texts(editor).contains("How do you price a renewal for a customer who grew?"));

        ((EditText) editor.findViewById(R.id.mEtContent)).setText("Offer them a multi-year price lock.");
        send(editor);
        String requests = BackendStandIn.requests().toString();
        // Posting must be followed by a reload through getAnswerList, so both paths must appear.
        assertTrue(requests, requests.contains("/front/app/postAnswer") && requests.contains("/front/app/getAnswerList"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void anEmptyAnswerIsKeptBackAndARefusedOneShowsWhy() {
        Activity answer = open(AnswerDetailActivity.class, 801);
        AppRunner.clickText(answer, "Write an answer");
        Activity editor = next(answer, PostAnswerActivity.class);
        // Sending an empty box must make no request and keep the editor open.
        send(editor);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().isEmpty());
        assertFalse(editor.isFinishing());

        // A refusal with flag false must toast its msg and leave the editor open with the text
        // still in it.
        BackendStandIn.answer("/front/app/postAnswer", "{\"flag\":false,\"msg\":\"The question is closed\"}");
        ((EditText) editor.findViewById(R.id.mEtContent)).setText("Bundle training into the renewal.");
        send(editor);
        assertEquals("The question is closed", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void theAnswersEditorStartsWithItsTextAndSavesIt() throws Exception {
        editable("/front/app/getAnswerDetail");
        Activity answer = open(AnswerDetailActivity.class, 801);
        AppRunner.clickText(answer, "More");
        // The Edit choice here relies on the canEditFlag 1 set through editable above.
        AppRunner.clickText(answer, "Edit");
        Activity editor = next(answer, PostAnswerActivity.class);
        EditText box = (EditText) editor.findViewById(R.id.mEtContent);
        // The editor must open already filled with the existing answer text.
        assertTrue(AppRunner.texts(editor).toString(), AppRunner.texts(editor).contains("Offer a volume tier instead of a flat discount."));

        box.setText("Offer a volume tier, not a flat discount.");
        send(editor);
        String requests = BackendStandIn.requests().toString();
        // An edited answer must go to editAnswer rather than postAnswer.
        assertTrue(requests, requests.contains("/front/app/editAnswer"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theQuestionsEditorSavesItsTitleAndKeepsBackAShortOne() throws Exception {
        editable("/front/app/getQuestionInfo");
        Activity question = open(CircleQuestionInfoActivity.class, 701);
        AppRunner.clickText(question, "More");
        AppRunner.clickText(question, "Edit");
        Activity editor = next(question, PostQuestionActivity.class);
        EditText title = (EditText) editor.findViewById(R.id.mEtTitle);
        assertTrue(AppRunner.texts(editor).toString(), AppRunner.texts(editor).contains("How do you price a renewal for a customer who grew?"));

        // The four-letter title Tips must be kept back without any request.
        title.setText("Tips");
        send(editor);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().isEmpty());

        title.setText("How do you price a renewal after growth?");
        send(editor);
        String requests = BackendStandIn.requests().toString();
        // A saved question must go to editQuestion and be followed by a reload through
        // getQuestionInfo.
        assertTrue(requests, requests.contains("/front/app/editQuestion") && requests.contains("/front/app/getQuestionInfo"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aGroupAnswersCommentBoxInvitesMembersOfItsCircle() throws Exception {
        // Reads the same answer-detail data file that editable reads, for a different rewrite.
        String json = new String(Files.readAllBytes(new File("stubs/server/data/front/app/getAnswerDetail.json").toPath()),
                StandardCharsets.UTF_8);
        // Makes the answer a group answer by switching its publishType value and adding groupId
        // 101. This works only if the file holds that exact text.
        BackendStandIn.answer("/front/app/getAnswerDetail",
                json.replace("\"publishType\": \"OPB02\"", "\"groupId\": \"101\", \"publishType\": \"OPB01\""));
        Activity answer = open(AnswerDetailActivity.class, 801);
        AppRunner.clickText(answer, "Write a comment…");
        AppRunner.clickText(answer, "@");
        // The @ button must start MyFriendActivity for a result, carrying the answer's groupId.
        Intent pick = Shadows.shadowOf(answer).getNextStartedActivityForResult().intent;
        assertEquals(MyFriendActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("101", pick.getStringExtra("groupId"));

        // Returns one chosen member built by chosen, so the box must show @Wang Fang.
        Shadows.shadowOf(answer).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("choose", chosen("Wang Fang")));
        assertTrue(AppRunner.texts(answer).toString(), AppRunner.shows(answer, "@Wang Fang"));
    }

    /**
     * Builds the choose result that a friend picker returns: one member by nickname, and user id
     * 15 in the matching id list.
     */
    private static FriendListBean chosen(String name) {
        UserInfo3rdVo member = new UserInfo3rdVo();
        member.setNickName(name);
        FriendListBean chosen = new FriendListBean();
        chosen.setChosenList(Collections.singletonList(member));
        // 15 is the id that the reply test expects to find in inviteeUserIds.
        chosen.setChosenUserIdList(Collections.singletonList(15L));
        return chosen;
    }

    @Test
    public void aReplyInAGroupAnswerCarriesItsInvitees() throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/server/data/front/app/getAnswerDetail.json").toPath()),
                StandardCharsets.UTF_8);
        BackendStandIn.answer("/front/app/getAnswerDetail",
                json.replace("\"publishType\": \"OPB02\"", "\"groupId\": \"101\", \"publishType\": \"OPB01\""));
        Activity answer = open(AnswerDetailActivity.class, 801);
        AppRunner.clickText(answer, "Reply");
        AppRunner.clickText(answer, "@");
        Intent pick = Shadows.shadowOf(answer).getNextStartedActivityForResult().intent;
        // The member is handed back just as in the comment test, but here to the reply box.
        Shadows.shadowOf(answer).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("choose", chosen("Wang Fang")));

        // The reply box is the latest dialog, shown after Reply was pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEdtContent)).setText("Agreed, and Wang Fang ran it.");
        // Cleared so that postComment is the only request after Send.
        BackendStandIn.clearRequests();
        AppRunner.clickText(answer, "Send");
        AppRunner.settle(800);
        String requests = BackendStandIn.requests().toString();
        assertTrue(requests, requests.contains("/front/discussSubject/postComment")
                && requests.contains("\"inviteeUserIds\":[15]"));
        // A sent reply must close its dialog.
        assertFalse(dialog.isShowing());
    }
}
