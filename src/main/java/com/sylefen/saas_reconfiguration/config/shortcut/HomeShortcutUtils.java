/*
 * Turns server-supplied home page item configs into clickable shortcut tiles. filterShortcuts
 * keeps only the item codes that have a tile, and buildShortcutViews then inflates one
 * shortcut_item view per known code. It reads each item's icon URL and request parameter from its
 * attributes, sets the label and icon, and wires a click handler. Each handler records the code
 * through RecentItems, usually logs a StatisticsTracker event, and opens the matching activity.
 * Each built view is appended to the caller's views list, and its red-dot view is stored in the
 * caller's map under the item code, so the caller can update the dots later. loadShortcutIcon sets
 * a bundled drawable first and only then asks ImageLoaderUtils for the remote image.
 */
package com.sylefen.saas_reconfiguration.config.shortcut;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.lib.color.ColorView;
import com.sylefen.saas_reconfiguration.modules.activitys.activity.ActivitysActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppAttributeConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageItemConfigVo;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.AllTaskActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.InformationActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamLabActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.GrassrootsStarActivity;
import com.sylefen.saas_reconfiguration.modules.library.activity.LibraryActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveListActivity;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.study.activity.AllCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseRankActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseTypeActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.PublicClassActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.SeriesActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.ShortcutActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.ThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameListActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.RankActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.StudyStatisticalActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserAwardActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationActivity;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页快捷入口相关工具方法
 */
public final class HomeShortcutUtils {

