/*
 * Checks the album picker against a ContentProvider registered as the media store: albums are
 * grouped with counts, opening one shows only its pictures, and choosing pictures stops at
 * ImageSelection's limit. ImageSelection is static and shared, so the test clears its paths, sets
 * the limit and preloads one earlier path before starting. At the end it sets the limit to 9 and
 * clears the paths again.
 */
package com.sylefen.saas_reconfiguration.modules.circle.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.sylefen.saas_reconfiguration.AppRunner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The album gallery: the device's pictures grouped into albums, one album's grid, and the pictures chosen there within the limit. */
@RunWith(RobolectricTestRunner.class)
public class AlbumGalleryTest {

    /** The media store: three pictures in two albums, no thumbnails. */
    public static class Media extends ContentProvider {
        /**
         * query ignores the selection, arguments and sort order and fills only the requested
         * columns. Any URI containing "thumbnails" gets an empty cursor, so no picture has a
         * thumbnail.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            if (u.toString().contains("thumbnails")) return c;
            Object[][] rows = {{"1", "10", "Camera", "/sdcard/DCIM/a.jpg"}, {"2", "10", "Camera", "/sdcard/DCIM/b.jpg"},
                    {"3", "20", "Screenshots", "/sdcard/Pictures/s.png"}};
            for (Object[] r : rows) {
                Object[] row = new Object[p.length];
                for (int i = 0; i < p.length; i++) {
                    // Each requested column is filled by name, and any unknown column gets "x".
                    // For example, the projection {"_id", "_data"} turns the first row into {"1",
                    // "/sdcard/DCIM/a.jpg"}.
                    row[i] = p[i].equals("_id") ? r[0] : p[i].equals("bucket_id") ? r[1]
                            : p[i].equals("bucket_display_name") ? r[2] : p[i].equals("_data") ? r[3] : "x";
                }
                c.addRow(row);
            }
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void albumsOpenTheirGridAndChosenPicturesAreKeptWithinTheLimit() throws Exception {
        // Registered under MediaStore.AUTHORITY, so the app's media queries reach Media.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(Media.class));
        ImageSelection.selectedPaths.clear();
        // With a limit of 2 and one earlier path, only one more picture can be chosen in the grid.
        ImageSelection.maxCount = 2;
        ImageSelection.selectedPaths.add("/sdcard/earlier.jpg");

        Activity albums = Robolectric.buildActivity(TestPicActivity.class).setup().get();
        // Each album label is its bucket name with its row count: bucket 10 has two rows, which
        // gives Camera(2).
        assertTrue(AppRunner.texts(albums).toString(), AppRunner.texts(albums).containsAll(Arrays.asList("Camera(2)", "Screenshots(1)")));
        AppRunner.clickText(albums, "Camera(2)");
        // Picking an album finishes the album list and starts the grid.
        assertTrue(albums.isFinishing());

        Activity grid = AppRunner.start(shadowOf(albums).getNextStartedActivity());
        assertTrue(AppRunner.shows(grid, "a.jpg") && !AppRunner.shows(grid, "s.png"));
        AppRunner.clickText(grid, "b.jpg");
        // one earlier + one here: the limit of 2 is reached
        AppRunner.clickText(grid, "a.jpg");
        AppRunner.settle(100);
        // The second pick would make three pictures against a limit of 2, so it is refused with a
        // toast.
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());

        // The Done label counts only the picture picked in this grid, 1, not the earlier path.
        AppRunner.clickText(grid, "完成(1)");
        // The earlier path stays first, and the new pick is appended after it.
        assertEquals(Arrays.asList("/sdcard/earlier.jpg", "/sdcard/DCIM/b.jpg"), ImageSelection.selectedPaths);
        assertTrue(grid.isFinishing());
        ImageSelection.maxCount = 9;
        ImageSelection.selectedPaths.clear();
    }
}
