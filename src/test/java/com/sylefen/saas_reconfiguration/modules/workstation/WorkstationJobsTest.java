/*
 * Drives the workstation screens under Robolectric: the apps list, the app form editor, the sent
 * history and its state filter. Each test opens a screen from a bare host activity, then follows
 * whatever the app starts by calling next(), which takes the next started intent Robolectric has
 * queued, starts it and settles it. Assertions read the visible texts, the latest toast, and the
 * requests or queries BackendStandIn has recorded. clearRequests() is called just before the step
 * under test, so the requests made while the screen loaded cannot satisfy a check. setUp stores
 * "2" under V4U002 before any screen opens. tearDown empties the editor's draft table, so a draft
 * saved by one test is gone before the next test opens a form.
 */
package com.sylefen.saas_reconfiguration.modules.workstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationAppDetailActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationAppEditorActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.WorkstationEditorHistoryVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class WorkstationJobsTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
        // The draft saved in draftPhotoIsUploadedAndSentWithTheForm uses the same user id "2", so
        // change the two values together.
        UserPrefs.putString4("V4U002", "2");
    }

    @After
    public void tearDown() {
        // the editor keeps drafts in a database that outlives a test
        DbHelper.getLiteOrm().deleteAll(WorkstationEditorHistoryVo.class);
    }

    /**
     * If nothing was started, this fails with "a screen was started" rather than handing null to
     * AppRunner.start. It then settles for 1000 and prints the screen before the caller asserts on
     * it.
     */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    /**
     * True when any one recorded request contains both strings. An empty body matches every
     * request that has the path, which is how the photo test checks for a path alone. The path may
     * include the method, as in "PUT /oss/upload".
     */
    private static boolean sent(String path, String body) {
        return BackendStandIn.requests().stream().anyMatch(r -> r.contains(path) && r.contains(body));
    }

    /** The form of app 7, as the apps list opens it. */
    private static Activity editor() throws Exception {
        // Id 7 is also the versionId and mainId of the draft in the photo test, so that draft
        // belongs to the form opened here.
        WorkstationAppEditorActivity.start(Robolectric.setupActivity(Activity.class), 7L);
        return next();
    }

    /**
     * A depth-first, pre-order search that returns the first EditText in child order, or null if
     * there is none. For a view that is not a ViewGroup the loop condition fails at once.
     */
    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void appsListOpensTheAppsForm() throws Exception {
        WorkstationActivity.start(Robolectric.setupActivity(Activity.class));
        Activity apps = next();
        // Tapping an app's name in the list must start the editor, which next() then picks up.
        AppRunner.clickText(apps, "Expense claim");
        Activity editor = next();
        assertTrue(editor instanceof WorkstationAppEditorActivity);
        // Passing the screen's texts as the message shows what was on screen when the check fails.
        assertTrue(AppRunner.texts(editor).toString(), AppRunner.shows(editor, "Amount") && AppRunner.shows(editor, "Wang Wei"));
    }

    @Test
    public void appFormIsRefusedWithARequiredFieldEmptyAndSentWhenFilled() throws Exception {
        Activity editor = editor();
        // The label is read from resources so the click matches the button's current text.
        String submit = editor.getString(R.string.workstation_submit);
        // Cleared before the first submit, so noneMatch checks only the refused attempt.
        BackendStandIn.clearRequests();
        AppRunner.clickText(editor, submit);
        AppRunner.settle(300);
        assertEquals("包含必填内容未填写，请完善", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests().stream().noneMatch(r -> r.contains("submitAppsInfo")));
        // with the required title filled in the form goes to the server, and its detail opens
        firstEdit(editor.getWindow().getDecorView()).setText("Taxi to the airport");
        AppRunner.clickText(editor, submit);
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), sent("/front/workbench/submitAppsInfo", "Taxi to the airport"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Only after a successful submit is the detail screen started, and next() follows it.
        assertTrue(next() instanceof WorkstationAppDetailActivity);
    }

    /** A photo kept in the form's draft is compressed, uploaded to OSS, and its address sent with the form. */
    @Test
    @Config(shadows = DeviceNumericAddress.class)
    public void draftPhotoIsUploadedAndSentWithTheForm() throws Exception {
        // A real 400x300 JPEG is written into the cache dir so the path in the draft names an
        // existing file. try-with-resources closes the stream before the editor reads the file.
        File photo = new File(AppRunner.app().getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the draft as the editor keeps it (the fifth field is the photo field)
        WorkstationEditorHistoryVo draft = new WorkstationEditorHistoryVo();
        draft.setUserId("2");
        draft.setVersionId(7);
        draft.setMainId(7);
        draft.setEditorHistoryJsonStr("{\"id\":7,\"mainId\":7,\"fieldList\":[{\"id\":11,\"value\":\"Taxi to the airport\"},{\"id\":12},{\"id\":13},{\"id\":14},"
                + "{\"id\":15,\"valueList\":[{\"url\":\"" + photo.getPath() + "\"}]}]}");
        // Saved before editor() opens the form; tearDown deletes it afterwards.
        DbHelper.getLiteOrm().save(draft);
        Activity editor = editor();
        // Shows that the draft and its one photo were loaded before submitting.
        assertTrue(AppRunner.texts(editor).toString(), AppRunner.shows(editor, "1/9"));
        BackendStandIn.clearRequests();
        AppRunner.clickText(editor, editor.getString(R.string.workstation_submit));
        // A longer settle than elsewhere, since three requests (authorization, upload and submit)
        // must all be recorded in this step.
        AppRunner.settle(3000);
        assertTrue(BackendStandIn.requests().toString(), sent("/front/ossAuth/getAssumeRoleAuthorization", ""));
        assertTrue(BackendStandIn.requests().toString(), sent("PUT /oss/upload", ""));
        // The submit body must contain the upload address, not just the local photo path.
        assertTrue(BackendStandIn.requests().toString(), sent("/front/workbench/submitAppsInfo", "/oss/upload"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyOpensTheSentAppsDetail() throws Exception {
        WorkstationHistoryActivity.start(Robolectric.setupActivity(Activity.class));
        Activity history = next();
        // The entry is found by its title text; the tap must start the detail screen.
        AppRunner.clickText(history, "Taxi to the client");
        Activity detail = next();
        assertTrue(detail instanceof WorkstationAppDetailActivity);
        assertTrue(AppRunner.texts(detail).contains("Taxi to the client"));
    }

    /** The sent list (swiped to, as the tab bar squeezes its second tab to no width) filters by state. */
    @Test
    public void sentHistoryIsFilteredByState() throws Exception {
        WorkstationHistoryActivity.start(Robolectric.setupActivity(Activity.class));
        Activity history = next();
        // Without the swipe, the state labels of the sent list are not reachable by clickText.
        AppRunner.swipeLeft(history);
        BackendStandIn.clearRequests();
        AppRunner.clickText(history, history.getString(R.string.workstation_sent_refused));
        AppRunner.settle(500);
        // Checks queries() rather than requests(): the path must be a prefix, and tapping the
        // refused label must add statusFilter=1.
        assertTrue(BackendStandIn.queries().toString(), BackendStandIn.queries().stream()
                .anyMatch(q -> q.startsWith("/front/workbench/getMySubmitList") && q.contains("statusFilter=1")));
    }
}
