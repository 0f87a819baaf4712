package com.sylefen.saas_reconfiguration.modules_zd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules_zd.activity.ZdExperienceActivity;
import com.sylefen.saas_reconfiguration.modules_zd.activity.ZdGuidePageActivity;
import com.sylefen.saas_reconfiguration.modules_zd.activity.ZdLoginActivity;
import com.sylefen.saas_reconfiguration.modules_zd.activity.ZdLoginBeforeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ZdEntryTest {

    private static Activity next() throws Exception {
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        return AppRunner.start(next);
    }

    /** The guide's last page shows the start button; it leads to the login choice, whose login opens the two login tabs. */
    @Test
    public void guideLeadsToLoginChoiceAndLogin() throws Exception {
        BackendStandIn.start();
        Activity guide = AppRunner.start(new Intent(AppRunner.app(), ZdGuidePageActivity.class));
        ViewPager pager = guide.findViewById(R.id.vp_guidepage);
        pager.setCurrentItem(4);
        AppRunner.settle(100);
        assertTrue(guide.findViewById(R.id.btstart).isShown());
        guide.findViewById(R.id.btstart).performClick();
        Activity before = next();
        assertTrue(before instanceof ZdLoginBeforeActivity);
        before.findViewById(R.id.tv_login_btn).performClick();
        Activity login = next();
        assertTrue(login instanceof ZdLoginActivity);
        assertTrue(AppRunner.texts(login).toString(), AppRunner.texts(login).contains("验证码登录"));
        login.findViewById(R.id.iv_back).performClick();
        assertEquals(ZdLoginBeforeActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The try-out login: empty fields are refused; a phone and code log in, store the config and open home. */
    @Test
    public void experienceLogsInWithPhoneAndCode() throws Exception {
        BackendStandIn.start();
        Activity before = AppRunner.start(new Intent(AppRunner.app(), ZdLoginBeforeActivity.class));
        before.findViewById(R.id.tv_tryout_btn).performClick();
        Activity exp = next();
        assertTrue(exp instanceof ZdExperienceActivity);
        AppRunner.settle(400);
        exp.findViewById(R.id.bt_login).performClick();
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) exp.findViewById(R.id.et_mobile)).setText("13800000000");
        exp.findViewById(R.id.bt_login).performClick();
        assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) exp.findViewById(R.id.et_checknumber)).setText("1234");
        BackendStandIn.clearRequests();
        exp.findViewById(R.id.bt_login).performClick();
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/login/mnc"));
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/newSvcconf/moduleConfig"));
        assertEquals(HomeActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
