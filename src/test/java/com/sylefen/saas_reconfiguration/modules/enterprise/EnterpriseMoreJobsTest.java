/*
 * Covers more enterprise screens: the member selector, multi-form task items, attendance history,
 * class sign and personal statistics, and the service that posts a class question. The test
 * instance subscribes to the default EventBus in setUp, so its onEvent methods record
 * MemberSelectedEvent and RefreshEvent objects into events, which tests read as the outcome of a
 * screen or the service. tearDown unregisters it and clears BackendStandIn's answers, so answers
 * set in one test are not seen by the next. Screens open through open, which starts and settles an
 * intent, and next, which follows the intent the last click started.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.MemberSelectorActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskMultipleFormDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.event.MemberSelectedEvent;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.AttenHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassStatisticsActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.SignDetailActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.RefreshEvent;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.service.ClassSendQuestionService;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.modules.workstation.DeviceNumericAddress;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseMoreJobsTest {
    /**
     * Filled in posting order, so index 0 is the first event seen after registration; JUnit makes
     * a new instance for each test, so the list starts empty.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * EventBus of this package finds public methods named onEvent and delivers by parameter type,
     * so renaming these or making them non-public stops delivery.
     */
    public void onEvent(MemberSelectedEvent e) {
        events.add(e);
    }

    public void onEvent(RefreshEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        // The default EventBus is shared by the whole process; registering here makes events
        // posted during the test reach this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without unregistering, the default bus would keep this finished instance and add later
        // tests' events to its list.
        EventBus.getDefault().unregister(this);
        // Most tests below set answers with BackendStandIn.answer and no finally of their own, so
        // this is where they are removed.
        BackendStandIn.clearAnswers();
    }

    private static Activity open(Intent intent) throws Exception {
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    private static Activity next() throws Exception {
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        return open(intent);
    }

    /**
     * True when any recorded request contains path anywhere in its text, so a path given without
     * its query still matches.
     */
    private static boolean sent(String path) {
        return BackendStandIn.requests().stream().anyMatch(r -> r.contains(path));
    }

    @Test
    public void memberSelectorListsTheMembersAndPostsTheChoiceWithinItsLimit() throws Exception {
        // limited 1 caps the selection at one member; targetId t1 is expected back unchanged in
        // the event.
        Activity a = open(new Intent(AppRunner.app(), MemberSelectorActivity.class)
                .putExtra("targetId", "t1").putExtra("limited", 1));
        assertTrue(AppRunner.texts(a).toString(), AppRunner.shows(a, "Anna") && AppRunner.shows(a, "Bo Lind"));
        assertTrue(sent("/front/personalCenter/getOrgUser"));
        // The confirm button's label reads chosen over limit, so with nothing chosen it is Chosen
        // 0/1 and clicking it must only warn.
        AppRunner.clickText(a, "Chosen 0/1");
        assertEquals("先选择成员啊！亲", ShadowToast.getTextOfLatestToast());
        AppRunner.clickText(a, "Anna");
        // A second pick would make two against a limit of one, so it is refused with a toast and
        // the label stays at Chosen 1/1.
        AppRunner.clickText(a, "Bo Lind");
        assertEquals("最多只能邀请1个成员", ShadowToast.getTextOfLatestToast());
        AppRunner.clickText(a, "Chosen 1/1");
        // Confirming posts a MemberSelectedEvent; only Anna was taken, so its ids hold the single
        // value 31.
        MemberSelectedEvent chosen = (MemberSelectedEvent) events.get(0);
        assertEquals("t1", chosen.targetId);
        assertEquals(Arrays.asList(31L), chosen.selectedIds);
        assertTrue(a.isFinishing());
    }

    @Test
    public void multipleFormTaskIsFilledInAndSubmitted() throws Exception {
        // as the to-do list opens a task that has not expired
        Activity task = open(new Intent(AppRunner.app(), TaskDetailActivity.class).putExtra("taskid", 101L)
                .putExtra("expiredTime", System.currentTimeMillis() + 86400000L));
        // Clicking the form item must start TaskMultipleFormDetailActivity, which next opens.
        AppRunner.clickText(task, "Onboarding form");
        Activity form = next();
        assertTrue(form instanceof TaskMultipleFormDetailActivity);
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).containsAll(
                Arrays.asList("Onboarding form", "Your name", "Department", "Anything else")));
        // A first Submit with the required fields empty must be refused with the "您还有未填写的项" toast.
        AppRunner.clickText(form, "Submit");
        assertEquals("您还有未填写的项", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.single_text_input)).setText("Anna Berg");
        // Department is filled through a separate chooser screen; picking Stores and confirming
        // with 确定 must write the choice back into the form.
        AppRunner.clickText(form, "Department");
        Activity chooser = next();
        AppRunner.clickText(chooser, "Stores");
        AppRunner.clickText(chooser, "确定");
        // A short settle lets the chosen value reach the form before its texts are read.
        AppRunner.settle(100);
        assertTrue(AppRunner.texts(form).contains("Stores"));
        AppRunner.clickText(form, "Submit");
        AppRunner.settle(800);
        // The saved form must carry both the typed name and the chosen department.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream().anyMatch(r ->
                r.contains("/front/task/saveTaskItemForm") && r.contains("Anna Berg") && r.contains("Stores")));
        assertEquals("Form submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void expiredMultipleFormIsReadOnlyAndARefusedFormIsReported() throws Exception {
        // No expiredTime extra is given here, and the form must open read-only with no Submit
        // shown.
        Intent intent = new Intent(AppRunner.app(), TaskMultipleFormDetailActivity.class)
                .putExtra("taskId", 101L).putExtra("taskItemId", 1002L).putExtra("objId", 502L);
        Activity form = open(intent);
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).contains("Your name") && !AppRunner.texts(form).contains("Submit"));
        // Set after the first open, so only the reopened form gets the refusal; tearDown clears
        // it.
        BackendStandIn.answer("/front/task/getTaskItemForm", "{\"flag\":false,\"msg\":\"Form withdrawn\"}");
        open(intent);
        assertEquals("Form withdrawn", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void multipleFormWithNothingToFillInIsStillSubmitted() throws Exception {
        // The form holds one read-only field only, so there is nothing to fill in, yet Submit must
        // still save it with the field id rules in the request.
        BackendStandIn.answer("/front/task/getTaskItemForm", "{\"flag\":true,\"result\":{\"id\":\"f2\",\"name\":\"Read and confirm\","
                + "\"containers\":[{\"field\":{\"type\":\"5\",\"id\":\"rules\",\"readonly\":\"1\",\"label\":\"House rules\"}}]}}");
        // expiredTime lies 86400000 ms, one day, after now, so the form opens for editing.
        Activity form = open(new Intent(AppRunner.app(), TaskMultipleFormDetailActivity.class).putExtra("taskId", 101L)
                .putExtra("taskItemId", 1002L).putExtra("objId", 502L).putExtra("expiredTime", System.currentTimeMillis() + 86400000L));
        AppRunner.clickText(form, "Submit");
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream().anyMatch(r ->
                r.contains("/front/task/saveTaskItemForm") && r.contains("rules")));
        assertEquals("Form submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void multipleFormWithAnEmptyContainerIsSubmitted() throws Exception {
        // The first container is an empty object with no field; the form must still load and save
        // the one required Note field.
        BackendStandIn.answer("/front/task/getTaskItemForm", "{\"flag\":true,\"result\":{\"id\":\"f4\",\"name\":\"Visit note\","
                + "\"containers\":[{},{\"field\":{\"type\":\"1\",\"id\":\"note\",\"readonly\":\"0\",\"label\":\"Note\",\"required\":\"1\"}}]}}");
        Activity form = open(new Intent(AppRunner.app(), TaskMultipleFormDetailActivity.class).putExtra("taskId", 101L)
                .putExtra("taskItemId", 1002L).putExtra("objId", 502L).putExtra("expiredTime", System.currentTimeMillis() + 86400000L));
        ((EditText) form.findViewById(R.id.single_text_input)).setText("Shelves restocked");
        AppRunner.clickText(form, "Submit");
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream().anyMatch(r ->
                r.contains("/front/task/saveTaskItemForm") && r.contains("Shelves restocked")));
        assertEquals("Form submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    @Config(shadows = DeviceNumericAddress.class)
    public void multipleFormWhosePictureUploadFailedIsSentOnTheNextTry() throws Exception {
        // A single optional photo field, id shelf, with no pictures chosen yet.
        BackendStandIn.answer("/front/task/getTaskItemForm", "{\"flag\":true,\"result\":{\"id\":\"f3\",\"name\":\"Shelf check\","
                + "\"containers\":[{\"field\":{\"type\":\"8\",\"id\":\"shelf\",\"readonly\":\"0\",\"label\":\"Shelf photo\",\"required\":\"0\",\"selectedItems\":[]}}]}}");
        Activity form = open(new Intent(AppRunner.app(), TaskMultipleFormDetailActivity.class).putExtra("taskId", 101L)
                .putExtra("taskItemId", 1002L).putExtra("objId", 502L).putExtra("expiredTime", System.currentTimeMillis() + 86400000L));
        // A real 40 by 40 PNG is written to the cache directory so the upload has a file to read.
        File picture = new File(AppRunner.app().getCacheDir(), "shelf.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // what the picture picker posts for the photo field when its choice is confirmed
        EventBus.getDefault().post(new PictureSelectedEvent("shelf", new ArrayList<>(Arrays.asList(picture.getPath()))));
        // The first Submit meets a refused upload signature; the form must stay open so a second
        // Submit can send the picture.
        BackendStandIn.answer("/front/ossAuth/signForUploadMaterial", "{\"flag\":false,\"msg\":\"Storage busy\"}");
        AppRunner.clickText(form, "Submit");
        AppRunner.settle(2000);
        // The accepted signature gives host as the saas.host property plus /oss/upload and dir
        // /task/shelf.png; the saved form is expected to carry them joined, as
        // /oss/upload/task/shelf.png.
        BackendStandIn.answer("/front/ossAuth/signForUploadMaterial", "{\"flag\":true,\"msg\":\"\",\"result\":{\"host\":\""
                + System.getProperty("saas.host") + "/oss/upload\",\"dir\":\"/task/shelf.png\",\"policy\":\"p\",\"accessId\":\"a\",\"signature\":\"s\"}}");
        AppRunner.clickText(form, "Submit");
        AppRunner.settle(2000);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream().anyMatch(r ->
                r.contains("/front/task/saveTaskItemForm") && r.contains("/oss/upload/task/shelf.png")));
        // The form closes once the retried save goes through.
        assertTrue(form.isFinishing());
    }

    @Test
    public void attendanceHistoryAsksForTheClassSignInsAndShowsWhenThereAreNone() throws Exception {
        // its rows format the dates with a hidden pattern (AttendHistoryAdapter): only the empty history shows here
        BackendStandIn.answer("/front/classes/querySignedHistory", "{\"flag\":true,\"result\":[],\"size\":0}");
        // as the class scan screen opens it
        Activity a = open(new Intent(AppRunner.app(), AttenHistoryActivity.class).putExtra("classId", "88"));
        // The history request must go out even though its answer holds no rows.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/classes/querySignedHistory")));
        // With no sign-ins the list's background is compared by the resource id it was created
        // from.
        assertEquals(R.drawable.v4_pic_default_img_null_date,
                shadowOf(a.findViewById(R.id.lv_attendance_history).getBackground()).getCreatedFromResId());
    }

    @Test
    public void signStatisticsOpenTheSignDetailWithItsSigners() throws Exception {
        // Launched from a bare Robolectric Activity; next opens the statistics screen it starts.
        ClassStatisticsActivity.launch(Robolectric.setupActivity(Activity.class), "501");
        Activity stats = next();
        // The 签到统计 tab loads its sign list, which must show Day one sign-in before it can be
        // clicked.
        AppRunner.clickText(stats, "签到统计");
        AppRunner.settle(800);
        AppRunner.clickText(stats, "Day one sign-in");
        Activity detail = next();
        assertTrue(detail instanceof SignDetailActivity);
        // The detail screen's figures come from BackendStandIn's answers, and its signer list,
        // with Lee, from the userList request.
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).containsAll(Arrays.asList("25", "20", "3", "92%")));
        assertTrue(BackendStandIn.requests().toString(), sent("/front/classes/statistics/sign/userList"));
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.shows(detail, "Lee"));
    }

    @Test
    public void personalStatisticsOpenFromTheTitleMenuWithTheirPages() throws Exception {
        ClassStatisticsActivity.launch(Robolectric.setupActivity(Activity.class), "501");
        Activity stats = next();
        // 班级统计 opens the title menu, and 个人统计 switches the screen to personal statistics with
        // their own stage figures.
        AppRunner.clickText(stats, "班级统计");
        AppRunner.clickText(stats, "个人统计");
        AppRunner.settle(800);
        assertTrue(AppRunner.texts(stats).toString(), AppRunner.texts(stats).containsAll(Arrays.asList("个人统计", "Stage one", "50%")));
        // The sign tab in personal mode must list the sign-in together with its clock-in time.
        AppRunner.clickText(stats, "签到统计");
        AppRunner.settle(800);
        assertTrue(AppRunner.texts(stats).toString(), AppRunner.shows(stats, "Day one sign-in")
                && AppRunner.shows(stats, "打卡时间：2023.12.12 04:55"));
    }

    /**
     * Builds what the class post screen would send: a title, fixed content and an empty list of
     * local pictures, so the service has nothing to upload before posting.
     */
    private static void runSendService(String title) {
        ImgUrlVo vo = new ImgUrlVo();
        vo.setTitle(title);
        vo.setContent("How do I sign in to the class each morning?");
        vo.setLocalUrls(new ArrayList<String>());
        // as ClassPostActivity.startUploadService sends it
        Intent intent = new Intent(AppRunner.app(), ClassSendQuestionService.class)
                .putExtra("ImgUrlBean", vo).putExtra("classId", "88");
        // create then startCommand with flags 0 and start id 1 runs the service as a start would;
        // the settle lets its requests be answered and its events posted.
        Robolectric.buildService(ClassSendQuestionService.class, intent).create().startCommand(0, 1);
        AppRunner.settle(800);
    }

    @Test
    public void questionServicePostsTheQuestionAndTellsTheClass() throws Exception {
        runSendService("Signing in");
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/courseitem/createclassquestion") && r.contains("Signing in")));
        // The first recorded event is the service's RefreshEvent, with success true once the
        // question post is accepted.
        assertTrue(((RefreshEvent) events.get(0)).success);
    }

    @Test
    public void refusedQuestionTellsTheClassAndShowsWhy() throws Exception {
        // The refusal's msg must reach a toast, and the RefreshEvent must report failure.
        BackendStandIn.answer("/front/courseitem/createclassquestion", "{\"flag\":false,\"msg\":\"Class is closed\"}");
        runSendService("Signing in");
        assertFalse(((RefreshEvent) events.get(0)).success);
        assertEquals("Class is closed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPictureUploadTellsTheClassAndShowsWhy() throws Exception {
        BackendStandIn.answer("/front/ossAuth/signForUploadMaterial", "{\"flag\":false,\"msg\":\"Upload refused\"}");
        ImgUrlVo vo = new ImgUrlVo();
        vo.setTitle("Signing in");
        vo.setContent("How do I sign in to the class each morning?");
        // One local picture path, so the service must get an upload signature before posting the
        // question.
        vo.setLocalUrls(new ArrayList<String>(Arrays.asList(AppRunner.app().getCacheDir() + "/sign.jpg")));
        // as ClassPostActivity.startUploadService sends it, with one picture to upload
        Intent intent = new Intent(AppRunner.app(), ClassSendQuestionService.class)
                .putExtra("ImgUrlBean", vo).putExtra("classId", "88");
        Robolectric.buildService(ClassSendQuestionService.class, intent).create().startCommand(0, 1);
        AppRunner.settle(800);
        // A refused upload signature must stop the service before createclassquestion is sent,
        // while it still posts a failed RefreshEvent and shows the msg.
        assertFalse(sent("/front/courseitem/createclassquestion"));
        // Checked first so an empty list fails with its contents as the message instead of an
        // IndexOutOfBoundsException from get(0).
        assertFalse(events.toString(), events.isEmpty());
        assertFalse(((RefreshEvent) events.get(0)).success);
        assertEquals("Upload refused", ShadowToast.getTextOfLatestToast());
    }
}
