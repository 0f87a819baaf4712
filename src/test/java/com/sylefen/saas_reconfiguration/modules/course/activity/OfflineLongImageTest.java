/*
 * Writes a real PNG into the cache directory, stores a picture course whose resUrl is that file's
 * path, and opens the offline course screen on it. Tapping the Picture text must start
 * ShowImgActivity with the same path and the watermark flag set. The check therefore ties the
 * stored JSON to the extras the viewer receives.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class OfflineLongImageTest {

    /** A downloaded picture course shows its long image; tapping it opens the picture viewer with a watermark. */
    @Test
    public void longImageCourseShowsItsPictureAndOpensTheViewer() throws Exception {
        BackendStandIn.start();
        // the downloaded picture, stored where a download puts its file
        File picture = new File(AppRunner.app().getCacheDir(), "p103.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 320 by 900 bitmap, taller than it is wide; try-with-resources closes the stream
            // before the course screen reads the file.
            Bitmap.createBitmap(320, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DownloadInfo info = new DownloadInfo();
        // The cache-file path goes straight into resUrl, so the viewer's resUrl extra can later be
        // compared with picture.getPath().
        info.setCourseJson("{\"courseId\":\"103\",\"title\":\"Shelf Layout\",\"resTypeId\":\"2\","
                + "\"resUrl\":\"" + picture.getPath() + "\"}");
        DownloadDbUtils.saveBinding(info);
        // as the download list opens a stored course
        Intent intent = new Intent(AppRunner.app(), OfflineCourseInfoActivity.class)
                .putExtra("courseId", 103L).putExtra("downloadInfoId", info.getId());
        Activity course = Robolectric.buildActivity(OfflineCourseInfoActivity.class, intent).setup().get();
        // Waits for the stored course to load before its title is looked for.
        AppRunner.settle(800);
        assertTrue(AppRunner.texts(course).toString(), AppRunner.texts(course).contains("Shelf Layout"));

        AppRunner.clickText(course, "Picture");
        Intent viewer = Shadows.shadowOf(course).getNextStartedActivity();
        assertEquals(ShowImgActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(picture.getPath(), viewer.getStringExtra("resUrl"));
        // Defaults to false, so the assertion passes only if the extra is really present and true.
        assertTrue(viewer.getBooleanExtra("watermark", false));
    }
}
