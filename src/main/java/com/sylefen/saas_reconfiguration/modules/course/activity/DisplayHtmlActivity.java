/*
 * Displays an HTML course resource from one of three sources, in priority order: inline HTML
 * passed in the intent when there is no URL, then an offline copy tied to a stored download
 * record, and otherwise the signed URL loaded online. For offline copies it looks up a download
 * row for the course, org and user with status 1 and reuses a page already present in the
 * per-course cache folder. If there is no such page, it copies the stored file into that folder
 * through FileDownloader, either loading it directly or, when resType contains "5", unzipping it
 * there and opening the page named after the resource. Exit handling returns the reading time and
 * may report a class action, as in the sibling HTML5 screen.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.download.FileDownloadCallbacks;
import com.sylefen.saas_reconfiguration.commonUtils.download.FileDownloader;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.WatermarkView;
import com.sylefen.saas_reconfiguration.modules.course.util.H5UrlUtils;
import com.sylefen.saas_reconfiguration.modules.project.helper.ClassActionHelper;
import com.sylefen.saas_reconfiguration.modules.usercenter.web.ContentWebView;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.file.DownloadFileUtils;
import com.sylefen.saas_reconfiguration.view.TitleBar.TitleBarCallback;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DisplayHtmlActivity extends BaseActivity {
    @BindView(id = R.id.webview_container)
    private LinearLayout webviewContainer;
    private ContentWebView webView;
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mWatermarkView)
    private WatermarkView watermarkView;
    private String resUrl;
    /**
     * Inline HTML from the intent, used only when resUrl is empty.
     */
    private String resContent;
    private String courseId;
    private String title;
    private String resType;
    private LoadingDialog progressDialog;
    private long startTime;
    private long endTime;

    private long classId;
    private long eventResId;
    /**
     * Name of the page expected in the cache folder, built as the resource name plus ".html"; it
     * is set in loadOfflineContent before the download callback reads it.
     */
    private String resFileName;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_display_html);
    }

    @Override
    public final void initData() {
        super.initData();
        courseId = getIntent().getStringExtra("courseId");
        resType = getIntent().getStringExtra("resType");
        resUrl = getIntent().getStringExtra("resUrl");
        resContent = getIntent().getStringExtra("resContent");
        title = getIntent().getStringExtra("title");
        classId = getIntent().getLongExtra("classId", 0);
        eventResId = getIntent().getLongExtra("eventResId", 0);

        startTime = (new Date()).getTime();
        // resUrl is replaced by its signed form before initListeners reads it, so every later
        // empty check and load uses the signed value.
        resUrl = H5UrlUtils.buildSignedUrl(resUrl);
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        logBehavior("HTMLWORD", null);

        boolean watermark = getIntent().getBooleanExtra("watermark", false);
        watermarkView.setVisibility(watermark ? View.VISIBLE : View.GONE);
        headerView.setTitleAndCallback(title, new TitleBarCallback() {
            @Override
            public void onLeftClick() {
                exitPage();
            }
        });

        webView = new ContentWebView(context);
        webviewContainer.addView(webView.getLayout());

        // The early return skips the offline lookup entirely whenever inline content is shown.
        if (TextUtils.isEmpty(resUrl) && !TextUtils.isEmpty(resContent)) {
            webView.loadDataWithBaseURL(null, resContent, "text/html", "UTF-8", null);
            return;
        }

        // A true result means a cached page was loaded or a download was started, so the online
        // load is skipped; false falls through to the network.
        if (!loadOfflineContent()) {
            webView.setCookies(resUrl);
            webView.loadUrl(resUrl);
        }
    }

    private boolean loadOfflineContent() {
        // Without a course id there is no download record to match.
        if (TextUtils.isEmpty(courseId)) return false;

        final String userId = UserPrefs.getString("", "");
        String orgId = CompanyPrefs.getString("", "");
        List<DownloadInfo> downLoadInfoList = new ArrayList<DownloadInfo>();
        try {
            // A DbException is only printed, leaving the list empty so the method returns false
            // and the page loads online.
            downLoadInfoList = DownloadDbUtils.getDb().findAll(Selector.from(DownloadInfo.class)
                    .where("courseId", "=", courseId)
                    .and("orgId", "=", orgId)
                    .and("userId", "=", userId)
                    .and("status", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (!CommonUtil.isCollectionEmpty(downLoadInfoList)) {
            // Only the first matching record is used when several match.
            final DownloadInfo downloadInfo = downLoadInfoList.get(0);
            String filePath = DownloadFileUtils.toSecurePath(downloadInfo);
            final File baseFile = new File(filePath);

            // Per-course cache folder, for example .../offline/42 for course 42; both the cache
            // check and the unzip target resolve to it.
            String directory = StorageUtils2.getCacheDirPath() + "/offline" + File.separator + courseId;
            final File directoryFile = new File(directory);
            resFileName = downloadInfo.getCourse().getResName() + ".html";

            // A page left by an earlier visit is opened straight away without copying again.
            if (directoryFile.exists()) {
                File htmlFile = new File(directory + File.separator + resFileName);
                if (htmlFile.exists()) {
                    webView.loadUrl("file://" + htmlFile.getPath());
                    return true;
                }
            }

            // If the stored file is missing the method returns false and the caller loads the URL
            // online.
            if (baseFile.exists()) {
                if (!directoryFile.exists()) {
                    directoryFile.mkdirs();
                }
                // The target path lies inside the course folder, so the callback's file has that
                // folder as its parent, which the unzip step then extracts into.
                FileDownloader.download(baseFile, directory + File.separator + downloadInfo.getFileName(), new FileDownloadCallbacks.FileDownloadListener() {
                    @Override
                    public void onStart() {
                        progressDialog = new LoadingDialog(context, "");
                        // The dialog cannot be dismissed by the user and shows the progress value
                        // with a percent sign.
                        progressDialog.cancelable = false;
                        progressDialog.show();
                    }

                    @Override
                    public void onProgress(long progress) {
                        progressDialog.setTips("" + progress + "%");
                    }

                    @Override
                    public void onFailure() {
                        MessageUtil.showToast(getString(R.string.netWork_error));
                    }

                    @Override
                    public void onFinish(boolean success, File file) {
                        progressDialog.setTips("");
                        if (success) {
                            // A null resType or one without "5" loads the copied file itself as
                            // the page.
                            if (resType == null || !resType.contains("5")) {
                                webView.loadUrl("file://" + file.getAbsolutePath());
                            } else {
                                // Extract the package into its own folder, then open the course page
                                try {
                                    File openFile = file.getAbsoluteFile();
                                    String filePath = file.getParent();
                                    File filePathFile = new File(filePath);
                                    if (!filePathFile.exists()) {
                                        filePathFile.mkdirs();
                                    }

                                    ZipFile zipFile = new ZipFile(openFile);
                                    Enumeration<?> entries = zipFile.entries();
                                    // The trailing separator makes the prefix test below match
                                    // only paths inside the folder: with base /cache/offline/42/,
                                    // an entry named ../43/a.html resolves to
                                    // /cache/offline/43/a.html and is skipped.
                                    String basePath = filePathFile.getCanonicalPath() + File.separator;

                                    int flen;
                                    while (entries.hasMoreElements()) {
                                        ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                                        InputStream in = zipFile.getInputStream(zipEntry);
                                        String str = filePath + File.separator + zipEntry.getName();
                                        str = new String(str.getBytes("8859_1"), "");
                                        File desFile = new File(str);
                                        if (!desFile.getCanonicalPath().startsWith(basePath)) {
                                            in.close();
                                            continue;
                                        }
                                        // Missing parent folders are created first, since entries
                                        // may name nested paths before their folders appear.
                                        if (!desFile.exists()) {
                                            File fileParentFile = desFile.getParentFile();
                                            if (!fileParentFile.exists()) {
                                                fileParentFile.mkdirs();
                                            }
                                            desFile.createNewFile();
                                        }

                                        OutputStream out = new FileOutputStream(desFile);
                                        // Each entry is copied through a 1 MB buffer until read
                                        // stops returning bytes.
                                        byte buffer[] = new byte[1024 * 1024];

                                        while ((flen = in.read(buffer)) > 0) {
                                            out.write(buffer, 0, flen);
                                        }

                                        in.close();
                                        out.close();
                                    }

                                    // This is the same path the cache check tests, so the next
                                    // visit opens the extracted page without copying again.
                                    String htmlPath = StorageUtils2.getCacheDirPath() + "/offline" + File.separator + courseId + File.separator + resFileName;
                                    File quesFile = new File(htmlPath);
                                    // If the package holds no page with that name, nothing is
                                    // loaded and any exception is only printed.
                                    if (quesFile.exists()) {
                                        webView.loadUrl("file://" + quesFile.getAbsolutePath());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // When the copy does not succeed, resUrl is loaded as a local file
                            // path.
                            webView.loadUrl("file://" + resUrl);
                        }
                        // The dialog is closed after either branch of the finish callback.
                        progressDialog.cancel();
                    }
                });
                // Returns true as soon as the copy is started; loading happens later in the
                // callback.
                return true;
            }
        }
        return false;
    }

    private void exitPage() {
        endTime = (new Date()).getTime();

        if (!TextUtils.isEmpty(courseId)) {
            Intent intent = new Intent();
            intent.putExtra("objectId", courseId);
            intent.putExtra("read_time", endTime - startTime);
            setResult(Activity.RESULT_OK, intent);
        }

        // Same rule as the HTML5 screen: an event resource must be set and the reading time must
        // reach the company threshold in seconds (15 when unset) times 1000.
        if (eventResId > 0 && ((endTime - startTime) >= CompanyPrefs.getInt("", 15) * 1000)) {
            showLoading();
            // The loading indicator stays up until the server answers, and the activity finishes
            // on both outcomes.
            ClassActionHelper.requestClassAction(classId, eventResId, new ClassActionHelper.ActionCallback() {
                @Override
                public void onSuccess() {
                    DisplayHtmlActivity.dismissLoading();
                    finish();
                }

                @Override
                public void onFailure() {
                    DisplayHtmlActivity.dismissLoading();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    protected void onDestroy() {
        // The layout is detached from the container before the web view's children are removed and
        // it is destroyed.
        webviewContainer.removeView(webView.getLayout());

        webView.removeAllViews();
        webView.destroy();

        super.onDestroy();

        // The second behavior log is written after the base teardown has run.
        logBehavior("HTMLWORD", "");
    }

    @Override
    protected void onPause() {
        // The page is reloaded every time the activity pauses, before the base class handles the
        // pause.
        webView.reload();
        super.onPause();
    }
}
