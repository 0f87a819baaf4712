/*
 * Covers publishing a picture entry from UploadDataActivity. openUpload answers the OSS signing
 * call with a host built from the saas.host system property. choosePicture writes a small file to
 * the cache directory and posts the picker's PictureSelectedEvent on the EventBus, the same event
 * the gallery sends. The publish button then drives three steps in order: signing, a POST to
 * /oss/upload, and createLibrary. The second test checks that the file and the title are both
 * checked before any request is made, and that a refused createLibrary leaves a single failure
 * toast.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.UploadDataActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import de.greenrobot.event.EventBus;
import server.BackendStandIn;

/** Grassroots star: posting a picture entry from the star page's post button. */
@RunWith(RobolectricTestRunner.class)
public class UploadDataTest {

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    private static Activity openUpload() throws Exception {
        BackendStandIn.start();
        // The host points at saas.host, so the file POST reaches the same backend and is logged.
        // The createLibrary body is expected to carry host plus dir, that is
        // /oss/upload/library/pitch.jpg.
        BackendStandIn.answer("/front/ossAuth/signForUploadMaterial", "{\"flag\":true,\"msg\":\"\",\"result\":{\"host\":\""
                + System.getProperty("saas.host") + "/oss/upload\",\"dir\":\"/library/pitch.jpg\",\"policy\":\"p\",\"accessId\":\"a\",\"signature\":\"s\"}}");
        // as the star page's post button, then "Post pictures", starts it
        Activity upload = AppRunner.start(new Intent(AppRunner.app(), UploadDataActivity.class).putExtra("dataType", 1));
        AppRunner.settle(600);
        return upload;
    }

    private static void choosePicture() throws Exception {
        File picture = new File(AppRunner.app().getCacheDir(), "pitch.jpg");
        // Three bytes are enough, because the test only needs a file to exist at the posted path.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // what the gallery picker posts for the main-file selector when its choice is confirmed
        EventBus.getDefault().post(new PictureSelectedEvent("upload_data_file", new ArrayList<>(Arrays.asList(picture.getPath()))));
    }

    /** The chosen picture goes to OSS, then the entry is created with its title, label and the file's address. */
    @Test
    public void chosenPictureIsUploadedAndTheEntryCreated() throws Exception {
        Activity upload = openUpload();
        choosePicture();
        // "Title (up to 15 characters)" is the field's visible hint, which AppRunner.type uses to
        // find the field.
        AppRunner.type(upload, "Title (up to 15 characters)", "My sales pitch");
        AppRunner.clickText(upload, "Sales");
        // The log is cleared after the set-up steps, so only requests caused by the publish tap
        // remain.
        BackendStandIn.clearRequests();

        AppRunner.clickText(upload, "发布");
        // The 2000 ms wait covers three round trips made one after another: signing, the file POST
        // and createLibrary.
        AppRunner.settle(2000);
        String requests = BackendStandIn.requests().toString();
        assertTrue(requests, requests.contains("/front/ossAuth/signForUploadMaterial") && requests.contains("POST /oss/upload"));
        // If no createLibrary request was logged, orElse falls back to the whole log, so the next
        // assertion fails with every request in its message.
        String create = BackendStandIn.requests().stream().filter(r -> r.contains("/celebrity/createLibrary")).findFirst().orElse(requests);
        // The created entry must carry the typed title, the quoted "31" and the uploaded file's
        // full address.
        assertTrue(create, create.contains("/celebrity/createLibrary") && create.contains("My sales pitch")
                && create.contains("\"31\"") && create.contains("/oss/upload/library/pitch.jpg"));
        assertTrue(AppRunner.texts(upload).toString(), AppRunner.texts(upload).contains("资料上传成功，已上传至你的资料。"));
    }

    /** No picture or no title stops the publish before any upload; a refused entry shows the failure alone. */
    @Test
    public void missingFileOrTitleAndRefusedEntry() throws Exception {
        Activity upload = openUpload();
        BackendStandIn.clearRequests();
        AppRunner.clickText(upload, "发布");
        // No settle is needed before reading the toast: this check runs without any network call.
        assertEquals(AppRunner.app().getString(R.string.please_select_file), ShadowToast.getTextOfLatestToast());
        choosePicture();
        AppRunner.clickText(upload, "发布");
        // With a file chosen but no title, the title check fires, so the file is checked first and
        // the title second.
        assertEquals(AppRunner.app().getString(R.string.please_enter_data_title), ShadowToast.getTextOfLatestToast());
        // Both refusals stopped before signing, so nothing at all was sent.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().isEmpty());

        // Only createLibrary is refused; the signing answer from openUpload stays in force, so the
        // upload itself still goes through.
        BackendStandIn.answer("/front/celebrity/createLibrary", "{\"flag\":false,\"msg\":\"Not allowed\"}");
        AppRunner.type(upload, "Title (up to 15 characters)", "My sales pitch");
        AppRunner.clickText(upload, "发布");
        AppRunner.settle(2000);
        assertTrue(BackendStandIn.requests().toString().contains("/celebrity/createLibrary"));
        // the failure alone: no network-error toast after it
        assertEquals(3, ShadowToast.shownToastCount());
        // Three toasts in all: the two validation toasts above and this failure. A fourth would
        // mean another toast followed the refusal.
        assertEquals(AppRunner.app().getString(R.string.data_upload_failure), ShadowToast.getTextOfLatestToast());
        // The page is not finishing and still shows its publish button, so another attempt can be
        // made from the same screen.
        assertTrue(AppRunner.texts(upload).contains("发布") && !upload.isFinishing());
    }
}
