/*
 * Posts a class vote from the interaction screen's menu and checks what is sent. postVoteScreen()
 * chains three steps: start the interaction screen for class 501, open its menu, then pick the
 * vote entry. choice() fills a choice row by its index. sent() needs the path and the text to
 * appear in the same recorded request. The second test walks the checks in order: first the title
 * length, then the empty choices, then a server refusal. tearDown clears the canned refusal.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassInteractiveActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassPostVoteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** A class vote: posted from the interaction screen's "发起" menu. */
@RunWith(RobolectricTestRunner.class)
public class ClassVoteTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    private static Activity next() throws Exception {
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        Activity a = AppRunner.start(intent);
        AppRunner.settle(800);
        AppRunner.print(a);
        return a;
    }

    /**
     * Both parts are matched within one request, so a path and a text seen in two different
     * requests don't count.
     */
    private static boolean sent(String path, String text) {
        return BackendStandIn.requests().stream().anyMatch(r -> r.contains(path) && r.contains(text));
    }

    private static Activity postVoteScreen() throws Exception {
        ClassInteractiveActivity.start(Robolectric.setupActivity(Activity.class), 501L);
        Activity interactive = next();
        // The menu must be opened first, because "Start a vote" is only tapped after it.
        AppRunner.clickText(interactive, "发起");
        AppRunner.clickText(interactive, "Start a vote");
        Activity post = next();
        assertTrue(post.getClass().getName(), post instanceof ClassPostVoteActivity);
        return post;
    }

    private static void choice(Activity post, int row, String text) {
        // Choice rows are the children of mLlChoices in order. getChildAt returns null for an
        // index past the last row, so only rows the screen already holds can be filled (the tests
        // use 0 and 1).
        ViewGroup choices = post.findViewById(R.id.mLlChoices);
        ((EditText) choices.getChildAt(row).findViewById(R.id.edt_content)).setText(text);
    }

    @Test
    public void voteIsPostedWithItsChoices() throws Exception {
        Activity post = postVoteScreen();
        ((EditText) post.findViewById(R.id.mEdtTitle)).setText("Where shall we meet?");
        choice(post, 0, "Room 2");
        choice(post, 1, "Canteen");
        // Clearing just before the send means the assertions below only see the post itself.
        BackendStandIn.clearRequests();
        AppRunner.clickText(post, "发送");
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), sent("/front/classQna/postVoteQuestion", "Where shall we meet?"));
        assertTrue(sent("/front/classQna/postVoteQuestion", "Canteen"));
        // A successful post closes the screen.
        assertTrue(post.isFinishing());
    }

    @Test
    public void voteNeedsALongEnoughTitleAndEveryChoiceAndShowsARefusal() throws Exception {
        Activity post = postVoteScreen();
        EditText title = post.findViewById(R.id.mEdtTitle);
        BackendStandIn.clearRequests();
        // "Room" has four characters, so the first toast is expected and nothing is sent.
        title.setText("Room");
        AppRunner.clickText(post, "发送");
        assertEquals("标题长度最少要5个字", ShadowToast.getTextOfLatestToast());
        title.setText("Which room is best?");
        // With a long enough title but only the first choice filled, the send is refused for the
        // empty second choice.
        choice(post, 0, "Room 2");
        AppRunner.clickText(post, "发送");
        assertEquals("选项不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refusal may have made a post request.
        assertTrue(BackendStandIn.requests().stream().noneMatch(r -> r.contains("postVoteQuestion")));
        // The refusal is canned before the last send, so the server's msg becomes the toast and
        // the screen stays open.
        BackendStandIn.answer("/front/classQna/postVoteQuestion", "{\"flag\":false,\"msg\":\"Voting is closed\"}");
        choice(post, 1, "Room 3");
        AppRunner.clickText(post, "发送");
        AppRunner.settle(800);
        assertEquals("Voting is closed", ShadowToast.getTextOfLatestToast());
        assertTrue(!post.isFinishing());
    }
}
