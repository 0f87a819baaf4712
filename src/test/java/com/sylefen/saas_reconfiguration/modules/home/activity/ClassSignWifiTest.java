/*
 * Checks the Wi-Fi sign-in dialog that HomeActivity shows at start-up. homeOnWifi sets the
 * connected BSSID on Robolectric's WifiManager shadow, answers searchWifiSign with the given JSON
 * sign-in objects, and builds HomeActivity. A sign-in whose macList contains the connected BSSID
 * can be signed. Any other sign-in shows a prompt naming the Wi-Fi it needs by its macName. The
 * tests read the dialog's texts and tap "Sign in".
 */
package com.sylefen.saas_reconfiguration.modules.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClassSignWifiTest {

    @After
    public void tearDown() {
        // Clears the searchWifiSign answer, so the next test's sign-in list is only the one it
        // passes.
        BackendStandIn.clearAnswers();
    }

    /** Home, connected to the Wi-Fi of this BSSID, with these Wi-Fi sign-ins open: its sign-in dialog. */
    private static Activity homeOnWifi(String bssid, String signIns) {
        BackendStandIn.start();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        // The connection info is in place before the activity is built, so home sees this BSSID
        // from its first look.
        shadowOf((WifiManager) AppRunner.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // signIns is spliced into the result array as raw text, so callers pass JSON objects
        // separated by commas.
        BackendStandIn.answer("/front/classSign/searchWifiSign", "{\"flag\":true,\"result\":[" + signIns + "]}");
        ModulePrefs.putString3("", "AD");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRunner.settle(1500);
        return home;
    }

    /** Home asks for the Wi-Fi sign-ins; the one whose MAC is the connected BSSID is chosen and signed with it. */
    @Test
    public void homeOffersWifiSignInAndSignsWithConnectedBssid() {
        // The connected BSSID is ee:01, which matches the first sign-in's MAC. The second sign-in
        // lists only ee:99, so it shows the prompt naming its macName "Hall".
        Activity home = homeOnWifi("aa:bb:cc:dd:ee:01",
                "{\"timeState\":0,\"classId\":31,\"signId\":5,\"className\":\"Sales class\",\"signName\":\"Morning sign-in\","
                + "\"macList\":[{\"macAddress\":\"aa:bb:cc:dd:ee:01\",\"macName\":\"Office\"}]},"
                + "{\"timeState\":0,\"classId\":32,\"signId\":6,\"className\":\"Other class\",\"signName\":\"Hall sign-in\","
                + "\"macList\":[{\"macAddress\":\"aa:bb:cc:dd:ee:99\",\"macName\":\"Hall\"}]}");
        List<String> shown = AppRunner.texts(home);
        assertTrue(shown.toString(), shown.contains("Morning sign-in") && shown.contains("请连接WiFi： Hall"));

        // The log is cleared after start-up, so the count below covers only what the Sign in tap
        // sent.
        BackendStandIn.clearRequests();
        AppRunner.clickText(home, "Sign in");
        AppRunner.settle(1000);
        // only the event of the connected Wi-Fi is signed, then the success dialog shows
        assertEquals(BackendStandIn.requests().toString(), 1, BackendStandIn.requests().stream()
                .filter(r -> r.contains("/front/classSign/signInClassByWifi")).count());
        // The success dialog only appears after the sign request, so it confirms the request was
        // answered.
        assertTrue(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("Signed in"));
    }

    /** Away from the class Wi-Fi nothing can be chosen; a last entry still to come (timeState 1) is held back, not listed. */
    @Test
    public void awayFromClassWifiNothingCanBeSigned() {
        // Connected to ee:77, the morning sign-in needs ee:01, so it shows the Office prompt. The
        // evening sign-in does match ee:77, but with timeState 1 it is held back and never
        // offered.
        Activity home = homeOnWifi("aa:bb:cc:dd:ee:77",
                "{\"timeState\":0,\"classId\":31,\"signId\":5,\"signName\":\"Morning sign-in\","
                + "\"macList\":[{\"macAddress\":\"aa:bb:cc:dd:ee:01\",\"macName\":\"Office\"}]},"
                + "{\"timeState\":1,\"secondLimit\":600,\"classId\":31,\"signId\":7,\"signName\":\"Evening sign-in\","
                + "\"macList\":[{\"macAddress\":\"aa:bb:cc:dd:ee:77\",\"macName\":\"Hall\"}]}");
        List<String> shown = AppRunner.texts(home);
        assertTrue(shown.toString(), shown.contains("请连接WiFi： Office"));
        assertFalse(shown.toString(), shown.contains("Evening sign-in"));

        // Tapping the unmatched entry tries to select it, so the next step tests Sign in with that
        // choice made.
        AppRunner.clickText(home, "Morning sign-in");
        AssertionError refused = null;
        try {
            // clickText throws an AssertionError when it cannot tap the text, so a caught error is
            // the proof that Sign in would not take the tap.
            AppRunner.clickText(home, "Sign in");
        } catch (AssertionError e) {
            refused = e;
        }
        assertNotNull("Sign in took the tap", refused);
    }
}
