package com.sylefen.saas_reconfiguration.modules.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.project.helper.ResourceOpener;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** The course resource screens, opened as CourseUtil.openCourseResource opens them from a course. */
@RunWith(RobolectricTestRunner.class)
public class CourseResourceScreensTest {

    private static <T extends Activity> T open(Class<T> screen, String resType, String resUrl, String... more) {
        BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> data = new HashMap<>();
        data.put("courseId", "101");
        data.put("coueseTitle", "Customer Service Basics");
        data.put("fromwhere", "7");
        data.put("resType", resType);
        data.put("resUrl", resUrl);
        for (int i = 0; i < more.length; i += 2) data.put(more[i], more[i + 1]);
        CourseUtil.openCourseResource(host, data);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppRunner.settle(300);
        return activity;
    }

    private static void assertReadResult(Activity activity) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("101", shadow.getResultIntent().getStringExtra("objectId"));
    }

    /** The page's web or video view: what it loads can't be read as text. */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** An HTML package course opens its page resUrl/resName.html under the course title; back hands the read time back. */
    @Test
    public void htmlCoursePageLoadsItsPageAndReportsReading() {
        DisplayHtmlActivity page = open(DisplayHtmlActivity.class, "5", "https://cdn.example.com/c101", "resName", "index");
        assertTrue(AppRunner.texts(page).contains("Customer Service Basics"));
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://cdn.example.com/c101/index.html"));
        page.onBackPressed();
        assertReadResult(page);
    }

    /** An H5 course without an address asks the server for its page and shows the HTML it answers. */
    @Test
    public void h5CourseWithoutAddressShowsTheServersPage() {
        DisplayHtml5Activity page = open(DisplayHtml5Activity.class, "8", "");
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/front/basicCourse/htmlCourseShow.action"));
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        String html = Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>Store Tour</h1>"));
    }

    /** A document course shows its pages as resUrl/1.jpg.. with the page number; back hands the read time back. */
    @Test
    public void documentCourseShowsItsPages() {
        DisplayImageActivity page = open(DisplayImageActivity.class, "3", "https://cdn.example.com/d101", "pages", "3");
        assertTrue(AppRunner.texts(page).toString(), AppRunner.texts(page).contains("1 / 3"));
        AppRunner.swipeLeft(page);
        assertTrue(AppRunner.texts(page).toString(), AppRunner.texts(page).contains("2 / 3"));
        page.onBackPressed();
        assertReadResult(page);
    }

    /** A picture course shows its picture; closing hands the read time back. */
    @Test
    public void pictureCourseClosesWithItsReadTime() {
        ShowImgActivity page = open(ShowImgActivity.class, "2", "https://cdn.example.com/p101.png");
        AppRunner.clickText(page, page.getString(R.string.course_close));
        assertReadResult(page);
    }

    /** A picture course whose download is only paused half way shows its picture from its address, not the part on the phone. */
    @Test
    public void pictureCourseWithAPausedDownloadIsNotShownFromThePart() throws Exception {
        // the download list's row of the course, paused with a part of the file stored
        File folder = Files.createTempDirectory("download").toFile();
        Files.write(new File(folder, "p101.schosec").toPath(), new byte[] {1, 2, 3});
        DownloadInfo info = new DownloadInfo();
        info.setCourseId("101");
        info.setUserId(UserPrefs.getString("", ""));
        info.setOrgId(CompanyPrefs.getString("", ""));
        info.setFileName("p101.png");
        info.setSuffix("png");
        info.setStorePath(new File(folder, "p101.png").getPath());
        info.setStatus(2);
        DownloadDbUtils.saveBinding(info);
        open(ShowImgActivity.class, "2", "https://cdn.example.com/p101.png");
        AppRunner.settle(800);
        assertFalse(new File(StorageUtils2.getCacheDirPath() + "/offline/101/p101.png").exists());
    }

    /** A video course off Wi-Fi asks first, then plays its address; back hands the read time back. */
    @Test
    public void videoCoursePlaysItsAddress() {
        ShowVideoActivity page = open(ShowVideoActivity.class, "1", "https://cdn.example.com/v101.mp4");
        VideoView video = find(page.getWindow().getDecorView(), VideoView.class);
        assertEquals(null, Shadows.shadowOf(video).getVideoURIString());
        AppRunner.clickText(page, "确定");
        assertEquals("https://cdn.example.com/v101.mp4", Shadows.shadowOf(video).getVideoURIString());
        AppRunner.clickText(page, page.getString(R.string.course_back));
        assertReadResult(page);
    }

    /** Opens a class resource of this type as a class task opens it (ResourceOpener, class 9, event 5); the company counts it read after a second. */
    private static <T extends Activity> T openClassResource(Class<T> screen, int resType, String resUrl) {
        BackendStandIn.start();
        BackendStandIn.answer("/front/classLesson/resourceDetail", "{\"flag\":true,\"msg\":\"\",\"result\":{\"resId\":7002,"
                + "\"resName\":\"Store tour\",\"originalName\":\"Store tour\",\"resTypeId\":" + resType + ",\"pages\":2,"
                + "\"resUrl\":\"" + resUrl + "\"}}");
        CompanyPrefs.getPrefs().edit().putInt("", 1).commit();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceOpener.openResource(host, 7002L, 9L, 5L);
        AppRunner.settle(500);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppRunner.settle(300);
        return activity;
    }

    /** Back (through onBackPressed) after a second's reading reports the read to the class and closes only once it is answered. */
    private static void assertBackWaitsForTheReport(Activity page) throws InterruptedException {
        Thread.sleep(1100);
        BackendStandIn.clearRequests();
        page.onBackPressed();
        assertFalse(page.isFinishing());
        AppRunner.settle(500);
        assertTrue(BackendStandIn.queries().toString(), BackendStandIn.queries().stream()
                .anyMatch(r -> r.contains("/front/classLesson/resFinish") && r.contains("eventResId=5")));
        assertTrue(page.isFinishing());
    }

    /** An H5 class resource read long enough closes on back once its read is reported. */
    @Test
    public void h5ClassResourceClosesAfterItsReadIsReported() throws Exception {
        assertBackWaitsForTheReport(openClassResource(DisplayHtml5Activity.class, 8, "https://cdn.example.com/h7002"));
    }

    /** A document class resource read long enough closes on back once its read is reported. */
    @Test
    public void documentClassResourceClosesAfterItsReadIsReported() throws Exception {
        assertBackWaitsForTheReport(openClassResource(DisplayImageActivity.class, 3, "https://cdn.example.com/d7002"));
    }

    /** A picture class resource read long enough closes on back once its read is reported. */
    @Test
    public void pictureClassResourceClosesAfterItsReadIsReported() throws Exception {
        assertBackWaitsForTheReport(openClassResource(ShowImgActivity.class, 2, "https://cdn.example.com/p7002.png"));
    }

    /** A video class resource watched long enough closes on back once its watch is reported. */
    @Test
    public void videoClassResourceClosesAfterItsWatchIsReported() throws Exception {
        ShowVideoActivity page = openClassResource(ShowVideoActivity.class, 1, "https://cdn.example.com/v7002.mp4");
        AppRunner.clickText(page, "确定");
        // the player has the video ready and starts it: only the media system gets there
        Shadows.shadowOf(find(page.getWindow().getDecorView(), VideoView.class)).getOnPreparedListener().onPrepared(null);
        assertBackWaitsForTheReport(page);
    }

    /** A video class resource left before its video is ready reports no watch and closes at once. */
    @Test
    public void videoClassResourceLeftBeforeItPlaysReportsNoWatch() throws Exception {
        ShowVideoActivity page = openClassResource(ShowVideoActivity.class, 1, "https://cdn.example.com/v7002.mp4");
        AppRunner.clickText(page, "确定");
        Thread.sleep(1100);
        BackendStandIn.clearRequests();
        AppRunner.clickText(page, page.getString(R.string.course_back));
        AppRunner.settle(500);
        assertTrue(page.isFinishing());
        assertFalse(BackendStandIn.queries().toString(), BackendStandIn.queries().stream().anyMatch(r -> r.contains("/front/classLesson/resFinish")));
    }
}
