/*
 * Opens ImgsActivity with a limit of three and a chosen list holding the "add" entry plus the
 * second camera picture. It then taps one picture, presses OK and reads what was posted on
 * EventBus. The test registers itself as a subscriber, so onEvent stores the posted
 * SelectedImagesEvent in received for the assertion.
 */
package com.sylefen.saas_reconfiguration.commonUtils.album;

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

/** The image grid (album ImgsActivity) with a picture already chosen: a tapped one is added; OK posts both, without the "add" placeholder. */
@RunWith(RobolectricTestRunner.class)
public class ImgsTest {

    /**
     * Stays null until the activity posts, so the assertion on it fails if nothing arrived.
     */
    public SelectedImagesEvent received;

    public void onEvent(SelectedImagesEvent event) {
        received = event;
    }

    @Test
    public void imageGridAddsTheTappedPictureToTheChosenOnes() throws Exception {
        String[] paths = PictureSelectTest.Media.camera();
        // Registration must come before OK is tapped, or the post would reach no handler here.
        EventBus.getDefault().register(this);

        Activity gallery = AppRunner.start(new Intent(AppRunner.app(), ImgsActivity.class).putExtra("maxNum", 3)
                .putStringArrayListExtra("selectedPicUrlList", new ArrayList<>(Arrays.asList("add", paths[1]))));
        // One picture, not two, because the "add" entry is not counted among the chosen.
        assertTrue(AppRunner.texts(gallery).toString(), AppRunner.texts(gallery).contains("Chosen: 1 pictures"));
        AppRunner.clickText(gallery, "Picture");
        AppRunner.clickText(gallery, "OK");
        // The already chosen paths[1] stays first and the tapped paths[0] follows it, with "add"
        // dropped.
        assertEquals(Arrays.asList(paths[1], paths[0]), received.selectedPaths);
        // Takes this test object off the default bus so later tests' posts do not reach it.
        EventBus.getDefault().unregister(this);
    }
}
