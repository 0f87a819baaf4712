/*
 * Displays one library item, chosen by the id passed through the launching intent. The screen
 * fetches the item's detail and binds a list header with author, title, description, tags, an
 * image pager or conversion status, and an optional downloadable file. It then pages the item's
 * comments into a refreshable list below that header. The detail fetch sets libraryDetail and
 * resFile, and the click, reward, like, collect, edit and delete handlers all read those fields,
 * so they only work once a detail load has succeeded. Pull-to-refresh, the hot/new switch, comment
 * sending and LibraryChangedEvent all reset the shared pageIndex to 1 before reloading. A download
 * task and its listener stay linked to this screen until onDestroy detaches them.
 */
package com.sylefen.saas_reconfiguration.modules.cool_show.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.function.list.RefreshListView;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.lib.color.ColorView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.download.DownloadInfoVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.cool_show.bean.CoolShowFileVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryClassifyVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryDetailVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.view.V4_NewHotSwitchView;

import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.cool_show.event.PageSelectEvent;
import com.sylefen.saas_reconfiguration.function.share.ShareDialog;
import com.sylefen.saas_reconfiguration.lib.color.helper.ViewColorHelper;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.download.DownloadListener;
import com.sylefen.saas_reconfiguration.modules.base.download.DownloadManager;
import com.sylefen.saas_reconfiguration.modules.base.download.DownloadTask;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentItemCallbacks;
import com.sylefen.saas_reconfiguration.modules.cool_show.event.LibraryChangedEvent;
import com.sylefen.saas_reconfiguration.modules.cool_show.util.LibraryUiHelper;
import com.sylefen.saas_reconfiguration.modules.course.adapter.PictureAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The comment adapter calls back into this activity through the two interfaces: onCommentReceived
 * opens a reply dialog and onDelete removes a comment. Both are registered in initViews.
 */
public class CSDataInfoActivity extends BaseActivity implements CommentSender.CommentVo2Callback, OnCommentDeleteListener {

    /**
     * Read from the intent extra "libraryId" and 0 when the extra is absent. It keys the detail
     * and comment requests, the comment drafts and the LibraryChangedEvent filter.
     */
    public long libraryId;//酷表程列表id
    /**
     * Stays null until loadLibraryDetail parses a response, and a refresh replaces it with a new
     * object. Handlers other than rewardLibrary dereference it without a null check.
     */
    public UserLibraryDetailVo libraryDetail;
    /**
     * Taken from the first entry of the detail's resource list. It is only reassigned when that
     * list is non-empty, so on the first load an empty list leaves it null and the screen closes.
     */
    public CoolShowFileVo resFile;//资源文件
    /**
     * Rebuilt by every bindImageView call. The pager adapter, the picture viewer and the
     * PageSelectEvent bounds check all read this same list.
     */
    public List<String> resImageUrls;//酷表程图片集合

    @BindView(id = R.id.mViewStatusBarSpace)
    public View statusBarSpace;
    @BindView(id = R.id.mIvBack)
    public ImageView backIcon;

    @BindView(id = R.id.mIvAvatar)
    public ImageView avatarIcon;
    @BindView(id = R.id.mTvUserName)
    public TextView userNameText;
    @BindView(id = R.id.mLayoutTeacherInfo)
    public View teacherLayout;
    @BindView(id = R.id.mIvTeacherBadge)
    public ImageView teacherBadge;
    @BindView(id = R.id.mTvTeacherLevelName)
    public TextView teacherLevelText;
    @BindView(id = R.id.mIvMore)
    public ImageView moreIcon;

    @BindView(id = R.id.mListView)
    public RefreshListView listView;
    /**
     * Holds the server's total from the latest comment page rather than comments.size(). onDelete
     * decrements it locally without a reload.
     */
    public int commentCount = 0;
    /**
     * The adapter holds this exact list instance, so loads and deletes change it in place and then
     * call notifyDataSetChanged instead of assigning a new list.
     */
    public List<CommentVo2> comments = new ArrayList<>();
    public CommentAdapter commentAdapter;

    @BindView(id = R.id.mLayoutComment)
    public View commentLayout;
    @BindView(id = R.id.mCommentHint)
    public TextView commentHint;
    /**
     * A new dialog is created on each showReplyDialog call. The field lets sendComment clear and
     * close the most recent one once the send succeeds.
     */
    public CommentDialog replyDialog;

    @BindView(id = R.id.mLayoutReward)
    public View rewardLayout;
    @BindView(id = R.id.mIvReward)
    public ImageView rewardIcon;

    @BindView(id = R.id.mLayoutLike)
    public View likeLayout;
    @BindView(id = R.id.mIvLike)
    public ImageView likeIcon;
    @BindView(id = R.id.mTvLikeNumber)
    public TextView likeNumber;

