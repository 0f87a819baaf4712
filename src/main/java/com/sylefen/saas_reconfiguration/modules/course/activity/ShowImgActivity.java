/*
 * Shows one zoomable image, preferring a locally downloaded copy of a course resource over the
 * network URL, and reports viewing time on exit. initData reads the extras and stamps startTime.
 * initListeners looks up a finished download for the course, current user and org, then either
 * shows a cached file, runs FileDownloader from the stored file to the cache path with
 * downloadCallback displaying the outcome, or falls back to loading resUrl. exitActivity, used by
 * the close button and the back key, returns the read time as the activity result and may send a
 * class action before finishing.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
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
import com.sylefen.saas_reconfiguration.modules.project.helper.ClassActionHelper;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.file.DownloadFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 显示图片的Activity
 */
public class ShowImgActivity extends BaseActivity
{

    private String        resUrl;
    private String        courseId;

    /**
     * Wall-clock milliseconds; their difference is the read_time returned to the caller and
     * compared against the class-action threshold.
     */
    private long          startTime;
    private long          endTime;

    private LoadingDialog progressDialog;
    /**
     * classId and eventResId default to 0 when absent, and an eventResId of 0 disables the
     * class-action request in exitActivity.
     */
    private long          classId;
    private long          eventResId;

    @BindView(id = R.id.img)
    private PhotoView     photoView;
    @BindView(click = true, id = R.id.close)
    private Button        closeButton;

    @BindView(id = R.id.mWatermarkView)
    private WatermarkView watermarkView;

