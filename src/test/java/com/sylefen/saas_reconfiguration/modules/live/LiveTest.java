/*
 * Exercises the viewer's side of live streaming: the list of lives, the list of followed anchors,
 * the apply form's field checks and submission, and entering a room to chat. @Before starts
 * BackendStandIn and clears its log, so each test's request checks only see its own calls.
 * pickCover drives the app's own cover picker through Robolectric. It answers the gallery intent
 * with a temporary file, writes a real JPEG to the crop intent's output Uri, and returns
 * RESULT_OK, so the form ends up holding an image that decodes. submit taps the submit button and
 * returns the latest toast, which is how each missing field is read.
 */
package com.sylefen.saas_reconfiguration.modules.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveApplyActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveListActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveMyFocusActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Before
    public void startServer() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
    }

    private static Activity open(Class<? extends Activity> cls) throws Exception {
        Activity a = AppRunner.start(new Intent(AppRunner.app(), cls));
        // Every screen gets the same 600 ms for its first requests to be answered.
        AppRunner.settle(600);
        return a;
    }

    @Test
    public void liveListShowsTheServersLives() throws Exception {
        // the home shortcut opens the list with a plain intent
        Activity list = open(LiveListActivity.class);
        assertTrue(AppRunner.texts(list).toString(), AppRunner.shows(list, "Quarterly sales review"));
        assertTrue(AppRunner.texts(list).toString(), AppRunner.shows(list, "Customer service basics"));
        // The list must have asked getLiveList, so the titles above are known to come from the
        // server and not from the layout.
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/liveManager/getLiveList"));
    }

    @Test
    public void myFollowedLivesShowsTheFollowedAnchors() throws Exception {
        Activity focus = open(LiveMyFocusActivity.class);
        assertTrue(AppRunner.texts(focus).toString(), AppRunner.shows(focus, "Li Wei"));
        // Both followed anchors come from the default answer; AppRunner.shows finds them wherever
        // they appear on the page.
        assertTrue(AppRunner.texts(focus).toString(), AppRunner.shows(focus, "Wang Fang"));
    }

    @Test
    public void applyingRefusesEachMissingFieldAndSendsNothing() throws Exception {
        Activity apply = open(LiveApplyActivity.class);
        // Cleared after opening, so the last check sees only what the refused submits sent.
        BackendStandIn.clearRequests();
        // With every field empty the cover is checked first, so its message is the one shown.
        assertEquals("请选择上传的封面", submit(apply));

        pickCover(apply);

        // Once a cover is picked, the name is the next check, then the introduction, then the
        // terms.
        assertEquals("请输入直播名称", submit(apply));
        ((EditText) apply.findViewById(R.id.mLiveNameEdit)).setText("Weekly sales tips");
        assertEquals("请输入直播介绍", submit(apply));
        ((EditText) apply.findViewById(R.id.mLiveIntroductionEdit)).setText("Short tips every Friday");
        // The terms start agreed, so this tap turns agreement off, which gives the terms refusal
        // below.
        AppRunner.clickText(apply, "I have read and agree to ");
        assertEquals("请先同意条款", submit(apply));
        assertFalse(apply.isFinishing());
        // None of the four refused submits reached applyForLiveUser.
        assertFalse(BackendStandIn.requests().toString().contains("applyForLiveUser"));
    }

    /** A cover chosen from the gallery and cropped, through the app's own picker. */
    private static void pickCover(Activity apply) throws Exception {
        AppRunner.clickText(apply, "Upload a cover");
        AppRunner.clickText(apply, "从图库选择");
        File picked = File.createTempFile("picked", ".jpg");
        // getNextStartedActivity takes the gallery intent the picker started; answering it with
        // the temporary file leads the app to start a crop next.
        Intent gallery = shadowOf(apply).getNextStartedActivity();
        shadowOf(apply).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(apply).getNextStartedActivity();
        // The crop intent names its output file in MediaStore.EXTRA_OUTPUT, and the test writes
        // the cropped picture to that path.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cropped.getPath())) {
            // An 8x8 ARGB bitmap is compressed to JPEG at quality 90, so the file really decodes
            // as an image.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data, so the picture reaches the form only through the output
        // file written above.
        shadowOf(apply).receiveResult(crop, Activity.RESULT_OK, null);
    }

    @Test
    public void aCompleteApplicationUploadsItsCoverAndIsSent() throws Exception {
        Activity apply = open(LiveApplyActivity.class);
        pickCover(apply);
        ((EditText) apply.findViewById(R.id.mLiveNameEdit)).setText("Weekly sales tips");
        ((EditText) apply.findViewById(R.id.mLiveIntroductionEdit)).setText("Short tips every Friday");
        // the terms start agreed
        BackendStandIn.clearRequests();
        // serve returns an AutoCloseable, so the signing answer only applies to the submit made
        // inside this block.
        try (AutoCloseable oss = AppRunner.serve("/front/ossAuth/signForUploadMaterial", "{\"flag\":true,\"msg\":\"\",\"result\":{\"host\":\""
                + System.getProperty("saas.host") + "/oss/upload\",\"dir\":\"/live/cover.jpg\",\"policy\":\"p\",\"accessId\":\"a\",\"signature\":\"s\"}}")) {
            AppRunner.clickText(apply, "提交");
            AppRunner.settle(2000);
        }
        // The request lines and the queries are joined, so the assertion finds the name and the
        // cover address wherever they were sent.
        String sent = BackendStandIn.requests().toString() + BackendStandIn.queries();
        assertTrue(sent + ShadowToast.getTextOfLatestToast(), sent.contains("/liveManager/applyForLiveUser") && sent.contains("Weekly sales tips")
                && sent.contains("/oss/upload/live/cover.jpg"));
        assertEquals("提交成功，请耐心等待管理员审核...", ShadowToast.getTextOfLatestToast());
        // A successful submission closes the form.
        assertTrue(apply.isFinishing());
    }

    private static String submit(Activity apply) {
        AppRunner.clickText(apply, "提交");
        // 100 ms is enough for a validation toast, which needs no server answer.
        AppRunner.settle(100);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void viewerRoomShowsTheLiveAndSendsAChatMessage() throws Exception {
        // a tap on the list's live asks to enter, then opens the room
        Activity list = open(LiveListActivity.class);
        AppRunner.clickText(list, "Quarterly sales review");
        AppRunner.settle(500);
        // The tap first calls entryLive; the room is not opened until the dialog below is
        // answered.
        assertTrue(BackendStandIn.requests().toString().contains("/liveManager/entryLive"));
        // off WiFi the user confirms first
        assertTrue(AppRunner.texts(list).toString(), AppRunner.texts(list).toString().contains("WiFi"));
        // The room only starts after the WiFi confirmation is answered with 继续观看.
        AppRunner.clickText(list, "继续观看");
        Activity room = AppRunner.follow(list, LiveShowActivity.class);
        // The liveId extra must carry 701, the id the list passed on for this live.
        assertEquals(701L, room.getIntent().getLongExtra("liveId", 0));
        assertTrue(AppRunner.texts(room).toString(), AppRunner.texts(room).contains("Quarterly sales review"));
        assertTrue(BackendStandIn.requests().toString().contains("/liveManager/getLiveDetail"));

        // The first Send opens the message dialog. The second Send, after text is set in the
        // dialog's mEtMessage, sends it.
        AppRunner.clickText(room, "Send");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mEtMessage)).setText("Hello everyone");
        AppRunner.clickText(room, "Send");
        AppRunner.settle(500);
        // The sent line must appear in the room's chat after the 500 ms settle.
        assertTrue(AppRunner.texts(room).toString(), AppRunner.texts(room).toString().contains("Hello everyone"));
    }
}
