/*
 * Robolectric tests walk through the app's start-up and sign-in screens: the company check with
 * guide pages, password log-in followed by an advert, log-in with an SMS code, resetting a
 * forgotten password, the try-out account, sign-out notices from the server, and registration.
 * BackendStandIn is started before every test and its answers are cleared after it, so each test
 * sets only the paths it needs answered differently. Screens are built with
 * Robolectric.buildActivity or AppRunner.start and driven by typing into fields and clicking
 * texts. Each move to the next screen is read from the Intent the app started, which nextStarted
 * finds. Most flows first give bad input and check the toast it produces, then give valid input
 * and check where the app goes.
 */
package com.sylefen.saas_reconfiguration.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.AdvertisingActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.CheckCompanyActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.ExperienceActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.ForgetPasswordActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.GuidePageActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.LoginActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.OfflineTipsActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.ReSetPasswordActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.RegisterActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.ReloginTipsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** The start part's other jobs: guide and advertising pages, SMS log-in, password reset, try-out, notices. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so helpers such as login can count on the backend already
        // running.
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        // Only answers are cleared here; each test that counts requests clears them itself.
        BackendStandIn.clearAnswers();
    }

    /**
     * Fills a field found by its view id. AppRunner.type, used elsewhere, finds a field by a text
     * it shows instead, as the later call that finds the field by 1380000 does.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The next activity the app starts (after letting its requests answer), or null. */
    private static Intent nextStarted() {
        Intent next = null;
        // Polls at most 40 times with 100 ms of settling each, so it gives up after about four
        // seconds of settle time and returns null.
        for (int i = 0; i < 40 && next == null; i++) {
            AppRunner.settle(100);
            // Robolectric removes the Intent from its queue when returning it, so a second call
            // sees only starts that happen later.
            next = shadowOf(AppRunner.app()).getNextStartedActivity();
        }
        return next;
    }

    private static Activity login(String ways) {
        // The value is stored before the screen is built. Tests pass A where they then type an
        // account and password, and B where they type a mobile number and a code.
        CompanyPrefs.putString2("", ways);
        // setup takes the activity through create, start and resume.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRunner.settle(200);
        return login;
    }

    @Test
    public void companyWithGuidePagesShowsThemThenLogin() throws Exception {
        // The address BackendStandIn serves on, used to build the image URLs that the app will
        // fetch.
        String host = System.getProperty("saas.host");
        BackendStandIn.answer("/guide/1.png", "page one");
        BackendStandIn.answer("/guide/2.png", "page two");
        // introducePages lists the two guide images under one screen-size key, and they point to
        // the paths answered just above.
        BackendStandIn.answer("/front/requestWithOptionalUser", "{\"flag\": true, \"result\": {"
                + "\"newOrgInfoVo\": {\"orgId\": 1, \"code\": \"demo\", \"name\": \"Demo Company\"},"
                + "\"orgTheme\": {\"themeValue\": \"#1E88E5\"},"
                + "\"introducePages\": {\"1920*1080\": [\"" + host + "/guide/1.png\", \"" + host + "/guide/2.png\"]}}}");
        Activity check = Robolectric.buildActivity(CheckCompanyActivity.class).setup().get();
        type(check, R.id.mEdtOrgCode, "demo");
        // After the company code, the answer above is expected to send the app to the guide pages.
        AppRunner.clickText(check, "Next");
        Activity guide = AppRunner.follow(check, GuidePageActivity.class);
        assertTrue(guide.getClass().getName(), guide instanceof GuidePageActivity);
        // the enter button shows on the last page only: swiped to the second page
        assertFalse(AppRunner.texts(guide).contains("Start"));
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.vp_guidepage)).setCurrentItem(1);
        // Start shows only after the pager has moved to item 1, the last of the two pages.
        AppRunner.clickText(guide, "Start");
        // Leaving the guide pages must lead on to the log-in screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginWithAnAdvertShowsItThenHome() throws Exception {
        // The advert answer has activityType A and activityId 7, with its image on the
        // BackendStandIn host.
        BackendStandIn.answer("/front/activityManage/getAdvPage", "{\"flag\": true, \"result\": "
                + "{\"activityImg\": \"" + System.getProperty("saas.host") + "/ad.png\", \"activityType\": \"A\", \"activityId\": 7}}");
        Activity login = login("A");
        type(login, R.id.mEdtAccount, "demo");
        type(login, R.id.mEdtPassword, "secret");
        // This log-in is expected to open AdvertisingActivity before the home screen.
        AppRunner.clickText(login, "Log in");
        Activity ad = AppRunner.follow(login, AdvertisingActivity.class);
        assertTrue(ad.getClass().getName(), ad instanceof AdvertisingActivity);
        // an advert of this type has no details to view
        assertFalse(AppRunner.texts(ad).toString(), AppRunner.texts(ad).contains("View details"));
        // Skipping must start HomeActivity and also finish the advert screen, which the last
        // assertion checks.
        AppRunner.clickText(ad, "Skip");
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void smsCodeLoginReachesHome() {
        Activity login = login("B");
        // 1380000 has only seven digits, so the first tap on Log in is refused with the
        // number-check message.
        AppRunner.type(login, "Mobile number", "1380000");
        AppRunner.type(login, "Verification code", "1234");
        AppRunner.clickText(login, "Log in");
        assertEquals(login.getString(R.string.login_loginWithCheckNum_phoneNumEffective), ShadowToast.getTextOfLatestToast());

        // The field now shows 1380000, so it is found by that text and replaced with an
        // eleven-digit number.
        AppRunner.type(login, "1380000", "13800000000");
        AppRunner.clickText(login, "Log in");
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The accepted number reaches home through the SMS log-in path.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/login/mnc"));
    }

    /** The user leaves the SMS log-in before the server answers: the answer that comes after is let go, with no crash. */
    @Test
    public void smsLoginAnsweredAfterTheUserLeftDoesNotCrash() {
        CompanyPrefs.putString2("", "B");
        // Does what login("B") does, but keeps the controller so the test can take the activity
        // all the way to destroy.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity login = screen.get();
        AppRunner.settle(200);
        AppRunner.type(login, "Mobile number", "13800000000");
        AppRunner.type(login, "Verification code", "1234");
        // Only requests made after this point are checked below.
        BackendStandIn.clearRequests();
        AppRunner.clickText(login, "Log in");
        login.onBackPressed();
        // The screen is torn down before settle lets the log-in answer arrive, so the answer finds
        // no live screen.
        screen.pause().stop().destroy();
        AppRunner.settle(1000);
        // The log-in request itself must still have been sent.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/login/mnc"));
        // No request to this path after the answer shows that the log-in's later steps were not
        // run once the screen was gone.
        assertFalse(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/requestWithOptionalUser"));
    }

    @Test
    public void forgottenPasswordIsResetByMobileCode() throws Exception {
        Activity login = login("A");
        AppRunner.clickText(login, "Forgot password?");
        // AppRunner.start builds the screen from the Intent that the tap started.
        Activity forget = AppRunner.start(nextStarted());
        assertTrue(forget instanceof ForgetPasswordActivity);
        type(forget, R.id.et_mobile, "13800000000");
        // A mobile number with no code is refused before anything moves on.
        AppRunner.clickText(forget, "Next");
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_code, "1234");
        AppRunner.clickText(forget, "Next");
        // With a code filled in, Next opens the reset screen.
        Activity reset = AppRunner.follow(forget, ReSetPasswordActivity.class);
        assertTrue(reset.getClass().getName(), reset instanceof ReSetPasswordActivity);

        type(reset, R.id.et_newpwd, "new-secret");
        // The two passwords differ, so Done is refused with the mismatch message.
        type(reset, R.id.et_surepwd, "other");
        AppRunner.clickText(reset, "Done");
        assertEquals(reset.getString(R.string.login_not_agree), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_surepwd, "new-secret");
        AppRunner.clickText(reset, "Done");
        // Gives the reset request time to be answered; success sends it and finishes the screen.
        AppRunner.settle(1000);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/resPwd/resetPassword"));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void tryOutAccountGoesHome() throws Exception {
        Activity check = Robolectric.buildActivity(CheckCompanyActivity.class).setup().get();
        // Try it out needs no company code and starts ExperienceActivity.
        AppRunner.clickText(check, "Try it out");
        Activity exp = AppRunner.start(nextStarted());
        assertTrue(exp instanceof ExperienceActivity);
        type(exp, R.id.mEdtCompany, "Demo Company");
        type(exp, R.id.mEdtName, "Demo User");
        // The email has no @, which the first Submit refuses with the email-format toast.
        type(exp, R.id.mEdtEmail, "demo-at-example");
        type(exp, R.id.mEdtPhone, "13800000000");
        type(exp, R.id.mEdtVerifyCode, "1234");
        AppRunner.clickText(exp, "Submit");
        assertEquals("电子邮箱格式有误，请重新输入", ShadowToast.getTextOfLatestToast());
        type(exp, R.id.mEdtEmail, "demo@example.com");
        AppRunner.clickText(exp, "Submit");
        // With a valid email, submitting reaches home through the quick log-in path.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/login/quick/mnc"));
    }

    @Test
    public void signedOutByTheServerShowsTheNoticeThenLogin() throws Exception {
        // home asks for the user's details; the server says the log-in is gone
        BackendStandIn.answer("/front/user/pwdto", 401, "{\"flag\": false, \"msg\": \"Logged in elsewhere\"}");
        // A token and a module setting are stored before HomeActivity is built, so home starts as
        // signed in and asks for the user's details.
        UserPrefs.putString4("", "token-demo-0001");
        ModulePrefs.putString3("", "A");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The 401 answer makes the app start OfflineTipsActivity, which shows the server's msg
        // text.
        Activity offline = AppRunner.start(nextStarted());
        assertTrue(offline instanceof OfflineTipsActivity);
        assertTrue(AppRunner.texts(offline).toString(), AppRunner.texts(offline).contains("Logged in elsewhere"));
        // OK on the notice returns to the log-in screen.
        AppRunner.clickText(offline, "OK");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // ReloginTipsActivity shows whatever arrives in its msg extra.
        Activity relogin = Robolectric.buildActivity(ReloginTipsActivity.class,
                new Intent(AppRunner.app(), ReloginTipsActivity.class).putExtra("msg", "Please log in again")).setup().get();
        assertTrue(AppRunner.texts(relogin).toString(), AppRunner.texts(relogin).contains("Please log in again"));
        AppRunner.clickText(relogin, "OK");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void registrationSendsTheFieldsTheServerAsksFor() {
        // launch is given the log-in screen as its starting activity, and nextStarted then yields
        // the Intent used to build the registration screen.
        RegisterActivity.launch(login("A"));
        Activity reg = Robolectric.buildActivity(RegisterActivity.class, nextStarted()).setup().get();
        // Gives the server time to answer with the fields the form shows.
        AppRunner.settle(1000);
        // the fields the server asks for show (user name first)
        assertTrue(AppRunner.texts(reg).toString(), AppRunner.texts(reg).contains("User name"));
        type(reg, R.id.mEdtUserName, "newuser");
        type(reg, R.id.mEdtPassword1, "secret1");
        // The second password differs from the first, so the first Submit is refused with the
        // mismatch resource message.
        type(reg, R.id.mEdtPassword2, "secret2");
        type(reg, R.id.mEdtPhone, "13800000000");
        type(reg, R.id.mEdtPhoneVerifyCode, "1234");
        type(reg, R.id.mEdtRealName, "New User");
        AppRunner.clickText(reg, "Submit");
        assertEquals(reg.getString(R.string.register_activity_017), ShadowToast.getTextOfLatestToast());

        type(reg, R.id.mEdtPassword2, "secret1");
        AppRunner.clickText(reg, "Submit");
        // Waits for the submit request to be answered before checking what was sent.
        AppRunner.settle(1000);
        // The recorded text is the path followed by its body, and the body must begin with the
        // USER_NAME field, matching the order the server gave.
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/front/register/submitRegister [{\"code\":\"USER_NAME\""));
        assertEquals(reg.getString(R.string.register_activity_029), ShadowToast.getTextOfLatestToast());
        // A successful registration shows its toast and finishes the screen.
        assertTrue(reg.isFinishing());
    }
}

