/*
 * Runs CircleSendTopicService by hand with a topic that has one remote picture address and one
 * local file. Local files must be uploaded with the signature from signForUploadMaterial before
 * postSubject is sent with every address in order. The test instance registers itself on the
 * default EventBus, so each SendEvent the service posts lands in sent. setUp registers the
 * signature answer, and tearDown unregisters from EventBus and drops the answers.
 */
package com.sylefen.saas_reconfiguration.modules.circle.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.SendEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** The topic-sending service PostTopicActivity starts: local pictures are uploaded first, then the topic goes with all picture addresses. */
@RunWith(RobolectricTestRunner.class)
public class CircleSendTopicServiceTest {

    /**
     * Each SendEvent's success flag is appended here in the order the events arrive.
     */
    public final List<Boolean> sent = new ArrayList<>();

    /**
     * EventBus calls this on the main thread because of the method's name and its SendEvent
     * parameter.
     */
    public void onEventMainThread(SendEvent event) {
        sent.add(event.isSucceed());
    }

    @Before
    public void setUp() {
        BackendStandIn.start();
        // The upload host is built from the saas.host system property, so the upload goes to
        // BackendStandIn. The uploaded picture's address is expected as host plus dir.
        BackendStandIn.answer("/front/ossAuth/signForUploadMaterial", "{\"flag\":true,\"msg\":\"\",\"result\":{\"host\":\""
                + System.getProperty("saas.host") + "/oss/upload\",\"dir\":\"/circle/lunch.jpg\",\"policy\":\"p\",\"accessId\":\"a\",\"signature\":\"s\"}}");
        // Registering in setUp and unregistering in tearDown keeps events from reaching a test
        // instance that has already finished.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        BackendStandIn.clearAnswers();
    }

    private static void send(String content) throws Exception {
        File picture = new File(AppRunner.app().getCacheDir(), "lunch.jpg");
        // The file only needs to exist with some bytes, so three bytes are written to the cache
        // directory.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ImgUrlVo topic = new ImgUrlVo();
        topic.setGroupId("101");
        topic.setContent(content);
        // Only the local path needs an upload; the http address goes out as it is, and the order
        // of the list is kept in the post.
        topic.setLocalUrls(new ArrayList<>(Arrays.asList("http://img.example/old.jpg", picture.getPath())));
        BackendStandIn.clearRequests();
        Robolectric.buildService(CircleSendTopicService.class, new Intent().putExtra("ImgUrlBean", topic)).create().startCommand(0, 1);
        // The wait covers the signature request, the upload and then the post, all in sequence.
        AppRunner.settle(1500);
    }

    @Test
    public void localPicturesAreUploadedThenTheTopicIsPostedWithAllOfThem() throws Exception {
        send("Our team lunch, Friday");
        String requests = BackendStandIn.requests().toString();
        assertTrue(requests, requests.contains("POST /oss/upload"));
        // If no postSubject request was recorded, the whole log is used instead, so the failure
        // message shows everything that was sent.
        String post = BackendStandIn.requests().stream().filter(r -> r.contains("/discussGroup/postSubject")).findFirst().orElse(requests);
        assertTrue(post, post.contains("/discussGroup/postSubject") && post.contains("Our team lunch, Friday")
                && post.indexOf("http://img.example/old.jpg") < post.indexOf("/circle/lunch.jpg") && post.contains("/oss/upload/circle/lunch.jpg"));
        // One successful send posts exactly one SendEvent with true.
        assertEquals(Arrays.asList(true), sent);
    }

    @Test
    public void aRefusedTopicOrAFailedUploadIsNotSent() throws Exception {
        BackendStandIn.answer("/front/discussGroup/postSubject", "{\"flag\":false,\"msg\":\"Words not allowed\"}");
        send("Our team lunch, Friday!");
        assertEquals("Words not allowed", ShadowToast.getTextOfLatestToast());
        // A refused post shows the server's msg and posts one SendEvent with false.
        assertEquals(Arrays.asList(false), sent);

        BackendStandIn.answer("/front/ossAuth/signForUploadMaterial", "{\"flag\":false,\"msg\":\"Upload is closed\"}");
        send("Our team lunch, Monday");
        // When signing fails, the upload stops the send before postSubject.
        assertFalse(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("postSubject"));
        // sent still holds only the first false, so a failed upload posts no SendEvent at all.
        assertEquals(Arrays.asList(false), sent);
    }
}
