/*
 * Drives the course detail screen under Robolectric against BackendStandIn: each test opens it
 * with the intent a study-list course row sends, then checks the comment list, the comment dialog,
 * the audio player and a partly downloaded audio course through screen texts, toasts and the
 * requests the backend received. Canned answers set with answer(...) stay in force until the
 * @After hook clears them, so a test that needs other course details registers them before calling
 * open().
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.config.AppConfig;
import com.sylefen.saas_reconfiguration.modules.course.Screen;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.BackendStandIn;

/** A course's comments and an audio course, opened as the study list opens a course. */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentsAndAudioTest {

    @After
    public void clear() {
        // Dropping the canned answers after each test keeps one test's course details or refusals
        // from reaching the next test's screen.
        BackendStandIn.clearAnswers();
    }

    /**
     * Starts the backend, builds the activity through create, start and resume with course 101,
     * then lets pending requests and UI posts run for 1500 ms so the detail, comments and player
     * are on screen before any assertion.
     */
    private static Activity open() {
        BackendStandIn.start();
        // the intent that a course row (CourseItemAdapter) sends
        Intent intent = new Intent(AppRunner.app(), CourseInfoActivity.class)
                .putExtra("courseId", 101L).putExtra("state", 0).putExtra("flag", "study");
        Activity course = Robolectric.buildActivity(CourseInfoActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        return course;
    }

    /** The course lists its learners' comments; a comment written in the dialog is published and the list reloaded. */
    @Test
    public void commentsAreListedAndOneIsPublished() {
        Activity course = open();
        // The texts on screen go into the failure message, so a missing comment shows what the
        // screen held instead.
        assertTrue(AppRunner.texts(course).toString(), AppRunner.shows(course, "Very practical, thanks!"));
        assertTrue(AppRunner.texts(course).toString(), AppRunner.shows(course, "Bob"));

        // Clearing the log here limits the checks below to requests made by publishing the
        // comment.
        BackendStandIn.clearRequests();
        Screen.comment(course, "Clear and useful lesson");
        String requests = BackendStandIn.requests().toString();
        assertTrue(requests, requests.contains("/front/basicCourse/publishComment"));
        // The comment list is fetched again after the publish, which is how the new comment would
        // reach the list.
        assertTrue(requests, requests.contains("/front/newBasicCourse/getCommentLs"));
        // With "Send" gone the dialog has closed after a successful publish.
        assertFalse(AppRunner.texts(course).toString(), AppRunner.texts(course).contains("Send"));
    }

    /** A comment under five characters is refused before it is sent; a refused publish shows the server's message. */
    @Test
    public void shortOrRefusedCommentIsNotPublished() {
        Activity course = open();
        BackendStandIn.clearRequests();
        // "ok" has two characters, under the five-character minimum, so the screen must refuse it
        // itself.
        Screen.comment(course, "ok");
        assertEquals(course.getString(R.string.study_searchResult_simple), ShadowToast.getTextOfLatestToast());
        // No publish request went out for the short comment.
        assertFalse(BackendStandIn.requests().toString().contains("publishComment"));

        // From here the publish is answered with flag false, and the server's msg should reach the
        // toast unchanged.
        BackendStandIn.answer("/front/basicCourse/publishComment", "{\"flag\":false,\"msg\":\"Comments closed\"}");
        // The refused short comment left the dialog open, so its text field is filled again
        // directly.
        Screen.typeInDialog(R.id.mEdtContent, "Clear and useful lesson");
        AppRunner.clickText(course, "Send");
        AppRunner.settle(800);
        assertEquals("Comments closed", ShadowToast.getTextOfLatestToast());
    }

    /** An audio course shows its player with the audio's length; Play starts it and its study time is checked in. */
    @Test
    public void audioCourseShowsItsPlayerAndPlays() {
        // Replaces the course detail with an audio course (resTypeId 9) of 125 seconds whose
        // resUrl the player uses.
        BackendStandIn.answer("/front/basicCourse/getCourseDetail.action", "{\"flag\":true,\"msg\":\"\",\"result\":"
                + "{\"courseId\":\"101\",\"title\":\"Calm Voice\",\"resTypeId\":\"9\",\"audioTime\":125,"
                + "\"resUrl\":\"https://cdn.example.com/a101.mp3\",\"commentNum\":\"0\",\"appraiseNum\":\"0\"}}");
        // Robolectric's media player only prepares sources it has info for; this gives the URL a
        // 125000 ms duration and no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("https://cdn.example.com/a101.mp3"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(125000, 0));
        Activity course = open();
        assertTrue(AppRunner.texts(course).toString(), AppRunner.texts(course).contains("Calm Voice"));
        // 125000 ms is 125 s, which is 2 min 5 s, shown after the slash as "/02:05".
        assertTrue(AppRunner.texts(course).toString(), AppRunner.shows(course, "/02:05"));

        BackendStandIn.clearRequests();
        AppRunner.clickText(course, course.getString(R.string.course_info_activity_031));
        AppRunner.settle(500);
        // Starting playback checks the study time in through the heartbeat request.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/heartBeat/readCourseCheckIn"));
    }

    /** An audio course whose download is only paused half way streams its audio, not the part of the file on the phone. */
    @Test
    public void pausedDownloadOfAnAudioCourseIsNotPlayedAsDownloaded() throws Exception {
        BackendStandIn.answer("/front/basicCourse/getCourseDetail.action", "{\"flag\":true,\"msg\":\"\",\"result\":"
                + "{\"courseId\":\"101\",\"title\":\"Calm Voice\",\"resTypeId\":\"9\",\"audioTime\":125,"
                + "\"resUrl\":\"https://cdn.example.com/a101.mp3\",\"commentNum\":\"0\",\"appraiseNum\":\"0\"}}");
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("https://cdn.example.com/a101.mp3"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(125000, 0));
        // the download list's row of the course, paused with a part of the file stored
        File folder = Files.createTempDirectory("download").toFile();
        // Only a three-byte part file is written beside the spot where the finished a101.mp3 would
        // be; that file itself never exists.
        Files.write(new File(folder, "a101.schosec").toPath(), new byte[] {1, 2, 3});
        DownloadInfo info = new DownloadInfo();
        info.setCourseId("101");
        // User and company ids come from the app's own prefs, so the row belongs to whoever the
        // app treats as signed in.
        info.setUserId(AppConfig.UserPrefs.getString4("", ""));
        info.setOrgId(AppConfig.CompanyPrefs.getString2("", ""));
        info.setFileName("a101.mp3");
        info.setStorePath(new File(folder, "a101.mp3").getPath());
        info.setStatus(2);
        // Storing the row makes the course look downloaded-but-paused when the screen looks up its
        // downloads on open.
        DownloadDbUtils.saveBinding(info);
        Activity course = open();

        AppRunner.clickText(course, course.getString(R.string.course_info_activity_031));
        AppRunner.settle(800);
        // String.valueOf keeps the failure message readable when no toast was shown at all.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()), "文件已下载，免流量播放。".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is copied into the offline cache folder for course 101 from the incomplete
        // download.
        assertFalse(new File(StorageUtils2.getCacheDirPath() + "/offline/101/a101.mp3").exists());
    }
}