    @BindView(id = R.id.mLayoutCollect)
    public View collectLayout;
    @BindView(id = R.id.mIvCollect)
    public ImageView collectIcon;

    @BindView(id = R.id.mViewShadow)
    public View shadowView;

    public RelativeLayout resContentLayout;
    public ViewPager viewPager;
    public TextView resNumText;//酷表程页数
    public View conversionLayout;
    public ImageView loadingIcon;//酷表程转图片中，加载动画
    public TextView loadingTip;//酷表程转图片中tip
    public TextView rePostText;//酷表程转换失败，重新上传
    public LinearLayout indicatorLayout;//轮播状态点
    /**
     * Set in initData from the module flag "V4M181" with a default of true, and passed to the
     * picture viewer's save option.
     */
    public boolean imageSaveEnabled = true;//图片预览是否能够保存图片

    public TextView titleText;
    public TextView contentText;
    public View fileLayout;
    public ImageView fileIcon;
    public TextView fileNameText;
    public TextView fileSizeText;
    public TextView checkFileText;//查看或下载
    public TextView createTimeText;
    public FlexboxLayout tagsLayout;
    public View commentHeadLayout;
    public TextView commentNumText;
    public V4_NewHotSwitchView hotSwitchView;

    /**
     * The 1-based comment page. Load-more increments it before the request and a failed request
     * rolls it back, so the next load-more retries the same page.
     */
    public int pageIndex = 1;
    public int pageSize = 20;

    /**
     * All three download fields are filled in bindFileView. downloadTask is also replaced by
     * startFileDownload once a new task is added.
     */
    public DownloadManager.DownloadHelper downloadHelper;
    public DownloadTask downloadTask;
    public DownloadListener.DownloadStateListener downloadListener;

    /**
     * The extra key must match the one read in initData, and the value is put as a long so
     * getLongExtra can find it.
     */
    public static void start(Context context, long libraryId) {
        Intent intent = new Intent(context, CSDataInfoActivity.class);
        intent.putExtra("libraryId", libraryId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.cs_data_info_activity);
    }

    /**
     * Runs before initViews, so libraryId and the image-save flag are already set when the adapter
     * and the first request are built.
     */
    @Override
    public void initData() {
        super.initData();
        libraryId = getIntent().getLongExtra("libraryId", 0);
        imageSaveEnabled = ModulePrefs.isEnabled("V4M181", true);
    }

