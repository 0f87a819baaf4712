/*
 * Checks the competency-label screen from start to finish against BackendStandIn. A
 * CompetencyClassVo in the intent picks the group, and the loaded labels are read as on-screen
 * texts. Tapping one label must launch StudySearchResultActivity with that competency's query
 * extras, and that intent is then started to check its course list.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.study.bean.publicclass.CompetencyClassVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PublicClassLabelTest {

    /** A public-class label group: its competencies and their labels; a label opens the courses of that competency. */
    @Test
    public void labelsShowCompetenciesAndOpenTheirCourses() throws Exception {
        BackendStandIn.start();
        // Only id and name are set, and the name is expected back on screen; the labels
        // "Leadership", "Coaching" and "Setting goals" can only come from loaded data.
        CompetencyClassVo group = new CompetencyClassVo();
        group.setId("11");
        group.setName("Management");
        Intent intent = new Intent(AppRunner.app(), PublicClassLabelActivity.class).putExtra("competencyClassVo", group);
        Activity labels = Robolectric.buildActivity(PublicClassLabelActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(labels);
        assertTrue(texts.toString(), texts.contains("Management") && texts.contains("Leadership"));
        assertTrue(texts.toString(), texts.contains("Coaching") && texts.contains("Setting goals"));

        AppRunner.clickText(labels, "Coaching");
        // getNextStartedActivity takes the intent off Robolectric's queue, so it is read once and
        // started by hand; "1011" is the clicked label's id, not the group id "11".
        Intent next = shadowOf(labels).getNextStartedActivity();
        assertEquals(StudySearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("findCompetency", next.getStringExtra("method"));
        assertEquals("1011", next.getStringExtra("competencyId"));
        Activity courses = AppRunner.start(next);
        AppRunner.settle(1500);
        assertTrue(AppRunner.texts(courses).toString(), AppRunner.shows(courses, "Coaching conversations"));
    }
}
