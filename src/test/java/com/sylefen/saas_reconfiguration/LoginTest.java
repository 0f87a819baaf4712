/*
 * Robolectric tests that drive the log-in flow through AppRunner against BackendStandIn, which
 * records request paths and serves canned answers. The typed and loginScreen helpers start the
 * backend, write the company prefs value, build LoginActivity and type the credentials. Each test
 * then checks which paths were requested, which screen follows, the toasts, and whether the screen
 * finishes. Prefs values are written before the activity that reads them is built or followed, and
 * tearDown drops canned answers between tests.
 */
package com.sylefen.saas_reconfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.CheckCompanyActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.LoginActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.BingingPhoneActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MoreActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.TypeFontActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Clears the canned answers after each test, so an answer set by one test, such as a refused
     * log-in, never answers the next test's requests.
     */
    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    /** The log-in screen with the company's password tab ('A' under the hidden log-in ways key), filled in. */
    private static Activity typed(String user, String password) {
        // The backend starts and the prefs value is written before buildActivity, so LoginActivity
        // reads it during setup; settle(200) lets the screen finish loading before typing.
        BackendStandIn.start();
        CompanyPrefs.putString2("", "A");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRunner.settle(200);
        AppRunner.type(login, "User name", user);
        AppRunner.type(login, "Password", password);
        return login;
    }

    /**
     * Adds the tap on "Log in"; callers still settle afterwards so the request can run.
     */
    private static Activity loginScreen(String user, String password) {
        Activity login = typed(user, password);
        AppRunner.clickText(login, "Log in");
        return login;
    }

    @Test
    public void emptyUserNameLeavesTheLoginButtonUntappable() {
        Activity login = typed("", "secret");
        // Clears earlier requests so only what follows the tap is checked.
        BackendStandIn.clearRequests();
        AssertionError refused = null;
        // clickText throws AssertionError when the button cannot take the tap; the test relies on
        // that to show the empty name disables it.
        try {
            AppRunner.clickText(login, "Log in");
        } catch (AssertionError e) {
            refused = e;
        }
        assertNotNull("the button took the tap", refused);
        AppRunner.settle(200);
        assertFalse(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/login/unp"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginReachesHomeWithItsFirstTab() throws Exception {
        Activity login = loginScreen("demo", "secret");
        // Waits 1500 ms so the log-in request and its answer are processed before the asserts.
        AppRunner.settle(1500);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/login/unp"));
        // the home tabs the company's modules give ('A': study first), under the hidden key HomeActivity reads
        ModulePrefs.putString3("", "AD");
        Activity home = AppRunner.follow(login, HomeActivity.class);
        AppRunner.print(home);
        assertTrue(home.getClass().getName(), home instanceof HomeActivity);
        assertTrue(login.isFinishing());
        // the study tab (its own tab bar over the two bottom tabs), not the Mine tab's profile
        assertEquals(AppRunner.texts(home).toString(), 3, java.util.Collections.frequency(AppRunner.texts(home), "AD"));
        assertFalse(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("Learning every day"));
    }

    /**
     * Asserts each text is on screen; the message lists all texts shown, so a failure says what
     * was there instead.
     */
    private static void shows(Activity a, String... texts) {
        for (String text : texts) {
            assertTrue(text + " in " + AppRunner.texts(a), AppRunner.shows(a, text));
        }
    }

    /** A new user with the stand-in's own data: company, log-in, Home's tabs and Mine's entries as the config names them, More's rows. */
    @Test
    public void newUserWalksFromTheLauncherToMoresRows() throws Exception {
        Activity check = AppRunner.launchUntil(CheckCompanyActivity.class);
        AppRunner.type(check, "Company code", "demo");
        AppRunner.clickText(check, "Next");
        AppRunner.settle(1000);
        CompanyPrefs.putString2("", "A"); // the log-in ways, under the hidden key LoginActivity reads
        Activity login = AppRunner.follow(check, LoginActivity.class);
        AppRunner.type(login, "User name", "demo");
        AppRunner.type(login, "Password", "secret");
        AppRunner.clickText(login, "Log in");
        AppRunner.settle(1500);
        // the tabs (study, circle, company, mine) under the hidden key HomeActivity reads, which also titles each tab
        ModulePrefs.putString3("", "ABCD");
        Activity home = AppRunner.follow(login, HomeActivity.class);
        // A toast starting with "{" would mean raw JSON reached the user; String.valueOf turns a
        // missing toast into "null", which passes.
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertFalse(toast, toast.startsWith("{"));
        // the study tab's items, and a course row with its comment count
        shows(home, "Activities", "My tasks", "Recommended", "Live now", "New courses", "Writing clear e-mails", "12");
        // Taps "ABCD" labels picked by index -3, -2 and -1 in turn, settling after each and then
        // checking that tab's content.
        AppRunner.clickText(home, "ABCD", -3);
        AppRunner.settle(1000);
        shows(home, "Topics", "Circles", "How do you open a sales call?");
        AppRunner.clickText(home, "ABCD", -2);
        AppRunner.settle(1000);
        shows(home, "New staff onboarding");
        AppRunner.clickText(home, "ABCD", -1);
        AppRunner.settle(1000);
        shows(home, "Courses learned", "Study rank", "Switch group", "My favourites", "Book a teacher", "Award history", "Live management");
        AppRunner.clickText(home, "More");
        Activity more = AppRunner.follow(home, MoreActivity.class);
        shows(more, "Change password", "Bind phone", "Help", "Introduction", "Font size", "Clear cache", "Check for updates", "About");
        AppRunner.clickText(more, "Font size");
        shows(AppRunner.follow(more, TypeFontActivity.class), "Largest");
        AppRunner.clickText(more, "Bind phone");
        shows(AppRunner.follow(more, BingingPhoneActivity.class), "Get code");
    }

    /** The user leaves the log-in screen before the server answers: the answer that comes after is let go, with no crash. */
    @Test
    public void loginAnsweredAfterTheUserLeftDoesNotCrash() {
        BackendStandIn.start();
        CompanyPrefs.putString2("", "A");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity login = screen.get();
        AppRunner.settle(200);
        AppRunner.type(login, "User name", "demo");
        AppRunner.type(login, "Password", "secret");
        // Clears earlier requests so only the ones from this tap are counted.
        BackendStandIn.clearRequests();
        AppRunner.clickText(login, "Log in");
        // Back press and destroy happen before settle, so the server's answer arrives after the
        // screen is gone.
        login.onBackPressed();
        screen.pause().stop().destroy();
        AppRunner.settle(1000);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/login/unp"));
        // The log-in request went out, but no /front/requestWithOptionalUser followed it once the
        // screen was destroyed.
        assertFalse(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/requestWithOptionalUser"));
    }

    @Test
    public void expiredPasswordAnsweredAfterTheUserLeftPutsUpNoDialog() {
        BackendStandIn.start();
        // A refusal with code 12 and a "Password expired" message, answered only after the screen
        // is destroyed.
        BackendStandIn.answer("/front/login/unp", "{\"flag\": false, \"code\": 12, \"msg\": \"Password expired\"}");
        CompanyPrefs.putString2("", "A");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity login = screen.get();
        AppRunner.settle(200);
        AppRunner.type(login, "User name", "demo");
        AppRunner.type(login, "Password", "secret");
        AppRunner.clickText(login, "Log in");
        login.onBackPressed();
        screen.pause().stop().destroy();
        AppRunner.settle(1000);
        // The expired-password text must not appear on the destroyed screen.
        assertFalse(AppRunner.texts(login).toString(), AppRunner.shows(login, login.getString(R.string.start_password_overdue)));
    }

    @Test
    public void refusedLoginStaysWithTheServersMessage() {
        // The answer is set before the screen is built, so the first log-in request gets it.
        BackendStandIn.answer("/front/login/unp", "{\"flag\": false, \"msg\": \"Wrong user name or password\"}");
        Activity login = loginScreen("demo", "wrong");
        AppRunner.settle(1000);
        // The toast must carry the server's msg word for word, the screen must stay open and no
        // activity may be started.
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(null, org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }
}
