/*
 * Opens the class answer and topic detail screens with subjectId and classId extras, taps through
 * to their editors and sends from them against BackendStandIn. next checks which editor was
 * launched and builds it from the very intent the detail recorded, so the editor sees the detail's
 * extras. send clears the recorded requests first, so each test judges only what sending did. That
 * is a post for a new answer, an edit for the owner's topic, and nothing for an empty answer, with
 * the editor finishing only after a send.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassAnswerDetailActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassPostAnswerActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassPostTopicActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassTopicInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.BackendStandIn;

/** The class answer and topic editors, opened from the answer and topic details. */
@RunWith(RobolectricTestRunner.class)
public class ClassPostAnswerTest {

    @Before
    public void startStandIn() {
        BackendStandIn.start();
    }

    /**
     * Every screen gets classId 501, and subjectId picks what loads: 601 for the answer, 77 for
     * the topic.
     */
    private static Activity open(Class<? extends Activity> screen, long subjectId) throws Exception {
        Activity a = AppRunner.start(new Intent(AppRunner.app(), screen)
                .putExtra("subjectId", subjectId).putExtra("classId", 501L));
        AppRunner.settle(500);
        return a;
    }

    /**
     * Reads the started intent from the detail activity itself and fails if it names another
     * class; the editor is then built and set up through create, start and resume.
     */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Clears requests, taps the editor's send label, then settles 500 ms so the request can go
     * out.
     */
    private static void send(Activity editor) {
        BackendStandIn.clearRequests();
        AppRunner.clickText(editor, "发送");
        AppRunner.settle(500);
    }

    @Test
    public void anAnswerWrittenFromTheAnswerDetailReachesTheServer() throws Exception {
        Activity answer = open(ClassAnswerDetailActivity.class, 601);
        AppRunner.clickText(answer, "Write an answer");
        Activity editor = next(answer, ClassPostAnswerActivity.class);
        // The editor shows the question it answers, carried over from the detail.
        assertTrue(AppRunner.texts(editor).toString(), AppRunner.texts(editor).contains("How do you price a renewal for a customer who grew?"));

        ((EditText) editor.findViewById(R.id.mEtContent)).setText("Offer them a multi-year price lock.");
        send(editor);
        String requests = BackendStandIn.requests().toString();
        assertTrue(requests, requests.contains("/front/app/postAnswer"));
        // A sent answer closes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void anEmptyAnswerIsKeptBack() throws Exception {
        Activity answer = open(ClassAnswerDetailActivity.class, 601);
        AppRunner.clickText(answer, "Write an answer");
        Activity editor = next(answer, ClassPostAnswerActivity.class);
        send(editor);
        // With no text typed, nothing is sent and the editor stays open.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().isEmpty());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void theTopicsOwnerEditsItFromItsMenu() throws Exception {
        // V4U002 is set to 7 before the topic opens, and the test then expects the More menu to
        // offer Edit.
        UserPrefs.putString4("V4U002", "7");
        Activity topic = open(ClassTopicInfoActivity.class, 77);
        AppRunner.clickText(topic, "More");
        AppRunner.clickText(topic, "Edit");
        Activity editor = next(topic, ClassPostTopicActivity.class);
        EditText title = (EditText) editor.findViewById(R.id.mEtTitle);
        // The editor opens filled with the topic's current title.
        assertTrue(AppRunner.texts(editor).toString(), AppRunner.texts(editor).contains("How do we share the project notes?"));

        title.setText("How do we share the team notes?");
        send(editor);
        String requests = BackendStandIn.requests().toString();
        // An existing topic is sent as an edit, not as a new post.
        assertTrue(requests, requests.contains("/front/app/editQuestion"));
        assertTrue(editor.isFinishing());
    }
}
