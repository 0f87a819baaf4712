package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.circle.activity.MyFriendActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostTopicActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.StudyCollectionActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** The pickers a new circle topic uses: friends to @ (from the circle's members) and courses from the study collection. */
@RunWith(RobolectricTestRunner.class)
public class CirclePickersTest {

    private Activity post;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start();
        Activity caller = Robolectric.setupActivity(Activity.class);
        MyCircleVo circle = new Gson().fromJson("{\"groupId\":\"101\",\"name\":\"Sales Skills\",\"joinStatus\":2}", MyCircleVo.class);
        caller.startActivity(new Intent(caller, PostTopicActivity.class).putExtra("circle", circle));
        post = AppRunner.follow(AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity()), PostTopicActivity.class);
        BackendStandIn.clearRequests();
    }

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    /** Runs the picker the post screen started for a result and hands its answer back. */
    private Activity picker() throws Exception {
        Intent sent = shadowOf(post).getNextStartedActivityForResult().intent;
        Activity picker = AppRunner.start(sent);
        AppRunner.settle(800);
        AppRunner.print(picker);
        return picker;
    }

    private void handBack(Activity picker) {
        shadowOf(post).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the row of a list (lists are not laid out here) that shows the text. */
    private static void tapRow(android.widget.AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (AppRunner.texts(row).contains(text)) {
                if (!row.performClick()) {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                }
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void friendsOfTheCircleAreFoundChosenAndAtted() throws Exception {
        post.findViewById(R.id.mAiteView).performClick();
        Activity friends = picker();
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/discussSubject/getColleagueListInGroup"));
        List<String> rows = ListTexts.of(friends, R.id.lvContact);
        assertTrue(rows.toString(), rows.contains("Tom") && rows.contains("Ana"));

        // nothing chosen: done is refused
        friends.findViewById(R.id.mHeaderTvRight).performClick();
        assertEquals("先选择成员啊！亲", ShadowToast.getTextOfLatestToast());

        ((EditText) friends.findViewById(R.id.friend_search)).setText("An");
        rows = ListTexts.of(friends, R.id.lvContact);
        assertTrue(rows.toString(), rows.contains("Ana") && !rows.contains("Tom"));
        tapRow((ListView) friends.findViewById(R.id.lvContact), "Ana");
        assertEquals("Chosen 1/3", ((android.widget.TextView) friends.findViewById(R.id.mHeaderTvRight)).getText().toString());
        friends.findViewById(R.id.mHeaderTvRight).performClick();
        handBack(friends);
        assertTrue(AppRunner.texts(post).toString(), AppRunner.texts(post).contains("@Ana"));
    }

    @Test
    public void coursesArePickedFromTheStudyCollection() throws Exception {
        GridView courses = post.findViewById(R.id.gv_course);
        courses.getAdapter().getView(courses.getAdapter().getCount() - 1, null, courses).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.mLvItem);
        items.performItemClick(null, 1, 1);
        Activity collection = picker();
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/personalCenter/myFavoritedCourses"));
        List<String> rows = ListTexts.of(collection, R.id.list_my_collection);
        assertTrue(rows.toString(), rows.contains("Selling with care") && rows.contains("Handling complaints"));

        tapRow((ListView) collection.findViewById(R.id.list_my_collection), "Handling complaints");
        collection.findViewById(R.id.mHeaderTvRight).performClick();
        handBack(collection);
        List<String> picked = ListTexts.of(courses);
        assertTrue(picked.toString(), picked.contains("Handling complaints") && !picked.contains("Selling with care"));
    }

    @Test
    public void aRefusedCollectionShowsWhyAndListsNothing() throws Exception {
        BackendStandIn.answer("/front/personalCenter/myFavoritedCourses", "{\"flag\":false,\"errorMsg\":\"Sign in again\",\"result\":\"\"}");
        Activity collection = AppRunner.start(new Intent(post, StudyCollectionActivity.class).putExtra("pick_mode", true));
        AppRunner.settle(800);
        assertEquals("Sign in again", ShadowToast.getTextOfLatestToast());
        assertTrue(!ListTexts.of(collection, R.id.list_my_collection).contains("Selling with care"));
    }
}
