/*
 * Tests the picture picker against a fake MediaStore. Media is a ContentProvider registered under
 * MediaStore.AUTHORITY, and every query gets one DATA row per path in its static paths. The test
 * class registers itself on the default EventBus so that onEvent stores the PictureSelectedEvent
 * the picker posts. The test writes three files of different sizes, then checks the selection
 * counter, the folder count that leaves the tiny file out, and the event's tag and path after a
 * pick and confirm.
 */
package com.sylefen.saas_reconfiguration.function.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureSelectActivity;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.BackendStandIn;

/** Picture select: MediaStore's pictures (over 5K) in the grid; a checked picture is posted as its event. */
@RunWith(RobolectricTestRunner.class)
public class PictureSelectTest {

    /** The device's MediaStore: one row per picture path. */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can set the rows before Robolectric creates the provider instance.
         * Each test that uses it overwrites it.
         */
        public static String[] paths = new String[0];
        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort are ignored: every query returns all of paths, in order,
         * in the DATA column.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            for (String path : paths) c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }

        /** Serves two small pictures a.jpg and b.jpg in the camera folder; gives their paths. */
        public static String[] camera() throws Exception {
            // camera() writes two 10-byte files and registers the provider in one step, for
            // callers that need no particular sizes.
            File camera = new File(AppRunner.app().getCacheDir(), "DCIM/Camera");
            paths = new String[]{picture(camera, "a.jpg", 10), picture(camera, "b.jpg", 10)};
            // setupContentProvider creates and attaches a Media instance, and registering it under
            // the MediaStore authority sends the picker's queries to it.
            org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(Media.class));
            return paths;
        }
    }

    /**
     * Filled in by onEvent. It stays null if nothing is posted.
     */
    public PictureSelectedEvent received;

    /**
     * EventBus finds this public onEvent method by name and by its parameter type when the test
     * registers.
     */
    public void onEvent(PictureSelectedEvent event) {
        received = event;
    }

    /**
     * The file holds size zero bytes, so only its length matters to the picker's size filter.
     */
    private static String picture(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[size]); }
        return f.getPath();
    }

    @Test
    public void picturesFromMediaStoreAreShownAndTheChoiceIsPosted() throws Exception {
        BackendStandIn.start();
        File camera = new File(AppRunner.app().getCacheDir(), "DCIM/Camera");
        // a and b are over the size limit and tiny is under it, which is why two pictures are
        // counted.
        String a = picture(camera, "a.jpg", 8000);
        String b = picture(camera, "b.jpg", 9000);
        String tiny = picture(camera, "tiny.jpg", 100);
        Media.paths = new String[]{a, b, tiny};
        // Creating the resolver's shadow before registering makes sure the registration below
        // applies to the application's resolver.
        Shadows.shadowOf(AppRunner.app().getContentResolver());
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(Media.class));
        // Registered before the picker starts, so the event posted on confirm reaches onEvent.
        EventBus.getDefault().register(this);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // At most 1 picture, none preselected, and post as the tag the event carries back.
        PictureSelectActivity.start(from, 1, new ArrayList<String>(), "post");
        Activity select = AppRunner.start(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());
        assertTrue(AppRunner.texts(select).toString(), AppRunner.texts(select).contains("已选择（0/1）"));
        // the folder list: all pictures, two of them (the tiny one left out)
        AppRunner.clickText(select, "全部图片");
        // The folder list opens asynchronously, so it is settled before its texts are read.
        AppRunner.settle(100);
        List<String> folders = AppRunner.texts(select);
        // The count is the text that follows the folder name, so it is read one index after it.
        assertEquals(folders.toString(), "2", folders.get(folders.indexOf("全部图片") + 1));
        // Tapping the name again closes the folder list before a picture is chosen.
        AppRunner.clickText(select, "全部图片");

        // The first Choose control belongs to the first listed picture, a.
        AppRunner.clickText(select, "Choose");
        assertTrue(AppRunner.texts(select).toString(), AppRunner.texts(select).contains("已选择（1/1）"));
        // Confirming posts the event synchronously, so received is set when the click returns.
        AppRunner.clickText(select, "确定");
        assertEquals("post", received.tag);
        assertEquals(a, received.pictures.get(0));
        assertTrue(select.isFinishing());
        // Unregistering keeps this test instance from receiving events posted in later tests.
        EventBus.getDefault().unregister(this);
    }
}
