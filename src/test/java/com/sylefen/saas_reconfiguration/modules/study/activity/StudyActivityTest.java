/*
 * Builds StudyActivity under Robolectric; two tests first write a module config to PrefsUtils
 * under "setting". The tests check which tabs the config yields and that the course search starts
 * StudySearchActivity. They also check that the screen registers exactly one receiver for
 * ACTION_PREFIX + ".toPass" and drops it on destroy. Finally, they check that this broadcast
 * selects the pass tab when an earlier config page makes no tab.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.modules.base.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class StudyActivityTest {

    /** The study screen built from the stored module config: a course tab and a pass tab; the course search opens search. */
    @Test
    public void studyScreenHasConfiguredTabsAndSearch() {
        BackendStandIn.start();
        // One MODEL_CONFIG_STUDY module with two pages: a course page with one top item holding
        // one sub-item, and a pass page with no items. Their pageName values are the tab texts
        // asserted below.
        PrefsUtils.put("setting", "[{\"moduleCode\":\"MODEL_CONFIG_STUDY\",\"modulePageConfgs\":["
                + "{\"pageCode\":\"MODEL_CONFIG_STUDY_COURSE_PAGE\",\"pageName\":\"Courses\",\"modulePageItemConfgs\":["
                + "{\"itemCode\":\"FUN_STUDY_COURSE_PAGE_TOP\",\"subPageItemConfigs\":[{\"itemCode\":\"FUN_STUDY_COURSE_PAGE_TOP_QY\"}]}]},"
                + "{\"pageCode\":\"MODEL_CONFIG_STUDY_GAME_PAGE\",\"pageName\":\"Passes\",\"modulePageItemConfgs\":[]}]}]");
        Activity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(study);
        assertTrue(texts.toString(), texts.contains("Courses") && texts.contains("Passes"));

        AppRunner.clickText(study, study.getString(R.string.study_studyMap_search));
        // Read from the activity's shadow, so this is the intent the search click started.
        Intent next = shadowOf(study).getNextStartedActivity();
        assertEquals(StudySearchActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A closed study screen no longer listens for the broadcast that turns it to its pass tab. */
    @Test
    public void closedStudyScreenStopsListening() {
        BackendStandIn.start();
        ActivityController<StudyActivity> study = Robolectric.buildActivity(StudyActivity.class).setup();
        AppRunner.settle(300);
        Intent toPass = new Intent(AppConstants.ACTION_PREFIX + ".toPass");
        // Exactly one receiver must match while the screen is open; a second registration would
        // also fail here.
        assertEquals(1, shadowOf(AppRunner.app()).getReceiversForIntent(toPass).size());
        // finish() runs first, then the controller drives pause, stop and destroy in that order;
        // the count must be 0 once destroy has run.
        study.get().finish();
        study.pause().stop().destroy();
        assertEquals(0, shadowOf(AppRunner.app()).getReceiversForIntent(toPass).size());
    }

    /** A config page that makes no tab, before the pass page: the pass-tab broadcast still turns to the pass tab. */
    @Test
    public void passBroadcastTurnsToThePassTabAfterAPageWithoutTab() {
        BackendStandIn.start();
        // Page order is Map, Passes, Courses. The Map page makes no tab, so the pass page is the
        // second config entry but the first tab, and Courses is the second tab.
        PrefsUtils.put("setting", "[{\"moduleCode\":\"MODEL_CONFIG_STUDY\",\"modulePageConfgs\":["
                + "{\"pageCode\":\"MODEL_CONFIG_STUDY_MAP_PAGE\",\"pageName\":\"Map\",\"modulePageItemConfgs\":[]},"
                + "{\"pageCode\":\"MODEL_CONFIG_STUDY_GAME_PAGE\",\"pageName\":\"Passes\",\"modulePageItemConfgs\":[]},"
                + "{\"pageCode\":\"MODEL_CONFIG_STUDY_COURSE_PAGE\",\"pageName\":\"Courses\",\"modulePageItemConfgs\":[]}]}]");
        Activity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        AppRunner.settle(1500);
        // Moves off the pass tab first, so the final check proves the broadcast switched tabs
        // rather than the pass tab simply staying shown.
        AppRunner.clickText(study, "Courses");
        AppRunner.settle(1000);
        // "Head office challenge" is the pass tab's content here; its absence confirms the Courses
        // tab is showing before the broadcast.
        assertFalse(AppRunner.texts(study).toString(), AppRunner.texts(study).contains("Head office challenge"));
        // no screen of the app sends it here: the test sends the broadcast itself
        study.sendBroadcast(new Intent(AppConstants.ACTION_PREFIX + ".toPass"));
        AppRunner.settle(1000);
        // After the broadcast, the pass tab's content must be back among the screen's texts.
        assertTrue(AppRunner.texts(study).toString(), AppRunner.texts(study).contains("Head office challenge"));
    }
}
