package com.sylefen.saas_reconfiguration.modules.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureSelectActivity;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostVoteActivity;

import java.util.Arrays;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** A picture picked for a new vote is shown, opens full size, and deleting it there takes it off the vote. */
@RunWith(RobolectricTestRunner.class)
public class ShowImageTest {

    @Test
    public void aPickedPictureOpensFullSizeAndIsDeletedThere() throws Exception {
        BackendStandIn.start();
        Activity post = Robolectric.buildActivity(PostVoteActivity.class,
                new Intent(AppRunner.app(), PostVoteActivity.class).putExtra("groupId", "101")).setup().get();
        post.findViewById(R.id.mSelectImage).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mLvItem)).performItemClick(null, 1, 1);
        assertEquals(PictureSelectActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());

        // the picker's answer, as PictureSelectActivity posts it
        EventBus.getDefault().post(new PictureSelectedEvent(PostVoteActivity.class.getName(), Arrays.asList("/sdcard/DCIM/lunch.jpg")));
        ViewGroup images = post.findViewById(R.id.mImageContent);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(1, images.getChildCount());
        post.findViewById(R.id.mSelectImage).performClick();
        assertEquals("最多只能添加1张图片", ShadowToast.getTextOfLatestToast());

        images.getChildAt(0).findViewById(R.id.mIvItem).performClick();
        Intent show = shadowOf(post).getNextStartedActivity();
        assertEquals(Arrays.asList("/sdcard/DCIM/lunch.jpg"), show.getStringArrayListExtra("urlList"));
        Activity viewer = AppRunner.start(show);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.image_pager)).getAdapter().getCount());

        viewer.findViewById(R.id.mHeaderTvRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvSureSmall).performClick();
        assertTrue(viewer.isFinishing());
        assertEquals(View.GONE, images.getVisibility());
        assertEquals(0, images.getChildCount());
    }
}
