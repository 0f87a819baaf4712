package com.sylefen.saas_reconfiguration.modules.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.ChooseHeadImgActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
// real bitmap decoding: an asset folder listed with the pictures decodes to no picture, as on a device
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadImageTest {

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    /** The head row's first choice opens the avatar chooser; the avatar picked there is uploaded and set as the user's avatar. */
    @Test
    public void aChosenSystemAvatarIsUploadedAndSetAsTheUsersAvatar() throws Exception {
        BackendStandIn.start();
        BackendStandIn.answer("/front/ossAuth/signForUploadMaterial", "{\"flag\":true,\"msg\":\"\",\"result\":{\"host\":\""
                + System.getProperty("saas.host") + "/oss/upload\",\"dir\":\"/avatar/head.png\",\"policy\":\"p\",\"accessId\":\"a\",\"signature\":\"s\"}}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserPrefs.putString4("V4U002", "1001");
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", null);
        Activity info = AppRunner.start(new Intent(AppRunner.app(), UserInfoActivity.class).putExtras(bundle));
        AppRunner.settle(600);

        info.findViewById(R.id.userinfo_image).performClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mLvItem);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ShadowActivity.IntentForResult sent = Shadows.shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ChooseHeadImgActivity.class.getName(), sent.intent.getComponent().getClassName());

        Activity chooser = Robolectric.buildActivity(ChooseHeadImgActivity.class, sent.intent).setup().get();
        ViewPager pages = (ViewPager) chooser.findViewById(R.id.vPager);
        GridView cartoons = (GridView) ((ChooseHeadImgActivity.AvatarPagerAdapter) pages.getAdapter()).pageViews.get(0).findViewById(R.id.gridview);
        assertEquals(2, cartoons.getAdapter().getCount());
        cartoons.getAdapter().getView(1, null, cartoons).performClick();
        chooser.findViewById(R.id.mHeaderTvRight).performClick();
        ShadowActivity chosen = Shadows.shadowOf(chooser);
        assertTrue(chooser.isFinishing());
        assertEquals("cartoonHead/cartoon_02.png", chosen.getResultIntent().getStringExtra("headFile"));

        BackendStandIn.clearRequests();
        Shadows.shadowOf(info).receiveResult(sent.intent, chosen.getResultCode(), chosen.getResultIntent());
        AppRunner.settle(2000);
        String requests = BackendStandIn.requests().toString();
        assertTrue(requests, requests.contains("POST /oss/upload"));
        String update = BackendStandIn.requests().stream().filter(r -> r.contains("/personalCenter/updateMyInfo")).findFirst().orElse(requests);
        assertTrue(update, update.contains("/personalCenter/updateMyInfo") && update.contains("/oss/upload/avatar/head.png"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }
}
