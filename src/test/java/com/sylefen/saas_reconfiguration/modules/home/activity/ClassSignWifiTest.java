package com.sylefen.saas_reconfiguration.modules.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClassSignWifiTest {

    /** Home asks for the Wi-Fi sign-ins; the one whose MAC is the connected BSSID is chosen and signed with it. */
    @Test
    public void homeOffersWifiSignInAndSignsWithConnectedBssid() {
        BackendStandIn.start();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01");
        shadowOf((WifiManager) AppRunner.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        BackendStandIn.answer("/front/classSign/searchWifiSign", "{\"flag\":true,\"result\":["
                + "{\"timeState\":0,\"classId\":31,\"signId\":5,\"className\":\"Sales class\",\"signName\":\"Morning sign-in\","
                + "\"macList\":[{\"macAddress\":\"aa:bb:cc:dd:ee:01\",\"macName\":\"Office\"}]},"
                + "{\"timeState\":0,\"classId\":32,\"signId\":6,\"className\":\"Other class\",\"signName\":\"Hall sign-in\","
                + "\"macList\":[{\"macAddress\":\"aa:bb:cc:dd:ee:99\",\"macName\":\"Hall\"}]}]}");
        try {
            ModulePrefs.putString3("", "AD");
            Robolectric.buildActivity(HomeActivity.class).setup();
            AppRunner.settle(1500);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = (ListView) dialog.findViewById(R.id.mListView);
            List<String> rows = ListTexts.of(list);
            assertTrue(rows.toString(), rows.contains("Morning sign-in"));
            assertTrue(rows.toString(), rows.contains("请连接WiFi： Hall"));
            assertTrue(dialog.findViewById(R.id.mTvSureSmall).isEnabled());

            BackendStandIn.clearRequests();
            dialog.findViewById(R.id.mTvSureSmall).performClick();
            AppRunner.settle(1000);
            // only the event of the connected Wi-Fi is signed, then the success dialog shows
            assertEquals(BackendStandIn.requests().toString(), 1, BackendStandIn.requests().stream()
                    .filter(r -> r.contains("/front/classSign/signInClassByWifi")).count());
            assertTrue(String.valueOf(ShadowDialog.getLatestDialog()),
                    ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        } finally {
            BackendStandIn.clearAnswers();
        }
    }

    /** Away from the class Wi-Fi nothing can be chosen; a last entry still to come (timeState 1) is held back, not listed. */
    @Test
    public void awayFromClassWifiNothingCanBeSigned() {
        BackendStandIn.start();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:77");
        shadowOf((WifiManager) AppRunner.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        BackendStandIn.answer("/front/classSign/searchWifiSign", "{\"flag\":true,\"result\":["
                + "{\"timeState\":0,\"classId\":31,\"signId\":5,\"signName\":\"Morning sign-in\","
                + "\"macList\":[{\"macAddress\":\"aa:bb:cc:dd:ee:01\",\"macName\":\"Office\"}]},"
                + "{\"timeState\":1,\"secondLimit\":600,\"classId\":31,\"signId\":7,\"signName\":\"Evening sign-in\","
                + "\"macList\":[{\"macAddress\":\"aa:bb:cc:dd:ee:77\",\"macName\":\"Hall\"}]}]}");
        try {
            ModulePrefs.putString3("", "AD");
            Robolectric.buildActivity(HomeActivity.class).setup();
            AppRunner.settle(1500);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = (ListView) dialog.findViewById(R.id.mListView);
            List<String> rows = ListTexts.of(list);
            assertTrue(rows.toString(), rows.contains("请连接WiFi： Office"));
            assertTrue(rows.toString(), !rows.contains("Evening sign-in"));
            list.getAdapter().getView(0, null, list).performClick();
            assertTrue(!dialog.findViewById(R.id.mTvSureSmall).isEnabled());
        } finally {
            BackendStandIn.clearAnswers();
        }
    }
}
