package com.sylefen.saas_reconfiguration;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sylefen.saas_reconfiguration.modules.login.activity.CheckCompanyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app from its launcher against the backend stand-in; prints the screen it reached. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherWithNoStoredCompanyReachesCompanyChoice() throws Exception {
        Activity reached = AppRunner.launchUntil(CheckCompanyActivity.class);
        AppRunner.print(reached);
        assertTrue(reached.getClass().getName(), reached instanceof CheckCompanyActivity);
        assertTrue(AppRunner.texts(reached).toString(), AppRunner.texts(reached).contains("Next"));
    }
}
