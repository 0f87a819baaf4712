package com.sylefen.saas_reconfiguration.function.picture.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sylefen.saas_reconfiguration.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class PictureCompressorTest {

    /** A big photo is made smaller; a web address is kept as it is; an unreadable local file counts as failed. */
    @Test
    public void picturesAreCompressedBeforeUpload() throws Exception {
        int[] pixels = new int[2600 * 1800];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        File photo = new File(AppRunner.app().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(pixels, 2600, 1800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        final List<String> results = new ArrayList<>();
        final int[] failed = {-1};
        new PictureCompressor(AppRunner.app(), Arrays.asList(photo.getPath(), "https://cdn.example/a.jpg",
                new File(AppRunner.app().getCacheDir(), "missing.jpg").getPath()), (urls, failCount) -> {
            results.addAll(urls);
            failed[0] = failCount;
        }).compress();
        AppRunner.settle(3000);
        assertEquals(1, failed[0]);
        assertEquals("https://cdn.example/a.jpg", results.get(1));
        File compressed = new File(results.get(0));
        assertTrue(compressed.length() > 0 && compressed.length() < photo.length());
        Bitmap small = BitmapFactory.decodeFile(compressed.getPath());
        assertEquals(1280, Math.max(small.getWidth(), small.getHeight()));
    }
}
