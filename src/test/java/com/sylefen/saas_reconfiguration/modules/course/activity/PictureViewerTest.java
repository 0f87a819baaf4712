/*
 * Checks that the picture viewer opened by ShowImageActivity.start hands its picture list back
 * over the default EventBus when back is pressed. Listener collects every PictureSelectedEvent it
 * receives, so the test can count the events and compare each one's tag and pictures with what
 * start was given.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {

    /**
     * onEvent must stay public and keep that name for the EventBus in use to deliver
     * PictureSelectedEvent to it.
     */
    public static class Listener {
        final List<PictureSelectedEvent> events = new ArrayList<>();

        public void onEvent(PictureSelectedEvent event) {
            events.add(event);
        }
    }

    /** Opened as the post screens open it (ShowImageActivity.start); back hands the pictures back to the screen of its tag. */
    @Test
    public void backHandsThePicturesBackToTheScreenThatOpenedIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // PostTopic is the tag the event must carry back, naming the screen that started the
        // viewer.
        ShowImageActivity.start(host, 1, new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")), "PostTopic");
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();

        Listener listener = new Listener();
        // Registered only after the viewer is built, so only events sent during onBackPressed are
        // counted and exactly one is expected.
        EventBus.getDefault().register(listener);
        try {
            viewer.onBackPressed();
            assertEquals(1, listener.events.size());
            assertEquals("PostTopic", listener.events.get(0).tag);
            assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"), listener.events.get(0).pictures);
            assertTrue(viewer.isFinishing());
        } finally {
            // Unregistered in finally so the listener doesn't stay on the shared default bus after
            // a failed assertion.
            EventBus.getDefault().unregister(listener);
        }
    }
}