    /**
     * The header is inflated and added in initView before the adapter is set. Only after all
     * listeners are wired does the first detail load start.
     */
    @Override
    public void initViews() {
        super.initViews();
        setTranslucentStatus();
        registerEventBus();
        CommonUtil.fitStatusBarHeight(statusBarSpace);
        backIcon.setOnClickListener(this);
        initView();

        commentAdapter = new CommentAdapter(context, comments);
        // The same target id and type value 802 are passed again in sendComment, so comments
        // posted here and comments listed by the adapter refer to the same target.
        commentAdapter.setTarget(String.valueOf(libraryId), 802);
        commentAdapter.setCommentCallback(this);
        commentAdapter.setActionListener(this);
        listView.setAdapter(commentAdapter);
        listView.setEmptyView(2);
        // A pull refresh reloads the whole detail, which rebinds the header and then loads
        // comments from page 1. Load-more only fetches the next comment page.
        listView.setRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                showLoading();
                pageIndex = 1;
                loadLibraryDetail();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadComments();
            }
        });
        listView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // The shadow under the title bar shows whenever the first visible list position is
            // past 0, which means the top row has scrolled at least partly out of view.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                CommonUtil.setVisible(shadowView,firstVisibleItem > 0);
            }
        });

        // The initial load, with the loading dialog shown first. stopRefreshing or a failure
        // callback later hides it.
        showLoading();
        loadLibraryDetail();
    }

    /**
     * Looks up each header child once and stores it in a field. bindLibraryInfo and its helpers
     * later write into these views on every detail load, without searching the header again.
     */
    public final void initView() {
        //头部
        View view = LayoutInflater.from(context).inflate(R.layout.cs_data_info_activity_header, null);
        resContentLayout = findView(view, R.id.mLayoutResContent);
        viewPager = findView(view, R.id.mViewPager);
        resNumText = findView(view, R.id.mTvResNum);
        conversionLayout = findView(view, R.id.mLayoutInConversion);
        loadingIcon = findView(view, R.id.mIvLoading);
        loadingTip = findView(view, R.id.mTvLoadingTip);
        rePostText = findView(view, R.id.mTvRePost);
        indicatorLayout = findView(view, R.id.mLayoutIndicator);

        titleText = findView(view, R.id.mTvTitle);
        contentText = findView(view, R.id.mTvContent);
        fileLayout = findView(view, R.id.mLayoutFile);
        fileIcon = findView(view, R.id.mIvFileIcon);
        fileNameText = findView(view, R.id.mTvFileName);
        fileSizeText = findView(view, R.id.mTvFileSize);
        checkFileText = findView(view, R.id.mTvCheckFile);
        createTimeText = findView(view, R.id.mTvCreateTime);
        tagsLayout = findView(view, R.id.mLayoutTags);

        commentHeadLayout = findView(view, R.id.mLayoutCommentHead);
        commentNumText = findView(view, R.id.mTvCommentNumber);
        hotSwitchView = findView(view, R.id.mNewHotSwitch);
        listView.addHeaderView(view);

    }

    /** 开启酷表程转图片加载动画 */
    public final void startLoadingAnimation() {
        loadingIcon.setImageResource(R.drawable.refresh_loading);
        RotateAnimation rotateAnim = new RotateAnimation(0f, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setDuration(800);
        loadingIcon.startAnimation(rotateAnim);
    }

    /**
     * 图片列表底部创建小白点
     */
    public final void buildIndicatorDots() {
        indicatorLayout.removeAllViews();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtil.dp2px(context, 5), CommonUtil.dp2px(context, 5));
        lp.setMargins(CommonUtil.dp2px(context, 3), 0, CommonUtil.dp2px(context, 3), 0);
        for (int i = 0, len = resImageUrls.size(); i < len; i++) {
            ColorView colorView = new ColorView(viewPager.getContext());
            ViewColorHelper.setNormalColor(colorView, Color.parseColor("#DADADA"), false);
            ViewColorHelper.setSelectedColor(colorView, Color.parseColor("#444444"));
            ViewColorHelper.setCornerRadius(colorView.getColorHelper(), CommonUtil.dp2px(context, 5));
            colorView.setSelected(false);
            colorView.setLayoutParams(lp);
            indicatorLayout.addView(colorView);
        }
        selectIndicator(viewPager.getCurrentItem());
    }

    /**
     * 绘制轮播点
     */
    public final void selectIndicator(int position) {
        if (position < 0) {
            position = 0;
        }
        int childCount = indicatorLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            indicatorLayout.getChildAt(i).setSelected(position == i);
        }
    }

    /**
     * 主图区域
     */
    public final void bindImageView() {
        int mainHeight;//主图高度
        if (libraryDetail.getResTypeId() == 4) {
            mainHeight = CommonUtil.dp2px(context, 203);
        } else if (libraryDetail.getResTypeId() == 5
                || libraryDetail.getResTypeId() == 3) {
            mainHeight = CommonUtil.dp2px(context, 387);
        } else {
            mainHeight = LibraryUiHelper.getImageHeight(context, resFile.getWidth(), resFile.getHeight());
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mainHeight);
        resContentLayout.setLayoutParams(lp);

        // Type 2 uses each entry's URL directly. Every other type builds one JPEG path per page,
        // so a base URL "u" with 3 pages gives "u/1.jpg", "u/2.jpg" and "u/3.jpg". With 0 pages
        // the list is empty and the counter reads "1/0".
        resImageUrls = new ArrayList<>();
        if (libraryDetail.getResTypeId() == 2) {
            if (!CommonUtil.isEmpty(libraryDetail.getResUrls())) {
                for (CoolShowFileVo resFile : libraryDetail.getResUrls()) {
                    resImageUrls.add(resFile.getResUrl());
                }
            }
        } else {
            for (int i = 0; i < resFile.getPages(); i++) {
                resImageUrls.add(resFile.getResUrl() + "/" + (i + 1) + ".jpg");
            }
        }

        // Starts at 1 because the newly set adapter opens on page 0. onPageSelected updates the
        // counter from then on.
        resNumText.setText(String.format("1/%d", resImageUrls.size()));
        PictureAdapter pictureAdapter = new PictureAdapter(context, resImageUrls);
        pictureAdapter.setOnImageClickListener(new PictureAdapter.ImageClickListener() {
            @Override
            public void onImageClick(int position) {
                // The source tag is the class's simple name. A PageSelectEvent carrying that same
                // tag later moves this pager to whichever page the viewer ended on.
                PictureViewerActivity.start(context, new PictureViewerActivity.Builder()
                        .setImages(resImageUrls)
                        .setPosition(position)
                        .setSaveEnabled(imageSaveEnabled)
                        .setSourceTag(CSDataInfoActivity.class.getSimpleName()));
            }
        });
        viewPager.setAdapter(pictureAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The page index is zero-based, so 1 is added for display: the second page reads
                // "2/N".
                resNumText.setText(String.format("%d/%d", arg0 + 1, resImageUrls.size()));
                if (libraryDetail.getResTypeId() == 2) {
                    selectIndicator(arg0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Only type 2 gets dots. Other types rely on the page counter alone, and onPageSelected
        // also skips the dot update for them.
        if (libraryDetail.getResTypeId() == 2) {
            buildIndicatorDots();
            CommonUtil.showViews(indicatorLayout);
        } else {
            CommonUtil.hideViews(indicatorLayout);
        }
    }

    /**
     * 酷表程文件
     */
    public final void bindFileView() {
        fileIcon.setImageResource(LibraryUiHelper.getFileIconRes(libraryDetail.getResTypeId()));
        fileNameText.setText(resFile.getOriginalName());
        fileSizeText.setText(CommonUtil.formatFileSize(resFile.getFileSize()));

        //文件下载
        downloadHelper = DownloadManager.getHelper();
        downloadTask = downloadHelper.getTask(resFile.getResPackageUrl());
        // This listener drives the button and the loading dialog for the task. Start and progress
        // disable the button, a failure re-enables it with a toast, and completion opens the file
        // and rebinds the click so later taps reopen the stored path.
        downloadListener = new DownloadListener.DownloadStateListener() {
            @Override
            public void onComplete(final DownloadTask task) {
                hideLoading();
                CommonUtil.openFile(context, task.getDownloadInfo().getStorePath());
                checkFileText.setEnabled(true);
                checkFileText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isFastClick()) {
                            return;
                        }
                        CommonUtil.openFile(context, task.getDownloadInfo().getStorePath());
                    }
                });
            }

            @Override
            public void onStart(DownloadTask task) {
                showLoading();
                checkFileText.setEnabled(false);
            }

            @Override
            public void onProgress(DownloadTask task, long receiveSize, long fileSize) {
                checkFileText.setEnabled(false);
            }

            @Override
            public void onFail(DownloadTask task) {
                hideLoading();
                showToast(getString(R.string.cs_data_info_activity_009));
                checkFileText.setEnabled(true);
            }
        };
        // An existing task is given a DownloadListener if it has none. With status 1 a tap opens
        // the stored file directly. Any other status attaches the state listener, and a tap only
        // resumes the task when the status is 2 or 3.
        if (downloadTask != null) {
            final DownloadInfoVo info = downloadTask.getDownloadInfo();
            if (downloadTask.getListener() == null) {
                downloadTask.setListener(new DownloadListener(downloadTask));
            }
            if (info.getStatus() == 1) {
                checkFileText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isFastClick()) {
                            return;
                        }
                        CommonUtil.openFile(context, info.getStorePath());
                    }
                });
            } else {
                downloadTask.getListener().setStateListener(downloadListener);
                checkFileText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isFastClick()) {
                            return;
                        }
                        if (info.getStatus() == 2
                                || info.getStatus() == 3) {
                            // The status is set to 4 and saved to the database before resumeTask
                            // is called, so the stored record matches what the task is about to
                            // do.
                            info.setStatus(4);
                            DbHelper.getInstance().save(info);
                            downloadHelper.resumeTask(downloadTask);
                        }
                    }
                });
            }
        } else {
            // With no known task, a tap first asks the server for the file URL, through
            // startFileDownload, before anything is downloaded.
            checkFileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastClick()) {
                        return;
                    }
                    startFileDownload();
                }
            });
        }

        fileLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Gets a download URL for the resource id, builds download info from that URL, the value 5,
     * the device id and the original file name, and then adds a task carrying downloadListener.
     * That listener's callbacks then drive the button and the loading dialog.
     */
    public final void startFileDownload() {
        showLoading();
        ApiClient.getLibraryFileUrl(resFile.getResId(), new ApiCallback() {
            @Override
            public void onSuccess(String string, int totalNum, String totalTime) {
                // An empty URL ends the attempt here with a toast, and no task is created.
                if (TextUtils.isEmpty(string)) {
                    hideLoading();
                    showToast(getString(R.string.cs_data_info_activity_010));
                    return;
                }

                DownloadInfoVo downloadInfo = DownloadManager.createDownloadInfo(string, 5,
                        AppConfig.getDeviceId(), resFile.getOriginalName());
                if (downloadInfo == null) {
                    return;
                }
                downloadTask = downloadHelper.addTask(downloadInfo, downloadListener);
            }

            @Override
            public void onFailure(int errorCode, String msgDesc) {
                hideLoading();
                showToast(msgDesc);
            }
        });
    }

    /**
     * 酷表程详情绑定
     */
    public final void bindLibraryInfo() {
        if (!CommonUtil.isEmpty(libraryDetail.getResUrls())) {
            resFile = libraryDetail.getResUrls().get(0);
        }
        if (resFile == null) {
            hideLoading();
            showToast(getString(R.string.scho_null_data));
            finish();
            return;
        }

        //署名信息
        LibraryUiHelper.bindAuthorInfo(context, teacherLayout, avatarIcon, userNameText, teacherLevelText, teacherBadge,
                libraryDetail.getTeacher(), libraryDetail.getCreator());
        // The more menu is only shown when the creator's numeric user id, turned into a string,
        // equals the logged-in user id. If both teacher and creator are null, the icon's
        // visibility is left as it already was.
        if (libraryDetail.getTeacher() != null) {
            if (libraryDetail.getCreator() != null && UserPrefs.getUserId()
                    .equals(String.valueOf(libraryDetail.getCreator().getUserId()))) {
                moreIcon.setOnClickListener(this);
                moreIcon.setVisibility(View.VISIBLE);
            } else {
                moreIcon.setVisibility(View.GONE);
            }
        } else if (libraryDetail.getCreator() != null) {
            if (UserPrefs.getUserId().equals(String.valueOf(libraryDetail.getCreator().getUserId()))) {
                moreIcon.setOnClickListener(this);
                moreIcon.setVisibility(View.VISIBLE);
            } else {
                moreIcon.setVisibility(View.GONE);
            }
        }

        //酷表程信息
        titleText.setText(libraryDetail.getTitle());
        if (!TextUtils.isEmpty(libraryDetail.getDescription())) {
            contentText.setText(libraryDetail.getDescription());
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
        createTimeText.setText(TimeUtils.formatTime(context, libraryDetail.getCreateDate()));

        bindTags();

        //主体内容
        if (libraryDetail.getResTypeId() != 10) {
            if (resFile.getOssState() == 1) {
                bindImageView();
                CommonUtil.hideViews(conversionLayout);
                CommonUtil.showViews(resContentLayout, viewPager, resNumText);
            } else if (resFile.getOssState() == 2) {
                loadingTip.setText(getString(R.string.cs_data_info_activity_011));
                loadingIcon.clearAnimation();
                loadingIcon.setImageResource(R.drawable.star_post_icon_fail);
                rePostText.setOnClickListener(this);
                CommonUtil.hideViews(viewPager, resNumText, indicatorLayout);
                CommonUtil.showViews(conversionLayout, resContentLayout, rePostText);
            } else {
                startLoadingAnimation();
                loadingTip.setText(getString(R.string.cs_data_info_activity_001));
                CommonUtil.hideViews(viewPager, resNumText, indicatorLayout, rePostText);
                CommonUtil.showViews(conversionLayout, resContentLayout);
            }
        } else {
            CommonUtil.hideViews(resContentLayout, indicatorLayout);
        }

        // Types 10, 5, 4 and 3 also get the file row. So type 2, for example, shows only images,
        // while type 4 shows both images and a file.
        if (libraryDetail.getResTypeId() == 10
                || libraryDetail.getResTypeId() == 5
                || libraryDetail.getResTypeId() == 4
                || libraryDetail.getResTypeId() == 3) {
            bindFileView();
        }

        //列表显示
        listView.setVisibility(View.VISIBLE);

        bindActionButtons();
    }

    /**
     * 酷表程标签绑定
     */
    public final void bindTags() {
        List<UserLibraryClassifyVo> tags = libraryDetail.getClassifyList();
        if (tags == null || tags.isEmpty()) {
            tagsLayout.setVisibility(View.GONE);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        tagsLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            View tagView = inflater.inflate(R.layout.cs_data_info_activity_tag_item, null);
            TextView tvItem = tagView.findViewById(R.id.mTvItem);
            tvItem.setText(String.format("# %s", tags.get(i).getName()));

            tagsLayout.addView(tagView);
            tagView.setTag(tags.get(i));
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CSTagDataListActivity.start(context, (UserLibraryClassifyVo) tagView.getTag());
                }
            });
        }
        tagsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 互动区域
     */
    public final void bindActionButtons() {
        //评论
        DraftHelper.loadDraft(commentHint, String.valueOf(libraryId));
        commentHint.setOnClickListener(this);
        // Switching between hot and new ordering restarts at page 1. loadComments reads the switch
        // state to choose the sort value.
        hotSwitchView.setCallback(new V4_NewHotSwitchView.OnSwitchListener() {
            @Override
            public void onSwitch(boolean isChecked) {
                showLoading();
                pageIndex = 1;
                loadComments();
            }
        });

        //打赏
        if (ModulePrefs.isEnabled("V4M189", true)) {
            rewardIcon.setSelected(libraryDetail.isRewardFlag());
            rewardIcon.setOnClickListener(this);
            rewardLayout.setVisibility(View.VISIBLE);
        } else {
            rewardLayout.setVisibility(View.GONE);
        }

        //点赞
        if (ModulePrefs.isEnabled("V4M188", true)) {
            // Both the like count text and the icon take the selected state from the server flag,
            // which is what marks a liked item.
            LibraryUiHelper.setNumberText(likeNumber, libraryDetail.getAppraiseNum());
            likeNumber.setSelected(libraryDetail.isAppraiseFlag());
            likeIcon.setSelected(libraryDetail.isAppraiseFlag());
            likeIcon.setOnClickListener(this);
            likeLayout.setVisibility(View.VISIBLE);
        } else {
            likeLayout.setVisibility(View.GONE);
        }

        //收藏
        if (ModulePrefs.isEnabled("V4M190", true)) {
            if (libraryDetail.isCollectFlag()) {
                collectIcon.setImageResource(R.drawable.course_details_btn_collect_selected);
            } else {
                collectIcon.setImageResource(R.drawable.course_details_btn_collect_unselected);
            }
            collectIcon.setOnClickListener(this);
            collectLayout.setVisibility(View.VISIBLE);
        } else {
            collectLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == backIcon) {
            finish();
        } else if (view == moreIcon) {
            showMoreMenu();
        } else if (view == rePostText) {
            if (libraryDetail.getResTypeId() == 2) {
                PostCoolPictureActivity.start(context, libraryDetail);
            } else {
                PostCoolDocumentActivity.start(context, libraryDetail);
            }
        } else if (view == commentHint) {
            showReplyDialog(null);//弹出发表评论
        } else if (view == rewardIcon) {
            rewardLibrary();
        } else if (view == likeIcon) {
            if (libraryDetail.isAppraiseFlag()) {
                showToast(getString(R.string.data_info_activity_004));
                return;
            }
            appraiseLibrary();
        } else if (view == collectIcon) {
            toggleCollect();
        }
    }

    /**
     * Reloads the detail only when the event's id equals the displayed item, so changes made to
     * other items leave this screen alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LibraryChangedEvent event) {
        if (event == null) {
            return;
        }
        if (event.getLibraryId() == libraryId) {
            pageIndex = 1;
            loadLibraryDetail();
        }
    }

    /**
     * A successful load marks the item as viewed, binds the header and then requests comments. A
     * response that parses to null closes the screen. On failure the previous header stays in
     * place.
     */
    public final void loadLibraryDetail() {
        ApiClient.getLibraryDetail(libraryId, new ApiCallback() {
            @Override
            public void onSuccess(String string, int totalNum, String totalTime) {
                libraryDetail = JsonUtils.parseObject(string, UserLibraryDetailVo.class);
                if (libraryDetail == null) {
                    hideLoading();
                    showToast(getString(R.string.scho_null_data));
                    finish();
                    return;
                }

                LibraryUiHelper.markViewed(libraryDetail.getLibraryId());
                bindLibraryInfo();
                loadComments();
            }

            @Override
            public void onFailure(int errorCode, String msgDesc) {
                hideLoading();
                showToast(msgDesc);
            }
        });
    }

    /**
     * Requests a page of comments with sort value 1 in hot mode and 2 otherwise. Page 1 clears the
     * list first, so a refresh replaces the list instead of adding to it.
     */
    public final void loadComments() {
        ApiClient.getLibraryComments(libraryId, pageIndex, pageSize,
                hotSwitchView.isHotMode() ? 1 : 2,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String string, int totalNum, String totalTime) {
                        if (pageIndex == 1) {
                            comments.clear();
                        }
                        commentCount = totalNum;
                        List<CommentVo2> list = JsonUtils.parseList(string, CommentVo2[].class);

                        LibraryUiHelper.setNumberText(commentNumText, commentCount);

                        // Load-more stays enabled only while full pages arrive: 20 of a page size
                        // of 20 allows another page, while 13 means the end was reached.
                        listView.setLoadMoreAble(list.size() >= pageSize);
                        comments.addAll(list);
                        commentAdapter.notifyDataSetChanged();

                        stopRefreshing();
                    }

                    @Override
                    public void onFailure(int errorCode, String msgDesc) {
                        // Rolling back keeps pageIndex pointing at the last page that actually
                        // loaded. Page 1 is never lowered below 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        stopRefreshing();
                        showToast(msgDesc);
                    }
                });
    }

    /**
     * Called after both success and failure so the loading dialog, pull-refresh and load-more
     * states all end, and the empty view reflects the current list.
     */
    public final void stopRefreshing() {
        hideLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateEmptyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadTask != null) {
            downloadTask.getListener().setStateListener(null);
        }
    }

    /** 观看酷表程大图 */
    @SuppressWarnings({"unused"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageSelectEvent event) {
        if (event != null && event.getTag().equals(CSDataInfoActivity.class.getSimpleName())) {
            if (event.getPosition() < resImageUrls.size()) {
                viewPager.setCurrentItem(event.getPosition(), false);
            }
        }
    }

    //评论回调
    @Override
    public void onCommentReceived(CommentVo2 rootCommentVo) {
        showReplyDialog(rootCommentVo);
    }

    //发送评论，成功后刷新评论列表并关闭输入框
    public final void sendComment(String resId, String reply, long commentId) {
        CommentItemCallbacks.sendComment(this, reply, 802, resId, commentId, new CommentItemCallbacks.CommentResultCallback() {
                    @Override
                    public void onSuccess() {
                        //发送回复评论成功
                        DraftHelper.deleteDraft(String.valueOf(libraryId));

                        pageIndex = 1;
                        hotSwitchView.setChecked(true);
                        loadComments();
                        if (replyDialog != null && replyDialog.isShowing()) {
                            replyDialog.clearContent();
                            replyDialog.cancel();
                        }
                    }
                }
        );
    }

    /**
     * Replaces replyDialog with a new instance. A null comment posts a top-level comment with
     * parent id 0, and any other comment posts a reply under its parsed comment id.
     */
    public final void showReplyDialog(final CommentVo2 comment) {
        replyDialog = new CommentDialog(this, new CommentDialog.CommentSubmitListener() {
            @Override
            public void onSubmit(String content, List<String> images, List<CourseItemBean> resources,
                    List<Long> marks, boolean notifyAuthorWhenFinished) {
                LoadingDialog.show(context);
                if (comment == null) {
                    sendComment(String.valueOf(libraryId), content, 0);
                } else {
                    sendComment(String.valueOf(libraryId), content, Long.parseLong(comment.getCommentId()));
                }
            }
        });
        // Closing without sending keeps non-empty text as the draft, or deletes the draft if the
        // text is empty. It also puts that text into the hint and brings back the comment bar that
        // opening the dialog hid.
        replyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                String reply = replyDialog.getContent();
                if (TextUtils.isEmpty(reply)) {
                    DraftHelper.deleteDraft(String.valueOf(libraryId));
                } else {
                    DraftHelper.saveDraft(String.valueOf(libraryId), reply);
                }
                DraftHelper.setDraftText(commentHint, reply);
                commentLayout.setVisibility(View.VISIBLE);
            }
        });
        replyDialog.show();
        commentLayout.setVisibility(View.GONE);
        // Replies get a hint made of the reply label followed by the target user's name. Top-level
        // comments keep the dialog's default hint.
        if (comment != null) {
            replyDialog.setHint(getString(R.string.scho_reply) + comment.getUser().getUserName());
        }

        // There is one draft per item, keyed only by libraryId, so a draft started as a top-level
        // comment reappears when the user opens a reply, and the reverse.
        String draft = DraftHelper.getDraftContent(String.valueOf(libraryId));
        if (!TextUtils.isEmpty(draft)) {
            replyDialog.setContent(draft);
        }
    }

    /**
     * The position is captured when the request is made and used again when it succeeds. The count
     * is decremented before it is shown, so a total of 5 displays as 4.
     */
    @Override
    public void onDelete(final int position) {
        ApiClient.deleteComment(String.valueOf(comments.get(position).getCommentId()), new ApiCallback() {
            @Override
            public void onFailure(int errorCode, String msgDesc) {
                showToast(msgDesc);
            }

            @Override
            public void onSuccess(String string, int totalNum, String totalTime) {
                showToast(getString(R.string.data_info_activity_015));
                comments.remove(position);

                LibraryUiHelper.setNumberText(commentNumText, --commentCount);
                commentLayout.setVisibility(View.VISIBLE);
                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    /** 酷表程打赏 */
    public final void rewardLibrary() {
        if (libraryDetail == null) {
            return;
        }
        UserInfo3rdVo masterUser = libraryDetail.getCreator();
        if (masterUser == null) {
            return;
        }

        if (UserPrefs.getUserId().equals(String.valueOf(masterUser.getUserId()))) {
            showToast(getString(R.string.data_info_activity_005));
            return;
        }

        int defaultExchangeRate = ModulePrefs.getInt("V4M178", 20);
        ShareDialog shareDialog = new ShareDialog(context);
        if (libraryDetail.getTeacher() == null) {
            shareDialog.setUserInfo(masterUser.getAvasterURL(), masterUser.getNickName(), masterUser.getRemark(), masterUser.getSex());
        } else {
            shareDialog.setUserInfo(libraryDetail.getTeacher().getUserhead(), libraryDetail.getTeacher().getName(), "", libraryDetail.getTeacher().getSex());
        }
        shareDialog.setRewardInfo(defaultExchangeRate, "DSZL",
                String.valueOf(libraryId), libraryDetail.getTitle());
        shareDialog.setRewardListener(new ShareDialog.RewardListener() {
            @Override
            public void onRewarded(int rewardCoin) {
                // Adds the reward to the locally stored coin count: "12" plus 5 becomes "17". A
                // missing or unparsable count counts as 0, so it becomes just the rewarded amount.
                int count = CommonUtil.parseInt(libraryDetail.getObtainCoin(), 0);
                count += rewardCoin;
                libraryDetail.setObtainCoin(String.valueOf(count));
                libraryDetail.setRewardFlag(true);
            }
        });
        shareDialog.show();
    }

    /** 应用对酷表程点赞 */
    public final void appraiseLibrary() {
        ApiClient.appraiseLibrary(libraryId, new ApiCallback() {
            @Override
            public void onFailure(int errorCode, String msgDesc) {
                showToast(msgDesc);
            }

            @Override
            public void onSuccess(String string, int totalNum, String totalTime) {
                showToast(getString(R.string.data_info_activity_014));
                likeIcon.setSelected(true);
                likeNumber.setSelected(true);

                // The response body is read as the new like count. If it can't be parsed, the old
                // count plus 1 is used, so 9 becomes 10.
                int appraiseNum = CommonUtil.parseInt(string, libraryDetail.getAppraiseNum() + 1);
                libraryDetail.setAppraiseNum(appraiseNum);

                LibraryUiHelper.setNumberText(likeNumber, libraryDetail.getAppraiseNum());
                libraryDetail.setAppraiseFlag(true);
            }
        });
    }

    /** 酷表程收藏/取消收藏 */
    public final void toggleCollect() {
        showLoading();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onFailure(int errorCode, String msgDesc) {
                hideLoading();
                showToast(msgDesc);
            }

            @Override
            public void onSuccess(String string, int totalNum, String totalTime) {
                hideLoading();
                libraryDetail.setCollectFlag(!libraryDetail.isCollectFlag());
                if (libraryDetail.isCollectFlag()) {
                    collectIcon.setImageResource(R.drawable.course_details_btn_collect_selected);
                } else {
                    collectIcon.setImageResource(R.drawable.course_details_btn_collect_unselected);
                }
                showToast(totalTime);
            }
        };

        if (libraryDetail.isCollectFlag()) {
            ApiClient.cancelCollectLibrary(libraryDetail.getLibraryId(), callback);
        } else {
            ApiClient.collectLibrary(libraryDetail.getLibraryId(), callback);
        }
    }

    /**
     * 酷表程删除
     */
    public final void deleteLibrary() {
        showLoading();
        ApiClient.deleteLibrary(libraryDetail.getLibraryId(), new ApiCallback() {
            @Override
            public void onSuccess(String string, int totalNum, String totalTime) {
                hideLoading();
                showToast(getString(R.string.my_data_adapter_006));
                EventBusUtils.notifyDataChanged();
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msgDesc) {
                LoadingDialog.dismiss();
                LoadingDialog.showMessage(msgDesc);
            }
        });
    }

    /**
     * 弹出底部菜单
     */
    public final void showMoreMenu() {
        String[] names = new String[]{
                getString(R.string.cs_data_info_activity_003),
                getString(R.string.cs_data_info_activity_004)
        };
        Integer[] colors = new Integer[]{
                R.color.v4_text_111111,
                R.color.v4_sup_fb4e4e
        };
        BottomMenuDialog actionSheetDialog = new BottomMenuDialog(context, names, colors,
                new BottomMenuDialog.BottomMenuListener() {
                    @Override
                    public void onSelect(int index) {
                        if (index == 0) {
                            if (libraryDetail.getResTypeId() == 2) {
                                PostCoolPictureActivity.start(context, libraryDetail);
                            } else {
                                PostCoolDocumentActivity.start(context, libraryDetail);
                            }
                        } else {
                            String confirmTitle = getString(R.string.cs_data_info_activity_005);
                            String confirmMessage = getString(R.string.cs_data_info_activity_006);
                            ConfirmDialog dialog = new ConfirmDialog(context, confirmTitle, confirmMessage,
                                    new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onCancel(boolean isCancel) {
                                        }

                                        @Override
                                        public void onConfirm(boolean isOK) {
                                            deleteLibrary();
                                        }
                                    });
                            dialog.setWarningStyle().setConfirmText(getString(R.string.comment_adapter_001)).show();
                        }
                    }
                });
        actionSheetDialog.show();
    }
}
