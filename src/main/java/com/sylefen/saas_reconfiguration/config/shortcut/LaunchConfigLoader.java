/*
 * Applies an organization config. It parses the JSON and rewrites the company preferences. It then
 * fetches the org images in a chain of asynchronous steps (logo, home image, coin icon, launch
 * page, login background, guide pages), each started when the previous one completes. Each image
 * step stores its URL and reuses the old local file if the URL is unchanged and that file still
 * exists; otherwise it downloads to a fresh path, and a failed download still moves the chain on.
 * The chain ends with one callback call. All progress lives in static fields, so a second load
 * overwrites what a running chain reads.
 */
package com.sylefen.saas_reconfiguration.config.shortcut;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.login.bean.AppLoginWayConfigVo;
import com.sylefen.saas_reconfiguration.modules.login.bean.AppSpecialConfigVo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stores the organization configuration, downloads its images one after another
 * and finally reports the downloaded guide images.
 */
public final class LaunchConfigLoader {

    /**
     * Called when the chain ends. Null means no guide pages were fetched; a list, possibly empty,
     * holds the local paths of the guide images that downloaded.
     */
    public interface LaunchCallback {
        void onIntroReady(List<String> localImagePaths);
    }

    private static LaunchCallback callback;
    /**
     * The parsed config, read by every step of the chain.
     */
    private static AppSpecialConfigVo bean;

    /**
     * Previous values, read before the preferences are cleared, decide whether each image can be
     * reused instead of downloaded again.
     */
    private static String lastOrgCode;
    private static String lastLogoUrl;
    private static String logoLocalPath;
    private static String lastHomeImageUrl;
    private static String homeImagePath;
    private static String lastCoinIconUrl;
    private static String coinIconPath;
    private static String lastLaunchUrl;
    private static String launchPagePath;
    private static String lastBackgroundUrl;
    private static String backgroundPath;
    /**
     * Remaining guide URLs; downloadNextIntro removes the head on each step, so the list is used
     * up as the downloads proceed.
     */
    private static List<String> introPageUrls;
    /**
     * Local paths of guide images that downloaded, in URL order; skipped and failed URLs are
     * absent.
     */
    private static List<String> introPageLocalPaths;

    /**
     * Copy of orgCodeIsChanged; when false, downloadNextIntro reports null instead of fetching.
     */
    private static boolean showGuide = true;

