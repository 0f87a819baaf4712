/*
 * Robolectric tests that drive the user centre's secondary screens through the real activities:
 * group switching, study history, web pages, the 更多 menu, font size, cache clearing, app update,
 * password change, collection search and downloads. Each test seeds preferences, server answers or
 * download rows. It then opens a screen either by tapping a label on the home mine tab through
 * UserCenterTest.fromMineTab or by starting it directly with an intent. It taps visible text with
 * AppRunner and lets queued work run with settle. Finally it checks toasts, shown texts, requests
 * recorded by BackendStandIn, started intents or stored state. Before each test, setUp deletes
 * every completed and incomplete download row and resets the static download list, so each test
 * sees only the rows it saves.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.BingingPhoneActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.ChangePwdActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.CollectionSearchActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.CrowdActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.DownloadMainActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.GroupUpdateActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.HadLearnCourseActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.HelpActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.HtmlAboutActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.HtmlPowerActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MoreActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.OnlineServiceActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.TypeFontActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserAwardActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.activity.DownloadActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class UserCenterMoreTest {

    /**
     * Starts BackendStandIn and clears its recorded requests first, so that later contains checks
     * only see traffic caused by the current test.
     */
    @Before
    public void setUp() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        // the download database outlives a test here: each test starts without downloads
        for (DownloadInfo d : DownloadDbUtils.findCompletedDownloads()) DownloadDbUtils.delete2(d);
        for (DownloadInfo d : DownloadDbUtils.findIncompleteDownloads()) DownloadDbUtils.delete2(d);
        // A static field outlives a single test, so the list held by the download module's
        // DownloadService is reset together with the tables above.
        com.sylefen.saas_reconfiguration.modules.download.DownloadService.downloads = null; // nothing loaded yet
    }

    /**
     * Drops the answers set with BackendStandIn.answer, so that a refusal, a 404 or a served file
     * set up by one test does not reach the next.
     */
    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    /**
     * Joins every recorded request into one string, so that assertions can search it for a path
     * and also print it as the failure message.
     */
    private static String requests() {
        return BackendStandIn.requests().toString();
    }

    /**
     * Taps text on from, then follows the activity that tap started. Fails, giving the actual
     * class name, unless that activity is an instance of target. Returns the new activity, so
     * calls chain as click(more(...), label, Screen.class).
     */
    private static Activity click(Activity from, String text, Class<? extends Activity> target) throws Exception {
        AppRunner.clickText(from, text);
        Activity next = AppRunner.follow(from, target);
        assertTrue(next.getClass().getName(), target.isInstance(next));
        return next;
    }

    /**
     * Asserts that text is visible or hidden as shown says, and lists all of a's texts in the
     * failure message.
     */
    private static void shows(Activity a, String text, boolean shown) {
        assertEquals(text + " in " + AppRunner.texts(a), shown, AppRunner.shows(a, text));
    }

    /**
     * Finds the WebView in a's view tree with UserCenterPagesTest's helper and returns the last
     * URL its shadow recorded, so web screens are checked by the address they loaded.
     */
    private static String loadedUrl(Activity a) {
        WebView web = UserCenterPagesTest.webViewIn(a.getWindow().getDecorView());
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void groupSwitchListsMyGroupsAndKeepsTheChoice() throws Exception {
        // Action code B puts 人群切换 on the mine tab. Opening the screen must request the user's
        // groups, and tapping a group stores 22 under V4U013, toasts the switch and closes the
        // screen.
        Activity groups = UserCenterTest.fromMineTab("B", "", "人群切换", GroupUpdateActivity.class);
        assertTrue(requests(), requests().contains("/personalCenter/getMyPersonGrp"));
        shows(groups, "所有能力", true);
        AppRunner.clickText(groups, "Store managers");
        assertEquals("22", UserPrefs.getString4("V4U013", ""));
        assertEquals("你已成功切换到 Store managers", ShadowToast.getTextOfLatestToast());
        assertTrue(groups.isFinishing());
    }

    @Test
    public void groupSwitchShowsARefusal() throws Exception {
        // Replaces the default groups reply with flag false. The screen must then toast the
        // server's msg verbatim and list no groups.
        BackendStandIn.answer("/front/personalCenter/getMyPersonGrp", "{\"flag\":false,\"msg\":\"No groups for you\"}");
        Activity groups = UserCenterTest.fromMineTab("B", "", "人群切换", GroupUpdateActivity.class);
        assertEquals("No groups for you", ShadowToast.getTextOfLatestToast());
        shows(groups, "Store managers", false);
    }

    @Test
    public void hadLearnedCoursesListTheHistoryAndOpenACourse() throws Exception {
        // Action code B plus study code A puts 已学课程 on the mine tab. The count line must read 2门
        // from the default history reply.
        Activity learned = UserCenterTest.fromMineTab("B", "A", "已学课程", HadLearnCourseActivity.class);
        assertTrue(requests(), requests().contains("/personalCenter/myStudyHistoryByDay"));
        shows(learned, "共学习课程：2门", true);
        AppRunner.clickText(learned, "Store safety basics");
        Intent course = Shadows.shadowOf(AppRunner.app()).getNextStartedActivity();
        // The regex strips everything up to the last dot, so only the simple class name of the
        // started screen is compared. The intent must carry study under flag.
        assertEquals("CourseInfoActivity", course.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("study", course.getStringExtra("flag"));
    }

    @Test
    public void awardsOpenTheCoinPage() throws Exception {
        // Action code K shows 我的趣学币, and the coin page's WebView must have loaded a URL containing
        // /wx/member-currency.html.
        Activity award = UserCenterTest.fromMineTab("K", "", "我的趣学币", UserAwardActivity.class);
        assertTrue(loadedUrl(award), loadedUrl(award).contains("/wx/member-currency.html"));
    }

    @Test
    public void onlineServiceOpensTheChatWithTheUser() throws Exception {
        Activity service = UserCenterTest.fromMineTab("I", "", "在线客服", OnlineServiceActivity.class);
        assertTrue(loadedUrl(service), loadedUrl(service).startsWith("http://www.sobot.com/chat/h5/index.html"));
        assertTrue(loadedUrl(service), loadedUrl(service).contains("&email=chen.jie@example.com"));
    }

    @Test
    public void crowdListsTheGroupsAndAChoiceRefreshesTheFirstPage() throws Exception {
        // as the user centre's group row opens it
        Activity crowd = AppRunner.start(new Intent(AppRunner.app(), CrowdActivity.class));
        // settle(600) lets the groups request answer before the list is read.
        AppRunner.settle(600);
        shows(crowd, crowd.getString(R.string.userCenter_crowd_all), true);
        AppRunner.clickText(crowd, "New hires");
        // CrowdActivity keeps the choice in PrefsUtils under personGrpId, a different store from
        // the V4U013 key that GroupUpdateActivity writes in the first test.
        assertEquals("21", PrefsUtils.getString("personGrpId", ""));
        // The choice must also go out as a broadcast; the first broadcast sent must carry the
        // first-page refresh action.
        assertEquals("com.sylefen.lib.refresh.firstpage", Shadows.shadowOf(AppRunner.app()).getBroadcastIntents().get(0).getAction());
        assertTrue(crowd.isFinishing());
    }

    /** Opens 更多 from the mine tab with these rows (code, name) as the server's "more" sub-items. */
    private static Activity more(String... rows) throws Exception {
        // Arguments come in pairs: even indexes are code suffixes appended to FUN_MINE_PAGE_MORE_,
        // and odd indexes are labels. For example, more("A","x","B","y") loops at i=0 and i=2 and
        // builds [{A,x},{B,y}], each item with the same HELP_CENTER_URL attribute. An odd count of
        // arguments throws ArrayIndexOutOfBoundsException at rows[i + 1].
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < rows.length; i += 2) {
            json.append(i == 0 ? "[" : ",").append("{\"itemCode\":\"FUN_MINE_PAGE_MORE_").append(rows[i]).append("\",\"itemName\":\"")
                    .append(rows[i + 1]).append("\",\"attributes\":[{\"attrCode\":\"HELP_CENTER_URL\",\"attrValue\":\"http://h.example/help.html\"}]}");
        }
        // The array must be stored under V4M086 before home opens. Action code M then shows 更多 on
        // the mine tab.
        ModulePrefs.putString3("V4M086", json.append("]").toString());
        return UserCenterTest.fromMineTab("M", "", "更多", MoreActivity.class);
    }

    @Test
    public void moreRowsOpenWhatTheirLabelsName() throws Exception {
        // Only the three listed rows are configured, so 清除缓存 must be absent. Each later click
        // starts from the same more activity.
        Activity more = more("HELP_CENTER", "帮助中心", "FUN_INTRODUCE", "功能介绍", "ABOUT_US", "关于我们");
        assertFalse(AppRunner.texts(more).toString(), AppRunner.shows(more, "清除缓存"));
        // The help screen must load the HELP_CENTER_URL attribute exactly as the JSON built by
        // more gives it.
        assertEquals("http://h.example/help.html", loadedUrl(click(more, "帮助中心", HelpActivity.class)));
        assertTrue(loadedUrl(click(more, "功能介绍", HtmlPowerActivity.class)).endsWith("/mobile/index.html"));
        click(more, "关于我们", HtmlAboutActivity.class);
        assertTrue(requests(), requests().contains("/personalCenter/aboutUsV2"));
    }

    @Test
    public void theChosenFontSizeIsTickedAndKept() throws Exception {
        // font_size_sure3 is ticked when the screen opens. Choosing the biggest size must move the
        // tick to font_size_sure1, and going back must finish the screen with result code 200.
        Activity font = click(more("WORD_SIZE", "字体大小"), "字体大小", TypeFontActivity.class);
        assertTrue(AppRunner.shown(font.findViewById(R.id.font_size_sure3)));
        AppRunner.clickText(font, font.getString(R.string.font_type_biggest));
        AppRunner.settle(100);
        assertTrue(AppRunner.shown(font.findViewById(R.id.font_size_sure1)));
        assertFalse(AppRunner.shown(font.findViewById(R.id.font_size_sure3)));
        font.onBackPressed();
        assertEquals(200, Shadows.shadowOf(font).getResultCode());
        assertTrue(font.isFinishing());
    }

    @Test
    public void theCacheSizeCountsEachFileOnceAndClearingEmptiesIt() throws Exception {
        // no external storage: the app's folders lie in its cache folder
        java.nio.file.Files.write(new java.io.File(StorageUtils2.getCacheDirPath(), "page.html").toPath(), new byte[512 * 1024]);
        java.nio.file.Files.write(new java.io.File(StorageUtils2.getImageCacheDir(), "cover.png").toPath(), new byte[1536 * 1024]);
        Activity more = more("CLEAN_CACHE", "清除缓存");
        assertTrue(AppRunner.texts(more).toString(), AppRunner.texts(more).contains("2.00M"));
        AppRunner.clickText(more, "清除缓存");
        // The clearing only happens after 确定 confirms it. The size must then read 0M and the image
        // file must be gone from disk.
        AppRunner.clickText(more, "确定");
        assertTrue(AppRunner.texts(more).toString(), AppRunner.texts(more).contains("0M"));
        assertFalse(new java.io.File(StorageUtils2.getImageCacheDir(), "cover.png").exists());
    }

    @Test
    public void aDownloadedUpdateOpensTheInstallerWithAFileItCanRead() throws Exception {
        BackendStandIn.answer("/files/app.apk", "apk bytes");
        // The version reply points downloadURL at BackendStandIn itself through the saas.host
        // system property, so the APK download is answered by the /files/app.apk entry above.
        BackendStandIn.answer("/front/version/queryVersionV2", "{\"flag\":true,\"result\":{\"hasNewVersion\":true,\"important\":0,"
                + "\"versionName\":\"9.9\",\"description\":\"Faster\",\"downloadURL\":\"" + System.getProperty("saas.host") + "/files/app.apk\"}}");
        Activity more = more("CHECK_UPDATE", "检查更新");
        AppRunner.clickText(more, "检查更新");
        AppRunner.settle(600);
        // start_ok accepts the offered update; settle(1500) leaves time for the download and for
        // the installer to be started.
        AppRunner.clickText(more, more.getString(R.string.start_ok));
        AppRunner.settle(1500);
        Intent installer = Shadows.shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // another app is let read the downloaded file
        assertEquals("content", installer.getData().getScheme());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the URI through the app's own content resolver proves it resolves to the
        // downloaded bytes.
        java.io.InputStream apk = AppRunner.app().getContentResolver().openInputStream(installer.getData());
        assertEquals("apk bytes", new String(apk.readAllBytes(), "UTF-8"));
    }

    @Test
    public void changePasswordRefusesAMismatchAndPostsAMatch() throws Exception {
        // Two different passwords must give the login_not_agree toast and send no updateMyInfo
        // request. Matching ones must post the new password and close the screen.
        Activity pwd = click(more("MOD_PASSWORD", "修改密码"), "修改密码", ChangePwdActivity.class);
        String done = pwd.getString(R.string.start_done);
        ((EditText) pwd.findViewById(R.id.et_newpwd)).setText("secret1");
        ((EditText) pwd.findViewById(R.id.et_surepwd)).setText("secret2");
        AppRunner.clickText(pwd, done);
        AppRunner.settle(200);
        assertEquals(pwd.getString(R.string.login_not_agree), ShadowToast.getTextOfLatestToast());
        assertFalse(requests().contains("updateMyInfo"));

        ((EditText) pwd.findViewById(R.id.et_surepwd)).setText("secret1");
        AppRunner.clickText(pwd, done);
        AppRunner.settle(600);
        assertTrue(requests(), requests().contains("/personalCenter/updateMyInfo"));
        assertTrue(requests(), requests().contains("secret1"));
        assertTrue(pwd.isFinishing());
    }

    @Test
    public void collectionSearchListsTheMatchesAndAnEmptyKeywordIsRefused() throws Exception {
        // as the collections' search icon opens it on the course tab
        Activity search = AppRunner.start(new Intent(AppRunner.app(), CollectionSearchActivity.class).putExtra("pageKey", "A"));
        EditText keyword = (EditText) search.findViewById(R.id.mEdtKeyword);
        // onEditorAction with IME_ACTION_SEARCH imitates the keyboard's search key. An empty
        // keyword must only toast 请输入关键字.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle(200);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // Clearing here means the request checks below can only match the search made after a
        // keyword was typed.
        BackendStandIn.clearRequests();
        keyword.setText("care");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle(600);
        assertTrue(requests(), requests().contains("/personalCenter/myFavoritedCourses"));
        // The keyword must travel as the search query parameter of the favourites request.
        assertTrue(BackendStandIn.queries().toString(), BackendStandIn.queries().toString().contains("search=care"));
        shows(search, "Selling with care", true);
        shows(search, "2", true);
    }

    @Test
    public void aPausedDownloadResumedFromTheDownloadScreenFetchesTheFile() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("dl").toFile();
        // Status 2 puts the row under 下载中. Its URL and owner come from stored.
        stored("501", "Offline sales basics", 2, new java.io.File(dir, "501.mp4").getPath());
        BackendStandIn.answer("/files/501.mp4", "video bytes");
        // Binding this component to the service's binder makes the download screen's bindService
        // reach this very instance.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        Shadows.shadowOf(AppRunner.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppRunner.app(), DownloadService.class), service.onBind(null));

        // no Android config: Home would store it under the hidden key that also holds the user these downloads belong to
        BackendStandIn.answer("/front/getAndroidConfig", "{\"flag\":true,\"result\":\"\"}");
        Activity downloads = UserCenterTest.fromMineTab("F", "", "离线下载", DownloadActivity.class);
        AppRunner.clickText(downloads, "下载中(1)");
        shows(downloads, "Offline sales basics", true);
        AppRunner.clickText(downloads, "0%"); // the row's download button shows its progress
        AppRunner.settle(1500);
        assertTrue(requests(), requests().contains("GET /files/501.mp4 "));
        // The finished file is written beside the given 501.mp4 path, under the course id with the
        // .schosec extension.
        java.io.File stored = new java.io.File(dir, "501.schosec");
        assertTrue(stored.isFile());
        assertEquals("video bytes", new String(java.nio.file.Files.readAllBytes(stored.toPath()), "UTF-8"));
        // the service moves it to the completed ones and stores it as done
        AppRunner.clickText(downloads, "已下载(1)");
        shows(downloads, "Offline sales basics", true);
        // Status 1 marks a finished download, as the 已下载(1) tab above lists it.
        assertEquals(1, DownloadDbUtils.findCompletedDownloads().get(0).getStatus());
    }

    /**
     * Saves a download row for a course whose URL is /files/<id>.mp4 on BackendStandIn. The user
     * and org ids are taken from the current prefs, so the row has the same owner values the app
     * holds, and the saved info is returned.
     */
    private static DownloadInfo stored(String courseId, String title, int status, String storePath) {
        DownloadInfo info = new DownloadInfo();
        CourseVo course = new CourseVo();
        course.setTitle(title);
        course.setCourseId(courseId);
        info.setCourse(course);
        info.setCourseId(courseId);
        info.setStatus(status);
        info.setUrl(System.getProperty("saas.host") + "/files/" + courseId + ".mp4");
        info.setStorePath(storePath);
        info.setUserId(UserPrefs.getString4("", ""));
        info.setOrgId(CompanyPrefs.getString2("", ""));
        DownloadDbUtils.save(info);
        return info;
    }

    @Test
    public void oldDownloadScreenListsTheDoneDownloads() throws Exception {
        // Only the status 1 row must appear on the old download screen; the status 2 row must not.
        stored("501", "Offline sales basics", 1, "/tmp/501.mp4");
        stored("502", "Store safety basics", 2, "/tmp/502.mp4");
        // as the user centre's download row opens it
        Activity main = AppRunner.start(new Intent(AppRunner.app(), DownloadMainActivity.class));
        AppRunner.settle(300);
        shows(main, main.getString(R.string.study_courseDownload_download), true);
        shows(main, "Offline sales basics", true);
        shows(main, "Store safety basics", false);
    }

    @Test
    public void downloadsResumedAfterLogInFetchTheFileOrAreMarkedFailed() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("dl").toFile();
        // Two paused rows are set up: 503 is served and 504 answers 404.
        stored("503", "Greeting customers", 2, new java.io.File(dir, "503.mp4").getPath());
        stored("504", "Closing the till", 2, new java.io.File(dir, "504.mp4").getPath());
        BackendStandIn.answer("/files/503.mp4", "course video");
        BackendStandIn.answer("/files/504.mp4", 404, "gone");
        // as the log-in screens do once the user is in
        com.sylefen.saas_reconfiguration.modules.download.DownloadService.resumeDownloads();
        AppRunner.settle(1500);
        assertTrue(requests(), requests().contains("GET /files/503.mp4 "));
        // This service writes to the exact storePath 503.mp4, unlike the .schosec file in the
        // earlier download test.
        assertEquals("course video", new String(java.nio.file.Files.readAllBytes(new java.io.File(dir, "503.mp4").toPath()), "UTF-8"));
        assertEquals(1, DownloadDbUtils.findByCourseId("503").getStatus());
        // The row whose file answered 404 must end with status 3, while the served one reaches
        // status 1.
        assertEquals(3, DownloadDbUtils.findByCourseId("504").getStatus());
    }

    @Test
    public void refusedListsShowTheServersMessage() throws Exception {
        // Both list screens are given flag false replies. Each must toast the server's msg and
        // show none of the default items.
        BackendStandIn.answer("/front/personalCenter/getMyPersonGrp", "{\"flag\":false,\"msg\":\"Groups are closed\"}");
        Activity crowd = AppRunner.start(new Intent(AppRunner.app(), CrowdActivity.class));
        AppRunner.settle(600);
        assertEquals("Groups are closed", ShadowToast.getTextOfLatestToast());
        shows(crowd, "New hires", false);

        BackendStandIn.answer("/front/personalCenter/myStudyHistoryByDay", "{\"flag\":false,\"msg\":\"History unavailable\"}");
        Activity learned = UserCenterTest.fromMineTab("B", "A", "已学课程", HadLearnCourseActivity.class);
        assertEquals("History unavailable", ShadowToast.getTextOfLatestToast());
        shows(learned, "Selling with care", false);
    }

    @Test
    public void bindPhoneFromMoreNeedsNumberAndCodeAndShowsTheNewNumber() throws Exception {
        Activity more = more("BIND_MOBILE", "绑定手机");
        assertTrue(AppRunner.texts(more).toString(), AppRunner.texts(more).contains("13800000001")); // the mine tab sends the bound number
        Activity bind = click(more, "绑定手机", BingingPhoneActivity.class);
        String done = bind.getString(R.string.usercenter_done);
        AppRunner.clickText(bind, done);
        // An empty number and then a number without a code are each refused with their own toast,
        // and no bindMobile request may have been sent.
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_mobile)).setText("13800000002");
        AppRunner.clickText(bind, done);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(requests(), requests().contains("bindMobile"));

        ((EditText) bind.findViewById(R.id.et_checknumber)).setText("4321");
        AppRunner.clickText(bind, done);
        AppRunner.settle(600);
        assertTrue(requests(), requests().contains("/personalCenter/bindMobile"));
        assertTrue(requests(), requests().contains("4321"));
        assertTrue(bind.isFinishing());
        // receiveResult hands the bind screen's result code and intent back to more, as if it
        // returned from BingingPhoneActivity. The menu must then show the new number.
        Shadows.shadowOf(more).receiveResult(new Intent(more, BingingPhoneActivity.class), Shadows.shadowOf(bind).getResultCode(), Shadows.shadowOf(bind).getResultIntent());
        assertTrue(AppRunner.texts(more).toString(), AppRunner.texts(more).contains("13800000002"));
    }
}
