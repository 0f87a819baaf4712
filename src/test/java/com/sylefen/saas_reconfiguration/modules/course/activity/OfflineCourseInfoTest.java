/*
 * Runs OfflineCourseInfoActivity under Robolectric against BackendStandIn, using a course stored
 * as JSON in a DownloadInfo record instead of one fetched online. Each test builds that record
 * through open, which saves it with DownloadDbUtils, passes its id and the course id as extras,
 * then settles so the screen's opening requests are answered. Assertions then read the shown
 * texts, the requests BackendStandIn recorded, the latest toast, started intents or rows in the
 * download database. Per-test answers are set before opening and cleared in a finally block so
 * they do not reach later tests.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.h5.WebActivity;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordInfoVo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;

import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class OfflineCourseInfoTest {

    /** Opened with the extras the download list sends (downloadInfoId, courseId) for a stored course. */
    private static Activity open(String courseJson, long courseId) {
        BackendStandIn.start();
        DownloadInfo info = new DownloadInfo();
        info.setCourseJson(courseJson);
        // The id is read only after saveBinding, so the downloadInfoId extra names the record this
        // call stored.
        DownloadDbUtils.saveBinding(info);
        Intent intent = new Intent(AppRunner.app(), OfflineCourseInfoActivity.class)
                .putExtra("courseId", courseId).putExtra("downloadInfoId", info.getId());
        // setup drives the activity through create, start and resume; the 800 ms settle then lets
        // the requests it sends on opening be answered before callers look at the screen.
        Activity activity = Robolectric.buildActivity(OfflineCourseInfoActivity.class, intent).setup().get();
        AppRunner.settle(800);
        return activity;
    }

    /** A downloaded text course shows its stored title, subtitle and text; studying it reports it read. */
    @Test
    public void storedCourseIsShownAndItsStudyReachesTheServer() {
        // The courseId inside the JSON and the courseId extra agree on 101, the id expected in the
        // markCourseReaded path checked below.
        Activity activity = open("{\"courseId\":\"101\",\"title\":\"Customer Service Basics\","
                + "\"description\":\"Greeting and follow-up\",\"contents\":\"Listen first.\",\"resTypeId\":\"7\"}", 101L);
        List<String> texts = AppRunner.texts(activity);
        assertTrue(texts.toString(), texts.contains("Customer Service Basics"));
        assertTrue(texts.toString(), texts.contains("Greeting and follow-up"));
        assertTrue(texts.toString(), texts.contains("Listen first."));
        // The read report goes out while the page opens, so no click is needed before checking the
        // recorded requests.
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/front/basicCourse/101/markCourseReaded.action"));
    }

    /** A read report that the server turns down is kept for the later upload under the signed-in user's id. */
    @Test
    public void refusedReadReportIsKeptForTheSignedInUser() throws Exception {
        // Sets the value stored under V4U002 to "7", which the test expects to find as the kept
        // record's user id.
        UserPrefs.putString4("V4U002", "7");
        BackendStandIn.answer("/front/basicCourse/104/markCourseReaded.action", "{\"flag\": false, \"msg\": \"Busy\"}");
        // The refusal must be in place while open settles, since the read report is sent during
        // opening; clearing it in finally before the database query keeps it from leaking even if
        // open throws.
        try {
            open("{\"courseId\":\"104\",\"title\":\"Store Opening\",\"contents\":\"Unlock first.\",\"resTypeId\":\"7\"}", 104L);
        } finally {
            BackendStandIn.clearAnswers();
        }
        // Exactly one row for course 104 means the refused report was kept once, neither dropped
        // nor stored twice.
        List<CourseRecordInfoVo> kept = DownloadDbUtils.getDb().findAll(Selector.from(CourseRecordInfoVo.class).where("courseId", "=", "104"));
        assertEquals(1, kept.size());
        assertEquals("7", kept.get(0).getUserId());
    }

    /** A link course of type 3 asks the server for its address and opens it; a refused request shows its message. */
    @Test
    public void linkCourseAsksForItsAddress() {
        String json = "{\"courseId\":\"102\",\"title\":\"Store Tour\",\"resTypeId\":\"6\",\"courseType\":3}";
        Activity activity = open(json, 102L);
        // The first click meets BackendStandIn's usual answer for getLinkUrl, which must lead to a
        // WebActivity; only the second click sees the refusal set below.
        AppRunner.clickText(activity, "Link");
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/app/getLinkUrl"));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());

        BackendStandIn.answer("/front/app/getLinkUrl", "{\"flag\": false, \"msg\": \"Link closed\"}");
        try {
            AppRunner.clickText(activity, "Link");
            AppRunner.settle(800);
            assertEquals("Link closed", ShadowToast.getTextOfLatestToast());
        } finally {
            BackendStandIn.clearAnswers();
        }
    }

    /** A stored audio course plays on Play, and its time moves on while it plays. */
    @Test
    public void playingAudioShowsItsTimeMovingOn() {
        // Registers a 125000 ms duration for the exact URL the stored course carries, so the
        // shadow MediaPlayer can prepare it; 125000 ms is 125 s, shown as 02:05 after a slash.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("https://cdn.example.com/a103.mp3"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(125000, 0));
        Activity activity = open("{\"courseId\":\"103\",\"title\":\"Calm Voice\",\"resTypeId\":\"9\","
                + "\"resUrl\":\"https://cdn.example.com/a103.mp3\"}", 103L);
        // Clicks the view whose text is that string resource, so the check follows the label as
        // the app defines it.
        AppRunner.clickText(activity, activity.getString(R.string.course_info_activity_031));
        AppRunner.settle(1500);
        // After 1500 ms of settled playback the total reads /02:05 and no text shows 00:00, so the
        // elapsed time has moved past zero.
        assertTrue(AppRunner.texts(activity).toString(), AppRunner.shows(activity, "/02:05"));
        assertTrue(AppRunner.texts(activity).toString(), !AppRunner.shows(activity, "00:00"));
    }

    /** Without a stored download the page says so and closes. */
    @Test
    public void missingDownloadClosesThePage() {
        BackendStandIn.start();
        // No record was saved in this test, so the lookup by 9999 is expected to find nothing.
        Intent intent = new Intent(AppRunner.app(), OfflineCourseInfoActivity.class)
                .putExtra("courseId", 101L).putExtra("downloadInfoId", 9999);
        Activity activity = Robolectric.buildActivity(OfflineCourseInfoActivity.class, intent).setup().get();
        // The page finishes during setup itself, so no settle is needed before checking
        // isFinishing and the toast.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.course_info_activity_001), ShadowToast.getTextOfLatestToast());
    }
}
