/*
 * Builds the personal page: a user header filled from a server call, a row of up to four study
 * shortcuts and up to twelve action shortcuts, each slot set up from a letter string read from
 * ModulePrefs. loadData gathers the slot views into parallel lists. setupActionItems then binds an
 * icon, a label and a click handler to each letter. loadData next requests the user data and
 * refreshes the red dot on the download slot. The fragment listens on the default EventBus from
 * loadData until onDestroy: an enabled ActiveFlag reloads user data, and red-point events
 * recompute the dot. downloadIndex is the shared state that ties the download slot to that dot.
 */
package com.sylefen.saas_reconfiguration.modules.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.lib.color.ColorView;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveManageActivity;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.raffle.activity.RaffleHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.model.ActiveFlag;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.GroupUpdateActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.JSYActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MoreActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyCollectionActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyCommentActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyIntegralActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.OnlineServiceActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserAwardActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserInfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.activity.DownloadActivity;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class HomeMineFragment extends BaseLoadingFragment implements OnClickListener {
    private ScrollView rootLayout;
    private TextView levelNo;
    private TextView levelName;
    private ImageView avatar;
    private TextView points;
    private TextView userName;
    private TextView userSign;
    /**
     * Container of the study row; it is hidden when the study letter string is empty.
     */
    private LinearLayout studyLayout;
    /**
     * Study slots; this list, studyItemIcons and studyItemTexts run in parallel with four entries
     * each, and index i belongs to the i-th character of the study letter string.
     */
    private List<View> studyItemLayouts;
    private List<ImageView> studyItemIcons;
    private List<TextView> studyItemTexts;
    /**
     * Four rows of action slots; setupActionItems shows only as many rows as the letter count
     * needs, counting three letters per row.
     */
    private List<View> actionItemSetLayouts;
    /**
     * Action slots; this list, actionItemIcons, redPoints and actionItemTexts run in parallel with
     * twelve entries each, and index i belongs to the i-th character of the action letter string.
     */
    private List<View> actionItemLayouts;
    private List<ImageView> actionItemIcons;
    /**
     * Dots over the action slots; this class shows or hides only the dot at downloadIndex.
     */
    private List<ColorView> redPoints;
    private List<TextView> actionItemTexts;
    /**
     * User data from the last successful request, null until then; it is handed to the profile,
     * service and more pages.
     */
    private UserInfoVo userInfo;
    /**
     * Slot index of the download action, set by setupActionItems; -1 means no download slot is
     * configured, and each reader checks it against the size of redPoints before use.
     */
    private int downloadIndex = -1;

    @Override
    protected final int getLayoutId() {
        return R.layout.home_mine_fragment;
    }

    @Override
    protected final void initView() {
        // Only the header views are looked up here; the slot views are gathered later in loadData.
        this.rootLayout = (ScrollView) this.findView(R.id.mLayoutRoot);
        this.levelNo = (TextView) this.findView(R.id.mTvLevelNo);
        this.levelName = (TextView) this.findView(R.id.mTvLevelName);
        this.avatar = (ImageView) this.findView(R.id.mIvAvatar);
        this.points = (TextView) this.findView(R.id.mTvPoints);
        this.userName = (TextView) this.findView(R.id.mTvUserName);
        this.userSign = (TextView) this.findView(R.id.mTvUserSign);
        this.studyLayout = (LinearLayout) this.findView(R.id.mLayoutStudy);
    }

    @Override
    protected final void loadData() {
        showLoading();
        // Enables the onEventMainThread handlers below; the unregister call in onDestroy ends
        // delivery.
        EventBus.getDefault().register(this);
        // Only the header background sends clicks to this fragment's onClick; each slot gets its
        // own listener.
        this.findView(R.id.mIvBackground).setOnClickListener(this);

        // List order must follow the layout ids 01 to 04, because setupActionItems addresses slots
        // by character position.
        this.studyItemLayouts = new ArrayList<View>();
        this.studyItemLayouts.add(this.findView(R.id.mLayoutStudyItem01));
        this.studyItemLayouts.add(this.findView(R.id.mLayoutStudyItem02));
        this.studyItemLayouts.add(this.findView(R.id.mLayoutStudyItem03));
        this.studyItemLayouts.add(this.findView(R.id.mLayoutStudyItem04));

        this.studyItemIcons = new ArrayList<ImageView>();
        this.studyItemIcons.add((ImageView) this.findView(R.id.mIvStudyItem01));
        this.studyItemIcons.add((ImageView) this.findView(R.id.mIvStudyItem02));
        this.studyItemIcons.add((ImageView) this.findView(R.id.mIvStudyItem03));
        this.studyItemIcons.add((ImageView) this.findView(R.id.mIvStudyItem04));

        this.studyItemTexts = new ArrayList<TextView>();
        this.studyItemTexts.add((TextView) this.findView(R.id.mTvStudyItem01));
        this.studyItemTexts.add((TextView) this.findView(R.id.mTvStudyItem02));
        this.studyItemTexts.add((TextView) this.findView(R.id.mTvStudyItem03));
        this.studyItemTexts.add((TextView) this.findView(R.id.mTvStudyItem04));

        this.actionItemSetLayouts = new ArrayList<View>();
        this.actionItemSetLayouts.add(this.findView(R.id.mLayoutActionItemSet01));
        this.actionItemSetLayouts.add(this.findView(R.id.mLayoutActionItemSet02));
        this.actionItemSetLayouts.add(this.findView(R.id.mLayoutActionItemSet03));
        this.actionItemSetLayouts.add(this.findView(R.id.mLayoutActionItemSet04));

        // List order must follow ids 01 to 12, for the same position-based addressing as the study
        // lists.
        this.actionItemLayouts = new ArrayList<View>();
        this.actionItemLayouts.add(this.findView(R.id.mLayoutActionItem01));
        this.actionItemLayouts.add(this.findView(R.id.mLayoutActionItem02));
        this.actionItemLayouts.add(this.findView(R.id.mLayoutActionItem03));
        this.actionItemLayouts.add(this.findView(R.id.mLayoutActionItem04));
        this.actionItemLayouts.add(this.findView(R.id.mLayoutActionItem05));
        this.actionItemLayouts.add(this.findView(R.id.mLayoutActionItem06));
        this.actionItemLayouts.add(this.findView(R.id.mLayoutActionItem07));
        this.actionItemLayouts.add(this.findView(R.id.mLayoutActionItem08));
        this.actionItemLayouts.add(this.findView(R.id.mLayoutActionItem09));
        this.actionItemLayouts.add(this.findView(R.id.mLayoutActionItem10));
        this.actionItemLayouts.add(this.findView(R.id.mLayoutActionItem11));
        this.actionItemLayouts.add(this.findView(R.id.mLayoutActionItem12));

        this.actionItemIcons = new ArrayList<ImageView>();
        this.actionItemIcons.add((ImageView) this.findView(R.id.mIvActionItem01));
        this.actionItemIcons.add((ImageView) this.findView(R.id.mIvActionItem02));
        this.actionItemIcons.add((ImageView) this.findView(R.id.mIvActionItem03));
        this.actionItemIcons.add((ImageView) this.findView(R.id.mIvActionItem04));
        this.actionItemIcons.add((ImageView) this.findView(R.id.mIvActionItem05));
        this.actionItemIcons.add((ImageView) this.findView(R.id.mIvActionItem06));
        this.actionItemIcons.add((ImageView) this.findView(R.id.mIvActionItem07));
        this.actionItemIcons.add((ImageView) this.findView(R.id.mIvActionItem08));
        this.actionItemIcons.add((ImageView) this.findView(R.id.mIvActionItem09));
        this.actionItemIcons.add((ImageView) this.findView(R.id.mIvActionItem10));
        this.actionItemIcons.add((ImageView) this.findView(R.id.mIvActionItem11));
        this.actionItemIcons.add((ImageView) this.findView(R.id.mIvActionItem12));

        this.redPoints = new ArrayList<ColorView>();
        this.redPoints.add((ColorView) this.findView(R.id.mViewRedPoint01));
        this.redPoints.add((ColorView) this.findView(R.id.mViewRedPoint02));
        this.redPoints.add((ColorView) this.findView(R.id.mViewRedPoint03));
        this.redPoints.add((ColorView) this.findView(R.id.mViewRedPoint04));
        this.redPoints.add((ColorView) this.findView(R.id.mViewRedPoint05));
        this.redPoints.add((ColorView) this.findView(R.id.mViewRedPoint06));
        this.redPoints.add((ColorView) this.findView(R.id.mViewRedPoint07));
        this.redPoints.add((ColorView) this.findView(R.id.mViewRedPoint08));
        this.redPoints.add((ColorView) this.findView(R.id.mViewRedPoint09));
        this.redPoints.add((ColorView) this.findView(R.id.mViewRedPoint10));
        this.redPoints.add((ColorView) this.findView(R.id.mViewRedPoint11));
        this.redPoints.add((ColorView) this.findView(R.id.mViewRedPoint12));

        this.actionItemTexts = new ArrayList<TextView>();
        this.actionItemTexts.add((TextView) this.findView(R.id.mTvActionItem01));
        this.actionItemTexts.add((TextView) this.findView(R.id.mTvActionItem02));
        this.actionItemTexts.add((TextView) this.findView(R.id.mTvActionItem03));
        this.actionItemTexts.add((TextView) this.findView(R.id.mTvActionItem04));
        this.actionItemTexts.add((TextView) this.findView(R.id.mTvActionItem05));
        this.actionItemTexts.add((TextView) this.findView(R.id.mTvActionItem06));
        this.actionItemTexts.add((TextView) this.findView(R.id.mTvActionItem07));
        this.actionItemTexts.add((TextView) this.findView(R.id.mTvActionItem08));
        this.actionItemTexts.add((TextView) this.findView(R.id.mTvActionItem09));
        this.actionItemTexts.add((TextView) this.findView(R.id.mTvActionItem10));
        this.actionItemTexts.add((TextView) this.findView(R.id.mTvActionItem11));
        this.actionItemTexts.add((TextView) this.findView(R.id.mTvActionItem12));

        // Order matters: the lists must be filled before setupActionItems indexes them.
        // setupActionItems must set downloadIndex before refreshRedPoints reads it, or the dot is
        // not updated here.
        this.setupActionItems();
        // The request is asynchronous, so the header is filled later by the callback while the
        // page is already visible.
        this.loadUserInfo();
        this.rootLayout.setVisibility(View.VISIBLE);
        this.refreshRedPoints();
    }

    @Override
    public final void lazyLoad() {
        super.lazyLoad();
        // Each lazy load scrolls the page back to its top after the base class work.
        CommonUtil.scrollViewToTop(this.rootLayout);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.mIvBackground:
            StatisticsTracker.trackEvent(this.getContext(), "我的_个人信息");
            final Intent intent = new Intent(this.getContext(), UserInfoActivity.class);
            final Bundle bundle = new Bundle();
            // userInfo is still null if the request has not succeeded yet; it is sent as is under
            // the key user.
            bundle.putSerializable("user", this.userInfo);
            intent.putExtras(bundle);
            this.startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in loadData, so the bus stops delivering to this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the current user's data through ApiRequests.loadBanners and fills the header in the
     * callback; runs from loadData and again whenever an enabled ActiveFlag arrives.
     */
    private void loadUserInfo() {
        ApiRequests.loadBanners(new ApiCallback2() {
            @Override
            public void onSuccess(final String result, final int returnStatus, final String message) {
                // Each success replaces userInfo; if parsing yields null, the field becomes null
                // while the header keeps its earlier text.
                userInfo = JsonUtils.fromJson2(result, UserInfoVo.class);
                MessageUtil.dismissDialog();
                if (userInfo != null) {
                    // The level number gets a fixed prefix, so level 3 shows as Lv.3.
                    levelNo.setText("Lv." + userInfo.getLevel());
                    levelName.setText(userInfo.getLevelName());
                    ImageLoaderUtils.loadAvatar(avatar, userInfo.getAvasterURL(), userInfo.getSex());
                    points.setText(userInfo.getIntegralAmountStr());
                    userName.setText(userInfo.getNickName());
                    userSign.setText(userInfo.getRemark());
                }
            }

            @Override
            public void onFailure(final int returnStatus, final String message) {
                // On failure the dialog is dismissed and the server message is shown as a toast;
                // userInfo keeps its earlier value.
                MessageUtil.dismissDialog();
                MessageUtil.showToast(message);
            }
        });
    }

    /**
     * Binds the study and action slots from configured letter strings, one letter per slot in
     * order; a letter that matches no branch leaves its slot untouched. An empty action string
     * returns at once, which also skips the study row and row visibility and leaves them as
     * inflated.
     */
    private void setupActionItems() {
        final String codes = ModulePrefs.getString3("V4M051", "");
        if (TextUtils.isEmpty(codes)) {
            return;
        }

        // The study row is configured only when this flag is on; otherwise its views keep their
        // inflated state.
        final boolean showStudyInfo = ModulePrefs.getBoolean2("V4M053", false);
        if (showStudyInfo) {
            // Character position i drives study slot i, so the string can hold at most four
            // letters, one for each entry in studyItemLayouts.
            final String studyCodes = ModulePrefs.getString3("V4M067", "");
            // Every configured study icon gets the theme's primary color as its background.
            final int color = ThemeUtils.getPrimaryColorChecked();
            for (int i = 0; i < studyCodes.length(); i++) {
                if ('A' == studyCodes.charAt(i)) { // 已学课程
                    this.studyItemIcons.get(i).setBackgroundColor(color);
                    this.studyItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_study_course);
                    this.studyItemTexts.get(i).setText(ModulePrefs.getString3("V4M068", "已学课程"));
                    this.studyItemLayouts.get(i).setVisibility(View.VISIBLE);
                    // Study clicks use the package-level listener classes, each holding this
                    // fragment so it can start the target page.
                    this.studyItemLayouts.get(i).setOnClickListener(new StudyCourseClickListener(this));
                } else if ('B' == studyCodes.charAt(i)) { // 学习排行
                    this.studyItemIcons.get(i).setBackgroundColor(color);
                    this.studyItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_study_ranking);
                    this.studyItemTexts.get(i).setText(ModulePrefs.getString3("V4M069", "学习排行"));
                    this.studyItemLayouts.get(i).setVisibility(View.VISIBLE);
                    this.studyItemLayouts.get(i).setOnClickListener(new StudyRankClickListener(this));
                } else if ('C' == studyCodes.charAt(i)) { // 学习统计
                    this.studyItemIcons.get(i).setBackgroundColor(color);
                    this.studyItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_study_statistics);
                    this.studyItemTexts.get(i).setText(ModulePrefs.getString3("V4M070", "学习统计"));
                    this.studyItemLayouts.get(i).setVisibility(View.VISIBLE);
                    this.studyItemLayouts.get(i).setOnClickListener(new StudyStatisticsClickListener(this));
                } else if ('D' == studyCodes.charAt(i)) { // 我的积分
                    this.studyItemIcons.get(i).setBackgroundColor(color);
                    this.studyItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_integral2);
                    this.studyItemTexts.get(i).setText(ModulePrefs.getString3("V4M071", "我的积分"));
                    this.studyItemLayouts.get(i).setVisibility(View.VISIBLE);
                    this.studyItemLayouts.get(i).setOnClickListener(new IntegralClickListener(this));
                }
            }
            if (studyCodes.length() == 0) {
                // 如果条目个数为0，直接进行布局隐藏
                this.studyLayout.setVisibility(View.GONE);
            } else {
                // 显示条目个数小于总条目个数，将多余条目进行隐藏
                this.studyLayout.setVisibility(View.VISIBLE);
                // With two study letters, for example, slots 2 and 3 are hidden; slots below the
                // length whose letter matched no branch keep their inflated visibility.
                for (int i = studyCodes.length(), size = this.studyItemLayouts.size(); i < size; i++) {
                    this.studyItemLayouts.get(i).setVisibility(View.GONE);
                }
            }
        }

        // Action slot i follows character i of codes, so at most twelve letters fit the twelve
        // parallel lists.
        for (int i = 0; i < codes.length(); i++) {
            if ('B' == codes.charAt(i)) { // 人群切换
                // Each branch sets the icon, a label from ModulePrefs with a built-in default,
                // shows the slot and attaches a listener that logs an event and then opens a page.
                this.actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_cut);
                this.actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M055", "人群切换"));
                this.actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                this.actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatisticsTracker.trackEvent(HomeMineFragment.this.getContext(), "我的_人群切换");
                        startActivity(new Intent(getContext(), GroupUpdateActivity.class));
                    }
                });
            } else if ('C' == codes.charAt(i)) { // 我的收藏
                this.actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_collect);
                this.actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M056", "我的收藏"));
                this.actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                this.actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatisticsTracker.trackEvent(HomeMineFragment.this.getContext(), "我的_我的收藏");
                        startActivity(new Intent(getContext(), MyCollectionActivity.class));
                    }
                });
            } else if ('D' == codes.charAt(i)) { // 我的评论
                this.actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_comment);
                this.actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M057", "我的评论"));
                this.actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                this.actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatisticsTracker.trackEvent(HomeMineFragment.this.getContext(), "我的_我的评论");
                        startActivity(new Intent(getContext(), MyCommentActivity.class));
                    }
                });
            } else if ('E' == codes.charAt(i)) { // 讲师约
                // The lecturer entry appears only when its URL is configured; with an empty URL
                // the slot is left untouched but still counts toward the row total below.
                final String jsyUrl = ModulePrefs.getString3("V4M080", "");
                if (!TextUtils.isEmpty(jsyUrl)) {
                    // The theme color suffix is added as the themeColor query parameter, and the
                    // resulting URL is captured once here for the click handler.
                    final String url =
                            CommonUtil.appendUrlParam(jsyUrl, "themeColor", ThemeUtils.getColorSuffix());
                    this.actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_lecturer);
                    this.actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M058", "讲师约"));
                    this.actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                    this.actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            StatisticsTracker.trackEvent(HomeMineFragment.this.getContext(), "我的_讲师约");
                            JSYActivity.start(getContext(), url);
                        }
                    });
                }
            } else if ('F' == codes.charAt(i)) { // 离线下载
                // Remembered so refreshRedPoints and the click handler can find the download
                // slot's dot; if F appears twice, the last position wins.
                this.downloadIndex = i;
                this.actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_download);
                this.actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M059", "离线下载"));
                this.actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                this.actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatisticsTracker.trackEvent(HomeMineFragment.this.getContext(), "我的_离线下载");
                        startActivity(new Intent(getContext(), DownloadActivity.class));

                        // downloadIndex is read at click time, and this range check guards the
                        // redPoints lookup.
                        if (downloadIndex < 0 || downloadIndex > redPoints.size() - 1) {
                            return;
                        }

                        // Hides the dot at once, then clears the stored notice bits and posts a
                        // batch of type 1, which this fragment's own RedPointBatch handler turns
                        // into a call to refreshRedPoints.
                        redPoints.get(downloadIndex).setVisibility(View.GONE);
                        if (downloadIndex == HomeMineFragment.this.downloadIndex) {
                            RedPointHelper.clearLocationBitsForTypes(100663296L, new String[]{"DOWNLOADED_NOTICE"});
                            EventBus.getDefault().post(new RedPointBatch(1, null));
                        }
                    }
                });
            } else if ('H' == codes.charAt(i)) { // 我的积分
                this.actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_integral);
                this.actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M061", "我的积分"));
                this.actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                this.actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatisticsTracker.trackEvent(HomeMineFragment.this.getContext(), "我的_我的积分");
                        startActivity(new Intent(getContext(), MyIntegralActivity.class));
                    }
                });
            } else if ('I' == codes.charAt(i)) { // 在线客服
                this.actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_service);
                this.actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M062", "在线客服"));
                this.actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                this.actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatisticsTracker.trackEvent(HomeMineFragment.this.getContext(), "我的_在线客服");
                        final Intent intent = new Intent(getContext(), OnlineServiceActivity.class);
                        final Bundle bundle = new Bundle();
                        // userInfo is read at click time, so data from a later successful load is
                        // passed on; the key here is userInfoVo, not the user key that onClick
                        // uses.
                        bundle.putSerializable("userInfoVo", userInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } else if ('J' == codes.charAt(i)) { // 抽奖历史
                this.actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_draw);
                this.actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M063", "抽奖历史"));
                this.actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                this.actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatisticsTracker.trackEvent(HomeMineFragment.this.getContext(), "我的_抽奖历史");
                        startActivity(new Intent(getContext(), RaffleHistoryActivity.class));
                    }
                });
            } else if ('K' == codes.charAt(i)) { // 我的金币
                // The currency name comes from company prefs. An empty value falls back to the
                // module label; any other value is prefixed, so the default 趣学币 gives 我的趣学币.
                String titleMyMoney = CompanyPrefs.getString2("V4C004", "趣学币");
                if (TextUtils.isEmpty(titleMyMoney)) {
                    titleMyMoney = ModulePrefs.getString3("V4M064", "我的金币");
                } else {
                    titleMyMoney = "我的" + titleMyMoney;
                }
                this.actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_coin);
                this.actionItemTexts.get(i).setText(titleMyMoney);
                this.actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                this.actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatisticsTracker.trackEvent(HomeMineFragment.this.getContext(), "我的_我的金币");
                        startActivity(new Intent(getContext(), UserAwardActivity.class));
                    }
                });

                // The coin icon is then replaced by an image loaded from the string
                // CourseUtil.getOrgId() returns; when that string is empty, the coin drawable
                // stays.
                final ImageView icon = this.actionItemIcons.get(i);
                final String url = CourseUtil.getOrgId();
                if (TextUtils.isEmpty(url)) {
                    icon.setImageResource(R.drawable.v4_pic_personal_icon_coin);
                } else {
                    // The coin drawable also serves as the placeholder while loading and as the
                    // image on a load error.
                    final RequestOptions options = new RequestOptions().placeholder(R.drawable.v4_pic_personal_icon_coin)
                            .error(R.drawable.v4_pic_personal_icon_coin);
                    // Glide runs only when ImageLoaderUtils allows loading for this context;
                    // otherwise the coin set above remains.
                    if (ImageLoaderUtils.canLoadImage(icon.getContext())) {
                        try {
                            // thumbnail(0.2) first shows a copy at a fifth of the target size; any
                            // throwable is caught and printed, so setup goes on with the next
                            // letter.
                            Glide.with(icon.getContext()).load(url).thumbnail((float) 0.2).apply(options).into(icon);
                        } catch (final Throwable tx) {
                            tx.printStackTrace();
                        }
                    }
                }
            } else if ('L' == codes.charAt(i)) { // 直播管理
                this.actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_live);
                this.actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M065", "直播管理"));
                this.actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                this.actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatisticsTracker.trackEvent(HomeMineFragment.this.getContext(), "我的_直播管理");
                        final Intent intent = new Intent(getContext(), LiveManageActivity.class);
                        intent.putExtra("fromWhere", "0");
                        startActivity(intent);
                    }
                });
            } else if ('M' == codes.charAt(i)) { // 更多
                this.actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_more);
                this.actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M066", "更多"));
                this.actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                this.actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatisticsTracker.trackEvent(HomeMineFragment.this.getContext(), "我的_更多");
                        final Intent intent = new Intent(getContext(), MoreActivity.class);
                        // Sends an empty mobile number when user data has not loaded yet.
                        intent.putExtra("mobile", userInfo != null ? userInfo.getMobile() : "");
                        startActivity(intent);
                    }
                });
            }
        }

        // Ceiling division by three: 7 letters give 9/3 = 3 visible rows with the fourth hidden,
        // and 12 give 14/3 = 4. Every letter counts, including unmatched ones and an E without a
        // URL.
        final int lines = (codes.length() + 2) / 3;
        for (int i = 0, size = this.actionItemSetLayouts.size(); i < size; i++) {
            this.actionItemSetLayouts.get(i).setVisibility(i < lines ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * EventBus delivers this on the main thread; an enabled flag starts a new user data request,
     * and a disabled one is ignored.
     */
    @SuppressWarnings("unused")
    public final void onEventMainThread(final ActiveFlag event) {
        if (event.enabled) {
            this.loadUserInfo();
        }
    }

    /**
     * Recomputes the download dot only when the event carries at least one red point; a null event
     * or an empty collection is ignored.
     */
    @SuppressWarnings("unused")
    public final void onEventMainThread(final RedPointEvent event) {
        if (event != null && !CommonUtil.isCollectionEmpty(event.redPoints)) {
            this.refreshRedPoints();
        }
    }

    /**
     * Only batches of type 1 refresh the dot; the download click posts such a batch after it
     * clears its bits.
     */
    @SuppressWarnings("unused")
    public final void onEventMainThread(final RedPointBatch batch) {
        if (batch != null) {
            if (batch.type == 1) {
                this.refreshRedPoints();
            }
        }
    }

    /**
     * Shows the download slot's dot when RedPointHelper reports at least one point for the
     * location value passed here, and hides it otherwise. It does nothing while downloadIndex is
     * -1 or outside the twelve dots.
     */
    private void refreshRedPoints() {
        if (this.downloadIndex >= 0 && this.downloadIndex < this.redPoints.size()) {
            this.redPoints.get(this.downloadIndex).setVisibility(
                    RedPointHelper.getPointsByLocation(67108864L).size() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
