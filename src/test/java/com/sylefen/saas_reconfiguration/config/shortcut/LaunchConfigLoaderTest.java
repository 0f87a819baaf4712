/*
 * Checks that LaunchConfigLoader, given a company configuration JSON, downloads the login logo and
 * records it in CompanyPrefs. The logo URL points at a path the running BackendStandIn serves, so
 * the bytes written to disk can be compared with the resource file behind that path.
 */
package com.sylefen.saas_reconfiguration.config.shortcut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class LaunchConfigLoaderTest {

    /** The company's log-in logo is downloaded (xUtils HttpUtils) from its URL and its local path stored. */
    @Test
    public void logoIsDownloadedAndItsPathStored() throws Exception {
        BackendStandIn.start();
        // Any path BackendStandIn serves can act as the logo. The served bytes come from
        // server/data/front/newSvcconf/moduleConfig.json.
        String logoUrl = System.getProperty("saas.host") + "/front/newSvcconf/moduleConfig";
        String config = "{\"newOrgInfoVo\":{\"orgId\":\"5\",\"code\":\"acme\",\"name\":\"Acme\"},"
                + "\"orgTheme\":{\"themeValue\":\"#3366ff\"},\"loginLogoUrl\":\"" + logoUrl + "\"}";
        final List<Object> done = new ArrayList<>();
        // The callback records String.valueOf of what it receives, so both a null and a list are
        // captured as text.
        LaunchConfigLoader.load(config, false, paths -> done.add(String.valueOf(paths)));
        AppRunner.settle(800);
        // The callback ran exactly once, and it received null.
        assertEquals("[null]", done.toString());
        // V4C013 holds the logo URL and V4C017 the local file path. The none default makes a
        // missing path fail the byte comparison.
        assertEquals(logoUrl, CompanyPrefs.getPrefs().getString("V4C013", ""));
        File logo = new File(CompanyPrefs.getPrefs().getString("V4C017", "none"));
        byte[] served;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("server/data/front/newSvcconf/moduleConfig.json")) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(logo.toPath()));
    }
}
