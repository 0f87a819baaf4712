package com.sylefen.saas_reconfiguration.modules.workstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.RefuseReasonEditorActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkScoreActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationAppDetailActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationAppEditorActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class WorkstationJobsTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    private static Activity next() throws Exception {
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    @Test
    public void appsListOpensTheAppsForm() throws Exception {
        WorkstationActivity.start(Robolectric.setupActivity(Activity.class));
        Activity apps = next();
        AppRunner.clickText(apps, "Expense claim");
        Activity editor = next();
        assertTrue(editor instanceof WorkstationAppEditorActivity);
        assertTrue(AppRunner.texts(editor).contains("Amount"));
    }

    @Test
    public void appFormIsRefusedWithARequiredFieldEmptyAndSentWhenFilled() throws Exception {
        WorkstationAppEditorActivity.start(Robolectric.setupActivity(Activity.class), 7L);
        Activity editor = next();
        BackendStandIn.clearRequests();
        editor.findViewById(R.id.mTvSubmit).performClick();
        AppRunner.settle(300);
        assertEquals("包含必填内容未填写，请完善", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests().stream().noneMatch(r -> r.contains("submitAppsInfo")));
        // with the required title filled in the form goes to the server
        firstEdit(editor.getWindow().getDecorView()).setText("Taxi to the airport");
        editor.findViewById(R.id.mTvSubmit).performClick();
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/workbench/submitAppsInfo") && r.contains("Taxi to the airport")));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    private static android.widget.EditText firstEdit(android.view.View v) {
        if (v instanceof android.widget.EditText) {
            return (android.widget.EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = firstEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    @Test
    public void historyOpensTheSentAppsDetail() throws Exception {
        WorkstationHistoryActivity.start(Robolectric.setupActivity(Activity.class));
        Activity history = next();
        AppRunner.clickText(history, "Taxi to the client");
        Activity detail = next();
        assertTrue(detail instanceof WorkstationAppDetailActivity);
        assertTrue(AppRunner.texts(detail).contains("Taxi to the client"));
    }

    @Test
    public void refusalNeedsAReasonAndIsSent() throws Exception {
        RefuseReasonEditorActivity.start(Robolectric.setupActivity(Activity.class), 7L);
        Activity editor = next();
        editor.findViewById(R.id.mTvSubmit).performClick();
        assertEquals("请填写驳回理由", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.mEdtContent)).setText("Receipt missing");
        BackendStandIn.clearRequests();
        editor.findViewById(R.id.mTvSubmit).performClick();
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/workbench/submitRefuse") && r.contains("Receipt missing")));
        assertEquals("已驳回", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scoreMustBeGivenWithinItsRangeAndIsSent() throws Exception {
        WorkScoreActivity.start(Robolectric.setupActivity(Activity.class), "Score", "0-100", 7L);
        Activity score = next();
        EditText input = score.findViewById(R.id.mEdtScore);
        score.findViewById(R.id.mTvSubmit).performClick();
        assertEquals("评分不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("150");
        score.findViewById(R.id.mTvSubmit).performClick();
        assertEquals("评分范围是0-100", ShadowToast.getTextOfLatestToast());
        input.setText("90");
        BackendStandIn.clearRequests();
        score.findViewById(R.id.mTvSubmit).performClick();
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/workbench/submitScore") && r.contains("90")));
        assertEquals("评分提交成功", ShadowToast.getTextOfLatestToast());
    }
}
