/*
 * Checks school selection by location. GPS is enabled on the shadow LocationManager, and a
 * GPS-type BDLocation with province "Zhejiang" is passed to LocationClient.setDeviceLocation
 * before the activity is built. The activity is built with buildActivity().setup(), which runs its
 * create, start and resume, and the test then settles so the school list can load. Tapping a
 * listed school must finish the screen with its name and orgid as String extras.
 */
package com.sylefen.saas_reconfiguration.modules_zd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules_zd.activity.ZdSelectSchoolActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ZdSelectSchoolTest {

    /** With a position fix the screen lists the schools of the province; tapping one returns it to the login. */
    @Test
    public void locatedProvinceListsSchoolsAndTheChosenOneIsReturned() throws Exception {
        BackendStandIn.start();
        LocationManager lm = (LocationManager) AppRunner.app().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the activity is built, so it is on when the screen
        // starts up.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setProvince("Zhejiang");
        // The location is set before the activity exists, so it is already in place during setup.
        LocationClient.setDeviceLocation(fix);
        Intent intent = new Intent(AppRunner.app(), ZdSelectSchoolActivity.class).putExtra("logintype", "accountlogin");
        // buildActivity returns a typed instance; setup() drives the activity to resumed before
        // get().
        ZdSelectSchoolActivity select = Robolectric.buildActivity(ZdSelectSchoolActivity.class, intent).setup().get();
        AppRunner.settle(800);
        List<String> shown = AppRunner.texts(select);
        // The province entry "Zh" and a school from that province must both be shown.
        assertTrue(shown.toString(), shown.contains("Zh") && shown.contains("West Lake High School"));
        AppRunner.clickText(select, "West Lake High School");
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("West Lake High School", result.getStringExtra("selectschoolname"));
        // orgid is compared as the String "81", the same as the search screen's result.
        assertEquals("81", result.getStringExtra("orgid"));
    }
}
