/*
 * Starts the service bar screen and reads the last URL its WebView loaded to check the services
 * page parameters.
 */
package com.sylefen.saas_reconfiguration.modules.servicebar;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServiceBarTest {

    @Test
    public void serviceBarLoadsTheServicesPageInTheThemeColour() throws Exception {
        BackendStandIn.start();
        Activity bar = AppRunner.start(new Intent(AppRunner.app(), ServiceBarActivity.class));
        // The webView field is read directly, and the Robolectric shadow reports the last URL that
        // was loaded.
        String url = Shadows.shadowOf(((ServiceBarActivity) bar).webView).getLastLoadedUrl();
        // the page gets the theme colour as six hex digits, without alpha or '#'
        assertTrue(url, url.matches(".*/wx/services\\.html\\?(color=[0-9a-f]{6}|img=.+)"));
    }
}
