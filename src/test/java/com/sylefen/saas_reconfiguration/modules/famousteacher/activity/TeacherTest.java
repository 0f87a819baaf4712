/*
 * Robolectric tests for the teacher list and the teacher detail. The first builds the list with a
 * title extra and opens Grace Lin's detail from the recorded intent. It then swipes once to the
 * courses page and checks the course request and the course count text. The second builds the
 * detail with no intent at all and expects a toast and a finishing activity.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.activity;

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
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    /** The famous-teacher shortcut's list shows the stand-in's teachers; one opens its detail with its courses. */
    @Test
    public void teacherListOpensDetailWithCourses() throws Exception {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), TeacherActivity.class).putExtra("title", "Teachers");
        Activity list = Robolectric.buildActivity(TeacherActivity.class, intent).setup().get();
        AppRunner.settle(1000);
        assertTrue(AppRunner.texts(list).toString(), AppRunner.texts(list).contains("Grace Lin"));

        AppRunner.clickText(list, "Grace Lin");
        // The click must start the detail. Its intent is then started through AppRunner so the
        // detail sees the extras the list put in it.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TeacherDetailInfoActivity.class.getName(), next.getComponent().getClassName());

        Activity detail = AppRunner.start(next);
        AppRunner.settle(1500);
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).contains("Grace Lin"));
        // the courses page, swiped to, loads the teacher's courses
        AppRunner.swipeLeft(detail);
        AppRunner.settle(1000);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/teacher/course/list"));
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).contains("共有1个课程"));
    }

    /** A teacher detail opened without its teacher says so and closes. */
    @Test
    public void detailWithoutTeacherClosesWithItsMessage() {
        // Built without an intent, so the detail has no teacher; the toast and the finish must
        // already have happened by the end of setup.
        Activity detail = Robolectric.buildActivity(TeacherDetailInfoActivity.class).setup().get();
        assertEquals("数据异常，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