    /**
     * Only resUrl is set here, so an activity opened this way has no courseId, skips the offline
     * lookup and the result, and loads straight from the network.
     */
    public static void start(Context context, String resUrl)
    {
        Intent intent = new Intent(context, ShowImgActivity.class);
        intent.putExtra("resUrl", resUrl);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout()
    {
        setContentView(R.layout.img_display);
    }

    @Override
    public final void initData()
    {
        super.initData();
        resUrl = getIntent().getStringExtra("resUrl");
        courseId = getIntent().getStringExtra("courseId");
        classId = getIntent().getLongExtra("classId", 0);
        eventResId = getIntent().getLongExtra("eventResId", 0);
        // Timing starts when data is initialised, not when the image finishes loading.
        startTime = new Date().getTime();
    }

    @Override
    public final void initListeners()
    {
        super.initListeners();
        logBehavior("", null); // 记录访问
        // The watermark overlay is shown only when the watermark extra is true.
        watermarkView.setVisibility(getIntent().getBooleanExtra("watermark", false) ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(this);
        photoView.enable();
        photoView.setScaleType(ImageView.ScaleType.FIT_START);
        if (!TextUtils.isEmpty(courseId))
        {
            String userId = UserPrefs.getString("", "");
            String orgId = CompanyPrefs.getString("", "");
            // 本地模式，查询数据库是否存在已下载课程
            List<DownloadInfo> mList = new ArrayList<DownloadInfo>();
            try
            {
                // Only rows with status 1 for this exact course, org and user count; a DbException
                // leaves mList empty, so the code falls through to the network load.
                mList = DownloadDbUtils.getDb().findAll(
                        Selector.from(DownloadInfo.class).where("courseId", "=", courseId).and("orgId", "=", orgId)
                                .and("userId", "=", userId).and("status", "=", 1));
            }
            catch (DbException e)
            {
                e.printStackTrace();
            }

            if (!CommonUtil.isCollectionEmpty(mList))
            {
                // If several rows match, only the first is used.
                DownloadInfo info = mList.get(0);
                String path = DownloadFileUtils.toSecurePath(info);
                File file = new File(path);

                // Cached copies live under <cache dir>/offline/<courseId>/<fileName>, for example
                // .../offline/42/page.png for course 42.
                String parentPath = StorageUtils2.getCacheDirPath() + "/offline" + File.separator
                        + courseId;
                File parentFile = new File(parentPath);
                if (parentFile.exists())
                {
                    // A cached copy from an earlier visit is shown directly, without touching the
                    // stored file.
                    File firstPageImg = new File(parentPath + File.separator + info.getFileName());
                    if (firstPageImg.exists())
                    {
                        showImage(firstPageImg.getPath());
                        return;
                    }
                }

                if (file.exists())
                {
                    if (!parentFile.exists())
                    {
                        parentFile.mkdirs();
                    }
                    // The suffix check is case-sensitive, so "PNG" fails it; non-matching files
                    // show a toast and fall through to resUrl.
                    if (info.getSuffix().equals("png") || info.getSuffix().equals("jpg")
                            || info.getSuffix().equals("gif"))
                    {
                        FileDownloader.download(file,
                                parentPath + File.separator + info.getFileName(),
                                downloadCallback);
                        // Returning here leaves display to downloadCallback.onFinish, which loads
                        // the cached file only on success.
                        return;
                    }
                    else
                    {
                        MessageUtil.showToast("解析文件出错，加载网络图片...");
                    }
                }
            }
        }

        // Reached when there is no courseId, no matching row, no file on disk, or an unsupported
        // suffix.
        ImageLoaderUtils.loadImageNoPlaceholder(photoView, resUrl);
    }

    /**
     * Created as a field initialiser, so it exists before initListeners passes it to
     * FileDownloader; onStart opens a non-cancelable LoadingDialog that onProgress fills with a
     * percentage and onFinish closes.
     */
    FileDownloadCallbacks.FileDownloadListener downloadCallback = new FileDownloadCallbacks.FileDownloadListener()
                                          {

                                              @Override
                                              public void onStart()
                                              {
                                                  progressDialog = new LoadingDialog(context, "");
                                                  progressDialog.cancelable = false;
                                                  progressDialog.show();
                                              }

                                              @Override
                                              public void onFailure()
                                              {
                                                  MessageUtil.showToast(getString(R.string.netWork_error));
                                              }

                                              @Override
                                              public void onProgress(final long progress)
                                              {
                                                  progressDialog.setTips(progress + "%");
                                              }

                                              @Override
                                              public void onFinish(final boolean successFlag, final File file)
                                              {
                                                  progressDialog.setTips("");
                                                  // The dialog is closed whether or not the transfer
                                                  // succeeded; only a successful result is displayed.
                                                  progressDialog.cancel();
                                                  if (successFlag)
                                                  {
                                                      showImage(file.getPath());
                                                  }
                                              }
                                          };

    private void showImage(String path)
    {
        ImageLoaderUtils.loadImage(photoView, path);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.close:
                exitActivity();
                break;
        }
    }

    /**
     * Example: with courseId set, opened at 1,000 ms and closed at 21,000 ms, read_time is 20,000;
     * against the default threshold of 15 × 1000 = 15,000 ms, and with eventResId > 0, this also
     * sends the class action.
     */
    private void exitActivity()
    {
        endTime = new Date().getTime();
        if (!TextUtils.isEmpty(courseId))
        {
            Intent result = new Intent();
            result.putExtra("objectId", courseId);
            result.putExtra("read_time", endTime - startTime);
            setResult(Activity.RESULT_OK, result);
        }

        if (eventResId > 0 && (endTime - startTime) >= CompanyPrefs.getInt("", 15) * 1000)
        {
            showLoading();
            // Both callbacks dismiss the loading indicator and finish, so the activity closes
            // whether the request succeeds or fails, and the result set above is kept either way.
            ClassActionHelper.requestClassAction(classId, eventResId, new ClassActionHelper.ActionCallback()
            {

                @Override
                public void onSuccess()
                {
                    dismissLoading();
                    finish();
                }

                @Override
                public void onFailure()
                {
                    dismissLoading();
                    finish();
                }
            });
        }
        else
        {
            finish();
        }
    }

    /**
     * Does not call super, so the back key goes through exitActivity and returns the result
     * instead of closing directly.
     */
    @Override
    public void onBackPressed()
    {
        exitActivity();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Logs behavior again on teardown, pairing with the access log made at the start of
        // initListeners.
        logBehavior("", "");
    }
}
