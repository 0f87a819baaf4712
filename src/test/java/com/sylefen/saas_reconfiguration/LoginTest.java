package com.sylefen.saas_reconfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void emptyUserNameStaysOnLoginWithItsMessage() {
        BackendStandIn.start();
        // the company's log-in ways: 'A' builds the password tab
        CompanyPrefs.putString2("", "A");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRunner.settle(200);
        ((EditText) login.findViewById(R.id.mEdtAccount)).setText("");
        ((EditText) login.findViewById(R.id.mEdtPassword)).setText("secret");
        login.findViewById(R.id.mTvLogin).performClick();
        AppRunner.settle(200);
        assertEquals("Please enter your user name", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
