package com.sylefen.saas_reconfiguration.modules.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.home.fragments.HomeMineFragment;
import com.sylefen.saas_reconfiguration.modules.home.fragments.StudyHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private static Fragment shown(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tappingATabShowsItsScreen() {
        BackendStandIn.start();
        // the company's modules (study, mine), under the hidden key HomeActivity reads
        ModulePrefs.putString3("", "AD");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRunner.settle(500);
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof StudyHomeFragment);
        assertTrue(home.findViewById(R.id.mLayoutItem_02).isShown());
        assertFalse(home.findViewById(R.id.mLayoutItem_03).isShown());

        home.findViewById(R.id.mLayoutItem_02).performClick();
        AppRunner.settle(500);
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof HomeMineFragment);
        // the tapped tab's title is marked, the first one's no longer
        assertTrue(((ViewGroup) home.findViewById(R.id.mLayoutItem_02)).getChildAt(1).isSelected());
        assertFalse(((ViewGroup) home.findViewById(R.id.mLayoutItem_01)).getChildAt(1).isSelected());
    }
}
