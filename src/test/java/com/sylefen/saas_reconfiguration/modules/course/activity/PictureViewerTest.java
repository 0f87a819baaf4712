package com.sylefen.saas_reconfiguration.modules.course.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {

    public static class Listener {
        final List<PictureSelectedEvent> events = new ArrayList<>();

        public void onEvent(PictureSelectedEvent event) {
            events.add(event);
        }
    }

    /** Opened as the post screens open it (ShowImageActivity.start): the tapped picture; deleting it hands back the rest. */
    @Test
    public void previewShowsTheTappedPictureAndDeletingHandsBackTheRest() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShowImageActivity.start(host, 1, new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")), "PostTopic");
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            viewer.findViewById(R.id.mHeaderTvRight).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            View sure = ask.findViewById(R.id.mTvSureSmall);
            (sure.getVisibility() == View.VISIBLE ? sure : ask.findViewById(R.id.mTvSureBig)).performClick();
            AppRunner.settle(100);
            assertEquals(1, pager.getAdapter().getCount());
            viewer.onBackPressed();
            assertEquals(1, listener.events.size());
            assertEquals("PostTopic", listener.events.get(0).tag);
            assertEquals(Arrays.asList("/sdcard/a.jpg"), listener.events.get(0).pictures);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