    /**
     * @param orgConfigJson    Json string of {@link AppSpecialConfigVo}.
     * @param orgCodeIsChanged If false, no guide images are downloaded.
     */
    public static void load(String orgConfigJson, boolean orgCodeIsChanged, LaunchCallback Callback) {
        bean = JsonUtils.fromJson2(orgConfigJson, AppSpecialConfigVo.class);
        showGuide = orgCodeIsChanged;
        callback = Callback;

        // Without org info or a theme, nothing is stored and the callback gets null right away, so
        // the existing preferences stay as they were.
        if (bean == null || bean.getNewOrgInfoVo() == null || bean.getOrgTheme() == null) {
            notifyCallback(null);
            return;
        }

        // Pre-load old-puts as comparison.
        SharedPreferences prefs = CompanyPrefs.getPrefs();
        // Must run before editor.clear() below, since the clear discards these keys.
        lastOrgCode = prefs.getString("V4C002", "");
        lastLogoUrl = prefs.getString("V4C013", "");
        logoLocalPath = prefs.getString("V4C017", "");
        lastHomeImageUrl = prefs.getString("V4C009", "");
        homeImagePath = prefs.getString("V4C018", "");
        lastCoinIconUrl = prefs.getString("V4C014", "");
        coinIconPath = prefs.getString("V4C019", "");
        lastLaunchUrl = prefs.getString("V4C015", "");
        launchPagePath = prefs.getString("V4C020", "");
        lastBackgroundUrl = prefs.getString("V4C016", "");
        backgroundPath = prefs.getString("V4C021", "");

        // Save basic configurations as SharedPreference.
        SharedPreferences.Editor editor = prefs.edit();
        // Wipes every company key, so any key not written again by this load or a later step stays
        // absent. An image path whose download failed is one such key.
        editor.clear();
        editor.putString("V4C001", bean.getNewOrgInfoVo().getOrgId() + "");
        editor.putString("V4C002", bean.getNewOrgInfoVo().getCode());
        editor.putString("V4C003", bean.getNewOrgInfoVo().getName());
        editor.putString("V4C004", bean.getNewOrgInfoVo().getCoinName());
        // Concrete implementation of available login ways.
        StringBuilder sb = new StringBuilder(); // A:用户名登录 B:手机号登录
        // Builds the login-way code in list order: each FUN_LOGIN_UNP entry adds A and each
        // FUN_LOGIN_MNC entry adds B, so listing both ways gives "AB". Other codes are ignored.
        List<AppLoginWayConfigVo> beanList = bean.getOrgLoginWays();
        if (beanList != null) {
            for (AppLoginWayConfigVo vo : beanList) {
                if ("FUN_LOGIN_UNP".equals(vo.getLoginWayCode())) {
                    sb.append("A");
                    editor.putString("V4C006", vo.getLoginWayName()); // 用户名登录cn
                } else if ("FUN_LOGIN_MNC".equals(vo.getLoginWayCode())) {
                    sb.append("B");
                    editor.putString("V4C008", vo.getLoginWayName()); // 手机验证码登录cn
                }
            }
        }
        // Login way config.
        editor.putString("V4C005", sb.toString());
        // Color theme configurations.
        editor.putString("V4C010", bean.getOrgTheme().getThemeValue());
        editor.putString("V4C011", bean.getOrgTheme().getThemeBottomValue());
        // Bluetooth config.
        editor.putBoolean("V4C012", "Y".equals(bean.getSearchBlueToothDeviceFlag()));
        // Courseware read configurations.
        if (bean.getCourseReadTime() > 0) {
            // Only positive values are stored; otherwise the key stays absent after the clear and
            // readers fall back to their own default.
            editor.putInt("V4C022", bean.getCourseReadTime());
        }
        if (bean.getCourseReadRate() > 0 && bean.getCourseReadRate() <= 100) {
            // A rate outside 1 to 100, such as 0 or 150, is not stored.
            editor.putInt("V4C023", bean.getCourseReadRate());
        }
        // Topics image fetch type.
        editor.putString("V4C024", bean.getTopicalImageType());
        // apply updates the in-memory map at once, so the commits made by the image steps below
        // see the cleared and rewritten values.
        editor.apply();

        // Login logo.
        String logoUrl = bean.getLoginLogoUrl();
        // If no login logo is set, continue with home image.
        if (TextUtils.isEmpty(logoUrl)) {
            // An empty logo URL skips to the home image and leaves both logo keys absent.
            loadHomeImage();
            return;
        }
        // Store new URL to CompanyPrefs as SharedPreference.
        CompanyPrefs.putString2("V4C013", logoUrl);
        // Reuse needs both an unchanged URL and the old file still on disk, so a deleted cache
        // file forces a new download even for the same URL. The later steps follow the same rule.
        if (logoUrl.equals(lastLogoUrl) && new File(logoLocalPath).exists()) {
            // Store old path to CompanyPrefs as SharedPreference.
            CompanyPrefs.putString2("V4C017", logoLocalPath);
            loadHomeImage();
        } else {
            String newPath = newCachePath();
            // LogoDownloadCallback records the new path on success and continues with
            // loadHomeImage either way.
            ApiRequests.downloadToFile(logoUrl, newPath, new LogoDownloadCallback(newPath));
        }
    }

