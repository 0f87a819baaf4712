/*
 * Drives the circle search screen and a circle's detail screen under Robolectric, then checks the
 * requests BackendStandIn recorded and the texts and toasts that appear. setUp fixes the Joda
 * clock, starts BackendStandIn and builds a bare caller activity. tearDown restores the system
 * clock and drops any answers a test registered, so they cannot reach a later test. The circleInfo
 * helper opens a circle's info screen from a Gson-built circle. The search helper types a key,
 * fires the keyboard search action and waits, so that the request log holds only that search.
 */
package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.Gson;
import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleCircleInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleCircleInfoDetailActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleSearchActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** Searching topics within a circle and circles by name; a circle's detail page. */
@RunWith(RobolectricTestRunner.class)
public class CircleSearchTest {

    /**
     * A plain activity that only serves as the context for starting the screens under test; the
     * intents it starts are read back from the application's shadow.
     */
    private Activity caller;

    @Before
    public void setUp() {
        // A fixed clock keeps any date-dependent text the same from run to run.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 1, 1, 0, 0).getMillis());
        BackendStandIn.start();
        caller = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
        // Answers registered with answer() are dropped here, so the next test sees only what it
        // registers itself.
        BackendStandIn.clearAnswers();
    }

    private Activity circleInfo() throws Exception {
        // Gson fills the fields straight from JSON; the counts 4 and 12 are what the detail test
        // clicks on as the text "412".
        MyCircleVo circle = new Gson().fromJson("{\"groupId\":\"101\",\"name\":\"Sales Skills\",\"joinStatus\":2,\"subjectsCount\":4,\"membersCount\":12,"
                + "\"remark\":\"Share one call a week\",\"desc\":\"For the field sales team\"}", MyCircleVo.class);
        caller.startActivity(new Intent(caller, CircleCircleInfoActivity.class).putExtra("circle", circle));
        // The intent that caller started is read from the application shadow and launched, and
        // follow is given the class the result must be.
        return AppRunner.follow(AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity()), CircleCircleInfoActivity.class);
    }

    private static void search(Activity search, String key) {
        EditText input = search.findViewById(R.id.mEdtKeyword);
        input.setText(key);
        // Clearing requests here, after the text is set and before the action, leaves only the
        // search's own calls in the log.
        BackendStandIn.clearRequests();
        // The keyboard's search action is the only trigger used; no button is clicked to search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting 800 ms lets the asynchronous request and its response land before the test
        // asserts.
        AppRunner.settle(800);
    }

    @Test
    public void topicsFoundInACircleOpenTheTopic() throws Exception {
        Activity info = circleInfo();
        AppRunner.clickText(info, "More");
        Activity search = AppRunner.follow(info, CircleSearchActivity.class);
        search(search, "sales");
        // The path is matched by substring, so any prefix on the request is ignored; the
        // circle-name search in the next test is answered on this same path.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/community/searchSubject"));
        assertTrue(AppRunner.texts(search).toString(), AppRunner.shows(search, "1"));

        AppRunner.clickText(search, "How do you open a sales call?");
        Intent opened = shadowOf(search).getNextStartedActivity();
        // Tapping a found topic starts CircleTopicInfoActivity with the found topic's id in the
        // SubjectId extra.
        assertEquals(CircleTopicInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("301", opened.getStringExtra("SubjectId"));
    }

    @Test
    public void circlesAreSearchedByNameWithAKeyOnlyAndARefusalShowsWhy() throws Exception {
        // Built directly with the search extra set to group, so this screen searches circles by
        // name rather than topics inside one circle.
        Activity search = Robolectric.buildActivity(CircleSearchActivity.class,
                new Intent(caller, CircleSearchActivity.class).putExtra("search", "group")).setup().get();
        // A key of two spaces counts as empty: a toast appears and no request is sent, so the key
        // is trimmed before the check.
        search(search, "  ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests().isEmpty());

        // This answer replaces the default for the path; its one circle's name must then show in
        // the list.
        BackendStandIn.answer("/front/community/searchSubject",
                "{\"flag\":true,\"msg\":\"\",\"size\":1,\"result\":[{\"groupId\":\"104\",\"name\":\"Sales Leads\",\"joinStatus\":0}]}");
        search(search, "Leads");
        assertTrue(AppRunner.texts(search).toString(), AppRunner.shows(search, "Sales Leads"));

        // When flag is false, the server's msg is shown as the toast.
        BackendStandIn.answer("/front/community/searchSubject", "{\"flag\":false,\"msg\":\"Search is busy\"}");
        search(search, "Team");
        assertEquals("Search is busy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCirclesDetailShowsItsNoticeAndDescription() throws Exception {
        Activity info = circleInfo();
        // the circle's block under the title bar: its icon, name and counts (4 topics, 12 members)
        AppRunner.clickText(info, "412");
        // Clicking the block opens CircleCircleInfoDetailActivity, which shows the name, remark
        // and desc passed in through the circle extra.
        Activity detail = AppRunner.follow(info, CircleCircleInfoDetailActivity.class);
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).containsAll(
                Arrays.asList("Sales Skills", "Share one call a week", "For the field sales team")));
    }
}
