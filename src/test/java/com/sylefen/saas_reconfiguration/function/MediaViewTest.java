/*
 * Exercises two shared media widgets on plain host activities. PictureViewerActivity is started
 * through its static start with a URL list and a start index, and its page counter follows the
 * ViewPager; with no list it shows a message and finishes. ShareDialog is shown over a host, lists
 * its share targets and closes after a choice.
 */
package com.sylefen.saas_reconfiguration.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.function.share.ShareData;
import com.sylefen.saas_reconfiguration.function.share.ShareDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MediaViewTest {

    @Test
    public void pictureViewerShowsTheGivenPicturesAndCountsPages() throws Exception {
        BackendStandIn.start();
        // A bare Activity is enough as the starting context, and the started intent is then read
        // from the application's shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 opens the second of three pictures, so the counter reads 1 + 1 over the list
        // size, that is 2/3.
        PictureViewerActivity.start(from, new java.util.ArrayList<>(Arrays.asList("http://img.example/a.png", "http://img.example/b.png", "http://img.example/c.png")), 1);
        Activity viewer = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertTrue(AppRunner.texts(viewer).toString(), AppRunner.texts(viewer).contains("2/3"));
        // swiped on to the last picture
        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Moving the pager to item 2 updates the counter to 3/3 without any further settling.
        assertTrue(AppRunner.texts(viewer).toString(), AppRunner.texts(viewer).contains("3/3"));

        // no list given: a message and the viewer closes
        Activity empty = Robolectric.buildActivity(PictureViewerActivity.class, new Intent(AppRunner.app(), PictureViewerActivity.class)).setup().get();
        // An intent without the list extra makes the viewer finish during setup.
        assertTrue(empty.isFinishing());
        assertEquals("图片列表为空，请刷新后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDialogOffersItsChoicesAndSharesToWeChat() {
        BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // ShareData carries the link, title and description that a chosen target shares.
        ShareDialog dialog = new ShareDialog(host, new ShareData("http://share.example/c/1", "Course", "A course"));
        dialog.show();
        // A short settle lets the dialog's views attach before their texts are read from the host.
        AppRunner.settle(100);
        // The dialog's texts are found through the host activity, and all four choices must be
        // present.
        assertTrue(AppRunner.texts(host).toString(), AppRunner.texts(host).containsAll(Arrays.asList("WeChat", "Moments", "QQ", "Cancel")));
        AppRunner.clickText(host, "WeChat");
        AppRunner.settle(200);
        // Choosing a target dismisses the dialog.
        assertFalse(dialog.isShowing());
        // No toast was shown, so sharing to WeChat raised no error message.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
