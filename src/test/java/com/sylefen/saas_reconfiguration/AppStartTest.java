/*
 * Drives the app from its launcher through the company step in Robolectric, with BackendStandIn
 * answering requests. The first test stops on the company-choice screen. The second types a
 * company code, taps Next, stores the company's log-in ways, then follows the started screen to
 * LoginActivity and checks both the request sent and the password tab's button. AppRunner does the
 * launching, waiting, tapping and text reading for both tests.
 */
package com.sylefen.saas_reconfiguration;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.login.activity.CheckCompanyActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** Starts the app from its launcher against the backend stand-in; prints the screen it reached. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherWithNoStoredCompanyReachesCompanyChoice() throws Exception {
        // launchUntil returns whichever activity it stopped on, so if another screen was reached,
        // the class check below reports that screen's name.
        Activity reached = AppRunner.launchUntil(CheckCompanyActivity.class);
        AppRunner.print(reached);
        assertTrue(reached.getClass().getName(), reached instanceof CheckCompanyActivity);
        assertTrue(AppRunner.texts(reached).toString(), AppRunner.texts(reached).contains("Next"));
    }

    @Test
    public void enteringACompanyLeadsToLogin() throws Exception {
        Activity check = AppRunner.launchUntil(CheckCompanyActivity.class);
        ((EditText) check.findViewById(R.id.mEdtOrgCode)).setText("demo");
        AppRunner.clickText(check, "Next");
        // The pause lets the company-check request answer before the log-in ways are stored and
        // the next screen is followed.
        AppRunner.settle(1000);
        // the company's log-in ways ('A' password, 'B' SMS code), under the hidden key LoginActivity reads
        CompanyPrefs.putString2("", "AB");
        Activity login = AppRunner.follow(check, LoginActivity.class);
        AppRunner.print(login);
        assertTrue(login.getClass().getName(), login instanceof LoginActivity);
        // The request list is the proof that tapping Next went through the server and did not
        // simply jump to the next screen.
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/front/requestWithOptionalUser"));
        // the password way's tab shows its log-in button
        assertTrue(AppRunner.texts(login).toString(), AppRunner.texts(login).contains("Log in"));
    }
}
