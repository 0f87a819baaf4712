/*
 * Follows enterprise screens one hop at a time. open starts a screen and lets its requests settle,
 * next opens the next Intent the application recorded, and sent and queries check which requests
 * were made. setUp empties the request log, so each test sees only its own requests. The cases
 * cover a news item opening its web page, the all-classes tab leading to a class introduction,
 * members leading to person info, task info reached from the top right, and a search result
 * leading to its class.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.InformationActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.activity.AnnounWebViewActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassSearchResultActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.StudentsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** Enterprise jobs the other tests don't run: the news web page, all classes, students, person info, task info, search result. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseAuditTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
    }

    private static Activity open(Intent intent) throws Exception {
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    /**
     * from appears only in the failure message, so null is fine when the screen was started from a
     * throwaway host.
     */
    private static Activity next(Activity from) throws Exception {
        // Read from the application's shadow rather than from the previous activity.
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started from " + from, intent != null);
        return open(intent);
    }

    private static boolean sent(String path) {
        return BackendStandIn.requests().stream().anyMatch(r -> r.contains(path));
    }

    @Test
    public void newsOfTypeOneOpensItsShowPage() throws Exception {
        Activity list = open(new Intent(AppRunner.app(), InformationActivity.class));
        AppRunner.clickText(list, "Annual meeting");
        Activity page = next(list);
        assertTrue(page instanceof AnnounWebViewActivity);
        // The page is a loaded URL that must hold the show path with newsId 302, an id the test
        // never passes, so it comes from the tapped item.
        String url = shadowOf((WebView) page.findViewById(R.id.announ_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/front/information/news/show?newsId=302"));
    }

    @Test
    public void allClassesTabListsJoinableClassesAndOpensTheIntroduction() throws Exception {
        // The bare activity only launches ClassActivity; next then finds the started Intent
        // through the application.
        ClassActivity.start(Robolectric.setupActivity(Activity.class), "Classes");
        Activity classes = next(null);
        // Switching to the 所有班级 tab is what the allowJoinClassList check after the settle depends
        // on.
        AppRunner.clickText(classes, "所有班级");
        AppRunner.settle(800);
        assertTrue(sent("/front/classDefine/allowJoinClassList"));
        AppRunner.clickText(classes, "Store manager class");
        Activity intro = next(classes);
        assertTrue(intro instanceof ClassIntroductionActivity);
        // The class id reaches the introduction as the String extra classid, 402 here.
        assertEquals("402", intro.getIntent().getStringExtra("classid"));
    }

    @Test
    public void aClassesStudentsOpenTheirPersonInfo() throws Exception {
        // a class the user has joined shows its members button
        Activity intro;
        // The joined-class reply with joinStatus 2 is served while the introduction opens and
        // settles inside the try; the member screens are opened after it closes.
        try (AutoCloseable joined = AppRunner.serve("/front/classes/queryTrainingClasseDesc", "{\"flag\":true,\"result\":"
                + "{\"id\":401,\"className\":\"Sales basics class\",\"joinedUserCount\":\"12\",\"userCounts\":\"30\",\"joinStatus\":2}}")) {
            intro = open(new Intent(AppRunner.app(), ClassIntroductionActivity.class).putExtra("classid", "401"));
        }
        AppRunner.clickText(intro, "Class members");
        Activity students = next(intro);
        assertTrue(students instanceof StudentsListActivity);
        // The getStudents query must carry classId=401, the id passed on from the introduction.
        assertTrue(BackendStandIn.queries().toString(), BackendStandIn.queries().stream()
                .anyMatch(r -> r.contains("/front/classes/getStudents") && r.contains("classId=401")));
        assertTrue(AppRunner.texts(students).contains("Example Co"));
        // The student row is tapped by the same text the list was checked for.
        AppRunner.clickText(students, "Example Co");
        Activity person = next(students);
        assertTrue(person instanceof PersonInfoActivity);
        // Person info must show both the name and 8.5, and request the certificate list.
        assertTrue(AppRunner.texts(person).toString(), AppRunner.shows(person, "Lee") && AppRunner.shows(person, "8.5"));
        assertTrue(sent("/front/personalCenter/myCertificate"));
    }

    @Test
    public void taskInfoShowsTheTasksDetail() throws Exception {
        // taskid goes in as a long; tapTopRight reaches the control in the header that starts the
        // detail info screen.
        Activity task = open(new Intent(AppRunner.app(), TaskDetailActivity.class).putExtra("taskid", 101L));
        AppRunner.tapTopRight(task);
        Activity info = next(task);
        assertTrue(info instanceof TaskDetailInfoActivity);
        // containsAll needs each string to be one whole text, so 3 must be the entire text of some
        // view.
        assertTrue(AppRunner.texts(info).toString(), AppRunner.texts(info).containsAll(
                java.util.Arrays.asList("New staff onboarding", "3")));
    }

    @Test
    public void aSearchResultOpensTheChosenClassesIntroduction() throws Exception {
        Intent intent = new Intent(AppRunner.app(), ClassSearchResultActivity.class)
                .putExtra("classliststr", "[{\"id\":402,\"className\":\"Store manager class\",\"joinStatus\":0}]")
                .putExtra("searchname", "store");
        Activity result = open(intent);
        AppRunner.clickText(result, "Store manager class");
        Activity intro = next(result);
        assertTrue(intro instanceof ClassIntroductionActivity);
        assertEquals("402", intro.getIntent().getStringExtra("classid"));
    }
}
