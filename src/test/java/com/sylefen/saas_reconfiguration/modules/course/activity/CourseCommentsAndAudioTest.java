package com.sylefen.saas_reconfiguration.modules.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

/** A course's comments and an audio course, opened as the study list opens a course. */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentsAndAudioTest {

    @After
    public void clear() {
        BackendStandIn.clearAnswers();
    }

    private static CourseInfoActivity open() {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), CourseInfoActivity.class)
                .putExtra("courseId", 101L).putExtra("state", 0).putExtra("flag", "study");
        CourseInfoActivity course = Robolectric.buildActivity(CourseInfoActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        return course;
    }

    private static void send(CourseInfoActivity course, String text) {
        course.findViewById(R.id.mCommentHint).performClick();
        ((EditText) course.commentDialog.findViewById(R.id.mEdtContent)).setText(text);
        course.commentDialog.findViewById(R.id.mTvSend).performClick();
        AppRunner.settle(800);
    }

    /** The course lists its learners' comments; a comment written in the dialog is published and the list reloaded. */
    @Test
    public void commentsAreListedAndOneIsPublished() {
        CourseInfoActivity course = open();
        android.widget.ListView list = course.findViewById(R.id.plv_comment);
        List<String> texts = new java.util.ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            texts.addAll(AppRunner.texts(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(texts.toString(), texts.contains("Very practical, thanks!"));
        assertTrue(texts.toString(), texts.contains("Bob"));

        BackendStandIn.clearRequests();
        send(course, "Clear and useful lesson");
        String requests = BackendStandIn.requests().toString();
        assertTrue(requests, requests.contains("/front/basicCourse/publishComment"));
        assertTrue(requests, requests.contains("/front/newBasicCourse/getCommentLs"));
        assertFalse(course.commentDialog.isShowing());
    }

    /** A comment under five characters is refused before it is sent; a refused publish shows the server's message. */
    @Test
    public void shortOrRefusedCommentIsNotPublished() {
        CourseInfoActivity course = open();
        BackendStandIn.clearRequests();
        send(course, "ok");
        assertEquals(course.getString(R.string.study_searchResult_simple), ShadowToast.getTextOfLatestToast());
        assertFalse(BackendStandIn.requests().toString().contains("publishComment"));

        BackendStandIn.answer("/front/basicCourse/publishComment", "{\"flag\":false,\"msg\":\"Comments closed\"}");
        ((EditText) course.commentDialog.findViewById(R.id.mEdtContent)).setText("Clear and useful lesson");
        course.commentDialog.findViewById(R.id.mTvSend).performClick();
        AppRunner.settle(800);
        assertEquals("Comments closed", ShadowToast.getTextOfLatestToast());
    }

    /** An audio course shows its player with the audio's length; play starts loading its address. */
    @Test
    public void audioCourseShowsItsPlayerAndPlays() {
        BackendStandIn.answer("/front/basicCourse/getCourseDetail.action", "{\"flag\":true,\"msg\":\"\",\"result\":"
                + "{\"courseId\":\"101\",\"title\":\"Calm Voice\",\"resTypeId\":\"9\",\"audioTime\":125,"
                + "\"resUrl\":\"https://cdn.example.com/a101.mp3\",\"commentNum\":\"0\",\"appraiseNum\":\"0\"}}");
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("https://cdn.example.com/a101.mp3"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(125000, 0));
        CourseInfoActivity course = open();
        assertTrue(AppRunner.texts(course).toString(), AppRunner.texts(course).contains("Calm Voice"));
        assertEquals(View.VISIBLE, course.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("/02:05", ((TextView) course.findViewById(R.id.course_all_play_tv)).getText().toString());

        BackendStandIn.clearRequests();
        course.findViewById(R.id.voice_course_play).performClick();
        AppRunner.settle(500);
        assertTrue(course.timerStarted);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/heartBeat/readCourseCheckIn"));
    }
}
