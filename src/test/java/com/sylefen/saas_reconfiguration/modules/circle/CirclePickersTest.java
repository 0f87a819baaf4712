/*
 * Tests the two pickers that PostTopicActivity opens for results. setUp builds a MyCircleVo for
 * circle 101 from JSON, starts the post screen with it and clears the request log. picker() runs
 * the activity that the post screen started for a result. handBack delivers that picker's result
 * code and intent to the post screen. Each test drives a picker by its texts and then checks what
 * the post screen shows. The friend picker must call getColleagueListInGroup and the collection
 * picker must call myFavoritedCourses, and a refused collection must toast the server's error.
 */
package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostTopicActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** The pickers a new circle topic uses: friends to @ (from the circle's members) and courses from the study collection. */
@RunWith(RobolectricTestRunner.class)
public class CirclePickersTest {

    /**
     * The post screen built in setUp; both pickers are started from it, and their results are
     * handed back to it.
     */
    private Activity post;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start();
        Activity caller = Robolectric.setupActivity(Activity.class);
        // Only groupId, name and joinStatus are set. The circle reaches the post screen as the
        // circle extra.
        MyCircleVo circle = new Gson().fromJson("{\"groupId\":\"101\",\"name\":\"Sales Skills\",\"joinStatus\":2}", MyCircleVo.class);
        caller.startActivity(new Intent(caller, PostTopicActivity.class).putExtra("circle", circle));
        // Launched through a real intent from a plain caller, then followed to the
        // PostTopicActivity that all tests use.
        post = AppRunner.follow(AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity()), PostTopicActivity.class);
        BackendStandIn.clearRequests();
    }

    @After
    public void tearDown() {
        // Drops answer overrides such as the refused collection.
        BackendStandIn.clearAnswers();
    }

    /** Runs the picker the post screen started for a result and hands its answer back. */
    private Activity picker() throws Exception {
        // Takes the most recent startActivityForResult intent, so it must come after the click
        // that opened the picker.
        Intent sent = shadowOf(post).getNextStartedActivityForResult().intent;
        Activity picker = AppRunner.start(sent);
        // Gives the picker's list request 800 ms to be answered before its texts are read.
        AppRunner.settle(800);
        // Prints the picker's texts to the test output; nothing is asserted on it.
        AppRunner.print(picker);
        return picker;
    }

    private void handBack(Activity picker) {
        // Delivers the picker's own intent as the request, together with its result code and
        // result intent, as if it had just returned.
        shadowOf(post).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void friendsOfTheCircleAreFoundChosenAndAtted() throws Exception {
        AppRunner.clickText(post, "Mention");
        AppRunner.clickText(post, "@ colleagues");
        Activity friends = picker();
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/discussSubject/getColleagueListInGroup"));
        // Tom and Ana must both be listed before any filtering.
        assertTrue(AppRunner.texts(friends).toString(), AppRunner.shows(friends, "Tom") && AppRunner.shows(friends, "Ana"));

        // nothing chosen: done is refused
        AppRunner.clickText(friends, "Chosen 0/3");
        // With nothing chosen the done button reads 0/3, and pressing it only toasts.
        assertEquals("先选择成员啊！亲", ShadowToast.getTextOfLatestToast());

        ((EditText) friends.findViewById(R.id.friend_search)).setText("An");
        // Typing An filters the list so that Ana stays and Tom goes.
        assertTrue(AppRunner.texts(friends).toString(), AppRunner.shows(friends, "Ana") && !AppRunner.shows(friends, "Tom"));
        AppRunner.clickText(friends, "Ana");
        // After Ana is chosen the count reads 1/3, and this press is the done action whose result
        // is handed back below.
        AppRunner.clickText(friends, "Chosen 1/3");
        handBack(friends);
        // The chosen friend appears in the post as @Ana.
        assertTrue(AppRunner.texts(post).toString(), AppRunner.shows(post, "@Ana"));
    }

    @Test
    public void coursesArePickedFromTheStudyCollection() throws Exception {
        AppRunner.clickText(post, "Courses");
        // The first two clicks open the course source choice; the third picks the study
        // collection.
        AppRunner.clickText(post, "+ 添加课程");
        AppRunner.clickText(post, "从我的收藏选择");
        Activity collection = picker();
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/personalCenter/myFavoritedCourses"));
        assertTrue(AppRunner.texts(collection).toString(), AppRunner.shows(collection, "Selling with care")
                && AppRunner.shows(collection, "Handling complaints"));

        // Only Handling complaints is selected, so only it should appear on the post after the
        // result is handed back.
        AppRunner.clickText(collection, "Handling complaints");
        AppRunner.clickText(collection, "确定");
        handBack(collection);
        assertTrue(AppRunner.texts(post).toString(), AppRunner.shows(post, "Handling complaints") && !AppRunner.shows(post, "Selling with care"));
    }

    @Test
    public void aRefusedCollectionShowsWhyAndListsNothing() throws Exception {
        // A flag false answer with an errorMsg replaces the collection list. The picker must toast
        // that message and list nothing.
        BackendStandIn.answer("/front/personalCenter/myFavoritedCourses", "{\"flag\":false,\"errorMsg\":\"Sign in again\",\"result\":\"\"}");
        AppRunner.clickText(post, "Courses");
        AppRunner.clickText(post, "+ 添加课程");
        AppRunner.clickText(post, "从我的收藏选择");
        Activity collection = picker();
        assertEquals("Sign in again", ShadowToast.getTextOfLatestToast());
        assertTrue(!AppRunner.shows(collection, "Selling with care"));
    }
}
