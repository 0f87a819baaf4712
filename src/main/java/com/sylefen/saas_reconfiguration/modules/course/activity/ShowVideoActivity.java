/*
 * Plays a course video full-screen in landscape, preferring a locally downloaded copy, and reports
 * study time on exit. initData reads the extras and, when a courseId is present, starts a
 * StudyTimer whose reports are allowed only while the video is playing. initListeners wires the
 * completion and error handlers, then tries playOfflineIfDownloaded and otherwise checks network
 * and Wi-Fi before streaming resUrl. playVideo stamps startTime and duration once the player is
 * prepared, and finishWithResult turns them into the activity result and an optional class-action
 * request. A cache copy made by the download callback is held in cacheFile and deleted on
 * completion and in finish().
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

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
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.WatermarkView;
import com.sylefen.saas_reconfiguration.modules.course.util.StudyTimer;
import com.sylefen.saas_reconfiguration.modules.project.helper.ClassActionHelper;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.file.DownloadFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowVideoActivity extends BaseActivity
{
    @BindView(id = R.id.vv_video)
    private VideoView  videoView;

    @BindView(click = true, id = R.id.btn_back)
    private Button     backButton;

    @BindView(id = R.id.mWatermarkView)
    private WatermarkView watermarkView;

    /**
     * Set only by a successful download in this session; a cached file already present from an
     * earlier visit is played without being assigned here, so it is not deleted.
     */
    private File   cacheFile      = null;

    /**
     * -1 means no saved position; onPause stores the playback offset in milliseconds and onResume
     * consumes it.
     */
    private int        pausePosition = -1;
    private String courseId;
    private String resUrl;
    private long classId;
    private long eventResId;
    private LoadingDialog progressDialog;
    /**
     * Video length in milliseconds from VideoView, left at 0 until the player is prepared.
     */
    private int duration;
    private long       startTime;
    private long       endTime;
    private StudyTimer tracker;

    @Override
    public final void initLayout()
    {
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 横屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Window flags and orientation are applied before the content view is set.
        setContentView(R.layout.act_video);
    }

    @Override
    public final void initData()
    {
        super.initData();
        // courseId comes from the extras bundle, while the other values use the Intent getters;
        // classId and eventResId fall back to 0.
        Bundle data = getIntent().getExtras();
        courseId = data.getString("courseId");
        resUrl = getIntent().getStringExtra("resUrl");
        classId = getIntent().getLongExtra("classId", 0);
        eventResId = getIntent().getLongExtra("eventResId", 0);

        if (!TextUtils.isEmpty(courseId))
        {
            // canReport is true only while videoView exists and is playing, so paused, buffering
            // or stopped time is not reported; any exception from the player query counts as not
            // playing.
            tracker = new StudyTimer(courseId, new StudyTimer.ReportCondition()
            {

                @Override
                public boolean canReport()
                {
                    try
                    {
                        if (videoView != null && videoView.isPlaying())
                        {
                            return true;
                        }
                    }
                    catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            // Reports once, then restarts the timer; playVideo and onDestroy repeat the report so
            // each phase boundary is recorded.
            tracker.reportBehavior();
            tracker.restartTimer();

        }
    }

    @Override
    public final void initListeners()
    {
        super.initListeners();
        logBehavior("", null); // 记录访问
        watermarkView.setVisibility(getIntent().getBooleanExtra("watermark", false) ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(this);
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // Removes this session's cached copy once playback ends, before finishing.
                if (cacheFile != null)
                {
                    cacheFile.delete();
                }
                finishWithResult();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer player, int arg1, int arg2)
            {
                // Resets the player and returns false, leaving the error unhandled so VideoView's
                // own error handling still runs.
                player.reset();
                return false;
            }
        });
        // Decision order: a local copy first. With no network, a sure-only dialog appears whose
        // button finishes. On a non-Wi-Fi network, a confirm dialog appears where sure streams and
        // cancel finishes. On Wi-Fi the video streams directly.
        if (!playOfflineIfDownloaded())
        {
            if (!CommonUtil.isNetworkAvailable())
            {
                ConfirmDialog dialog = new ConfirmDialog(this, "当前网络不可用，请检查网络！", new ConfirmDialog.ConfirmListener2()
                {

                    @Override
                    public void onSure()
                    {
                        finishWithResult();

                    }

                    @Override
                    public void onCancel()
                    {

                    }
                });
                // onlySure leaves a single button, so the only way out of this dialog is onSure,
                // which finishes.
                dialog.onlySure = true;
                dialog.show();
                return;
            }
            if (!CommonUtil.isWifiNetwork())
            {
                new ConfirmDialog(context, "", new ConfirmDialog.ConfirmListener2()
                {

                    @Override
                    public void onCancel()
                    {
                        finishWithResult();
                    }

                    @Override
                    public void onSure()
                    {
                        playVideo(resUrl);
                        logBehavior("", "");
                    }
                }).show();
            }
            else
            {
                playVideo(resUrl);
                logBehavior("", "");
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_back:
                finishWithResult();
                break;
            default:
                break;
        }
    }

    private void playVideo(String path)
    {
        Uri uri = Uri.parse(path);
        MessageUtil.showDialog(this, "");
        // The prepared listener is attached before setVideoURI so it is in place when preparation
        // finishes; there the waiting indicator is dismissed, duration is read and startTime is
        // stamped, so buffering time is excluded.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                dismissLoading();
                duration = videoView.getDuration();
                startTime = new Date().getTime(); // 视频开始播放时开始计时
            }
        });
        videoView.setVideoURI(uri);
        // start() is called right away; VideoView holds off actual playback until the player is
        // prepared.
        videoView.start();
        // Each new playback reports before restarting the timer.
        if (tracker != null)
        {
            tracker.reportBehavior();
            tracker.restartTimer();

        }
    }

    /**
     * Returns true when it has started local playback or a cache copy, telling initListeners to
     * skip the network checks; returns false when there is no courseId, no finished download row,
     * or neither the cached nor the stored file exists.
     */
    private boolean playOfflineIfDownloaded()
    {
        if (TextUtils.isEmpty(courseId))
        {
            return false;
        }
        String userId = UserPrefs.getString("", "");
        String orgId = CompanyPrefs.getString("", "");
        // 本地模式，查询数据库是否存在已下载课程
        List<DownloadInfo> mList = new ArrayList<DownloadInfo>();
        try
        {
            // Matches status 1 rows for this course, org and user; a DbException leaves mList
            // empty, so the method returns false.
            mList = DownloadDbUtils
                    .getDb()
                    .findAll(
                            Selector.from(DownloadInfo.class)
                                    .where("courseId", "=", courseId)
                                    .and("orgId", "=", orgId)
                                    .and("userId", "=", userId)
                                    .and("status", "=", 1));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }

        if (!CommonUtil.isCollectionEmpty(mList))
        {
            DownloadInfo info = mList.get(0);
            String path = DownloadFileUtils.toSecurePath(info);
            File file = new File(path);

            // Cache layout is <cache dir>/offline/<courseId>/<fileName>, the same path the image
            // viewer uses.
            String parentPath = StorageUtils2.getCacheDirPath() + "/offline" + File.separator
                    + courseId;
            File parentFile = new File(parentPath);
            if (parentFile.exists())
            {
                File firstPageImg = new File(parentPath + File.separator + info.getFileName());
                if (firstPageImg.exists())
                {
                    playVideo(firstPageImg.getPath());
                    logBehavior("", "");
                    MessageUtil.showToast("文件已下载，免流量观看。");
                    return true;
                }
            }

            if (file.exists())
            {
                if (!parentFile.exists())
                {
                    parentFile.mkdirs();
                }
                // Unlike the image viewer there is no suffix check; playback starts in
                // downloadCallback.onFinish, while the toast below appears immediately.
                FileDownloader.download(file,
                        parentPath + File.separator + info.getFileName(), downloadCallback);
                MessageUtil.showToast("文件已下载，免流量观看。");
                return true;
            }
        }
        return false;
    }

    /**
     * A field initialiser, so it exists before playOfflineIfDownloaded uses it; onStart shows a
     * non-cancelable dialog, onProgress writes the percentage into it, and onFinish closes it.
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
                                                  progressDialog.cancel();
                                                  if (successFlag)
                                                  {
                                                      // Storing the file marks it for deletion on
                                                      // completion or in finish; createNewFile creates the
                                                      // file only if it is missing and otherwise returns
                                                      // false, so an existing copy is left intact.
                                                      cacheFile = file;
                                                      try
                                                      {
                                                          cacheFile.createNewFile();
                                                      }
                                                      catch (IOException e)
                                                      {
                                                          e.printStackTrace();
                                                      }
                                                      playVideo(cacheFile.getPath());
                                                      logBehavior("", "");
                                                  }
                                              }
                                          };

    @Override
    public void onPause()
    {
        // stopPlayback releases the player, so the position must be read before it.
        pausePosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // Seeks to the saved offset once and resets the sentinel so a later resume without a pause
        // does not seek again.
        if (pausePosition >= 0)
        {
            videoView.seekTo(pausePosition);
            pausePosition = -1;
        }
        super.onResume();
    }

    @Override
    public void finish()
    {
        // Covers every path that ends in finish, including both class-action callbacks, so the
        // session's cache copy is removed however the screen closes.
        if (cacheFile != null)
        {
            cacheFile.delete();
        }
        super.finish();
    }

    private void finishWithResult()
    {
        // Nothing was watched while startTime is still 0 (not yet prepared or failed), so no time counts.
        endTime = startTime > 0 ? new Date().getTime() : 0;
        if (!TextUtils.isEmpty(courseId))
        {
            Intent result = new Intent();
            // video_time is 0 if the player never prepared.
            result.putExtra("video_time", duration);
            result.putExtra("objectId", courseId);
            result.putExtra("read_time", endTime - startTime);
            setResult(Activity.RESULT_OK, result);
        }

        // startTime > 0 shows the video was prepared; then at least half the duration must have
        // elapsed, e.g. 60,000 ms since preparation for a 120,000 ms video. The elapsed figure is
        // wall-clock time, so paused time counts too.
        if (eventResId > 0 && startTime > 0 && (endTime - startTime) >= duration / 2)
        {
            showLoading();
            // Both callbacks dismiss the indicator and finish, so the screen closes whatever the
            // request outcome.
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

    @Override
    public void onBackPressed()
    {
        // No super call: back always goes through finishWithResult, so the result and the class
        // action are handled.
        finishWithResult();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes a download dialog that may still be showing when the activity is destroyed.
        if (progressDialog != null)
        {
            progressDialog.cancel();
        }
        logBehavior("", "");
        if (tracker != null)
        {
            // A final report before the timer stops.
            tracker.reportBehavior();
            tracker.stopTimer();
        }

    }

}
