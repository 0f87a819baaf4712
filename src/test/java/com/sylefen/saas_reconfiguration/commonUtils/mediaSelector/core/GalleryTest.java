/*
 * Starts GalleryActivity with a limit of three and only the "add" entry chosen, taps one picture
 * and OK, and checks the SelectionEvent posted on EventBus. The chosen count goes from 0 to 1 on
 * the tap, and the event carries the first camera picture with type RESULT. Before registering,
 * the test resets EventBus's default instance through reflection, so only subscribers registered
 * from then on receive the post.
 */
package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.function.picture.PictureSelectTest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The album gallery as FeedbackActivity opens it: the camera album's pictures; OK posts the tapped one without the "add" placeholder. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    public SelectionEvent received;

    public void onEvent(SelectionEvent event) {
        received = event;
    }

    @Test
    public void galleryShowsTheAlbumAndPostsTheSelection() throws Exception {
        String[] paths = PictureSelectTest.Media.camera();
        // a fresh bus: screens left open by earlier tests in this JVM still listen on the default one
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        EventBus.getDefault().register(this);

        Activity gallery = AppRunner.start(new Intent(AppRunner.app(), GalleryActivity.class).putExtra("maxNum", 3)
                .putStringArrayListExtra("selectedPicUrlList", new ArrayList<>(Arrays.asList("add"))));
        // "add" is not counted, so zero pictures are chosen before any tap.
        assertTrue(AppRunner.texts(gallery).toString(), AppRunner.texts(gallery).contains("Chosen: 0 pictures"));
        AppRunner.clickText(gallery, "Picture");
        assertTrue(AppRunner.texts(gallery).toString(), AppRunner.texts(gallery).contains("Chosen: 1 pictures"));
        AppRunner.clickText(gallery, "OK");
        // Only the tapped paths[0] is posted; the "add" entry is left out.
        assertEquals(Arrays.asList(paths[0]), received.selectedPaths);
        assertEquals(SelectionEvent.SelectionType.RESULT, received.type);
        EventBus.getDefault().unregister(this);
    }
}
