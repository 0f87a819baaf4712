/*
 * Tests video picking against a fake MediaStore whose rows hold an id, a path and a duration in
 * milliseconds. VideoSelectActivity lists only the rows that pass its size and length limits, and
 * posts the chosen video as a VideoAlbum through EventBus to this class's onEvent. A second test
 * taps a listed video to open VideoViewerActivity, which must keep the screen on, and starts the
 * viewer with no path to see it refuse. Video files are written with zero bytes, and only their
 * sizes matter.
 */
package com.sylefen.saas_reconfiguration.function.video;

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
import com.sylefen.saas_reconfiguration.function.video.activity.VideoSelectActivity;
import com.sylefen.saas_reconfiguration.function.video.activity.VideoViewerActivity;
import com.sylefen.saas_reconfiguration.function.video.album.VideoAlbum;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

/** Video select as VideoFieldElement starts it: MediaStore's videos over 0.2MB within the length limit; the choice posted as a VideoAlbum. */
@RunWith(RobolectricTestRunner.class)
public class VideoSelectTest {

    /** The device's MediaStore videos (id, path, duration ms); no thumbnails. */
    public static class Media extends ContentProvider {
        /**
         * Each row must match the column order of the projection the picker asks for, because
         * query uses that projection as the cursor's columns.
         */
        static Object[][] rows = new Object[0][];
        @Override public boolean onCreate() { return true; }
        /**
         * Thumbnail queries get an empty cursor, so no thumbnails are found. Every other query
         * returns all rows.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            if (!u.toString().contains("thumbnails")) for (Object[] r : rows) c.addRow(r);
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Set by onEvent when the picker posts its choice.
     */
    public VideoAlbum received;

    public void onEvent(VideoAlbum album) {
        received = album;
    }

    /**
     * Writes a zero-filled file of the given size under the cache Movies folder and returns its
     * path.
     */
    private static String video(String name, int size) throws Exception {
        File dir = new File(AppRunner.app().getCacheDir(), "Movies");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[size]); }
        return f.getPath();
    }

    @Test
    public void videosWithinTheLimitsAreShownAndTheChoiceIsPosted() throws Exception {
        // 300 * 1024 = 307200 bytes, above the 0.2 MB of 209715 bytes.
        String ok = video("ok.mp4", 300 * 1024);
        // ok lasts 125000 ms, shown as 02:05. long is as large as ok but runs 11 * 60000 ms, shown
        // as 11:00. small lasts 5000 ms, shown as 00:05, but has only 1000 bytes.
        Media.rows = new Object[][]{{1, ok, 125000}, {2, video("long.mp4", 300 * 1024), 11 * 60000}, {3, video("small.mp4", 1000), 5000}};
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(Media.class));
        EventBus.getDefault().register(this);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The 10 passed here is the length limit that rules out the 11-minute row, and
        // VideoElementViewHolder is the name the album carries back.
        VideoSelectActivity.start(from, 1, new ArrayList<>(), 10, "VideoElementViewHolder");
        Activity select = AppRunner.start(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());
        // only the video within the size and length limits, with its length
        assertEquals(AppRunner.texts(select).toString(), 1, java.util.Collections.frequency(AppRunner.texts(select), "02:05"));
        // Neither rejected row's length is listed: long fails on length and small on size.
        assertTrue(AppRunner.texts(select).toString(), !AppRunner.texts(select).contains("11:00") && !AppRunner.texts(select).contains("00:05"));

        // Choosing the only listed video and confirming posts the album at once.
        AppRunner.clickText(select, "Choose");
        AppRunner.clickText(select, "确定");
        assertEquals("VideoElementViewHolder", received.name);
        // The album's first video is the ok file, identified by its path.
        assertEquals(ok, received.videos.get(0).getPath());
        EventBus.getDefault().unregister(this);
    }

    /** Tapping a listed video opens the viewer, which plays that file with the screen kept on; no path is refused. */
    @Test
    public void tappedVideoOpensTheViewerAndAMissingPathIsRefused() throws Exception {
        String ok = video("ok.mp4", 300 * 1024);
        // A single valid row is enough here, and no EventBus registration is needed.
        Media.rows = new Object[][]{{1, ok, 125000}};
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(Media.class));
        VideoSelectActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 1, new ArrayList<>(), 10, "VideoElementViewHolder");
        Activity select = AppRunner.start(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());
        // The tap target is the listed video's tile itself, not its Choose control.
        AppRunner.clickText(select, "Video");
        android.content.Intent view = Shadows.shadowOf(select).getNextStartedActivity();
        assertEquals(VideoViewerActivity.class.getName(), view.getComponent().getClassName());
        // The viewer receives the file as its path extra.
        assertEquals(ok, view.getStringExtra("path"));
        Activity viewer = AppRunner.start(view);
        assertEquals(false, viewer.isFinishing());
        // Masking the window flags with FLAG_KEEP_SCREEN_ON isolates that one bit.
        assertEquals(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                viewer.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // An intent with no path extra must make the viewer show a message and finish.
        Activity empty = AppRunner.start(new android.content.Intent(AppRunner.app(), VideoViewerActivity.class));
        assertEquals("视频地址无效，请重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(true, empty.isFinishing());
    }
}
