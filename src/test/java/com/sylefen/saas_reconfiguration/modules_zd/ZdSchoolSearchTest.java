/*
 * Checks the school search screen as the account login opens it. A blank keyword is refused with
 * the zd_search_notnull toast; a keyword lists the matching schools from the search request.
 * Tapping a school finishes the screen with a result intent that carries its name and orgid.
 */
package com.sylefen.saas_reconfiguration.modules_zd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules_zd.activity.ZdSearchSchoolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ZdSchoolSearchTest {

    /** As the school choice opens it for the account login: a blank keyword is refused; a found school is handed back. */
    @Test
    public void searchFindsSchoolsAndReturnsTheChosenOne() throws Exception {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), ZdSearchSchoolActivity.class);
        intent.putExtra("logintype", "accountlogin");
        Activity search = AppRunner.start(intent);
        // The first search runs with the keyword field still empty.
        AppRunner.clickText(search, search.getString(R.string.zd_search));
        assertEquals(search.getString(R.string.zd_search_notnull), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search)).setText("Riverside");
        AppRunner.clickText(search, search.getString(R.string.zd_search));
        // The results come back from a request, so the screen settles before its texts are read.
        AppRunner.settle(600);
        assertTrue(AppRunner.texts(search).toString(), AppRunner.texts(search).contains("Riverside Middle School"));

        AppRunner.clickText(search, "Riverside Middle School");
        assertTrue(search.isFinishing());
        // The result intent is read from the shadow after the screen finishes. orgid is a String
        // extra, "71", so it must be read with getStringExtra.
        Intent back = shadowOf(search).getResultIntent();
        assertEquals("Riverside Middle School", back.getStringExtra("selectschoolname"));
        assertEquals("71", back.getStringExtra("orgid"));
    }
}
