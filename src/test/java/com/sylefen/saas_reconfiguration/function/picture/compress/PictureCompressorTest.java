/*
 * Checks that PictureCompressor handles a mixed list of inputs and reports back once. A real JPEG
 * is compressed to a new file, a web address passes through unchanged, and a missing local file is
 * dropped and counted. The callback receives the surviving results in input order together with
 * the failure count.
 */
package com.sylefen.saas_reconfiguration.function.picture.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sylefen.saas_reconfiguration.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureCompressorTest {

    /** A photo gives its compressed file; a web address is kept as it is; an unreadable local file counts as failed. */
    @Test
    public void picturesAreHandedBackInOrderWithTheFailuresCounted() throws Exception {
        File photo = new File(AppRunner.app().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 400x300 JPEG is written so there is something to decode and compress.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        final List<String> results = new ArrayList<>();
        // The count starts at -1, so if the callback never runs, the assertion on 1 fails.
        final int[] failed = {-1};
        // The order is photo, then URL, then missing file. The results must keep the first two in
        // that order.
        new PictureCompressor(AppRunner.app(), Arrays.asList(photo.getPath(), "https://cdn.example/a.jpg",
                new File(AppRunner.app().getCacheDir(), "missing.jpg").getPath()), (urls, failCount) -> {
            results.addAll(urls);
            failed[0] = failCount;
        }).compress();
        // Compression finishes asynchronously, and the settle lets the callback run.
        AppRunner.settle(1000);
        assertEquals(1, failed[0]);
        assertEquals(2, results.size());
        // The first result is a path to a file that exists, the compressed output.
        assertTrue(results.get(0), new File(results.get(0)).isFile());
        assertEquals("https://cdn.example/a.jpg", results.get(1));
    }
}
