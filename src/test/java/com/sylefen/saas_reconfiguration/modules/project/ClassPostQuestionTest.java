/*
 * Walks from the class interaction screen to the question editor and checks its two length rules
 * by their toasts. It captures the intent that starts ClassSendQuestionService instead of letting
 * the service run. Each test then runs the service itself with that intent and reads the outcome
 * from three places: the requests BackendStandIn recorded, the ClassRefreshEvent this test
 * instance receives through the default EventBus, and the toast. Registration and answer overrides
 * are undone after every test.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassInteractiveActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassPostQuestionActivity;
import com.sylefen.saas_reconfiguration.modules.project.event.ClassRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.project.service.ClassSendQuestionService;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** A class question written from the interaction screen's "发起" menu and sent by the question-sending service. */
@RunWith(RobolectricTestRunner.class)
public class ClassPostQuestionTest {
    /**
     * Filled by onEvent in the order events are posted; the tests read only the first.
     */
    private final List<ClassRefreshEvent> events = new ArrayList<>();

    /**
     * Public and named onEvent so the de.greenrobot EventBus delivers ClassRefreshEvent to it
     * while the instance is registered.
     */
    public void onEvent(ClassRefreshEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        BackendStandIn.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered so this instance stops collecting events; answer overrides from the refused
        // test are cleared too.
        EventBus.getDefault().unregister(this);
        BackendStandIn.clearAnswers();
    }

    /**
     * Pops the next activity the application recorded as started, fails if there is none, starts
     * it and settles 500 ms so it can load.
     */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        Activity a = AppRunner.start(intent);
        AppRunner.settle(500);
        return a;
    }

    /** Writes the question on the post screen and returns the intent it starts the service with. */
    private static Intent writeQuestion() throws Exception {
        // Opens the interaction screen for class 501 from a plain set-up Activity.
        ClassInteractiveActivity.start(Robolectric.setupActivity(Activity.class), 501L);
        Activity interactive = next();
        // The menu is opened by its label, then Ask a question is chosen.
        AppRunner.clickText(interactive, "发起");
        AppRunner.clickText(interactive, "Ask a question");
        Activity post = next();
        assertTrue(post.getClass().getName(), post instanceof ClassPostQuestionActivity);
        EditText title = post.findViewById(R.id.mEtTitle);
        EditText content = post.findViewById(R.id.mEtContent);
        // The four-letter title gets the first toast; the title is then lengthened so the content
        // rule is reached.
        title.setText("Sign");
        AppRunner.clickText(post, "发送");
        assertEquals("亲，标题要写够5个字哦", ShadowToast.getTextOfLatestToast());
        title.setText("Signing in late");
        // "Too short" fails the content rule and gets the second toast, while the title now
        // passes.
        content.setText("Too short");
        AppRunner.clickText(post, "发送");
        assertEquals("亲，写得太简单了,要写够15个字才能正常发布问答。", ShadowToast.getTextOfLatestToast());
        content.setText("What happens if I sign in after nine o'clock?");
        // Cleared so the service read next is the one this send starts.
        shadowOf(AppRunner.app()).clearStartedServices();
        AppRunner.clickText(post, "发送");
        Intent service = shadowOf(AppRunner.app()).getNextStartedService();
        assertTrue("the send service was started", service != null);
        assertEquals(ClassSendQuestionService.class.getName(), service.getComponent().getClassName());
        return service;
    }

    private static void run(Intent service) {
        // Built, created and given one start command with flags 0 and startId 1; the settle lets
        // the post and its reply finish.
        Robolectric.buildService(ClassSendQuestionService.class, service).create().startCommand(0, 1);
        AppRunner.settle(800);
    }

    @Test
    public void questionIsSentForTheClassAndTheListIsToldToRefresh() throws Exception {
        Intent service = writeQuestion();
        // Cleared after writing so only the service's requests are checked.
        BackendStandIn.clearRequests();
        run(service);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream().anyMatch(r ->
                r.contains("/front/classQna/postQuestion") && r.contains("Signing in late")));
        // The first event posted must report success.
        assertTrue(events.get(0).success);
    }

    @Test
    public void refusedQuestionTellsTheListAndShowsWhy() throws Exception {
        Intent service = writeQuestion();
        // Served after writing and before running, which is enough because the post is made only
        // when the service runs.
        BackendStandIn.answer("/front/classQna/postQuestion", "{\"flag\":false,\"msg\":\"Class is closed\"}");
        run(service);
        assertFalse(events.get(0).success);
        // The toast carries the server's msg.
        assertEquals("Class is closed", ShadowToast.getTextOfLatestToast());
    }
}
