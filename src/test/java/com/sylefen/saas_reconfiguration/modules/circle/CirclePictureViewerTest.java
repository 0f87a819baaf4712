package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CirclePictureViewerActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A circle's picture viewer, opened with the extras it reads: it starts at the given picture, counts pages as they turn, and a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class CirclePictureViewerTest {

    @Test
    public void viewerStartsAtThePictureCountsPagesAndClosesOnATap() {
        Intent intent = new Intent(AppRunner.app(), CirclePictureViewerActivity.class)
                .putStringArrayListExtra("imgURLs", new ArrayList<>(Arrays.asList("http://img.example/1.jpg", "http://img.example/2.jpg", "http://img.example/3.jpg")))
                .putExtra("position", "1");
        Activity viewer = Robolectric.buildActivity(CirclePictureViewerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2", ((TextView) viewer.findViewById(R.id.tv_current)).getText().toString());
        assertEquals("3", ((TextView) viewer.findViewById(R.id.list_size)).getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3", ((TextView) viewer.findViewById(R.id.tv_current)).getText().toString());
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(viewer.isFinishing());
    }
}
