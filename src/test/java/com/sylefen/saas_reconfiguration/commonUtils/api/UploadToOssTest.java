/*
 * Writes a small file to the app's cache and builds an OSSSignatureBean whose host is the
 * saas.host system property plus /oss/upload. It then checks that ApiRequests.uploadToOss reports
 * success with the same signature. It also checks that the single recorded request is a multipart
 * POST carrying the signature field and the file. The callback records each outcome as a string,
 * so a failure's code shows in the assertion message.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class UploadToOssTest {

    /** The file goes as multipart form, with the signature's fields, to the signature's host. */
    @Test
    public void fileReachesTheSignaturesHost() throws Exception {
        BackendStandIn.start();
        // Clearing after start means the count of 1 below is just the upload.
        BackendStandIn.clearRequests();
        File file = new File(AppRunner.app().getCacheDir(), "note.txt");
        Files.write(file.toPath(), "file-content-42".getBytes(StandardCharsets.UTF_8));
        OSSSignatureBean signature = new OSSSignatureBean();
        signature.setHost(System.getProperty("saas.host") + "/oss/upload");
        // The dir comes back through onSuccess, so "up/note.txt" in the result shows the callback
        // got this signature's values.
        signature.setDir("up/note.txt");
        signature.setPolicy("p0");
        signature.setAccessId("id0");
        signature.setSignature("s0");
        final List<String> got = new ArrayList<>();
        ApiRequests.uploadToOss(file, signature, new OssUploadCallback() {
            @Override
            public void onSuccess(OSSSignatureBean s) {
                got.add("ok " + s.getDir());
            }

            @Override
            public void onFailure(String code) {
                got.add("fail " + code);
            }
        });
        AppRunner.settle(600);
        assertEquals("[ok up/note.txt]", got.toString());
        assertEquals(1, BackendStandIn.requests().size());
        String request = BackendStandIn.requests().get(0);
        assertTrue(request, request.startsWith("POST /oss/upload "));
        // In multipart form data a field's headers end with a blank line (\r\n\r\n) before its
        // value; matching the whole sequence proves that s0 sits under the field named signature.
        assertTrue(request, request.contains("name=\"signature\"\r\n\r\ns0\r\n"));
        // Both the file name and its content must appear, showing the file itself was sent and not
        // just its path.
        assertTrue(request, request.contains("filename=\"note.txt\"") && request.contains("file-content-42"));
    }
}
