/*
 * Loads one step of a study game from the server and shows it either as a course detail page or as
 * a set of exam questions. initView reads the pass info and pass key from the fragment arguments,
 * and loadData sends them through submitQuestContent. When the parsed response carries a course,
 * loadData wires up the head layout: collect, download, like, share, rating, and either an audio
 * player or a resource opener, and then returns. Otherwise it flattens the exam papers into one
 * question list and gives it to ExamQuestionController with one blank answer per question. onClick
 * sends the action buttons to API calls that update the shared course object and its views. A
 * Handler-posted task calls CourseUtil.markCourseRead, and onDestroy and pausePlayback tear down
 * the task, player, timer and question controller.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.course;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DrawableColorUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.share.ShareHelper;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.GradeView;
import com.sylefen.saas_reconfiguration.modules.base.view.WatermarkView;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.StudyTimer;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayerController;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ExamPageHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionController;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GamingActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.PackageItemVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.PassPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.StartPassInfoVo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.bean.DownloadItem;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.file.DownloadFileUtils;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadCallback;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so the collect, download, share, like and submit-rating views can all
 * pass this fragment as their listener; onClick tells them apart by view id, so any new button
 * routed here needs its own case there.
 */
public final class GameCourseFragment extends BaseLoadingFragment implements View.OnClickListener {
    /**
     * Keeps the latest seek bar position while the user drags and seeks the player only once, when
     * the finger is lifted, so a drag does not cause a seek on every progress step.
     */
    public final class AudioProgressListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Last value reported by onProgressChanged and read by onStopTrackingTouch; it is 0 until
         * the first report arrives.
         */
        int                     progress;
        AudioPlayerController   player;

