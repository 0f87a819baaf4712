/*
 * Robolectric test that starts the circle picture viewer with three image URLs and a start
 * position, then checks the texts it shows before and after the ViewPager moves to another page.
 */
package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CirclePictureViewerActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A circle's picture viewer, opened with the extras it reads: it starts at the given picture and counts pages as they turn. */
@RunWith(RobolectricTestRunner.class)
public class CirclePictureViewerTest {

    @Test
    public void viewerStartsAtThePictureAndCountsPages() {
        // The URLs go in as a string list under "imgURLs", and the position goes in as the string
        // "1", not as an int.
        Intent intent = new Intent(AppRunner.app(), CirclePictureViewerActivity.class)
                .putStringArrayListExtra("imgURLs", new ArrayList<>(Arrays.asList("http://img.example/1.jpg", "http://img.example/2.jpg", "http://img.example/3.jpg")))
                .putExtra("position", "1");
        Activity viewer = Robolectric.buildActivity(CirclePictureViewerActivity.class, intent).setup().get();
        // With position "1" and three URLs, the shown texts must be exactly "2" then "3".
        assertEquals(Arrays.asList("2", "3"), AppRunner.texts(viewer));
        // the user swipes to the next picture
        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(2);
        // After setCurrentItem(2), "3" must show and "2" must not; the current texts are the
        // failure message.
        assertTrue(AppRunner.texts(viewer).toString(), AppRunner.shows(viewer, "3") && !AppRunner.shows(viewer, "2"));
    }
}
