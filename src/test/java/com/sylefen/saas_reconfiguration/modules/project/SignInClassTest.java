package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.project.activity.SignInClassStatisticalInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.SignInStatisticalActivity;
import com.sylefen.saas_reconfiguration.modules.project.classfragment.ClassSignStatisticsFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** Sign-in statistics' class tab: a sign-in's figures, and its detail with the signers. */
@RunWith(RobolectricTestRunner.class)
public class SignInClassTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    private static Activity next() throws Exception {
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        layOut(a);
        AppRunner.print(a);
        return a;
    }

    /** Lays the window out, so the pager's pages and their lists make their rows. */
    private static void layOut(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    private static void clickRowOf(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            for (; v != null; v = (View) v.getParent()) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    return;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickRowOf(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    @Test
    public void classTabOpensTheSignInsDetailWithItsFiguresAndSigners() throws Exception {
        SignInStatisticalActivity.start(Robolectric.setupActivity(Activity.class), 501L);
        Activity stats = next();
        AppRunner.clickText(stats, "班级统计");
        AppRunner.settle(1000);
        View page = null;
        for (Fragment f : ((FragmentActivity) stats).getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassSignStatisticsFragment) {
                page = f.getView();
            }
        }
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 1600);
        clickRowOf(page, "Morning sign-in");
        Activity detail = next();
        assertTrue(detail.getClass().getName(), detail instanceof SignInClassStatisticalInfoActivity);
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).containsAll(Arrays.asList("18", "12", "3", "67%")));
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/classSign/classSignUser")));
    }
}
