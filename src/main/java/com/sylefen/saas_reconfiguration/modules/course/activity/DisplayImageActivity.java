/*
 * Shows a course's pages as a swipeable, zoomable image gallery, taken either from remote URLs or
 * from an extracted offline copy, and records reading and study time. initData reads the intent
 * extras and starts a StudyTimer. initListeners then wires the header slide animations, picks the
 * image source through loadOfflineIfDownloaded or buildImageUrls, and installs ImagePagerAdapter,
 * which reads the shared imageUrls list. When the downloaded zip must first be copied,
 * downloadCallback extracts it, rebuilds imageUrls and refreshes the adapter. The header back
 * button, the back key and onBackPressed all go through exitWithResult, which returns the read
 * time and may send a class action before finishing.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ZipExtractor;
import com.sylefen.saas_reconfiguration.commonUtils.download.FileDownloadCallbacks;
import com.sylefen.saas_reconfiguration.commonUtils.download.FileDownloader;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.WatermarkView;
import com.sylefen.saas_reconfiguration.modules.course.util.StudyTimer;
import com.sylefen.saas_reconfiguration.modules.project.helper.ClassActionHelper;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.file.DownloadFileUtils;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_SafeViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DisplayImageActivity extends BaseActivity {
    /**
     * Header bar, shown and hidden by the slide animations when a page image is tapped.
     */
    @BindView(id = R.id.ll_header)
    V4_HeaderViewDark header;
    @BindView(id=R.id.vp_main)
    private V4_SafeViewPager viewPager;

    /**
     * Kept for ImagePagerAdapter, which inflates one page layout per item with it.
     */
    private LayoutInflater layoutInflater;
    private PagerAdapter pagerAdapter;
    private String title;
    /**
     * Shared by buildImageUrls, the page counter and ImagePagerAdapter: one entry per page, so its
     * size is the gallery's page count.
     */
    List<String> imageUrls = new ArrayList<String>();
    @BindView(id=R.id.tv_page_num)
    TextView pageNumView;

    private Animation slideInAnimation;
    Animation slideOutAnimation;
    /**
     * Posts hideHeaderRunnable on the main thread 3000 ms after the header finishes sliding in.
     */
    Handler handler = new Handler();
    Runnable hideHeaderRunnable;
    /**
     * True while either header animation runs; onClick ignores image taps then, so a toggle cannot
     * restart an animation midway.
     */
    boolean animating;

    String courseId;
    private String resType;
    /**
     * Page count as passed in the intent; parsed into pageCount in initData.
     */
    private String pages;
    private String resUrl;
    /**
     * Stays 0 when no "pages" extra is passed, which makes buildImageUrls produce an empty list.
     */
    private int pageCount = 0;
    /**
     * startTime is set in initData and endTime in exitWithResult; their difference in milliseconds
     * is the reported read time.
     */
    private long startTime;
    private long endTime;
    @BindView(id = R.id.mWatermarkView)
    private WatermarkView watermarkView;
    private long classId;
    private long eventResId;
    /**
     * Created only when courseId is not empty; every use below is guarded by the same check.
     */
    StudyTimer studyTracker;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_display_image);
    }

    @Override
    public void initData() {
        super.initData();

        layoutInflater = getLayoutInflater();

        title = getIntent().getStringExtra("title");
        courseId = getIntent().getStringExtra("courseId");
        resType = getIntent().getStringExtra("resType");
        pages = getIntent().getStringExtra("pages");
        resUrl = getIntent().getStringExtra("resUrl");
        classId = getIntent().getLongExtra("classId", 0);
        eventResId = getIntent().getLongExtra("eventResId", 0);
        // pages must be a decimal integer string when present, because Integer.parseInt throws
        // NumberFormatException otherwise.
        if (pages != null)
            pageCount = Integer.parseInt(pages);
        // Starts the read-time measurement used by exitWithResult.
        startTime = new Date().getTime();
        if(!TextUtils.isEmpty(courseId)){
            studyTracker = new StudyTimer(courseId);
        }
    }


    @Override
    public void initListeners() {
        super.initListeners();
        logBehavior("", null);

        // The watermark is shown only when the caller passes watermark=true; it is hidden by
        // default.
        watermarkView.setVisibility(getIntent().getBooleanExtra("watermark", false) ? View.VISIBLE : View.GONE);

        header.setTitleAndCallback(title, new TitleBar.TitleBarCallback() {

            @Override
            public void onLeftClick() {
                exitWithResult();
            }
        });

        // Slides the header out. It is posted 3000 ms after a slide-in ends and cancelled when any
        // slide-out starts.
        hideHeaderRunnable = new Runnable() {
            @Override
            public void run() {
                header.clearAnimation();
                header.startAnimation(slideOutAnimation);
            }
        };

        // Moves the header from one full height above its place (-1.0 of its own height) down to
        // its place, over 200 ms.
        slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(200);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                // The header is made visible at the start so it can be seen while it slides in.
                header.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // Schedules the automatic hide; a tap before then starts slideOutAnimation, whose
                // start removes this pending post.
                handler.postDelayed(hideHeaderRunnable, 3000);
            }
        });

        // Reverse of slideInAnimation: moves the header from its place to one full height above
        // it.
        slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        slideOutAnimation.setDuration(200);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Removes any pending automatic hide, so a slide-out started by a tap is not
                // followed by a second slide-out 3 s later.
                if (hideHeaderRunnable != null) {
                    handler.removeCallbacks(hideHeaderRunnable);
                }
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The header becomes GONE only at the end; onClick checks this state to decide
                // which animation to run next.
                header.setVisibility(View.GONE);
                animating = false;
            }
        });

        // Tries the offline copy first. A true result means imageUrls is already filled, or will
        // be filled later by downloadCallback. Otherwise remote URLs are built when resUrl or
        // resType was passed.
        if(!loadOfflineIfDownloaded()) {
            if (resUrl != null || resType != null) {
                buildImageUrls();
            } else {
                MessageUtil.showToast(getString(R.string.loading_dataNull));
            }
        }

        // The adapter is created after the source is chosen. On the download path it starts with
        // an empty list, and downloadCallback later calls notifyDataSetChanged on it.
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third of ten pages shows "3 / 10".
                pageNumView.setText(position + 1 + " / " + imageUrls.size());

                //记录学习时长
                if(!TextUtils.isEmpty(courseId)){
                    // 900000 ms is 15 minutes. The check runs only on page changes: a swipe at
                    // least 15 minutes after the timer's startTime resets startTime and sends a
                    // report.
                    if (System.currentTimeMillis() - studyTracker.startTime >= 900000L) {
                        studyTracker.startTime = System.currentTimeMillis();
                        studyTracker.reportBehavior();
                    }
                }

                logBehavior("", "");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    /**
     * Clears the list first, so a second call replaces the pages. With resUrl "base" and pageCount
     * 3, it yields base/1.jpg, base/2.jpg and base/3.jpg, and resets the counter to "1 / 3".
     */
    private void buildImageUrls() {
        imageUrls.clear();
        for (int i = 0; i < pageCount; i++) {
            imageUrls.add(resUrl
                    + "/"
                    + (i + 1)
                    + ".jpg");
        }
        pageNumView.setText(1 + " / " + imageUrls.size());
    }

    /**
     * Returns true when the offline copy is used: either every page is already extracted, or the
     * downloaded zip is being copied for extraction. Returns false when there is no courseId, no
     * matching finished download, or no local file, and the caller then uses remote URLs.
     */
    private boolean loadOfflineIfDownloaded() {

        if(TextUtils.isEmpty(courseId)){
            return false;
        }

        String userId = UserPrefs.getString("", "");
        String orgId = CompanyPrefs.getString("", "");
        List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
        try {
            DbUtils db = DownloadDbUtils.getDb();
            // Matches only download records for this course, organisation and user whose status is
            // 1.
            downloadInfoList = db.findAll(Selector.from(DownloadInfo.class)
                    .where("courseId", "=", courseId)
                    .and("orgId", "=", orgId)
                    .and("userId", "=", userId)
                    .and("status", "=", 1));
        } catch (DbException e) {
            // On DbException the list stays empty, so the method returns false and remote URLs are
            // used.
            e.printStackTrace();
        }

        if (CommonUtil.isCollectionEmpty(downloadInfoList)) {
            return false;
        }

        // When several records match, the first one returned is used.
        DownloadInfo downloadInfo = downloadInfoList.get(0);
        String downloadFilePath = DownloadFileUtils.toSecurePath(downloadInfo);
        File localFile = new File(downloadFilePath);
        // Extracted pages live in <cache dir>/offline/<courseId>, the same path downloadCallback
        // later uses as resUrl.
        String offlinePath = StorageUtils.getCacheDirPath() + "/offline" + File.separator + courseId;
        File offlineDir = new File(offlinePath);

        // 只有每一页都已解压出来，才用离线目录
        boolean extracted = offlineDir.exists();
        // The loop stops at the first missing page. With pageCount 0 it never runs, so only the
        // directory's existence decides.
        for (int i = 1; i <= pageCount && extracted; i++) {
            extracted = new File(offlinePath, i + ".jpg").exists();
        }
        if (extracted) {
            resUrl = offlinePath;
            buildImageUrls();
            return true;
        }

        // The zip is downloaded but not yet extracted: it is copied into the offline directory,
        // and imageUrls is filled only when downloadCallback.onFinish succeeds.
        if (localFile.exists()) {
            //make dir
            if (!offlineDir.exists()) {
                offlineDir.mkdirs();
            }

            FileDownloader.download(localFile, offlinePath +  File.separator + downloadInfo.getFileName(), downloadCallback);
            return true;
        }

        return false;
    }

    /**
     * Created in onStart and used by every later callback of the same transfer.
     */
    private LoadingDialog loadingDialog;
    private List<File> offlineFiles;

    /**
     * Receives FileDownloader's events for the zip copy: show a dialog on start, update the
     * percentage on progress, and extract and refresh the gallery on finish.
     */
    FileDownloadCallbacks.FileDownloadListener downloadCallback = new FileDownloadCallbacks.FileDownloadListener() {
        @Override
        public void onStart() {
            loadingDialog = new LoadingDialog(context, "");
            // Made non-cancelable so the dialog cannot be dismissed while the copy is running.
            loadingDialog.cancelable = false;
            loadingDialog.show();
        }

        @Override
        public void onProgress(long progress) {
            // Progress is shown as a percentage, so a progress value of 42 displays "42%".
            loadingDialog.setTips("" + progress + "%");
        }

        @Override
        public void onFailure() {
            MessageUtil.showToast(getString(R.string.netWork_error));
        }

        @Override
        public void onFinish(boolean success, File result) {
            loadingDialog.setTips("");

            if (offlineFiles == null) {
                offlineFiles = new ArrayList<File>();
            }

            if (success) {
                try {
                    // Extracts into the copied file's own folder, which is the offline directory,
                    // so the page files land where buildImageUrls points.
                    offlineFiles = ZipExtractor.extractZip(result.getAbsoluteFile(), result.getParent());
                    if (!CommonUtil.isCollectionEmpty(offlineFiles)) {
                        resUrl = StorageUtils.getCacheDirPath() + "/offline" + File.separator + courseId;
                        buildImageUrls();
                        // Needed because the adapter was installed with an empty list before the
                        // extraction finished.
                        pagerAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The dialog is closed whether the copy and extraction succeeded or not.
            loadingDialog.cancel();
        }

    };


    @Override
    protected void onResume() {
        super.onResume();

        //If The phone have open auto-rotate
        boolean autoRotateOn = (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
        if (autoRotateOn) {
            // Sensor rotation is requested only when the user has auto-rotate on; otherwise the
            // orientation request is left unchanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                exitWithResult();
                break;
            // iv_main is the PhotoView of each gallery page; ImagePagerAdapter routes its clicks
            // here.
            case R.id.iv_main:
                if (animating) {
                    break;
                }
                if (header.getVisibility() == View.GONE) {
                    header.clearAnimation();
                    header.startAnimation(slideInAnimation);
                } else {
                    header.clearAnimation();
                    header.startAnimation(slideOutAnimation);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the result extras, then finishes. When a class action is due, finishing waits for the
     * request's callback, whether it succeeds or fails.
     */
    final void exitWithResult() {
        endTime = new Date().getTime();
    	if(!TextUtils.isEmpty(courseId)){
    		Intent intentResult = new Intent();
    		intentResult.putExtra("objectId", courseId);
    		// read_time is in milliseconds.
    		intentResult.putExtra("read_time", (endTime -startTime));
    		setResult(RESULT_OK,intentResult);    		
    	}
        // The threshold is an integer from CompanyPrefs (default 15), in seconds, times 1000. With
        // the default, a view of 14 s finishes at once, and a view of 20 s with eventResId > 0
        // first sends the class action.
        if(eventResId > 0 && endTime - startTime >= CompanyPrefs.getInt("", 15) * 1000) {
            showLoading();
            ClassActionHelper.requestClassAction(classId, eventResId, new ClassActionHelper.ActionCallback() {
                @Override
                public void onSuccess() {
                    dismissLoading();
                    DisplayImageActivity.this.finish();
                }

                @Override
                public void onFailure() {
                    dismissLoading();
                    DisplayImageActivity.this.finish();
                }
            });
        }else{
        	this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    @Override
    protected void onDestroy() {
        // Removes a pending auto-hide before teardown, so it cannot run against a destroyed
        // activity.
        if (hideHeaderRunnable != null) {
            handler.removeCallbacks(hideHeaderRunnable);
        }
        super.onDestroy();

        logBehavior("", "");

        if(!TextUtils.isEmpty(courseId)){
            // Sends a final study report and then stops the timer.
            studyTracker.reportBehavior();
            studyTracker.stopTimer();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event counts, so holding the key does not call exitWithResult
        // again. Returning true keeps the default back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            exitWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one zoomable page per entry of imageUrls. The page view itself serves as the page
     * key.
     */
    private final class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent and added to the container by hand, which matches
            // destroyItem removing the same view.
            View convertView = layoutInflater.inflate(R.layout.frg_display_image, null);
            PhotoView imageView = (PhotoView) convertView.findViewById(R.id.iv_main);
            // Taps go to the activity's onClick, where the id iv_main toggles the header.
            imageView.setOnClickListener(DisplayImageActivity.this);
            ImageLoaderUtils.loadImageNoPlaceholder(imageView, imageUrls.get(position));
            container.addView(convertView);
            return convertView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