        public AudioProgressListener(AudioPlayerController audioPlayerController) {
            // The player is fixed at construction; loadData creates one listener per audio player
            // it builds.
            player = audioPlayerController;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int barProgress, boolean fromUser) {
            // fromUser is not checked, so progress values set from code also overwrite the
            // remembered position, not only the user's drag.
            progress = barProgress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks to the last remembered value after the drag ends, then logs the seek as a
            // behaviour event.
            player.seekTo(progress);
            logBehavior("", "");

        }
    }

    View                     headLayout;

    TextView                 allPlayText, hasPlayedText;

    ImageView               collectIcon, downloadIcon;

    TextView                 collectText, downloadText;

    /**
     * Flat question list built from examPaperQuestions in loadData; it stays null when the step is
     * a course page, because that branch returns before the exam setup.
     */
    public List<ExamQuestionVo> questions;

    /**
     * Read from the arguments in initView; loadData and its final logBehavior call use it without
     * a null check, so the arguments must always carry it.
     */
    private StartPassInfoVo     passInfo;

    Button                   submitGradeButton;
    /**
     * collectLayout and collectContainer are looked up with the same view id, so both fields end
     * up pointing at the same view.
     */
    View                     collectLayout, downloadLayout, shareLayout, zanLayout, collectContainer;
    LinearLayout             voiceLayout;
    ImageView                voicePlayIcon;
    /**
     * Created lazily on the first exam load and kept afterwards; checkAnswers treats null as
     * having nothing to validate, and onDestroy and pausePlayback only reset it when it exists.
     */
    public ExamQuestionController examAdapter;
    /**
     * Created in initView so it exists before any load; loadData sets its courseId from the
     * course, audio play and pause restart or stop it, and onDestroy stops it unconditionally.
     */
    public StudyTimer       courseTracker;
    TextView                 commentText;
    TextView                 descriptionHintText;
    private ScrollView       scrollView;
    /**
     * Becomes true once autoPlayTask has been posted or the user has opened the course resource;
     * the play button and the setup code check it so the read task is not scheduled again.
     */
    boolean                  autoPlayStarted = false;
    /**
     * Only set on the audio branch of loadData; every other method null-checks it before use.
     */
    AudioPlayerController   audioPlayer;
    View                     commentView;
    View                     descriptionView;
    View                     progressBar;
    ImageView               zanImg;

    TextView                 publicTimeText;

    /**
     * isPlaying and firstPlay together choose the play-button action: playing means pause, not
     * playing with firstPlay true means load the source, otherwise resume.
     */
    boolean                  isPlaying       = false;
    boolean                  firstPlay       = true;
    TextView                 tagDescText;
    /**
     * Shared model for every click handler and callback; it is set only in loadData, so clicks
     * before the data arrives see null, which the collect and like cases check for.
     */
    CourseVo                 course;
    TextView                 titleTv, artNum, courseContentTv;
    ImageView               img_pic, lookIv;
    RelativeLayout           layout_video;
    TextView                 tv_video_duration;
    View                     mRlNormalThumb;
    /**
     * Created only on the resource-thumbnail branch of loadData, together with autoPlayTask;
     * scheduleAutoPlay posts nothing while it is null.
     */
    Handler                  handler;
    /**
     * Cached from the course so the click listeners built in loadData can read them later.
     */
    String                   resUrl, resType;

    Runnable                 autoPlayTask;

    /**
     * Computed in initView from a module preference; true shows the rating block and hides the
     * like block, false does the reverse.
     */
    boolean                  showAppraise    = true;

    String                   courseTitle;

    public List<ExamPaperQuestionsVo> examPaperQuestions;

    /**
     * Whole parsed response of submitQuestContent; course, package items and exam papers are all
     * taken from it.
     */
    public PassPaperQuestionsVo passPaperInfo;

    SeekBar                  voiceSeekBar;

    GradeView                gradeView;

    View                     gradeLayout;

    TextView                 scoreText, gradingText;

    WatermarkView            watermarkView;

    /**
     * Read from the arguments together with passInfo and passed unchanged to submitQuestContent.
     */
    String                   passKey;



    /**
     * 绑定布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.gaming_fragment;
    }

    /**
     * 控件初始化，事件处理等
     */
    @Override
    public void initView() {
        // getArguments returns null when the fragment was created without a Bundle; both fields
        // then stay null, and loadData will fail when it dereferences passInfo.
        Bundle args = getArguments();
        if (args != null) {
            passInfo = (StartPassInfoVo) args.getSerializable("");
            passKey = args.getString("");
        }

        // Done here rather than in loadData so the flag is known before any view of the course
        // page is configured.
        showAppraise = CommonUtil.isEqual("", ModulePrefs.getString("", ""));
        // Must be built before loadData runs, because the audio listeners and onDestroy use it
        // even when loading fails.
        courseTracker = new StudyTimer("");
        scrollView = (ScrollView) findView(R.id.mScrollView);
    }

    /**
     * 首次加载布局时调用
     */
    @Override
    public void loadData() {
        // Every path of the callback below starts by dismissing this loading dialog, on success
        // and on failure alike.
        showLoading();
        // The response decides the layout: a course builds the detail page below, otherwise the
        // exam papers are turned into question views.
        ApiRequests.submitQuestContent(passInfo.getQuestContentId(), passInfo.getContentType(), passInfo.getContentId(), passKey, new ApiCallback2() {
            @Override
            public void onSuccess(String response, int allPages, String msg) {
                MessageUtil.dismissDialog();
                // The parsed object is used below without a null check, so a response that does
                // not parse would fail on getCourse.
                passPaperInfo = JsonUtils.fromJson(response, PassPaperQuestionsVo.class);

                // The response can arrive after the fragment has left its activity; findView,
                // getString and the view lookups need it attached, so all view work stays inside
                // this check.
                if (isAdded()) {
                    LinearLayout examcontent = (LinearLayout) findView(R.id.mLayoutExamContent);
                    headLayout = findView(R.id.layout_head_pass);
                    watermarkView = (WatermarkView) findView(R.id.mWatermarkView);
                    course = passPaperInfo.getCourse();
                    List<PackageItemVo> packageItemLs = passPaperInfo.getPackageItemLs();
                    // A non-empty package item list ends the handler here with a toast, so neither
                    // the course page nor the exam questions are built for it.
                    if (!CommonUtil.isCollectionEmpty(packageItemLs)) {
                        MessageUtil.showToast("");
                        return;
                    }

                    examPaperQuestions = passPaperInfo.getExamPaperQuestionsVos();
                    // A course turns the step into a course page; this branch always ends with the
                    // return further down, so exam questions are never built on the same page.
                    if (course != null) {
                        headLayout.setVisibility(View.VISIBLE);
                        watermarkView.setVisibility(View.VISIBLE);

                        rootView.findViewById(R.id.new_course_title).setVisibility((View.GONE));

                        collectLayout = rootView.findViewById(R.id.layout_colect);
                        collectIcon = (ImageView) rootView.findViewById(R.id.iv_collect);
                        collectIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
                        collectText = (TextView) rootView.findViewById(R.id.colect_text);

                        commentText = (TextView) rootView.findViewById(R.id.course_comment);
                        publicTimeText = (TextView) rootView.findViewById(R.id.public_time);
                        // INVISIBLE rather than GONE keeps the label's space in the layout when
                        // the preference turns it off.
                        publicTimeText.setVisibility(ModulePrefs.getBoolean("", true) ? View.VISIBLE : View.INVISIBLE);

                        collectLayout.setOnClickListener(GameCourseFragment.this);


                        // 课程缓存下载
                        downloadIcon = (ImageView) rootView.findViewById(R.id.down_btn);
                        downloadIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
                        downloadText = (TextView) rootView.findViewById(R.id.down_text);
                        downloadLayout = rootView.findViewById(R.id.layout_down);
                        downloadLayout.setOnClickListener(GameCourseFragment.this);

                        collectContainer = rootView.findViewById(R.id.layout_colect);
                        zanLayout = rootView.findViewById(R.id.layout_zan);
                        zanImg = (ImageView) rootView.findViewById(R.id.zan);
                        zanImg.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
                        shareLayout = rootView.findViewById(R.id.layout_share);
                        shareLayout.setOnClickListener(GameCourseFragment.this);
                        artNum = (TextView) rootView.findViewById(R.id.zan_num);

                        // Divider tinted with the same theme colour as the action icons.
                        rootView.findViewById(R.id.view1).setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
                        zanLayout.setOnClickListener(GameCourseFragment.this);

                        // 成绩部分
                        gradeLayout = rootView.findViewById(R.id.mCourseGradeLayout);
                        scoreText = (TextView) rootView.findViewById(R.id.mCourseScore);
                        scoreText.setTextColor(ThemeUtils.getPrimaryColorChecked());
                        gradeView = (GradeView) rootView.findViewById(R.id.mGradeView);
                        submitGradeButton = (Button) rootView.findViewById(R.id.mSubmitGrade);
                        DrawableColorUtils.setFillColor(submitGradeButton, ThemeUtils.getPrimaryColorChecked());
                        gradingText = (TextView) rootView.findViewById(R.id.mGradingText);

                        // 控件实例化
                        titleTv = (TextView) rootView.findViewById(R.id.tv_content_title);
                        commentView = rootView.findViewById(R.id.course_comment_view);
                        descriptionView = rootView.findViewById(R.id.course_description_view);
                        descriptionHintText = (TextView) rootView.findViewById(R.id.course_description);
                        courseContentTv = (TextView) rootView.findViewById(R.id.tv_content);
                        tagDescText = (TextView) rootView.findViewById(R.id.tv_tag_desc);
                        img_pic = (ImageView) rootView.findViewById(R.id.iv_image);
                        lookIv = (ImageView) rootView.findViewById(R.id.iv_look);
                        layout_video = (RelativeLayout) rootView.findViewById(R.id.mLayoutVideoPlay);
                        tv_video_duration = (TextView) rootView.findViewById(R.id.mTvVideoDuration);
                        mRlNormalThumb = rootView.findViewById(R.id.rl_normal_thumb);
                        progressBar = rootView.findViewById(R.id.progress_bar);
                        voiceLayout = (LinearLayout) rootView.findViewById(R.id.voice_course_ll);
                        voicePlayIcon = (ImageView) rootView.findViewById(R.id.voice_course_play);

                        hasPlayedText = (TextView) rootView.findViewById(R.id.course_has_play_tv);
                        allPlayText = (TextView) rootView.findViewById(R.id.course_all_play_tv);
                        voiceSeekBar = (SeekBar) rootView.findViewById(R.id.voice_seekbar);

                        // 调整字号大小
                        int sizeOffset = UserPrefs.getInt("", 0);
                        TextSizeUtils.setTextSizeOffset(sizeOffset);
                        TextSizeUtils.applyTextSizeOffset(titleTv);
                        TextSizeUtils.applyTextSizeOffset(courseContentTv);
                        TextSizeUtils.applyTextSizeOffset(descriptionHintText);

                        // 如果是课程包
                        if (!CommonUtil.isCollectionEmpty(passPaperInfo.getPackageItemLs())) {
                            course = passPaperInfo.getPackageItemLs().get(0).getCourse();
                        }
                        // Recomputes the head and watermark visibility, since the package item
                        // lookup above may have replaced course with null.
                        if (course != null) {
                            headLayout.setVisibility(View.VISIBLE);
                            watermarkView.setVisibility(View.VISIBLE);
                        }
                        else {
                            headLayout.setVisibility(View.GONE);
                            watermarkView.setVisibility(View.GONE);
                        }
                        if (course != null) {
                            // Prefers the publish time, falls back to the modification time, and
                            // hides the label when both are 0.
                            if (course.getPubTime() != 0) {
                                publicTimeText.setText(TimeUtils.formatTimeAgo(course.getPubTime()));
                            }
                            else if (course.getModTime() != 0) {
                                publicTimeText.setText(TimeUtils.formatTimeAgo(course.getModTime()));
                            }
                            else {
                                publicTimeText.setVisibility(View.GONE);
                            }
                            // Links the study timer to this course before any play press can start
                            // it.
                            courseTracker.courseId = course.getCourseId();
                            // 课程点评
                            if (course.getCourseComment() != null && !course.getCourseComment().equals("")) {
                                commentView.setVisibility(View.VISIBLE);
                                commentText.setText(course.getCourseComment());
                            }
                            else {
                                commentView.setVisibility(View.GONE);
                            }
                            // 课程简介
                            if (course.getDescription() != null && !course.getDescription().equals("")) {
                                descriptionView.setVisibility(View.VISIBLE);
                                descriptionHintText.setText(course.getDescription());
                            }
                            else {
                                descriptionView.setVisibility(View.GONE);
                            }

                            // 设置标题
                            titleTv.setText(course.getTitle());
                            // 设置详情
                            if (course.getContents() != null && !course.getResTypeId().equals("")) {
                                courseContentTv.setVisibility(View.VISIBLE);
                                courseContentTv.setText(course.getContents());
                            }
                            else {
                                courseContentTv.setVisibility(View.GONE);
                            }
                            // 封面图片

                            ImageLoaderUtils.loadImage(img_pic, course.getMiddleIcon());

                            // 素养标签
                            CourseUtil.showCompetencyPath(tagDescText, course.getColumnName(), course.getCompyVoLs());

                            // 处理缓存下载按钮
                            if (ModulePrefs.getBoolean("", true)) {
                                if (DownloadFileUtils.hasFileExtension(course)) {
                                    downloadLayout.setVisibility(View.VISIBLE);
                                    // Any stored download record locks the button, whatever its
                                    // status; the status only picks the label, e.g. 1 shows the
                                    // downloaded text, 0 and 4 the downloading text, 2 the paused
                                    // text.
                                    DownloadInfo download = DownloadDbUtils.findByCourseId(course.getCourseId());
                                    if (download == null) {
                                        downloadText.setText(getString(R.string.study_courseDownload_undownload));
                                    }
                                    else {
                                        if (download.getStatus() == 1) {
                                            downloadText.setText(getString(R.string.study_courseDownload_downloaded));
                                        }
                                        else if (download.getStatus() == 0) {
                                            downloadText.setText(getString(R.string.study_courseDownload_downloading));
                                        }
                                        else if (download.getStatus() == 4) {
                                            downloadText.setText(getString(R.string.study_courseDownload_downloading));
                                        }
                                        else if (download.getStatus() == 2) {
                                            downloadText.setText(getString(R.string.study_courseDownload_pause));
                                        }
                                        else if (download.getStatus() == 3) {
                                            downloadText.setText("");
                                        }

                                        downloadLayout.setClickable(false);
                                        downloadIcon.setSelected(true);
                                    }
                                }
                                else {
                                    downloadLayout.setVisibility(View.GONE);
                                }
                            }
                            else {
                                downloadLayout.setVisibility(View.GONE);
                            }

                            // 处理点赞按钮
                            if (showAppraise) {
                                zanLayout.setVisibility(View.GONE);
                            }
                            else {
                                zanLayout.setVisibility(View.VISIBLE);
                                // Both branches print the like count; only the icon's selected
                                // state differs.
                                if (course.isHasAppraised()) {
                                    zanImg.setSelected(true);
                                    // Appending an empty string turns the int into text; passing
                                    // the bare int to setText would make Android look it up as a
                                    // string resource id.
                                    artNum.setText(course.getAppraiseNum() + "");
                                }
                                else {
                                    artNum.setText(course.getAppraiseNum() + "");
                                }
                            }

                            // 处理收藏按钮
                            if (ModulePrefs.getBoolean("", true)) {
                                collectContainer.setVisibility(View.VISIBLE);
                                if (course.isHasFavrited()) {
                                    collectIcon.setSelected(true);
                                    collectText.setText(getString(R.string.study_courseinfo_collected));
                                }
                                else {
                                    collectIcon.setSelected(false);
                                    collectText.setText(getString(R.string.study_courseinfo_collect));
                                }
                            }
                            else {
                                collectContainer.setVisibility(View.GONE);
                            }

                            // 处理分享按钮
                            int shareFlag = course.getShareFlag();
                            if (shareFlag == 1 || shareFlag == 3 || shareFlag == 4) {
                                shareLayout.setVisibility(View.VISIBLE);
                                shareLayout.setOnClickListener(GameCourseFragment.this);
                            }
                            else {
                                shareLayout.setVisibility(View.GONE);
                            }

                            // 显示时长

                            if (course.getResTypeId().equals("")) {
                                layout_video.setVisibility(View.VISIBLE);
                                // An empty or null media time hides the duration label while the
                                // video layout itself stays visible.
                                String mediaTime = course.getMediaTime();
                                if (!TextUtils.isEmpty(mediaTime)) {
                                    tv_video_duration.setVisibility(View.VISIBLE);
                                    tv_video_duration.setText(mediaTime);
                                }
                                else {
                                    tv_video_duration.setVisibility(View.GONE);
                                }
                            }

                            // 课程评分
                            if (showAppraise) {
                                // An average of 0 is drawn in 14sp grey normal text; any other
                                // average in 20sp bold theme-coloured text showing its value.
                                if (course.getAvgStar() == 0) {
                                    scoreText.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
                                    scoreText.setTextSize(14);
                                    scoreText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                    scoreText.setText("");
                                }
                                else {
                                    scoreText.setTextColor(ThemeUtils.getPrimaryColorChecked());
                                    scoreText.setTextSize(20);
                                    scoreText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                    scoreText.setText(String.valueOf(course.getAvgStar()));
                                }

                                // A non-zero markStarNum fixes the stars to that value, stops
                                // selection and swaps the submit button for the graded text, the
                                // same final state a successful submit reaches.
                                if (course.getMarkStarNum() != 0) {
                                    gradeView.setNormalStars(course.getMarkStarNum());
                                    gradeView.setCanSelect(false);
                                    submitGradeButton.setVisibility(View.GONE);
                                    gradingText.setVisibility(View.VISIBLE);
                                }
                                else {
                                    // Submit starts disabled and is enabled only while the chosen
                                    // grade is above 0, e.g. choosing 3 enables it and clearing
                                    // back to 0 disables it again.
                                    submitGradeButton.setEnabled(false);
                                    submitGradeButton.setOnClickListener(GameCourseFragment.this);
                                    gradeView.setOnScoreChangeListener(new GradeView.OnScoreChangeListener() {
                                        @Override
                                        public void onScoreChanged(int grade) {
                                            if (grade <= 0) {
                                                submitGradeButton.setEnabled(false);
                                            }
                                            else {
                                                submitGradeButton.setEnabled(true);
                                            }
                                        }
                                    });
                                }

                                gradeLayout.setVisibility(View.VISIBLE);
                            }

                            // Cached in fields because the resource and audio click listeners
                            // below read them after loadData has returned.
                            resType = course.getResTypeId();

                            courseTitle = course.getTitle();
                            resUrl = course.getResUrl();
                            // 判断是否有查看按钮,没有则点击图片跳页面
                            if (!TextUtils.isEmpty(resType) && "".contains(resType)) {
                                mRlNormalThumb.setVisibility(View.VISIBLE);
                                lookIv.setVisibility(View.VISIBLE);
                                layout_video.setVisibility(View.GONE);
                                if (resType.equals("")) {
                                    lookIv.setVisibility(View.GONE);
                                    mRlNormalThumb.setClickable(false);
                                }
                                if (!resType.equals("")) {
                                    // Opens the resource with a parameter map; contents is added
                                    // only when non-empty. Opening sets autoPlayStarted, so the
                                    // read task is not posted afterwards by the setup code or the
                                    // play button.
                                    mRlNormalThumb.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> param = new HashMap<String, String>();
                                            param.put("resType", resType);
                                            param.put("courseId", course.getCourseId());
                                            param.put("coueseTitle", courseTitle);
                                            param.put("resUrl", resUrl);
                                            param.put("pages", course.getPages());
                                            param.put("resName", course.getResName());
                                            param.put("fromwhere", "1");
                                            if (!CommonUtil.isNullOrEmptyString(course.getContents())) {
                                                param.put("contents", course.getContents());
                                            }
                                            CourseUtil.openCourseResource(getActivity(), param);

                                            autoPlayStarted = true;
                                        }
                                    });
                                }
                                else {
                                    // Audio path: the player is bound to the seek bar, both time
                                    // labels and the play icon it updates.
                                    audioPlayer = new AudioPlayerController(voiceSeekBar, allPlayText, hasPlayedText, voicePlayIcon);
                                    // 更新播放时间
                                    if (course.getAudioTime() > 0) {
                                        allPlayText.setText(TimeUtils.formatMinutesSeconds(course.getAudioTime()));
                                    }
                                    voiceSeekBar.setOnSeekBarChangeListener(new AudioProgressListener(audioPlayer));

                                    layout_video.setVisibility(View.GONE);
                                    mRlNormalThumb.setClickable(false);
                                    lookIv.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                    voiceLayout.setVisibility(View.VISIBLE);

                                    voicePlayIcon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // On the first press the read task is posted: with no
                                            // audio time the delay is a company setting, default
                                            // 15, times 1000 ms; otherwise audioTime × setting
                                            // (default 50) × 10 ms, e.g. audioTime 120 gives 120 ×
                                            // 50 × 10 = 60000 ms.
                                            if (!autoPlayStarted) {
                                                if (course.getAudioTime() <= 0) {
                                                    scheduleAutoPlay(CompanyPrefs.getInt("", 15) * 1000);
                                                }
                                                else {
                                                    scheduleAutoPlay(course.getAudioTime() * CompanyPrefs.getInt("", 50) * 10);
                                                }
                                            }

                                            // Pausing stops the study timer and returns early, so
                                            // reportBehavior and restartTimer at the end run only
                                            // when playback starts or resumes.
                                            if (isPlaying) {
                                                isPlaying = false;
                                                firstPlay = false;
                                                voicePlayIcon.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
                                                audioPlayer.pause();
                                                courseTracker.stopTimer();
                                                logBehavior("", "");
                                                return;
                                            }
                                            else { // 当前未在播放
                                                isPlaying = true;
                                                // 更新播放按钮
                                                voicePlayIcon.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
                                                // Only the first start loads the URL into the
                                                // player; every later start resumes with play.
                                                if (firstPlay) { // 第一次播放
                                                    firstPlay = false;
                                                    audioPlayer.loadSource(resUrl);
                                                    logBehavior("", "");
                                                }
                                                else {
                                                    // 播放
                                                    audioPlayer.play();
                                                    logBehavior("", "");
                                                }
                                            }
                                            // Reports the behaviour and restarts the timer on each
                                            // start or resume, so study time counts only while
                                            // audio is meant to be playing.
                                            courseTracker.reportBehavior();
                                            courseTracker.restartTimer();
                                        }
                                    });
                                }

                                // 启动定时任务
                                handler = new Handler();
                                autoPlayTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Wraps the id in String.valueOf before the empty check
                                        // and then marks the course read when the task fires.
                                        if (!CommonUtil.isNullOrEmptyString(String.valueOf(course.getCourseId()))) {
                                            CourseUtil.markCourseRead(course, true);
                                        }
                                    }
                                };
                                // For the resource type tested here, posts the task straight after
                                // setup with the default delay, 15 × 1000 = 15000 ms, unless
                                // autoPlayStarted is already set.
                                if (course.getResTypeId().equals("") && !autoPlayStarted) {
                                    scheduleAutoPlay(CompanyPrefs.getInt("", 15) * 1000);
                                }
                            }
                            else {// 点击图片跳转页面
                                // This branch creates no handler or task, so on a first load
                                // scheduleAutoPlay posts nothing for these courses.
                                mRlNormalThumb.setVisibility(View.VISIBLE);
                                if (resType.equals("")) {
                                    lookIv.setVisibility(View.VISIBLE);
                                    layout_video.setVisibility(View.GONE);
                                }
                                else {
                                    lookIv.setVisibility(View.GONE);
                                    layout_video.setVisibility(View.VISIBLE);
                                }
                                // Tapping the cover opens the resource with a shorter parameter
                                // map than the thumbnail path and sets autoPlayStarted in the same
                                // way.
                                img_pic.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 跳转页面处理
                                        Map<String, String> param = new HashMap<String, String>();
                                        param.put("resType", resType);
                                        param.put("courseId", course.getCourseId());
                                        param.put("resUrl", course.getResUrl());
                                        param.put("bookIntro", "");
                                        param.put("fromwhere", "1");
                                        CourseUtil.openCourseResource(getActivity(), param);

                                        autoPlayStarted = true;
                                    }
                                });
                            }
                        }

                        // Leaves the callback so a course step never reaches the exam setup below.
                        return;
                    }

                    if (!CommonUtil.isCollectionEmpty(examPaperQuestions)) {
                        // The controller is made once and reused on later loads; showAnswerFlag is
                        // set only when it is first created.
                        if (examAdapter == null) {
                            examAdapter = new ExamQuestionController(getContext(), examcontent);
                            examAdapter.showAnswerFlag = true;
                        }
                        // Questions from every paper are merged into one list, and every answer
                        // below carries the first paper's exam result id.
                        questions = ExamHelper.flattenQuestions(examPaperQuestions);
                        long firstExamResultId = ExamHelper.getFirstExamResultId(examPaperQuestions);
                        List<ExamSubmitBean> answers = new ArrayList<>();
                        // Builds one blank answer per question, in the same order as questions,
                        // holding its id, group (suit) id and type; loadQuestions receives both
                        // lists together.
                        for (ExamQuestionVo question : questions) {
                            ExamSubmitBean answer = new ExamSubmitBean(firstExamResultId);
                            answer.setProbId(question.getId());
                            answer.setGroupId(question.getSuitId());
                            answer.setQuestionTypeId(question.getQuestionTypeId());
                            answers.add(answer);
                        }
                        examAdapter.loadQuestions(questions, answers);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MessageUtil.dismissDialog();
                // The server message is shown as is; the page stays empty because nothing was
                // built.
                MessageUtil.showToast(strMsg);
            }
        });

        // Logged as soon as the request is sent, before any response, with the content id as text.
        logBehavior("", "" + passInfo.getContentId());
    }

    /**
     * Posts autoPlayTask after delay milliseconds and sets autoPlayStarted. With no handler
     * nothing is posted and the flag stays false, so a later call can still post it; each call
     * with a handler posts the task again, which is why callers check the flag first.
     */
    public void scheduleAutoPlay(int delay) {
        if (handler != null) {
            handler.postDelayed(autoPlayTask, delay);
            autoPlayStarted = true;
        }
    }

    /**
     * Validates the exam question views in order and stops at the first whose validate returns a
     * message: it shows the message, scrolls to that view and returns false. Returns true when
     * there is no controller or when every view validates, e.g. three views with the second
     * failing shows the second's message and never checks the third.
     */
    public boolean checkAnswers() {
        if (examAdapter == null) {
            return true;
        }
        List<ExamPageHelper> questionViews = examAdapter.questionViews;
        for (int i = 0, size = questionViews.size(); i < size; i++) {
            ExamPageHelper helper = questionViews.get(i);
            String errorMsg = helper.validate();
            if (!TextUtils.isEmpty(errorMsg)) {
                MessageUtil.showToast(errorMsg);
                // The item's top is read now into a final variable so the posted Runnable can use
                // it; getTop is relative to the item's direct parent.
                final int top = helper.itemView.getTop();
                // 滚动
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, top);
                    }
                });
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        CommonUtil.isFastClick();
        switch (v.getId()) {
            // Toggles the favourite: a favourited course calls fetchObjectComments, any other
            // calls fetchObjectDetail, and a null course only shows a toast.
            case R.id.layout_colect:
                if (course != null) {
                    if (course.isHasFavrited()) {
                        // 取消收藏
                        showLoading();
                        ApiRequests.fetchObjectComments(course.getCourseId(), "", new ApiCallback2() {
                            @Override
                            public void onSuccess(String response, int allPages, String msg) {
                                MessageUtil.dismissDialog();
                                // The model flag changes before the isAdded check, so it stays
                                // correct even when the views are already gone; the views are then
                                // refreshed from the flag.
                                course.setHasFavrited(false);
                                if (!isAdded()) {
                                    return;
                                }
                                if (course.isHasFavrited()) {
                                    collectIcon.setSelected(true);
                                    collectText.setText(getString(R.string.study_courseinfo_collected));
                                }
                                else {
                                    collectIcon.setSelected(false);
                                    collectText.setText(getString(R.string.study_courseinfo_collect));
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                MessageUtil.dismissDialog();
                                MessageUtil.showToast(strMsg);
                            }
                        });
                    }
                    else {
                        // 新增收藏
                        showLoading();
                        ApiRequests.fetchObjectDetail(course.getCourseId(), "", new ApiCallback2() {
                            @Override
                            public void onSuccess(String response, int allPages, String msg) {
                                MessageUtil.dismissDialog();
                                // Mirror of the branch above: the flag becomes true first, then
                                // the views follow it if the fragment is still attached.
                                course.setHasFavrited(true);
                                if (!isAdded()) {
                                    return;
                                }
                                if (course.isHasFavrited()) {
                                    collectIcon.setSelected(true);
                                    collectText.setText(getString(R.string.study_courseinfo_collected));
                                }
                                else {
                                    collectIcon.setSelected(false);
                                    collectText.setText(getString(R.string.study_courseinfo_collect));
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                MessageUtil.dismissDialog();
                                MessageUtil.showToast(strMsg);
                            }
                        });
                    }
                }
                else {
                    MessageUtil.showToast(getString(R.string.study_courseInfo_reviewEmpty));
                }
                break;
            // A resource type matching none of the listed values stops with an unsupported toast;
            // then no network stops with a toast, Wi-Fi downloads at once, and any other
            // connection asks for confirmation first.
            case R.id.layout_down:
                String resType = course.getResTypeId();
                if (!resType.equals("") && !resType.equals("") && !resType.equals("") && !resType.equals("")
                        && !resType.equals("") && !resType.equals("")) {
                    MessageUtil.showToast(getString(R.string.study_courseInfo_unsuport_download));
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    MessageUtil.showToast(getString(R.string.no_network));
                    return;
                }

                if (NetworkUtils.isWifiConnected()) {
                    // On Wi-Fi the button is locked before the download starts; downloadFailed in
                    // downloadCourse unlocks it again.
                    downloadLayout.setClickable(false);
                    downloadIcon.setSelected(true);
                    downloadCourse(course);
                }
                else {
                    // Confirming starts the download; cancelling does nothing and leaves the
                    // button clickable.
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), "", "", new ConfirmDialog.ConfirmListener2() {
                        @Override
                        public void onSure() {
                            downloadCourse(course);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.sureText = "";
                    dialog.show();
                }

                break;
            case R.id.layout_share:
                // Passes the course as is; the share button is shown only for the share flags
                // checked in loadData.
                ShareHelper.shareCourse(getActivity(), course);
                break;
            // A course can be liked once: an already liked course only shows a toast; otherwise
            // the server call runs and its response becomes the shown count.
            case R.id.layout_zan:
                if (course != null) {
                    if (course.isHasAppraised()) {
                        // 已点赞
                        MessageUtil.showToast(getString(R.string.study_courseInfo_reviewPraise));
                    }
                    else {
                        // 没有点赞
                        showLoading();
                        // Integer.parseInt throws NumberFormatException if the course id is not a
                        // plain decimal integer, so such an id fails before any request is sent.
                        ApiRequests.fetchObjectStatus(Integer.parseInt(course.getCourseId()), new ApiCallback2() {
                            @Override
                            public void onSuccess(String response, int allPages, String msg) {
                                MessageUtil.dismissDialog();
                                // An empty response leaves the like state and count unchanged; a
                                // non-empty one is shown as the new count and marks the course as
                                // liked.
                                if (!CommonUtil.isNullOrEmptyString(response)) {
                                    artNum.setText("" + response);
                                    course.setHasAppraised(true);
                                    zanImg.setSelected(true);
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                MessageUtil.dismissDialog();
                                MessageUtil.showToast(strMsg);
                            }
                        });
                    }
                }
                else {
                    MessageUtil.showToast(getString(R.string.study_courseInfo_reviewEmpty));
                }
                break;
            case R.id.mSubmitGrade:
                // The grade is read when the button is pressed and captured as final for the
                // callback.
                final int score = gradeView.getGradeScore();
                showLoading();
                ApiRequests.submitStarRating(course.getCourseId(), score, new ApiCallback2() {
                    @Override
                    public void onSuccess(String response, int allPages, String msg) {
                        MessageUtil.dismissDialog();
                        // The new average is computed locally as (starTotal + score) /
                        // (starUserTotal + 1) with one decimal, e.g. a total of 40 from 10 users
                        // plus a new 5 gives 45 / 11 ≈ 4.09, shown as 4.1; the 1.0 factor forces
                        // floating-point division.
                        String average = new DecimalFormat("#0.0").format((course.getStarTotal() + score) * 1.0 / (course.getStarUserTotal() + 1));
                        scoreText.setTextColor(ThemeUtils.getPrimaryColorChecked());
                        scoreText.setTextSize(20);
                        scoreText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        scoreText.setText(average);
                        // After success the rating block is locked in the same state loadData uses
                        // for a course with a non-zero markStarNum.
                        submitGradeButton.setVisibility(View.GONE);
                        gradingText.setVisibility(View.VISIBLE);
                        gradeView.setCanSelect(false);
                        submitGradeButton.setEnabled(false);
                        MessageUtil.showToast("");
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        MessageUtil.dismissDialog();
                        MessageUtil.showToast(strMsg);
                    }
                });
                break;
        }
    }

    /**
     * Asks the activity's download binder to create a download with a status listener. With no
     * binder, or when createDownload returns null, only a toast is shown; otherwise the button is
     * locked and labelled as downloading. Completion and failure post their view updates to the UI
     * thread and skip them once the fragment is detached; failure unlocks the button so the user
     * can retry.
     */
    public void downloadCourse(CourseVo course) {
        if (course == null) {
            MessageUtil.showToast("");
            return;
        }

        // The cast throws ClassCastException unless the fragment sits in GamingActivity; the
        // binder field can be null, which is handled below.
        DownloadService.DownloadBinder binder = ((GamingActivity)getActivity()).downloadBinder;
        if(binder!=null){
            DownloadItem downloadItem = binder.createDownload(course, new DownloadCallback.StatusListener() {
                @Override
                public void onStart(DownloadItem item) {

                }

                @Override
                public void onProgress(DownloadItem item) {

                }

                @Override
                public void onComplete(DownloadItem item) {
                    // Status callbacks can arrive after the fragment is detached or off the main
                    // thread, so the view updates run only when it is attached and are posted
                    // through runOnUiThread.
                    if (GameCourseFragment.this.isAdded()) {
                        Activity activity = GameCourseFragment.this.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MessageUtil.showToast("");
                                    downloadText.setText(getString(R.string.download_downloaded));
                                    downloadLayout.setClickable(false);
                                    downloadIcon.setSelected(true);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailed(DownloadItem item) {
                    if (GameCourseFragment.this.isAdded()) {
                        Activity activity = GameCourseFragment.this.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MessageUtil.showToast("");
                                    downloadText.setText(getString(R.string.download_download));
                                    // Failure re-enables the button and clears the selected icon,
                                    // so the download can be started again.
                                    downloadLayout.setClickable(true);
                                    downloadIcon.setSelected(false);
                                }
                            });
                        }
                    }
                }
            });
            // A null item means no download was created; the method returns before the button is
            // locked.
            if (downloadItem == null) {
                MessageUtil.showToast("");
                return;
            }
        }else{
            MessageUtil.showToast("");
            return;
        }

        // Reached only when a download item was created, so the downloading label is set only for
        // a real download.
        MessageUtil.showToast("");
        downloadText.setText(getString(R.string.study_courseDownload_downloading));
        downloadLayout.setClickable(false);
        downloadIcon.setSelected(true);
    }


    /**
     * Releases what loadData may have set up: resets the question controller, removes any pending
     * autoPlayTask so it cannot mark the course read after destruction, releases the player and
     * clears isPlaying, then stops the study timer, relying on initView having created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (examAdapter != null) {
            examAdapter.resetAll();
        }

        if (handler != null && autoPlayTask != null) {
            handler.removeCallbacks(autoPlayTask);
        }

        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer.reset();
            isPlaying = false;
        }
        courseTracker.stopTimer();
    }

    /**
     * Pauses audio and resets the question controller without releasing either; isPlaying, the
     * play icon and the study timer are left unchanged, so if isPlaying was true the next play
     * press runs the pause branch first.
     */
    public void pausePlayback() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        if (examAdapter != null) {
            examAdapter.resetAll();
        }
    }

}