    /**
     * @see #load(String, boolean, LaunchCallback)
     */
    static void loadHomeImage() { // 加载主页图片(高 86 X 宽 720)
        // Reads the 86*720 entry of the theme image map; a missing map or an empty URL skips to
        // the coin icon.
        Map<String, String> themeImgMap = bean.getOrgTheme().getThemeImage();
        if (themeImgMap == null) {
            loadCoinIcon();
            return;
        }
        String homeImageUrl = themeImgMap.get("86*720");
        if (TextUtils.isEmpty(homeImageUrl)) {
            loadCoinIcon();
            return;
        }
        // Store new URL to CompanyPrefs as SharedPreference.
        CompanyPrefs.putString2("V4C009", homeImageUrl);
        if (homeImageUrl.equals(lastHomeImageUrl) && new File(homeImagePath).exists()) {
            // Store old path as CompanyPrefs as SharedPreference.
            CompanyPrefs.putString2("V4C018", homeImagePath);
            loadCoinIcon();
        } else {
            final String newPath = newCachePath();
            ApiRequests.downloadToFile(homeImageUrl, newPath, new RequestCallBack<File>() {

                @Override
                public void onSuccess(ResponseInfo<File> arg0) {
                    // The path is stored only after the file arrives, so a failed download leaves
                    // this key absent.
                    CompanyPrefs.putString2("V4C018", newPath);
                    loadCoinIcon();
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    loadCoinIcon();
                }

            });
        }
    }

    /**
     * @see #loadHomeImage()
     */
    private static void loadCoinIcon() {
        // Takes the coin icon URL from the org info and uses the same reuse-or-download rule as
        // the logo.
        String coinIconUrl = bean.getNewOrgInfoVo().getCoinIcon();
        if (TextUtils.isEmpty(coinIconUrl)) {
            loadLaunchPage();
            return;
        }
        // Store new URL to CompanyPrefs as SharedPreference.
        CompanyPrefs.putString2("V4C014", coinIconUrl);
        if (coinIconUrl.equals(lastCoinIconUrl) && new File(coinIconPath).exists()) {
            // Store old path as CompanyPrefs as SharedPreference.
            CompanyPrefs.putString2("V4C019", coinIconPath);
            loadLaunchPage();
        } else {
            final String newPath = newCachePath();
            ApiRequests.downloadToFile(coinIconUrl, newPath, new RequestCallBack<File>() {

                @Override
                public void onSuccess(ResponseInfo<File> arg0) {
                    CompanyPrefs.putString2("V4C019", newPath);
                    loadLaunchPage();
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    loadLaunchPage();
                }

            });
        }
    }

    /**
     * @see #loadCoinIcon()
     */
    private static void loadLaunchPage() { // 加载首屏启动页(高 720 X 宽 1280)
        // Uses only the first URL of the 1280*720 list; a missing map, an empty list or an empty
        // first entry skips to the background.
        Map<String, List<String>> imagesMap = bean.getLaunchPages();
        if (imagesMap == null) {
            loadBackground();
            return;
        }
        List<String> imagesList = imagesMap.get("1280*720");
        if (imagesList == null || imagesList.isEmpty()) {
            loadBackground();
            return;
        }
        final String launchUrl = imagesList.get(0);
        if (TextUtils.isEmpty(launchUrl)) {
            loadBackground();
            return;
        }
        CompanyPrefs.putString2("V4C015", launchUrl);
        if (launchUrl.equals(lastLaunchUrl) && new File(launchPagePath).exists()) {
            CompanyPrefs.putString2("V4C020", launchPagePath);
            loadBackground();
        } else {
            final String newPath = newCachePath();
            ApiRequests.downloadToFile(launchUrl, newPath, new RequestCallBack<File>() {

                @Override
                public void onSuccess(ResponseInfo<File> arg0) {
                    CompanyPrefs.putString2("V4C020", newPath);
                    loadBackground();
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    loadBackground();
                }

            });
        }
    }

