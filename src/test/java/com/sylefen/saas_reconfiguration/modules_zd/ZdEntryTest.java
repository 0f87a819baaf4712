/*
 * Walks the zd entry screens: the guide pages lead to the login choice and then the login tabs,
 * and a separate path covers the try-out login. There is no @Before, so each test starts
 * BackendStandIn itself and opens its first screen directly by Intent. next() takes the next
 * started intent and starts it without asserting or settling, so the tests call settle themselves
 * where a screen loads. Where only the target matters, as with the last step of each test, the
 * next started intent's class name is checked and the screen is not started.
 */
package com.sylefen.saas_reconfiguration.modules_zd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /**
     * If nothing was started, null is passed to AppRunner.start.
     */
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
        // The start label must not be visible on the first page.
        assertFalse(AppRunner.shows(guide, guide.getString(R.string.zd_guide_start)));
        // the user swipes to the last page
        pager.setCurrentItem(4);
        AppRunner.settle(100);
        AppRunner.clickText(guide, guide.getString(R.string.zd_guide_start));
        Activity before = next();
        assertTrue(before instanceof ZdLoginBeforeActivity);
        AppRunner.clickText(before, before.getString(R.string.zd_login));
        Activity login = next();
        assertTrue(login instanceof ZdLoginActivity);
        assertTrue(AppRunner.texts(login).toString(), AppRunner.texts(login).contains("验证码登录"));
        // After back is tapped, the next started screen must be the login choice; it is checked by
        // class name without being started.
        AppRunner.clickText(login, login.getString(R.string.exam_back));
        assertEquals(ZdLoginBeforeActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The try-out login: empty fields are refused; a phone and code log in, store the config and open home. */
    @Test
    public void experienceLogsInWithPhoneAndCode() throws Exception {
        BackendStandIn.start();
        Activity before = AppRunner.start(new Intent(AppRunner.app(), ZdLoginBeforeActivity.class));
        AppRunner.clickText(before, before.getString(R.string.zd_tryout));
        Activity exp = next();
        assertTrue(exp instanceof ZdExperienceActivity);
        AppRunner.settle(400);
        AppRunner.clickText(exp, exp.getString(R.string.zd_login));
        // The empty-field checks run in order: the mobile number is refused first, then the code.
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) exp.findViewById(R.id.et_mobile)).setText("13800000000");
        AppRunner.clickText(exp, exp.getString(R.string.zd_login));
        assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) exp.findViewById(R.id.et_checknumber)).setText("1234");
        // Cleared so the checks below see only the requests made by the final login.
        BackendStandIn.clearRequests();
        AppRunner.clickText(exp, exp.getString(R.string.zd_login));
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/login/mnc"));
        // A successful login must request both the login and the module config before home is
        // started.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/newSvcconf/moduleConfig"));
        assertEquals(HomeActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
