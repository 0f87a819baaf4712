/*
 * Checks the company list screen: the title passed as an extra is shown, the rows come from
 * BackendStandIn, and tapping a row starts CompanyActivity with that row's game id as a String
 * extra.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CompanyListTest {

    /** The company list, as the study tab's shortcut opens it: the stand-in's companies; a row opens that company. */
    @Test
    public void companyListShowsCompaniesAndOpensOne() {
        BackendStandIn.start();
        // The title reaches the screen only through this extra; the first assertion below checks
        // it is shown.
        Intent intent = new Intent(AppRunner.app(), CompanyListActivity.class).putExtra("title", "Companies");
        Activity companies = Robolectric.buildActivity(CompanyListActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        assertTrue(AppRunner.texts(companies).contains("Companies"));
        assertTrue(AppRunner.texts(companies).toString(), AppRunner.shows(companies, "Head office challenge"));

        // A different row from the one asserted above is tapped, so the id checked below must
        // belong to the tapped row.
        AppRunner.clickText(companies, "North branch challenge");
        Intent next = shadowOf(companies).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), next.getComponent().getClassName());
        // getStringExtra returns null for an id put as a number, so the row must pass gameId as a
        // String.
        assertEquals("802", next.getStringExtra("gameId"));
    }
}