    /**
     * @see #loadLaunchPage()
     */
    private static void loadBackground() { // 加载登录背景图(高 1080 X 宽 1920)
        // Same as loadLaunchPage, but for the first 1920*1080 login background.
        Map<String, List<String>> imagesMap = bean.getLoginBackGround();
        if (imagesMap == null) {
            loadIntroPages();
            return;
        }
        List<String> imgUrlList = imagesMap.get("1920*1080");
        if (imgUrlList == null || imgUrlList.isEmpty()) {
            loadIntroPages();
            return;
        }
        final String cdnlink = imgUrlList.get(0);
        if (TextUtils.isEmpty(cdnlink)) {
            loadIntroPages();
            return;
        }
        CompanyPrefs.putString2("V4C016", cdnlink);
        if (cdnlink.equals(lastBackgroundUrl) && new File(backgroundPath).exists()) {
            CompanyPrefs.putString2("V4C021", backgroundPath);
            loadIntroPages();
        } else {
            final String newPath = newCachePath();
            ApiRequests.downloadToFile(cdnlink, newPath, new RequestCallBack<File>() {

                @Override
                public void onSuccess(ResponseInfo<File> arg0) {
                    CompanyPrefs.putString2("V4C021", newPath);
                    loadIntroPages();
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    loadIntroPages();
                }

            });
        }
    }

    /**
     * @see #loadBackground()
     */
    private static void loadIntroPages() { // 加载导览页图片(高 1080 X 宽 1920)
        // Guide pages are fetched only when CommonUtil.isEqual finds the org code stored before
        // this load different from the new one. A matching code, a missing map or an empty list
        // ends the chain with null.
        if (CommonUtil.isEqual((Object) lastOrgCode, (Object) bean.getNewOrgInfoVo().getCode())) {
            notifyCallback(null);
            return;
        }
        Map<String, List<String>> imagesMap = bean.getIntroducePages();
        if (imagesMap == null) {
            notifyCallback(null);
            return;
        }
        // This is the config's own list, which downloadNextIntro empties as it goes.
        introPageUrls = imagesMap.get("1920*1080");
        if (introPageUrls == null || introPageUrls.isEmpty()) {
            notifyCallback(null);
            return;
        } else {
            introPageLocalPaths = new ArrayList<String>();
            downloadNextIntro();
        }
    }

    /**
     * @see #loadIntroPages()
     */
    private static void downloadNextIntro() {
        // Handles one URL per call and calls itself again from the download callbacks, so guide
        // images download one at a time, in list order.
        if (introPageUrls == null || !showGuide) {
            notifyCallback(null);
            return;
        }
        if (introPageUrls.isEmpty()) {
            // An empty list here means every URL was tried; the result is empty if all of them
            // failed or were skipped.
            notifyCallback(introPageLocalPaths);
        } else {
            String sourceUrl = introPageUrls.remove(0);
            String disSubDir = StorageUtils2.getRootDir() + "/config/guide";
            // The file name is the URL's last segment, including its slash. A URL ending in
            // /p1.png becomes getRootDir()/config/guide/p1.png, so two URLs with the same last
            // segment write the same file.
            final String localPath = disSubDir
                    + sourceUrl.substring(sourceUrl.lastIndexOf("/"), sourceUrl.length());
            // A URL ending in / or /.. resolves to the guide directory itself or to its parent;
            // that URL is dropped and the next one is tried.
            if (!isInsideDir(disSubDir, localPath)) {
                downloadNextIntro();
                return;
            }
            ApiRequests.downloadToFile(sourceUrl, localPath, new RequestCallBack<File>() {

                @Override
                public void onSuccess(ResponseInfo<File> arg0) {
                    // Recorded only on success, so the reported list matches the files that
                    // downloaded.
                    introPageLocalPaths.add(localPath);
                    downloadNextIntro();
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    downloadNextIntro();
                }

            });
        }
    }

    /**
     * @see #loadIntroPages()
     */
    private static void notifyCallback(List<String> localImagePaths) {
        // A null callback, from a load given none, ends the chain silently.
        if (callback != null) {
            callback.onIntroReady(localImagePaths);
        }
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Comparing canonical paths with a trailing separator rejects the directory itself and
            // siblings whose names merely start the same, such as guide2. An IOException also
            // yields false.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static String newCachePath() {
        // A random UUID name gives every download its own file, so a new image does not overwrite
        // a file the preferences point to.
        return StorageUtils2.getConfigDir() + File.separator + UUID.randomUUID().toString() + ".png";
    }

}
