/*
 * Drives the avatar change from the user info screen: the head row offers a choice and the second
 * option opens the avatar chooser. The chooser's result is then delivered to the info screen by
 * hand. After that, the screen signs an upload with the server, posts the picture to the returned
 * host and saves the new avatar address with updateMyInfo. Real bitmap decoding is switched on for
 * the class.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.ChooseHeadImgActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
// real bitmap decoding: an asset folder listed with the pictures decodes to no picture, as on a device
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadImageTest {

    @After
    public void tearDown() {
        // Drops the sign-for-upload answer this test sets, so later tests in the same process get
        // the default one.
        BackendStandIn.clearAnswers();
    }

    /**
     * Clicks the label and returns the activity that click started.
     */
    private static Activity click(Activity from, String text, Class<? extends Activity> target) throws Exception {
        AppRunner.clickText(from, text);
        return AppRunner.follow(from, target);
    }

    /** The head row's first choice opens the avatar chooser; the avatar picked there is uploaded and set as the user's avatar. */
    @Test
    public void aChosenSystemAvatarIsUploadedAndSetAsTheUsersAvatar() throws Exception {
        BackendStandIn.start();
        // The sign answer names the upload host and a dir; the saved avatar is host plus dir, so
        // with host …/oss/upload and dir /avatar/head.png the update must carry
        // /oss/upload/avatar/head.png.
        BackendStandIn.answer("/front/ossAuth/signForUploadMaterial", "{\"flag\":true,\"msg\":\"\",\"result\":{\"host\":\""
                + System.getProperty("saas.host") + "/oss/upload\",\"dir\":\"/avatar/head.png\",\"policy\":\"p\",\"accessId\":\"a\",\"signature\":\"s\"}}");
        // The info screen is run with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserPrefs.putString4("V4U002", "1001");
        Bundle bundle = new Bundle();
        // A null user is passed under the user key, so the screen has no user object handed to it.
        bundle.putSerializable("user", null);
        Activity info = AppRunner.start(new Intent(AppRunner.app(), UserInfoActivity.class).putExtras(bundle));
        AppRunner.settle(600);

        // The avatar row's label is read from resources and opens the choice of picture sources.
        AppRunner.clickText(info, info.getString(R.string.usercenter_userinfo_avatar));
        Activity chooser = click(info, "选择系统头像", ChooseHeadImgActivity.class);
        AppRunner.clickText(chooser, chooser.getString(R.string.usercenter_userinfo_avatar)); // the first cartoon
        // the chooser's confirm label is a hidden text (""), so its bar shows no button: the result it sends on confirm
        Intent chosen = new Intent().putExtra("headFile", "cartoonHead/cartoon_01.png");

        // Clearing here leaves only the upload and update requests in the log.
        BackendStandIn.clearRequests();
        // The chosen asset path is returned to the info screen as the chooser's OK result, which
        // starts the upload.
        Shadows.shadowOf(info).receiveResult(new Intent(info, ChooseHeadImgActivity.class), Activity.RESULT_OK, chosen);
        // The sign call, the upload and the update run in sequence, hence the longer settle.
        AppRunner.settle(2000);
        String requests = BackendStandIn.requests().toString();
        assertTrue(requests, requests.contains("POST /oss/upload"));
        // The update request is picked out of the log by path; if none is found the whole log is
        // used, so the failing message shows every request made.
        String update = BackendStandIn.requests().stream().filter(r -> r.contains("/personalCenter/updateMyInfo")).findFirst().orElse(requests);
        assertTrue(update, update.contains("/personalCenter/updateMyInfo") && update.contains("/oss/upload/avatar/head.png"));
        // The success toast appears only at the end of the chain.
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }
}
