package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CompanyListTest {

    /** The company list, as the study tab's shortcut opens it: the stand-in's companies; a row opens that company. */
    @Test
    public void companyListShowsCompaniesAndOpensOne() {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), CompanyListActivity.class).putExtra("title", "Companies");
        Activity companies = Robolectric.buildActivity(CompanyListActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        assertTrue(AppRunner.texts(companies).contains("Companies"));
        ListView list = (ListView) companies.findViewById(R.id.lv_pass_list);
        List<String> rows = ListTexts.of(list);
        assertTrue(rows.toString(), rows.contains("North branch challenge"));

        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
        Intent next = shadowOf(companies).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("802", next.getStringExtra("gameId"));
    }
}
