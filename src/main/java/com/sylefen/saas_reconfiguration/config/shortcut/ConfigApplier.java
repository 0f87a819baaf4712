/*
 * Turns a JSON array of module configuration records into key/value entries in the ModulePrefs
 * store. applyConfig opens one editor, clears it, and passes each record to the helper chosen by
 * its module code. The helpers go down through pages, page items and sub-items and write names,
 * flags, limits and letter strings into that one shared editor. Each letter string records which
 * known entries arrived and in what order. After the batch is applied, a pending message icon, if
 * any, is downloaded to a file and its path is stored before the caller is told the work is done.
 * The static editor and pendingIconUrl are the shared state, so the helpers work only while
 * applyConfig has the editor open.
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
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppAttributeConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModuleConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageItemConfigVo;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 配置应用器 — 将 API 返回的 {@link AppModuleConfigVo} JSON 数组转换为 SharedPreferences 存储
 */
public final class ConfigApplier {

    /**
     * Entry point for a new configuration. Every module in the JSON rewrites its keys, and the
     * callback fires once the icon step is settled. That happens at once when no icon URL is
     * pending, or from whichever download callback the request delivers.
     */
    public static void applyConfig(String json, final ApplyCallback callback) {
        // The editor goes into a static field rather than a local so that every private helper
        // writes into the same batch. The batch is then applied once at the end.
        editor = ModulePrefs.getPrefs().edit();
        // With an Android SharedPreferences editor, clear() runs before the queued puts when the
        // batch is applied, whatever order the calls were made in. Any key that this config does
        // not write again is therefore removed. A module, page or attribute missing from the JSON
        // leaves its keys absent, and readers fall back to their own defaults.
        editor.clear();
        // Collects one letter per recognised module, in JSON order. For example, study, mine and
        // message modules in that order give "ADG". A module code that appears twice adds its
        // letter twice, and its name keys keep the later value.
        StringBuilder m1 = new StringBuilder();
        List<AppModuleConfigVo> arr = JsonUtils.fromJsonArray(json, AppModuleConfigVo[].class);
        for (AppModuleConfigVo app : arr) {
            String c = app.getModuleCode();
            String n = app.getModuleName();
            // The codes are compared by calling equals on the literal, so a null module code
            // matches no branch and that record is skipped. Codes outside the seven listed here
            // are skipped as well.
            if ("MODEL_CONFIG_STUDY".equals(c)) {
                editor.putString("V4M002", n);
                applyStudyModule(app);
                m1.append("A");
            } else if ("MODEL_CONFIG_COMMUNITY".equals(c)) {
                editor.putString("V4M003", n);
                // The community name is stored even when the module is hidden. Letter B is added
                // only when its display flag leaves the module visible.
                if (applyCommunityModule(app)) m1.append("B");
            } else if ("MODEL_CONFIG_COMPANY".equals(c)) {
                editor.putString("V4M004", n);
                applyCompanyModule(app);
                m1.append("C");
            } else if ("MODEL_CONFIG_MINE".equals(c)) {
                editor.putString("V4M005", n);
                applyMineModule(app);
                m1.append("D");
            } else if ("MODEL_CONFIG_SERVICE".equals(c)){
                editor.putString("V4M006", n);
                applyServiceModule(app);
                m1.append("E");
            } else if ("MODEL_CONFIG_CELEBRITY".equals(c)) {
                editor.putString("V4M007", n);
                // Celebrity follows the community rule. The name is always written, and letter F
                // depends on the returned visibility.
                if (applyCelebrityModule(app)) m1.append("F");

            }
            // This check is a separate if rather than part of the else chain. A code cannot equal
            // two literals, so it behaves the same as one more branch.
            if ("MODEL_CONFIG_MESSAGE".equals(c)) {
                editor.putString("V4M101", n);
                applyMessageModule(app);
                m1.append("G");
            }
        }
        // V4M001 holds the top-level module order string. It is written even when the array yields
        // no known modules, in which case it is empty.
        editor.putString("V4M001", m1.toString());
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // Reads made after this line, including those inside onDone, see the new values.
        editor.apply();
        // 异步下载并缓存了图标
        if (TextUtils.isEmpty(pendingIconUrl)) {
            // pendingIconUrl is set only by applyMessageModule during the loop above, so an empty
            // value here means no icon needs to be fetched.
            callback.onDone();
            return;
        }
        // Each download gets a fresh UUID file name inside the config directory, for example
        // configDir/<random-uuid>.png, so a new download never writes over an earlier icon file.
        final String iconPath = StorageUtils2.getConfigDir() + File.separator + UUID.randomUUID().toString() + ".png";
        // The download runs asynchronously. The icon key is written outside the batch that was
        // already applied, through ModulePrefs.putString, once the request finishes.
        ApiRequests.downloadToFile(pendingIconUrl, iconPath, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
                // The file path is stored before onDone is called, so a listener that reads V4M102
                // in its callback finds the new path.
                ModulePrefs.putString("V4M102", iconPath);
                if (callback != null) callback.onDone();
                // The URL is cleared so that a later applyConfig whose message module carries no
                // icon attribute does not download the old address again.
                pendingIconUrl = "";
            }
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On failure the key is set to an empty string rather than left out, so readers
                // see "no icon" instead of a path from an earlier run. The caller is still told
                // the work is done.
                ModulePrefs.putString("V4M102", "");
                if (callback != null) callback.onDone();
                pendingIconUrl = "";
            }
        });
    }

    /**
     * This is null until the first applyConfig call. Helpers use it without checks, so they are
     * only valid while applyConfig is running.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Package-visible and static. It is written by applyMessageModule while the modules are parsed
     * and read by applyConfig after the batch is applied.
     */
    static String pendingIconUrl = "";

    // ---------- 课堂 ----------

    private static boolean applyStudyModule(AppModuleConfigVo app) {
        // 模块通用配置
        List<AppAttributeConfigVo> attrs = app.getAttributes();
        // A null attribute list skips all module-level settings, so V4M010, V4M011, V4M012 and
        // V4M112 stay absent after the clear. For the two length limits, a value is passed to
        // parseIntOrDefault with 200 as the fallback.
        if (attrs != null) {
            for (AppAttributeConfigVo attr : attrs) {
                String c = attr.getAttrCode();
                String v = attr.getAttrValue();
                if ("COMMENT_MAX_LENGTH".equals(c)) {
                    // 评论字符长度限制
                    editor.putInt("V4M010", CommonUtil.parseIntOrDefault(v, 200));
                } else if ("COMMENT_REPLY_MAX_LENGTH".equals(c)) {
                    // 回复字符长度限制
                    editor.putInt("V4M011", CommonUtil.parseIntOrDefault(v, 200));
                } else if ("STUDY_COURSE_EVALUATION_TYPE".equals(c)) {
                    // 课程评分类型：仅 M 保留，其余记为 A
                    editor.putString("V4M012", "M".equals(v) ? "M" : "A");
                } else if ("STUDY_COURSE_PUB_TIME_SHOW_FLAG".equals(c)){
                    // 课程中心发布时间是否显示
                    boolean isShow = !"N".equals(v);
                    // Throughout this file, a !"N" test makes the flag true unless the value is
                    // exactly "N", including when the value is null. A "Y".equals test makes it
                    // true only for an exact "Y". In both cases an attribute that is missing
                    // altogether leaves the key unset.
                    editor.putBoolean("V4M112", isShow);
                }
            }
        }

        // 课程中心页名称
        StringBuilder m1 = new StringBuilder();
        // The study page order string gets letter A only for the course page. The game page is
        // parsed but adds no letter, so pages [GAME, COURSE] give "A".
        List<AppModulePageConfigVo> pages = app.getModulePageConfgs();
        if (pages != null) {
            for (AppModulePageConfigVo page : pages) {
                String c = page.getPageCode();
                String name = page.getPageName();
                if ("MODEL_CONFIG_STUDY_COURSE_PAGE".equals(c)) {
                    editor.putString("V4M009", name);
                    applyStudyCoursePage(page);
                    m1.append("A");
                } else if ("MODEL_CONFIG_STUDY_GAME_PAGE".equals(c)) {
                    applyStudyGamePage(page);
                }
            }
        }
        // Written even when the page list is null, which stores an empty string.
        editor.putString("V4M008", m1.toString());
        // The result is always true, and applyConfig adds letter A without looking at it.
        return true;
    }

    //游戏课程页
    private static boolean applyStudyGamePage(AppModulePageConfigVo page) {
        // 页面通用定制
        List<AppAttributeConfigVo> attrs = page.getAttributes();
        // Only an exact "Y" turns the game download button on. Any other value stores false, and a
        // missing attribute leaves V4M107 absent.
        if (attrs != null) {
            for (AppAttributeConfigVo attr : attrs) {
                String c = attr.getAttrCode();
                String v = attr.getAttrValue();
                if ("GAME_COURSE_DOWNLOAD_BUTTON".equals(c)) {
                    editor.putBoolean("V4M107", "Y".equals(v));
                }
            }
        }
        return true;
    }

    /**课程中心* */
    private static boolean applyStudyCoursePage(AppModulePageConfigVo page) {
        // 页面通用定制
        List<AppAttributeConfigVo> attrs = page.getAttributes();
        // Page-level switches for the course center. Each one stores true unless its value is
        // exactly "N".
        if (attrs != null) {
            for (AppAttributeConfigVo attr : attrs) {
                String c = attr.getAttrCode();
                String v = attr.getAttrValue();
                if ("STUDY_COURSE_COLLECT_BUTTON".equals(c)) {
                    // 是否显示收藏按钮
                    editor.putBoolean("V4M013", !"N".equals(v));
                } else if ("STUDY_COURSE_APPRAISE_BUTTON".equals(c)) {
                    // 显示评分/评价按钮
                    editor.putBoolean("V4M014", !"N".equals(v));
                } else if ("STUDY_COURSE_DOWNLOAD_BUTTON".equals(c)) {
                    // 是否显示下载按钮
                    editor.putBoolean("V4M015", !"N".equals(v));
                }else if ("STUDY_COURSE_TAG_LINK".equals(c)){
                    // 课程标签链接是否启用
                    boolean isShow = !"N".equals(v);
                    editor.putBoolean("V4M110", isShow);
                }
            }
        }

        // 页面功能项
        List<AppModulePageItemConfigVo> items = page.getModulePageItemConfgs();
        // Item codes choose which course center sections exist. A present section stores its
        // display name together with a true presence flag. A missing section writes nothing,
        // because the editor was cleared.
        if (items != null) {
            for (AppModulePageItemConfigVo item : items) {
                String c = item.getItemCode();
                String n = item.getItemName();
                // Top-area flags are set to true only for sub-items that are present. None of them
                // is ever written as false.
                if ("FUN_STUDY_COURSE_PAGE_TOP".equals(c)) {
                    // 置顶区域
                    List<AppModulePageItemConfigVo> subItems = item.getSubPageItemConfigs();
                    if (subItems != null) {
                        for (AppModulePageItemConfigVo sub : subItems) {
                            if ("FUN_STUDY_COURSE_PAGE_TOP_QY".equals(sub.getItemCode())) {
                                editor.putBoolean("V4M016", true);
                            } else if ("FUN_STUDY_COURSE_PAGE_TOP_QR".equals(sub.getItemCode())) {
                                editor.putBoolean("V4M017", true);
                            } else if ("FUN_STUDY_COURSE_PAGE_TOP_KCTX".equals(sub.getItemCode())) {
                                editor.putBoolean("V4M018", true);
                            }
                        }
                    }
                } else if ("FUN_STUDY_COURSE_PAGE_BANNER".equals(c)) {
                    // BANNER广告位
                    editor.putBoolean("V4M020", true);
                } else if ("FUN_STUDY_COURSE_PAGE_SHOTCUT".equals(c)) {
                    // 快捷入口组
                    List<AppModulePageItemConfigVo> subItems = item.getSubPageItemConfigs();
                    if (subItems != null) {
                        // The whole shortcut sub-item list is stored as JSON before it is scanned.
                        // Every shortcut is kept in V4M021, whether or not its code is matched
                        // below.
                        editor.putString("V4M021", JsonUtils.listToJson(subItems));
                        for (AppModulePageItemConfigVo sub : subItems) {
                            // Scanning stops at the first ZXHD sub-item, because of the outer
                            // break, even when that item has no DISPLAY_GAME_FLAG attribute. Later
                            // ZXHD entries are never read.
                            if ("FUN_STUDY_COURSE_PAGE_SHOTCUT_ZXHD".equals(sub.getItemCode())) {
                                // 是否显示游戏，只取第一个匹配的属性
                                List<AppAttributeConfigVo> subAttrs = sub.getAttributes();
                                if (subAttrs != null) {
                                    for (AppAttributeConfigVo subAttr : subAttrs) {
                                        if ("DISPLAY_GAME_FLAG".equals(subAttr.getAttrCode())) {
                                            editor.putBoolean("V4M019", "Y".equals(subAttr.getAttrValue()));
                                            // Only the first DISPLAY_GAME_FLAG on that sub-item
                                            // counts, and only an exact "Y" turns game display on.
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }

                    // 更多图标及名称
                    attrs = item.getAttributes();
                    // attrs now holds the shortcut item's own attributes. The page attributes were
                    // fully consumed above, so reusing the variable does not change what was
                    // written earlier.
                    if (attrs != null) {
                        for (AppAttributeConfigVo attr : attrs) {
                            String itemAttrCode = attr.getAttrCode();
                            String itemAttrValue = attr.getAttrValue();
                            // The more-icon value and name are stored as given, with no default.
                            // If the same code appears twice, the last value wins.
                            if ("STUDY_COURSE_PAGE_MORE_ICON".equals(itemAttrCode)) {
                                // 更多icon
                                editor.putString("V4M108", itemAttrValue);
                            } else if ("STUDY_COURSE_PAGE_MORE_NAME".equals(itemAttrCode)) {
                                // 更多icon名称
                                editor.putString("V4M109", itemAttrValue);
                            }
                        }
                    }
                } else if ("FUN_STUDY_COURSE_PAGE_MY_TASK".equals(c)) {
                    // 我的任务
                    editor.putString("V4M023", n);
                    // The flag marks that the section is present. The name is stored beside it and
                    // may be null if the item carries no name.
                    editor.putBoolean("V4M022", true);
                } else if ("FUN_STUDY_COURSE_PAGE_SUGGEST".equals(c)) {
                    // 推荐课程
                    editor.putString("V4M025", n);
                    editor.putBoolean("V4M024", true);
                } else if ("FUN_STUDY_COURSE_PAGE_NEW".equals(c)) {
                    // 最新课程
                    editor.putString("V4M027", n);
                    editor.putBoolean("V4M026", true);
                } else if ("FUN_STUDY_COURSE_PAGE_HOT_LIVE".equals(c)) {
                    // 热门直播
                    editor.putString("V4M029", n);
                    editor.putBoolean("V4M028", true);
                }
            }
        }
        return true;
    }

    // ---------- 微社区 ----------

    private static boolean applyCommunityModule(AppModuleConfigVo app) {
        // Visibility starts as true. Only a DISPLAY_MODULE_FLAG attribute can change it, and it
        // stays true only for an exact "Y". A missing flag keeps the module visible without
        // writing V4M031. If the flag appears twice, the last one decides.
        boolean result = true;                      // 默认返回 true（模块可见）
        List<AppAttributeConfigVo> attrs = app.getAttributes();
        if (attrs != null) {
            for (AppAttributeConfigVo attr : attrs) {
                String c = attr.getAttrCode();
                String v = attr.getAttrValue();
                if ("COMMENT_MAX_LENGTH".equals(c)) {
                    // The comment limit falls back to 200, the top subject count to 10 and the
                    // subject length to 1000 when they are passed to parseIntOrDefault.
                    editor.putInt("V4M030", CommonUtil.parseIntOrDefault(v, 200));
                } else if ("DISPLAY_MODULE_FLAG".equals(c)) {
                    result = "Y".equals(v);
                    editor.putBoolean("V4M031", result);
                } else if ("TOP_SUBJECT_NUM".equals(c)) {
                    editor.putInt("V4M032", CommonUtil.parseIntOrDefault(v, 10));
                } else if ("DISCUSS_SUBJECT_OFFER_BUTTON".equals(c)) {
                    // 提供讨论悬赏按钮是否显示
                    editor.putBoolean("V4M033", "Y".equals(v));
                } else if ("OFFER_SUBJECT_MAX_NUMS".equals(c)) {
                    // 每人最多发布讨论悬赏个数
                    editor.putInt("V4M034", CommonUtil.parseIntOrDefault(v, 10));
                } else if ("ALLOW_ANONYMOUS_FLAG".equals(c)) {
                    // 是否允许用户发布匿名讨论
                    boolean isShow = !"N".equals(v);
                    editor.putBoolean("V4M035", isShow);
                } else if ("SUBJECT_COLLECT_BUTTON".equals(c)) {
                    // 讨论收藏按钮是否显示
                    editor.putBoolean("V4M036", !"N".equals(v));
                } else if ("SUBJECT_MAX_LENGTH".equals(c)) {
                    // 讨论字数限制
                    editor.putInt("V4M037", CommonUtil.parseIntOrDefault(v, 1000));
                }
            }
        }
        // Builds the community page order from the page list. For example, [COMMUNITY_PAGE,
        // TOPIC_PAGE] gives "BA".
        StringBuilder m1 = new StringBuilder();
        List<AppModulePageConfigVo> pages = app.getModulePageConfgs();
        if (pages != null) {
            for (AppModulePageConfigVo page : pages) {
                String name = page.getPageName();
                String c = page.getPageCode();
                if ("MODEL_CONFIG_COMMUNITY_TOPIC_PAGE".equals(c)) {
                    editor.putString("V4M039", name);
                    m1.append("A");
                } else if ("MODEL_CONFIG_COMMUNITY_PAGE".equals(c)) {
                    editor.putString("V4M040", name);
                    m1.append("B");
                }
            }
        }
        editor.putString("V4M038", m1.toString());
        // The returned flag is what decides whether applyConfig adds letter B.
        return result;
    }

    // ---------- 企业 ----------

    private static boolean applyCompanyModule(AppModuleConfigVo app) {
        // Company pages are recorded in arrival order. For example, [MESSAGE_PAGE, JOB_PAGE] gives
        // "CA". Unknown page codes add nothing.
        StringBuilder m1 = new StringBuilder();
        List<AppModulePageConfigVo> pages = app.getModulePageConfgs();
        if (pages != null) {
            for (AppModulePageConfigVo page : pages) {
                String name = page.getPageName();
                String c = page.getPageCode();
                if ("MODEL_CONFIG_COMPANY_JOB_PAGE".equals(c)) {
                    editor.putString("V4M042", name);
                    m1.append("A");
                } else if ("MODEL_CONFIG_COMPANY_CLASS_PAGE".equals(c)) {
                    editor.putString("V4M043", name);
                    m1.append("B");
                } else if ("MODEL_CONFIG_COMPANY_MESSAGE_PAGE".equals(c)) {
                    // 企业页面中通知页名称
                    editor.putString("V4M044", name);
                    m1.append("C");
                }
            }
        }
        editor.putString("V4M041", m1.toString());
        return true;
    }

    // ---------- 我的 ----------

    /** 我的模块：解析可见配置、页面名称、子功能项 */
    private static boolean applyMineModule(AppModuleConfigVo app) {
        // 模块通用配置
        List<AppAttributeConfigVo> attrs = app.getAttributes();
        // The nickname switch stays true unless the value is exactly "N". Without the attribute,
        // V4M050 is absent.
        if (attrs != null) {
            for (AppAttributeConfigVo attr : attrs) {
                String c = attr.getAttrCode();
                String v = attr.getAttrValue();
                // 用户是否允许修改昵称
                if ("ALLOW_MODIF_NICKNAME".equals(c)) {
                    editor.putBoolean("V4M050", !"N".equals(v));
                }
            }
        }

        // The mine page is the only page code recognised here. Its letter string is "A" when
        // present and empty otherwise.
        StringBuilder m1 = new StringBuilder();
        List<AppModulePageConfigVo> pages = app.getModulePageConfgs();
        if (pages != null) {
            for (AppModulePageConfigVo page : pages) {
                String name = page.getPageName();
                String c = page.getPageCode();
                if ("MODEL_CONFIG_MINE_PAGE".equals(c)) {
                    editor.putString("V4M052", name);
                    // Fills in the page's item names, order string and sub-item groups.
                    applyMinePage(page);
                    m1.append("A");
                }
            }
        }
        editor.putString("V4M049", m1.toString());
        return true;
    }

    /** 我的页面：解析功能项 */
    private static boolean applyMinePage(AppModulePageConfigVo page) {
        // Letters run from B to M in the fixed mapping below, recorded in the order the items
        // arrive. For example, [SYS_INFO, MY_COLLECT, MORE] gives "GCM". Study info adds no letter
        // and sets flag V4M053 instead.
        StringBuilder m1 = new StringBuilder();
        List<AppModulePageItemConfigVo> items = page.getModulePageItemConfgs();
        if (items != null) {
            for (AppModulePageItemConfigVo item : items) {
                String n = item.getItemName();
                String c = item.getItemCode();
                if ("FUN_MINE_PAGE_STUDY_INFO".equals(c)) {
                    // 学习数据（子项：学完课程/学习排名/学习统计/学习积分）
                    editor.putString("V4M054", n);
                    // The study-info sub-items are written under their own keys, with their order
                    // string in V4M067.
                    applyStudyInfoItems(item);
                    editor.putBoolean("V4M053", true);
                } else if ("FUN_MINE_PAGE_PERSONGRP_SWITCH".equals(c)) {
                    editor.putString("V4M055", n);
                    m1.append("B");
                } else if ("FUN_MINE_PAGE_MY_COLLECT".equals(c)) {
                    // 我的收藏（子项：课程/资料/讨论）
                    editor.putString("V4M056", n);
                    applyMyCollectItems(item);
                    m1.append("C");
                } else if ("FUN_MINE_PAGE_MY_COMMENT".equals(c)) {
                    // 我的评论（子项：课程/讨论/问答）
                    editor.putString("V4M057", n);
                    applyMyCommentItems(item);
                    m1.append("D");
                } else if ("FUN_MINE_PAGE_JSY".equals(c)) {
                    // JSY（附属性 JSY_URL）
                    editor.putString("V4M058", n);
                    // Reads JSY_URL from this item's attributes into V4M080.
                    applyJsyUrl(item);
                    m1.append("E");
                } else if ("FUN_MINE_PAGE_OFFLINE_DOWNLOAD".equals(c)) {
                    // 离线下载
                    editor.putString("V4M059", n);
                    m1.append("F");
                } else if ("FUN_MINE_PAGE_SYS_INFO".equals(c)) {
                    // 系统消息
                    editor.putString("V4M060", n);
                    m1.append("G");
                } else if ("FUN_MINE_PAGE_MY_INTEGRAL".equals(c)) {
                    // 我的积分
                    editor.putString("V4M061", n);
                    m1.append("H");
                } else if ("FUN_MINE_PAGE_ONLINE_SERVICE".equals(c)) {
                    // 在线客服
                    editor.putString("V4M062", n);
                    m1.append("I");
                } else if ("FUN_MINE_PAGE_AWARD_HISTORY".equals(c)) {
                    // 领赏记录
                    editor.putString("V4M063", n);
                    m1.append("J");
                } else if ("FUN_MINE_PAGE_MY_VIRTUAL_COIN".equals(c)) {
                    // 我的虚拟币
                    editor.putString("V4M064", n);
                    // The virtual coin sub-items get their own order string in V4M081.
                    applyVirtualCoinItems(item);
                    m1.append("K");
                } else if ("FUN_MINE_PAGE_LIVE_MANAGE".equals(c)) {
                    // 直播管理
                    editor.putString("V4M065", n);
                    m1.append("L");
                } else if ("FUN_MINE_PAGE_MORE".equals(c)) {
                    // 更多（子项以 JSON 保存）
                    editor.putString("V4M066", n);
                    // Letter M is added even when the sub-item list is null. In that case V4M086
                    // stays absent while the name is still stored.
                    List<AppModulePageItemConfigVo> subItems = item.getSubPageItemConfigs();
                    if (subItems != null) {
                        editor.putString("V4M086", JsonUtils.toJson2(subItems));
                    }
                    m1.append("M");
                }
            }
        }
        // The mine page item order string is written even when the item list is null, which gives
        // an empty string.
        editor.putString("V4M051", m1.toString());
        return true;
    }

    /** 学习数据子项：学完课程/学习排名/学习统计/学习积分 */
    private static boolean applyStudyInfoItems(AppModulePageItemConfigVo item) {
        // Records study-info sub-items in arrival order. For example, [STUDY_RANK, STUDIED_COURSE]
        // gives "BA". A code that repeats adds its letter again, and its name keeps the later
        // value.
        StringBuilder m1 = new StringBuilder();
        List<AppModulePageItemConfigVo> subItems = item.getSubPageItemConfigs();
        if (subItems != null) {
            for (AppModulePageItemConfigVo subItem : subItems) {
                String n = subItem.getItemName();
                String c = subItem.getItemCode();
                if ("FUN_MINE_PAGE_STUDIED_COURSE".equals(c)) {
                    editor.putString("V4M068", n);
                    m1.append("A");
                } else if ("FUN_MINE_PAGE_STUDY_RANK".equals(c)) {
                    editor.putString("V4M069", n);
                    m1.append("B");
                } else if ("FUN_MINE_PAGE_STUDY_STATISTICS".equals(c)) {
                    editor.putString("V4M070", n);
                    m1.append("C");
                } else if ("FUN_MINE_PAGE_STUDY_INTEGRAL".equals(c)) {
                    editor.putString("V4M071", n);
                    m1.append("D");
                }
            }
        }
        // Stored even when there are no sub-items, as an empty string.
        editor.putString("V4M067", m1.toString());
        return true;
    }

    /** 我的收藏子项：课程/资料/讨论 */
    private static boolean applyMyCollectItems(AppModulePageItemConfigVo item) {
        // Collection sub-items for course, material and subject map to letters A, B and C in
        // arrival order. For example, [SUBJECT, COURSE] gives "CA".
        StringBuilder m1 = new StringBuilder();
        List<AppModulePageItemConfigVo> subItems = item.getSubPageItemConfigs();
        if (subItems != null) {
            for (AppModulePageItemConfigVo subItem : subItems) {
                String n = subItem.getItemName();
                String c = subItem.getItemCode();
                if ("FUN_MINE_PAGE_MY_COLLECT_COURSE".equals(c)) {
                    editor.putString("V4M073", n);
                    m1.append("A");
                } else if ("FUN_MINE_PAGE_MY_COLLECT_MATEIAL".equals(c)) {
                    editor.putString("V4M074", n);
                    m1.append("B");
                } else if ("FUN_MINE_PAGE_MY_COLLECT_SUBJECT".equals(c)) {
                    editor.putString("V4M075", n);
                    m1.append("C");
                }
            }
        }
        // An empty string here means the collect item had no recognised sub-items.
        editor.putString("V4M072", m1.toString());
        return true;
    }

    /** 我的评论子项：课程/讨论/问答 */
    private static boolean applyMyCommentItems(AppModulePageItemConfigVo item) {
        // Comment sub-items for course, subject and question map to A, B and C in arrival order.
        // For example, [QA] gives "C".
        StringBuilder m1 = new StringBuilder();
        List<AppModulePageItemConfigVo> subItems = item.getSubPageItemConfigs();
        if (subItems != null) {
            for (AppModulePageItemConfigVo subItem : subItems) {
                String n = subItem.getItemName();
                String c = subItem.getItemCode();
                if ("FUN_MINE_PAGE_MY_COMMENT_COURSE".equals(c)) {
                    editor.putString("V4M077", n);
                    m1.append("A");
                } else if ("FUN_MINE_PAGE_MY_COMMENT_SUBJECT".equals(c)) {
                    editor.putString("V4M078", n);
                    m1.append("B");
                } else if ("FUN_MINE_PAGE_MY_COMMENT_QA".equals(c)) {
                    editor.putString("V4M079", n);
                    m1.append("C");
                }
            }
        }
        // Written even when there are no sub-items, as an empty string.
        editor.putString("V4M076", m1.toString());
        return true;
    }

    /** JSY 功能项：读取属性 JSY_URL */
    private static boolean applyJsyUrl(AppModulePageItemConfigVo item) {
        List<AppAttributeConfigVo> attrs = item.getAttributes();
        if (attrs != null) {
            for (AppAttributeConfigVo attr : attrs) {
                // There is no break, so if JSY_URL appears more than once, the last value is the
                // one stored. A missing attribute leaves V4M080 absent.
                if ("JSY_URL".equals(attr.getAttrCode())) {
                    editor.putString("V4M080", attr.getAttrValue());
                }
            }
        }
        return true;
    }

    /** 我的虚拟币子项 */
    private static boolean applyVirtualCoinItems(AppModulePageItemConfigVo item) {
        // Virtual coin sub-items EXC, RES, COS and PRE map to A through D in arrival order. For
        // example, [PRE, EXC] gives "DA".
        StringBuilder m1 = new StringBuilder();
        List<AppModulePageItemConfigVo> subItems = item.getSubPageItemConfigs();
        if (subItems != null) {
            for (AppModulePageItemConfigVo subItem : subItems) {
                String n = subItem.getItemName();
                String c = subItem.getItemCode();
                if ("FUN_MINE_PAGE_MY_VIRTUAL_COIN_EXC".equals(c)) {
                    editor.putString("V4M082", n);
                    m1.append("A");
                } else if ("FUN_MINE_PAGE_MY_VIRTUAL_COIN_RES".equals(c)) {
                    editor.putString("V4M083", n);
                    m1.append("B");
                } else if ("FUN_MINE_PAGE_MY_VIRTUAL_COIN_COS".equals(c)) {
                    editor.putString("V4M084", n);
                    m1.append("C");
                } else if ("FUN_MINE_PAGE_MY_VIRTUAL_COIN_PRE".equals(c)) {
                    editor.putString("V4M085", n);
                    m1.append("D");
                }
            }
        }
        // Written even when there are no sub-items, as an empty string.
        editor.putString("V4M081", m1.toString());
        return true;
    }

    // ---------- 服务模块 ----------

    /** 服务模块：读取属性 SERVICE_OLE_LINK_URL，为空时使用默认路径 */
    private static boolean applyServiceModule(AppModuleConfigVo app) {
        List<AppAttributeConfigVo> attrs = app.getAttributes();
        if (attrs != null) {
            for (AppAttributeConfigVo attr : attrs) {
                String c = attr.getAttrCode();
                String v = attr.getAttrValue();
                // A null or empty link is replaced by the fixed relative path. A missing attribute
                // writes nothing, so V4M087 is then absent.
                if ("SERVICE_OLE_LINK_URL".equals(c)) {
                    if (TextUtils.isEmpty(v)) {
                        editor.putString("V4M087", "wx/userIndex.html");
                    } else {
                        editor.putString("V4M087", v);
                    }
                }
            }
        }
        return true;
    }

    // ---------- 名人模块 ----------

    /** 名人模块：解析可见配置、内容库属性、各页面功能开关 */
    private static boolean applyCelebrityModule(AppModuleConfigVo app) {
        // Same visibility rule as the community module. The value starts as true, only an exact
        // "Y" keeps a present DISPLAY_MODULE_FLAG visible, and the last flag wins.
        boolean result = true;                      // 默认返回 true（模块可见）
        List<AppAttributeConfigVo> attrs = app.getAttributes();
        if (attrs != null) {
            for (AppAttributeConfigVo attr : attrs) {
                String c = attr.getAttrCode();
                String v = attr.getAttrValue();
                if ("DISPLAY_MODULE_FLAG".equals(c)) {
                    result = "Y".equals(v);
                    editor.putBoolean("V4M088", result);
                } else if ("OFFER_LIBRARY_MAX_NUMS".equals(c)) {
                    // 每人最多可以发布内容库个数
                    editor.putInt("V4M089", CommonUtil.parseIntOrDefault(v, 20));
                } else if ("COMMENT_MAX_LENGTH".equals(c)) {
                    // 评论字数限制
                    editor.putInt("V4M090", CommonUtil.parseIntOrDefault(v, 200));
                }
            }
        }

        // Celebrity pages map to A through D. The column page gives D. For example, [COLUMN,
        // LIBRARY_PAGE] gives "DA".
        StringBuilder m1 = new StringBuilder();
        List<AppModulePageConfigVo> pages = app.getModulePageConfgs();
        if (pages != null) {
            for (AppModulePageConfigVo page : pages) {
                String c = page.getPageCode();
                String name = page.getPageName();
                if ("MODEL_CONFIG_CELEBRITY_LIBRARY_PAGE".equals(c)) {
                    editor.putString("V4M092", name);
                    // The library page and the my page read the same attribute codes but write to
                    // separate key ranges, so their button switches are independent.
                    applyCelebrityLibraryPage(page);
                    m1.append("A");
                } else if ("MODEL_CONFIG_CELEBRITY_MY_PAGE".equals(c)) {
                    editor.putString("V4M093", name);
                    applyCelebrityMyPage(page);
                    m1.append("B");
                } else if ("MODEL_CONFIG_CELEBRITY_USER_PAGE".equals(c)) {
                    // The user page records only its name and letter. It has no attribute parsing.
                    editor.putString("V4M094", name);
                    m1.append("C");
                } else if ("MODEL_CONFIG_CELEBRITY_COLUMN".equals(c)) {
                    // 专栏页名称
                    editor.putString("V4M111", name);
                    m1.append("D");
                }
            }
        }
        editor.putString("V4M091", m1.toString());
        // The returned flag decides whether applyConfig adds letter F.
        return result;
    }

    /** 内容库页：评价/发布/收藏按钮显示开关 */
    private static boolean applyCelebrityLibraryPage(AppModulePageConfigVo page) {
        // Library page buttons go to keys V4M095 through V4M097. Each is true unless its value is
        // exactly "N".
        List<AppAttributeConfigVo> attrs = page.getAttributes();
        if (attrs != null) {
            for (AppAttributeConfigVo attr : attrs) {
                String c = attr.getAttrCode();
                String v = attr.getAttrValue();
                if ("STUDY_LIBRARY_APPRAISE_BUTTON".equals(c)) {
                    // 内容库页是否显示评价按钮
                    editor.putBoolean("V4M095", !"N".equals(v));
                } else if ("OFFER_LIBRARY_BUTTON".equals(c)) {
                    // 内容库页是否显示发布按钮
                    editor.putBoolean("V4M096", !"N".equals(v));
                } else if ("COLLECT_LIBRARY_BUTTON".equals(c)) {
                    // 内容库页是否显示收藏按钮
                    editor.putBoolean("V4M097", !"N".equals(v));
                }
            }
        }
        return true;
    }

    /** 名人我的页：评价/发布/收藏按钮显示开关 */
    private static boolean applyCelebrityMyPage(AppModulePageConfigVo page) {
        // My-page buttons use the same codes as the library page but go to keys V4M098 through
        // V4M100.
        List<AppAttributeConfigVo> attrs = page.getAttributes();
        if (attrs != null) {
            for (AppAttributeConfigVo attr : attrs) {
                String c = attr.getAttrCode();
                String v = attr.getAttrValue();
                if ("STUDY_LIBRARY_APPRAISE_BUTTON".equals(c)) {
                    // 我的页是否显示评价按钮
                    editor.putBoolean("V4M098", !"N".equals(v));
                } else if ("OFFER_LIBRARY_BUTTON".equals(c)) {
                    // 我的页是否显示发布按钮
                    editor.putBoolean("V4M099", !"N".equals(v));
                } else if ("COLLECT_LIBRARY_BUTTON".equals(c)) {
                    // 我的页是否显示收藏按钮
                    editor.putBoolean("V4M100", !"N".equals(v));
                }
            }
        }
        return true;
    }

    // ---------- 消息模块 ----------

    /** 消息模块：记录待下载的图标地址，解析消息中心页 */
    private static boolean applyMessageModule(AppModuleConfigVo app) {
        List<AppAttributeConfigVo> attrs = app.getAttributes();
        if (attrs != null) {
            for (AppAttributeConfigVo attr : attrs) {
                String c = attr.getAttrCode();
                String v = attr.getAttrValue();
                // 消息模块icon下载地址
                if ("MODEL_CONFIG_MESSAGE_ICON".equals(c)) {
                    // A null or empty icon value is replaced by a fixed fallback URL, so any icon
                    // attribute that is present leads to a download. With no such attribute,
                    // pendingIconUrl keeps its previous value.
                    pendingIconUrl = TextUtils.isEmpty(v)
                            ? "http://assets.example/study/shotcut_icon/20.png"
                            : v;
                }
            }
        }
        // The message center is the only page recognised, giving "A" when present and an empty
        // string otherwise.
        StringBuilder m1 = new StringBuilder();
        List<AppModulePageConfigVo> pages = app.getModulePageConfgs();
        if (pages != null) {
            for (AppModulePageConfigVo page: pages){
                String c = page.getPageCode();
                String n = page.getPageName();
                if ("MODEL_CONFIG_MESSAGE_CENTER".equals(c)) {
                    editor.putString("V4M104", n);
                    // Writes the message center item order to V4M105, and the top group order to
                    // V4M106 through applyMessageCenterTop.
                    applyMessageCenterPage(page);
                    m1.append("A");
                }
            }
        }
        editor.putString("V4M103", m1.toString());
        return true;
    }

    /** 消息中心页：按出现顺序记录各功能组 */
    private static final boolean applyMessageCenterPage(AppModulePageConfigVo page){
        // Only item codes and their order are recorded, not item names. For example, [TASK, TOP,
        // LIVE] gives "CAB". Only the top group is parsed any deeper.
        StringBuilder m1 = new StringBuilder();
        List<AppModulePageItemConfigVo> items = page.getModulePageItemConfgs();
        if (items != null) {
            for (AppModulePageItemConfigVo item : items) {
                String c = item.getItemCode();
                String n = item.getItemName();
                if ("FUN_MESSAGE_CENTER_PAGE_TOP".equals(c)) {
                    // 顶部组
                    applyMessageCenterTop(item);
                    m1.append("A");
                } else if ("FUN_MESSAGE_CENTER_PAGE_LIVE".equals(c)) {
                    // 直播组
                    m1.append("B");
                } else if ("FUN_MESSAGE_CENTER_PAGE_TASK".equals(c)) {
                    // 任务组
                    m1.append("C");
                } else if ("FUN_MESSAGE_CENTER_PAGE_CLASS".equals(c)) {
                    // 班级组
                    m1.append("D");
                } else if ("FUN_MESSAGE_CENTER_PAGE_WORK".equals(c)) {
                    // 作业组
                    m1.append("E");
                }
            }
        }
        // Written even when the item list is null, as an empty string.
        editor.putString("V4M105", m1.toString());
        return true;
    }

    /** 消息中心顶部组 */
    private static boolean applyMessageCenterTop(AppModulePageItemConfigVo pageItem){
        // Top-group sub-items COMMENT, INVITE, AWESOME, REWARD and ORDER map to A through E in
        // arrival order. For example, [REWARD, COMMENT] gives "DA".
        StringBuilder m1 = new StringBuilder();
        List<AppModulePageItemConfigVo> subItems = pageItem.getSubPageItemConfigs();
        if (subItems != null) {
            for (AppModulePageItemConfigVo subItem : subItems) {
                String c = subItem.getItemCode();
                String n = subItem.getItemName();
                if ("FUN_MESSAGE_CENTER_PAGE_TOP_COMMENT".equals(c)) {
                    m1.append("A");
                } else if ("FUN_MESSAGE_CENTER_PAGE_TOP_INVITE".equals(c)) {
                    m1.append("B");
                } else if ("FUN_MESSAGE_CENTER_PAGE_TOP_AWESOME".equals(c)){
                    m1.append("C");
                }  else if ("FUN_MESSAGE_CENTER_PAGE_TOP_REWARD".equals(c)){
                    m1.append("D");
                }  else if ("FUN_MESSAGE_CENTER_PAGE_TOP_ORDER".equals(c)) {
                    m1.append("E");
                }
            }
        }
        // An empty string means the top group had no recognised sub-items.
        editor.putString("V4M106", m1.toString());
        return true;
    }

    /**
     * onDone is called after the preferences batch has been applied and, when an icon download was
     * started, after its path or an empty value has been stored.
     */
    public interface ApplyCallback { void onDone(); }
}