    /**
     * Returns a new list holding only the items whose item code is one of the 25 codes below, in
     * their input order. The input list is not modified. A null list, a null element or a null
     * item code throws NullPointerException, because getItemCode().equals(...) is called directly.
     * The local "SHORTCUT_DEFINE_BY_LOCAL" code, which buildShortcutViews can handle, is not in
     * this list, so the filtered result never contains it.
     */
    public static List<AppModulePageItemConfigVo> filterShortcuts(List<AppModulePageItemConfigVo> items) {
        List<AppModulePageItemConfigVo> shortcuts = new ArrayList<>();
        for (AppModulePageItemConfigVo vo : items) {
            // Every code here has a matching branch in buildShortcutViews. If a code is added here
            // without a branch there, its tile is inflated and then dropped. If a branch is added
            // there without a code here, any list that went through this filter will never reach
            // that branch.
            if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_LM")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_ZT")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_KCXS")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_KCPH")
                    || vo.getItemCode().equals("MODEL_CONFIG_COMPANY_JOB_PAGE")
                    || vo.getItemCode().equals("MODEL_CONFIG_COMPANY_CLASS_PAGE")
                    || vo.getItemCode().equals("FUN_MINE_PAGE_STUDY_RANK")
                    || vo.getItemCode().equals("FUN_MINE_PAGE_STUDY_STATISTICS")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_CP")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_NEW_CP")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_TAG")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_COMMUNITY")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_GAME")
                    || vo.getItemCode().equals("MODEL_CONFIG_COMPANY_MESSAGE_PAGE")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_GKK")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_TSG")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_MSB")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_ZXHD")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_CELEBRITY")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_LIVE")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_COIN")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_EXAM")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_PRACTICE")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_SURVEY")
                    || vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_WORK")) {
                // Duplicates are not removed, so two items with the same code both pass and both
                // become tiles later.
                shortcuts.add(vo);
            }
        }
        // An empty input gives an empty list, not null.
        return shortcuts;
    }

    /**
     * Appends one view to views, and one red-dot entry to shortcutRedPointViews, for each item
     * whose code matches a branch below. Items with any other code are inflated, but they are
     * neither added nor mapped. Both collections are filled in place, and nothing already in them
     * is cleared. The context is captured by every click listener and used to start activities, so
     * it must stay valid for as long as the views are shown.
     */
    public static void buildShortcutViews(
            final Context context,
            List<AppModulePageItemConfigVo> shortcuts,
            List<View> views,
            Map<String, View> shortcutRedPointViews) {
        // A null list leaves views and the map exactly as they were, while an empty list runs no
        // iterations and has the same effect.
        if (shortcuts == null) {
            return;
        }

        for (AppModulePageItemConfigVo vo : shortcuts) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null root means the view has no parent yet and the root's layout
            // params are not applied, so the caller is responsible for attaching it to a
            // container.
            View view = inflater.inflate(R.layout.shortcut_item, null);

            // Declared final so the anonymous click listeners below can capture it.
            final String itemName = vo.getItemName();
            // Defaults are used when no attribute sets them: an empty request parameter, and a
            // null icon URL, which makes loadShortcutIcon keep the bundled drawable.
            String requestCode = "";
            String iconUrl = null;

            // A null attribute list is skipped, so the tile falls back to these defaults.
            List<AppAttributeConfigVo> attrs = vo.getAttributes();
            if (attrs != null) {
                for (AppAttributeConfigVo attr : attrs) {
                    // When several attributes share a code, the last one wins because each match
                    // overwrites the variable. A switch on a null attribute code throws
                    // NullPointerException, and unknown codes are ignored.
                    switch (attr.getAttrCode()) {
                        case "STUDY_COURSE_PAGE_SHOTCUT_ICON":
                            iconUrl = attr.getAttrValue();
                            break;
                        case "REQUEST_PARAM":
                            requestCode = attr.getAttrValue();
                            break;
                        default:
                            break;
                    }
                }
            }

            // These casts require shortcut_item to contain mTvItem as a TextView, mIvItem as an
            // ImageView and mViewRedPoint as a ColorView. Otherwise a ClassCastException or
            // NullPointerException occurs here.
            TextView itemNameView = (TextView) view.findViewById(R.id.mTvItem);
            ImageView iconView = (ImageView) view.findViewById(R.id.mIvItem);
            // Declared final because several click listeners hide this dot after navigating.
            final ColorView redPointView = (ColorView) view.findViewById(R.id.mViewRedPoint);

            // Every tile gets the configured name first, and only the local "more" branch replaces
            // it afterwards.
            itemNameView.setText(vo.getItemName());

            // The codes are tested one by one in this else-if chain, and the first match wins.
            // Each branch loads its own fallback drawable, installs its listener and registers the
            // dot.
            if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_LM")) {
                // 栏目
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_column);

                // requestCode is reassigned in the attribute loop, so it is not effectively final
                // and cannot be captured directly. This final copy holds the value it had once the
                // loop finished.
                final String requestParam = requestCode;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The recent entry is recorded before tracking and navigation, so it is
                        // stored even if starting the activity fails.
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_LM");
                        StatisticsTracker.trackEvent(context, "首页_快捷_栏目");

                        // SeriesActivity receives the request parameter under "requestCode" and
                        // the configured name under "title". If the item had no REQUEST_PARAM
                        // attribute, the extra is an empty string rather than absent.
                        Intent intent = new Intent(context, SeriesActivity.class);
                        intent.putExtra("requestCode", requestParam);
                        intent.putExtra("title", itemName);
                        context.startActivity(intent);
                    }
                });

                // The map is keyed by item code. If two items share a code, the later dot replaces
                // the earlier one in the map, but both views stay in the list.
                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_LM", redPointView);
                // The view is added only after its listener and dot are in place, so the caller
                // receives fully wired tiles.
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_ZT")) {
                // 主题
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_theme);

                final String requestParam = requestCode;
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_ZT");
                        StatisticsTracker.trackEvent(context, "首页_快捷_主题");

                        // Same extras as the column tile, but the target is ThemeActivity.
                        Intent intent = new Intent(context, ThemeActivity.class);
                        intent.putExtra("requestCode", requestParam);
                        intent.putExtra("title", itemName);
                        context.startActivity(intent);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_ZT", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_KCXS")) {
                // 课程形式
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_course_form);

                final String requestParam = requestCode;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_KCXS");
                        StatisticsTracker.trackEvent(context, "首页_快捷_课程形式");

                        // The name and request parameter are passed as start arguments instead of
                        // intent extras.
                        CourseTypeActivity.start(context, itemName, requestParam);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_KCXS", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_KCPH")) {
                // 课程排行
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_good_course);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_KCPH");
                        StatisticsTracker.trackEvent(context, "首页_快捷_课程排行");

                        // This tile passes only the name, because it never reads a request
                        // parameter.
                        CourseRankActivity.start(context, itemName);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_KCPH", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("MODEL_CONFIG_COMPANY_JOB_PAGE")) {
                // 任务
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_mission);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("MODEL_CONFIG_COMPANY_JOB_PAGE");
                        StatisticsTracker.trackEvent(context, "首页_快捷_任务");

                        Intent intent = new Intent(context, AllTaskActivity.class);
                        context.startActivity(intent);
                        // Hiding the dot after starting the activity changes only this view. It
                        // clears nothing in RedPointHelper, so the dot can reappear the next time
                        // the tiles are built.
                        redPointView.setVisibility(View.GONE);
                    }
                });

                // The initial dot state comes from RedPointHelper: it is shown when the query for
                // this location returns at least one point. Branches that never call setVisibility
                // leave the dot as the layout inflates it.
                redPointView.setVisibility(RedPointHelper.getPointsByLocation(32768L).size() > 0 ? View.VISIBLE : View.GONE);

                shortcutRedPointViews.put("MODEL_CONFIG_COMPANY_JOB_PAGE", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("MODEL_CONFIG_COMPANY_CLASS_PAGE")) {
                // 班级
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_class);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("MODEL_CONFIG_COMPANY_CLASS_PAGE");
                        StatisticsTracker.trackEvent(context, "首页_快捷_班级");

                        ClassActivity.start(context, itemName);
                        // As with the task tile, only the local dot is hidden after launching.
                        redPointView.setVisibility(View.GONE);
                    }
                });

                // Same rule as the task tile, but it queries a different location value.
                redPointView.setVisibility(RedPointHelper.getPointsByLocation(2048L).size() > 0 ? View.VISIBLE : View.GONE);

                shortcutRedPointViews.put("MODEL_CONFIG_COMPANY_CLASS_PAGE", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_MINE_PAGE_STUDY_RANK")) {
                // 学习排行
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_ranking);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_MINE_PAGE_STUDY_RANK");
                        StatisticsTracker.trackEvent(context, "首页_快捷_学习排行");

                        // The rank screen gets no extras, so the configured name and request
                        // parameter are unused here.
                        Intent intent = new Intent(context, RankActivity.class);
                        context.startActivity(intent);
                    }
                });

                shortcutRedPointViews.put("FUN_MINE_PAGE_STUDY_RANK", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_MINE_PAGE_STUDY_STATISTICS")) {
                // 学习统计
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_study_statistics);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_MINE_PAGE_STUDY_STATISTICS");
                        StatisticsTracker.trackEvent(context, "首页_快捷_学习统计");

                        // Opens the statistics screen with no extras.
                        Intent intent = new Intent(context, StudyStatisticalActivity.class);
                        context.startActivity(intent);
                    }
                });

                shortcutRedPointViews.put("FUN_MINE_PAGE_STUDY_STATISTICS", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_CP")) {
                // 测评（旧）
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_appraisal);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_CP");
                        // The old and new evaluation codes both open EvaluationActivity with no
                        // extras, and they differ only in their recent-items key and event name.
                        StatisticsTracker.trackEvent(context, "首页_快捷_测评_旧");

                        Intent intent = new Intent(context, EvaluationActivity.class);
                        context.startActivity(intent);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_CP", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_NEW_CP")) {
                // 测评（新）
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_appraisal);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_NEW_CP");
                        StatisticsTracker.trackEvent(context, "首页_快捷_测评_新");

                        // Same target as the old evaluation tile.
                        Intent intent = new Intent(context, EvaluationActivity.class);
                        context.startActivity(intent);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_NEW_CP", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_TAG")) {
                // 课程标签
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_label);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_TAG");
                        StatisticsTracker.trackEvent(context, "首页_快捷_课程标签");

                        // The tag tile opens AllCourseActivity without passing its name or request
                        // parameter.
                        Intent intent = new Intent(context, AllCourseActivity.class);
                        context.startActivity(intent);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_TAG", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_COMMUNITY")) {
                // 圈子
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_circle);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_COMMUNITY");
                        StatisticsTracker.trackEvent(context, "首页_快捷_圈子");

                        // Opens CircleActivity with no extras.
                        Intent intent = new Intent(context, CircleActivity.class);
                        context.startActivity(intent);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_COMMUNITY", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_GAME")) {
                // 闯关
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_game);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_GAME");
                        StatisticsTracker.trackEvent(context, "首页_快捷_闯关");

                        Intent intent = new Intent(context, GameListActivity.class);
                        // Only the title is passed, so GameListActivity gets no request parameter.
                        intent.putExtra("title", itemName);
                        context.startActivity(intent);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_GAME", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("MODEL_CONFIG_COMPANY_MESSAGE_PAGE")) {
                // 资讯
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_information);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("MODEL_CONFIG_COMPANY_MESSAGE_PAGE");
                        StatisticsTracker.trackEvent(context, "首页_快捷_资讯");

                        // The information screen receives the configured name as its title.
                        Intent intent = new Intent(context, InformationActivity.class);
                        intent.putExtra("title", itemName);
                        context.startActivity(intent);
                    }
                });

                shortcutRedPointViews.put("MODEL_CONFIG_COMPANY_MESSAGE_PAGE", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_GKK")) {
                // 公开课
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_public_course);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_GKK");
                        StatisticsTracker.trackEvent(context, "首页_快捷_公开课");

                        // Opens PublicClassActivity with the configured name as "title".
                        Intent intent = new Intent(context, PublicClassActivity.class);
                        intent.putExtra("title", itemName);
                        context.startActivity(intent);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_GKK", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_TSG")) {
                // 图书馆
                loadShortcutIcon(iconView, iconUrl, R.drawable.icon_library);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_TSG");
                        StatisticsTracker.trackEvent(context, "首页_快捷_图书馆");

                        // Opens LibraryActivity with the configured name as "title".
                        Intent intent = new Intent(context, LibraryActivity.class);
                        intent.putExtra("title", itemName);
                        context.startActivity(intent);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_TSG", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_MSB")) {
                // 名师榜
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_teacher);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_MSB");
                        StatisticsTracker.trackEvent(context, "首页_快捷_名师榜");

                        // Opens TeacherActivity with the configured name as "title".
                        Intent intent = new Intent(context, TeacherActivity.class);
                        intent.putExtra("title", itemName);
                        context.startActivity(intent);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_MSB", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_ZXHD")) {
                // 在线活动
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_activity);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_ZXHD");
                        StatisticsTracker.trackEvent(context, "首页_快捷_在线活动");

                        Intent intent = new Intent(context, ActivitysActivity.class);
                        context.startActivity(intent);
                        // Hides the activity tile's dot locally once the screen is launched.
                        redPointView.setVisibility(View.GONE);
                    }
                });

                // Shown only while RedPointHelper returns points for this location.
                redPointView.setVisibility(RedPointHelper.getPointsByLocation(2L).size() > 0 ? View.VISIBLE : View.GONE);

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_ZXHD", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_CELEBRITY")) {
                // 草根明星
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_library);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_CELEBRITY");
                        StatisticsTracker.trackEvent(context, "首页_快捷_草根明星");

                        Intent intent = new Intent(context, GrassrootsStarActivity.class);
                        // This tile sends a boolean "showBack" extra set to true and no title.
                        intent.putExtra("showBack", true);
                        context.startActivity(intent);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_CELEBRITY", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_LIVE")) {
                // 直播
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_live);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_LIVE");
                        StatisticsTracker.trackEvent(context, "首页_快捷_直播");

                        Intent intent = new Intent(context, LiveListActivity.class);
                        context.startActivity(intent);
                        // Hides the live tile's dot locally after the list is launched.
                        redPointView.setVisibility(View.GONE);
                    }
                });

                // Shown only while RedPointHelper returns points for this location.
                redPointView.setVisibility(RedPointHelper.getPointsByLocation(4L).size() > 0 ? View.VISIBLE : View.GONE);

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_LIVE", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_COIN")) {
                // 金币
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_gold);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_COIN");
                        StatisticsTracker.trackEvent(context, "首页_快捷_金币");

                        // Opens UserAwardActivity with no extras.
                        Intent intent = new Intent(context, UserAwardActivity.class);
                        context.startActivity(intent);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_COIN", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_EXAM")) {
                // 考试
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_examination);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The exam, practice, survey and workstation tiles record a recent entry
                        // but log no StatisticsTracker event.
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_EXAM");

                        // The exam, practice and survey tiles all open ExamLabActivity, and they
                        // differ only in this integer argument: 1 here, 2 for practice and 3 for
                        // survey.
                        ExamLabActivity.start(context, 1);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_EXAM", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_PRACTICE")) {
                // 练习
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_practice);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_PRACTICE");

                        // The same screen as the exam tile, started with 2.
                        ExamLabActivity.start(context, 2);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_PRACTICE", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_SURVEY")) {
                // 调查
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_investigation);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_SURVEY");

                        // The same screen again, started with 3.
                        ExamLabActivity.start(context, 3);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_SURVEY", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("FUN_STUDY_COURSE_PAGE_SHOTCUT_WORK")) {
                // 工作台
                loadShortcutIcon(iconView, iconUrl, R.drawable.v4_pic_home_icon_workbench);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecentItems.addRecent("FUN_STUDY_COURSE_PAGE_SHOTCUT_WORK");

                        // Starts the workstation screen with only the context.
                        WorkstationActivity.start(context);
                    }
                });

                shortcutRedPointViews.put("FUN_STUDY_COURSE_PAGE_SHOTCUT_WORK", redPointView);
                views.add(view);
            } else if (vo.getItemCode().equals("SHORTCUT_DEFINE_BY_LOCAL")) {
                // 更多
                final String moreIcon = ModulePrefs.getString("V4M108", "");
                String moreTitle = ModulePrefs.getString("V4M109", "");
                // An empty stored title falls back to "更多". For example, when no title is stored,
                // getString returns "" and the label becomes "更多".
                moreTitle = TextUtils.isEmpty(moreTitle) ? "更多" : moreTitle;
                // Replaces the item name that was set earlier for every tile.
                itemNameView.setText(moreTitle);

                // An empty stored icon keeps the bundled open drawable, because loadShortcutIcon
                // sets the default before deciding whether to load a URL.
                loadShortcutIcon(iconView, moreIcon, R.drawable.v4_pic_home_icon_open);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The location bits are cleared before the RedPointBatch event is posted.
                        // Any subscriber that reads RedPointHelper when the event arrives
                        // therefore sees the cleared state.
                        RedPointHelper.clearLocationBits(8L);
                        EventBus.getDefault().post(new RedPointBatch(1, null));

                        // Unlike the other tiles, this one writes no RecentItems entry and logs no
                        // event.
                        ShortcutActivity.start(context);
                    }
                });

                // This dot uses hasLocalShortcutPoints rather than a per-location query, and the
                // click handler does not hide the view directly.
                redPointView.setVisibility(RedPointHelper.hasLocalShortcutPoints() ? View.VISIBLE : View.GONE);

                // Registered under its own code, like the server-driven tiles, so the caller can
                // refresh it through the map.
                shortcutRedPointViews.put("SHORTCUT_DEFINE_BY_LOCAL", redPointView);
                views.add(view);
            }
        }
    }

    /**
     * Shows the bundled drawable straight away and, when a URL is present, asks ImageLoaderUtils
     * to replace it with the remote image at its original size.
     */
    private static void loadShortcutIcon(ImageView iconView, String iconUrl, int defaultIconResId) {
        // Set first, so the tile has an icon at once and keeps it when there is no URL.
        iconView.setImageResource(defaultIconResId);
        // The remote load is skipped whenever CommonUtil.isNullOrEmptyString returns true for the
        // URL, which leaves the default drawable in place.
        if (!CommonUtil.isNullOrEmptyString(iconUrl)) {
            // The default resource id is passed again in both remaining arguments, so the tile
            // shows the bundled icon in whichever case the loader uses those arguments.
            ImageLoaderUtils.loadImageOriginalSize(iconView, iconUrl, defaultIconResId, defaultIconResId);
        }
    }
}
