/*
 * Drives the beacon scan that SaasApplication starts and checks what a nearby beacon leads to. The
 * helper beaconInRange sets the company id and, when asked, saves an OrgDeviceVo for that company.
 * It then starts the scan, clears the recorded requests and adds a beacon to ZalvaNiaManager, so
 * only traffic caused by the beacon is seen. One test follows the offer into
 * BluetoothSignActivity, signs in and ends on ClassDetailActivity. The other shows that there is
 * no offer without a device, and uses the ignore option.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.base.bean.OrgDeviceVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.home.activity.BluetoothSignActivity;
import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.ZalvaNiaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** The beacon scan that SaasApplication runs: a company device's beacon in range offers its sign-ins. */
@RunWith(RobolectricTestRunner.class)
public class BeaconSignInTest {

    /**
     * The company id 12 written below matches the orgId saved on the device, which is what ties
     * the beacon to a company device when companyHasDevices is true.
     */
    private static void beaconInRange(boolean companyHasDevices) {
        BackendStandIn.start();
        // the company id, read under its hidden key
        CompanyPrefs.getPrefs().edit().putString("", "12").commit();
        if (companyHasDevices) {
            OrgDeviceVo device = new OrgDeviceVo();
            device.setOrgId(12);
            DbHelper.getLiteOrm().save(device);
        }
        // The scan must start before the beacon is added. The request log is cleared after the
        // scan starts, so the assertions see only what the sighting caused.
        SaasApplication.instance.startBeaconScan();
        BackendStandIn.clearRequests();
        // This MAC is the same deviceId that the second test passes to BluetoothSignActivity.
        ZalvaNiaManager.getInstance(AppRunner.app()).addBeacon(new ZalvaNia("AA:BB:CC:00:00:01", "FDA50693-A4E2-4FB1-AFCF-C6EB07647825", 10, 1, -60));
        // Waits out 1500 ms through AppRunner.settle, so the sighting can turn into requests and a
        // started activity.
        AppRunner.settle(1500);
    }

    @Test
    public void beaconOfACompanyDeviceOffersItsSignInsAndSignsIn() throws Exception {
        beaconInRange(true);
        // The request list doubles as the assertion message, so a failure shows what was actually
        // sent.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().contains("GET /front/classes/sign/list "));
        // The sign-in screen is the activity that the sighting started. It is taken from the
        // application's started-activity queue and built by AppRunner.
        Activity sign = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertTrue(sign instanceof BluetoothSignActivity);
        assertTrue(AppRunner.texts(sign).toString(), AppRunner.texts(sign).containsAll(
                java.util.Arrays.asList("Morning session sign-in", "Afternoon session sign-in")));

        // Signing in should call signByUser, toast Signed in, open the class detail with classid
        // 9, and finish the sign-in screen.
        AppRunner.clickText(sign, "Sign in");
        AppRunner.settle(1000);
        assertTrue(BackendStandIn.requests().contains("GET /front/classes/signByUser "));
        assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
        Intent detail = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9", detail.getStringExtra("classid"));
        assertTrue(sign.isFinishing());
    }

    @Test
    public void noCompanyDeviceNoSignInAndClosingCanIgnoreTheDevice() throws Exception {
        beaconInRange(false);
        // With no saved device for company 12, the sign list is never requested and no activity is
        // started.
        assertFalse(BackendStandIn.requests().toString(), BackendStandIn.requests().contains("GET /front/classes/sign/list "));
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());

        // The screen is opened by hand with the beacon's MAC as deviceId, because the scan offered
        // nothing in this case.
        Intent offered = new Intent(AppRunner.app(), BluetoothSignActivity.class).putExtra("deviceId", "AA:BB:CC:00:00:01");
        Activity sign = AppRunner.start(offered);
        // Ticking the don't-remind option before Close is what makes closing send ignoreByUser.
        AppRunner.clickText(sign, "Don't remind me for this device");
        AppRunner.clickText(sign, "Close");
        AppRunner.settle(500);
        assertTrue(BackendStandIn.requests().contains("GET /front/classes/sign/ignoreByUser "));
        assertTrue(sign.isFinishing());
    }
}
