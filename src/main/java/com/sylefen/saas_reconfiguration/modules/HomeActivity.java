/*
 * Builds the main tabbed screen from a stored module configuration JSON. Each recognised module
 * code becomes a tab that hosts a fixed activity class, and module attributes are copied into
 * PrefsUtils keys for other screens to read. initListeners depends on initData having run first:
 * initData sets up the tab host with a LocalActivityManager and captures the JSON that
 * initListeners parses. This activity forwards its own lifecycle callbacks to that manager. It
 * also fetches the org configuration to refresh the stored OrgDeviceVo rows and start or stop the
 * device service, repeats that every eight hours, and drives a red dot on the community tab
 * through SubjectInviteEvent on EventBus.
 */
package com.sylefen.saas_reconfiguration.modules;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.JPush.JPushReceiverActivity;
import com.sylefen.saas_reconfiguration.bdpush.Event.SubjectInviteEvent;
import com.sylefen.saas_reconfiguration.commonUtils.BadgeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.IconUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppAttributeConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModuleConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.MainTabVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.OrgConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.OrgDeviceVo;
import com.sylefen.saas_reconfiguration.modules.base.config.ThemeConfig;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordVo;
import com.sylefen.saas_reconfiguration.modules.download.DownloadService;
import com.sylefen.saas_reconfiguration.modules.servicebar.ServiceBarActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;
public class HomeActivity extends BaseActivity
{
    /**
     * Bound by id through BindView, so act_main must contain a TabHost with android.R.id.tabhost;
     * tabs with Intent content can only be added after setup(activityManager) in initData.
     */
    @BindView(id = android.R.id.tabhost) private TabHost               tabHost;

    /**
     * Set true at the end of initListeners() and false in onDestroy(); static, so it reflects the most recent
     * instance only.
     */
    public static boolean isActivityActive        = false;

    // 缓存配置数据
    private String                                          moduleConfigJson;
    /**
     * Runs the child activities shown inside the tabs; every lifecycle callback of this activity
     * is passed on to it, so the children pause, stop and are destroyed with their host.
     */
    private LocalActivityManager                            activityManager;
    /**
     * Tabs in the order their modules appear in the configuration list; filled by initListeners
     * and then handed to buildTabs, which adds them in that order.
     */
    ArrayList<MainTabVo>                                    mainTabs            = new ArrayList<MainTabVo>();
    /**
     * True for two seconds after the first back press; while it is true, a second back press
     * exits.
     */
    private boolean                                         exitPending         = false;
    /**
     * Title of the community tab, set only when that tab is actually added. Because buildTabs uses
     * titles as tab tags, this value identifies the tab both on tab change and when the red dot is
     * looked up.
     */
    private String                                          circleTabName       = "";
    /**
     * Created on the thread that builds the activity, so the delayed message sent on the first
     * back press is handled on that same thread.
     */
    Handler                                                 exitHandler         = new Handler()
                                                                                {
                                                                                    @Override
                                                                                    public void handleMessage (Message msg)
                                                                                    {
                                                                                        super.handleMessage(msg);
                                                                                        // Closes the two-second window, so the next back
                                                                                        // press shows the toast again instead of finishing.
                                                                                        exitPending = false;
                                                                                    }
                                                                                };

    @Override
    public void initLayout()
    {
        LoadingDialog.init();
        setContentView(R.layout.act_main);
    }

    @Override
    public void initData()
    {
        super.initData();
        // Registration must happen before initListeners, which may post a SubjectInviteEvent that
        // this activity itself handles; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The second argument puts the manager in single mode, so only one hosted child activity
        // is resumed at a time.
        activityManager = new LocalActivityManager(this, true);
        activityManager.dispatchCreate(H.getIntent().getExtras());
        // Without this setup call, addTab with an Intent as content cannot start the child
        // activities.
        tabHost.setup(activityManager);
        // Read here and parsed in initListeners(), so initListeners() works on the value captured at initData() time.
        moduleConfigJson = AppConfig.getModuleConfig();

        Intent intent = new Intent();
        intent.setAction("submithistory.scho.action");
        // Sends a broadcast with only an action and no extras; whatever receivers listen for that
        // action decide what happens.
        sendBroadcast(intent);

        try {
            // The fetch runs only while the CourseRecordVo table is missing, so it acts as a
            // seeding step rather than a sync; once records exist, later launches skip it.
            if(!BadgeUtils.getDb().tableIsExist(CourseRecordVo.class)){
                ApiClient.getCourseRecordIds(new ApiCallback() {
                    @Override
                    public void onSuccess(JSONArray ja) {
                        super.onSuccess(ja);

                        if(ja != null){
                            // Each returned id becomes one record for the current user and org
                            // with state 2; for example, an array of two ids yields two
                            // CourseRecordVo rows that differ only in objectId.
                            List<String> courseIds = JsonUtils.parseArray(ja.toString(),String[].class);
                            String userId = PrefsUtils.getString("userid","");
                            String orgId = PrefsUtils.getString("orgId","");

                            List<CourseRecordVo> list = new ArrayList<CourseRecordVo>();
                            for (String str : courseIds){
                                CourseRecordVo vo = new CourseRecordVo();
                                vo.setUserId(userId);
                                vo.setOrgId(orgId);
                                vo.setObjectId(str);
                                vo.setState(2);
                                list.add(vo);
                            }

                            try {
                                // A DbException here is only printed; the callback reports nothing
                                // else and no rows are kept.
                                BadgeUtils.getDb().saveAll(list);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // First org-config request; deviceSyncCallback handles both success and failure.
        ApiClient.getOrgConfig(deviceSyncCallback);
        // 1000*60*60*8 is 28,800,000 ms, eight hours, which fits in an int; the task reschedules
        // itself and is removed in onDestroy.
        refreshHandler.postDelayed(periodicSyncTask,1000*60*60*8);
    }

    @Override
    public void initListeners()
    {
        super.initListeners();
        PrefsUtils.put("isGetLoginActivity", false);
        List<AppModuleConfigVo> mcConfigVos = new ArrayList<AppModuleConfigVo>();
        // This local copy shadows the field, so parsing uses the JSON captured in initData even if
        // AppConfig changes afterwards.
        String moduleConfigJson = this.moduleConfigJson;
        if (!StringUtils.isEmpty(moduleConfigJson))
        {
            // A TypeToken is needed so Gson builds a List of AppModuleConfigVo rather than a list
            // of untyped maps.
            mcConfigVos = JsonUtils.fromJson(moduleConfigJson, new TypeToken<List<AppModuleConfigVo>>() {}.getType());
            if (ListUtils.isEmpty(mcConfigVos))
            {
                // When the JSON parses to an empty list, this message is shown and buildTabs is
                // not called, so the tab host stays empty and no tab-change listener is installed.
                b("初始化模块失败，请退出重试");
            }
            else
            {
                // Module codes are matched with contains in else-if order, so a code containing
                // several keys is handled only by the first matching branch; codes matching none
                // of them produce no tab.
                for (AppModuleConfigVo mcConfigVo : mcConfigVos)
                {
                    // Only the community and celebrity branches check this flag; the study,
                    // company, mine, service and work tabs are added whatever DISPLAY_MODULE_FLAG
                    // says. Any attribute whose code contains the flag name with value N hides the
                    // tab.
                    boolean display = true;
                    for (AppAttributeConfigVo avc : mcConfigVo.getAttributes())
                    {
                        if (avc.getAttrCode().contains("DISPLAY_MODULE_FLAG"))
                        {
                            if (avc.getAttrValue().equals("N"))
                            {
                                display = false;
                            }
                        }
                    }
                    // 展示学习圈
                    if (mcConfigVo.getModuleCode().contains("MODEL_CONFIG_STUDY"))
                    {
                        // Class names are loaded by reflection in buildTabs and selector names are
                        // resolved by IconUtils, so both strings must name an existing class and
                        // drawable.
                        MainTabVo mtv = createMainTab("com.sylefen.saas_reconfiguration.modules.study.activity.StudyActivity", "maintab_selector_1", mcConfigVo.getModuleName());
                        // 学圈评论最多字数
                        applyModuleSettings(mcConfigVo);
                        mainTabs.add(mtv);
                    }

                    else if (mcConfigVo.getModuleCode().contains("MODEL_CONFIG_COMMUNITY"))
                    {
                        // Prefs are written only for attributes that are present, so a key missing
                        // from this configuration keeps whatever value an earlier run stored.
                        for (AppAttributeConfigVo avc : mcConfigVo.getAttributes())
                        {
                            if (avc.getAttrCode().contains("COMMENT_MAX_LENGTH"))
                            {
                                if (!ListUtils.isEmpty(avc.getAttrValue()))
                                {
                                    PrefsUtils.put("circle_comment_max", avc.getAttrValue());
                                }
                            }
                            else if (avc.getAttrCode().contains("TOP_SUBJECT_NUM"))
                            {
                                if (!ListUtils.isEmpty(avc.getAttrValue()))
                                {
                                    PrefsUtils.put("top_subject_num", avc.getAttrValue());
                                }
                            }
                            else if (avc.getAttrCode().contains("DISCUSS_SUBJECT_OFFER_BUTTON"))
                            {
                                // Reward and anonymity flags are enabled only by the exact value
                                // Y; an empty or any other value writes false.
                                if (!ListUtils.isEmpty(avc.getAttrValue()))
                                {
                                    if (avc.getAttrValue().equals("Y"))
                                    {
                                        PrefsUtils.put("circle_show_reward", true);
                                    }
                                    else
                                    {
                                        PrefsUtils.put("circle_show_reward", false);
                                    }
                                }
                                else
                                {
                                    PrefsUtils.put("circle_show_reward", false);
                                }
                            }
                            else if (avc.getAttrCode().contains("OFFER_SUBJECT_MAX_NUMS"))
                            {
                                if (!ListUtils.isEmpty(avc.getAttrValue()))
                                {
                                    PrefsUtils.put("offer_max_num", avc.getAttrValue());
                                }
                            }
                            else if (avc.getAttrCode().contains("ALLOW_ANONYMOUS_FLAG"))
                            {
                                if (!ListUtils.isEmpty(avc.getAttrValue()))
                                {
                                    if (avc.getAttrValue().equals("Y"))
                                    {
                                        PrefsUtils.put("circle_anonymous_allowed", true);
                                    }
                                    else
                                    {
                                        PrefsUtils.put("circle_anonymous_allowed", false);
                                    }
                                }
                                else
                                {
                                    PrefsUtils.put("circle_anonymous_allowed", false);
                                }
                            }
                            else if (avc.getAttrCode().contains("SUBJECT_COLLECT_BUTTON"))
                            {
                                // Collection is the opposite case: only N disables it, and an
                                // empty value writes true.
                                if (!ListUtils.isEmpty(avc.getAttrValue()))
                                {
                                    if (avc.getAttrValue().equals("N"))
                                    {
                                        PrefsUtils.put("circle_topic_collection", false);
                                    }
                                    else
                                    {
                                        PrefsUtils.put("circle_topic_collection", true);
                                    }
                                }
                                else
                                {
                                    PrefsUtils.put("circle_topic_collection", true);
                                }
                            }
                        }

                        if (display)
                        {
                            // This is the only place the community title is recorded; if the tab
                            // is hidden, circleTabName stays as initialised and no tab matches it.
                            circleTabName = mcConfigVo.getModuleName();
                            MainTabVo mtv = createMainTab("com.sylefen.saas_reconfiguration.modules.circle.activity.CircleActivity", "maintab_selector_2", mcConfigVo.getModuleName());
                            mainTabs.add(mtv);
                        }
                    }

                    else if (mcConfigVo.getModuleCode().contains("MODEL_CONFIG_COMPANY"))
                    {
                        // 展示专区
                        MainTabVo mtv = createMainTab("com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.EnterpriseActivity", "maintab_selector_3", mcConfigVo.getModuleName());
                        mainTabs.add(mtv);
                    }

                    else if (mcConfigVo.getModuleCode().contains("MODEL_CONFIG_MINE"))
                    {
                        for (AppAttributeConfigVo avc : mcConfigVo.getAttributes())
                        {
                            // The nickname flag defaults to allowed: only N writes false, while an
                            // empty or any other value writes true.
                            if (avc.getAttrCode().contains("ALLOW_MODIF_NICKNAME"))
                            {
                                if (!ListUtils.isEmpty(avc.getAttrValue()))
                                {
                                    if (avc.getAttrValue().equals("N"))
                                    {
                                        PrefsUtils.put("center_modify_nickname", false);
                                    }
                                    else
                                    {
                                        PrefsUtils.put("center_modify_nickname", true);
                                    }
                                }
                                else
                                {
                                    PrefsUtils.put("center_modify_nickname", true);
                                }
                            }
                        }
                        // 展示个人中心
                        MainTabVo mtv = createMainTab("com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserCenterActivity", "maintab_selector_6", mcConfigVo.getModuleName());
                        mainTabs.add(mtv);
                    }

                    else if (mcConfigVo.getModuleCode().contains("MODEL_CONFIG_SERVICE"))
                    {
                        MainTabVo mtv = createMainTab("com.sylefen.saas_reconfiguration.modules.servicebar.ServiceBarActivity", "maintab_selector_7", mcConfigVo.getModuleName());
                        mainTabs.add(mtv);
                    }

                    else if (mcConfigVo.getModuleCode().contains("MODEL_CONFIG_WORK"))
                    {
                        MainTabVo mtv = createMainTab("com.sylefen.saas_reconfiguration.modules.stores_work.main.activity.StoresWorkMainActivity", "maintab_selector_9", mcConfigVo.getModuleName());
                        mainTabs.add(mtv);
                    }

                    else if (mcConfigVo.getModuleCode().contains("MODEL_CONFIG_CELEBRITY"))
                    {
                        for (AppAttributeConfigVo avc : mcConfigVo.getAttributes())
                        {
                            if (avc.getAttrCode().contains("COMMENT_MAX_LENGTH"))
                            {
                                if (!ListUtils.isEmpty(avc.getAttrValue()))
                                {
                                    // Stored as an int, whereas the community limit above is
                                    // stored as the raw string under circle_comment_max; readers
                                    // must use the matching getter type.
                                    PrefsUtils.put("data_comment_max", Integer.parseInt(avc.getAttrValue()));
                                }
                            }
                            else if (avc.getAttrCode().contains("OFFER_LIBRARY_MAX_NUMS"))
                            {
                                if (!ListUtils.isEmpty(avc.getAttrValue()))
                                {
                                    PrefsUtils.put("data_reward_max_num", avc.getAttrValue());
                                }
                            }
                        }
                        if (display)
                        {
                            // The icon selector follows the theme: PRIMARY uses maintab_selector_4
                            // and every other theme uses maintab_selector_8; the target class is
                            // the same in both cases.
                            if (ThemeConfig.themeType == ThemeConfig.ThemeType.PRIMARY)
                            {
                                // 找名人
                                MainTabVo mtv = createMainTab("com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.GrassrootsStarActivity", "maintab_selector_4", mcConfigVo.getModuleName());
                                mainTabs.add(mtv);
                            }
                            else
                            {
                                // 找名人
                                MainTabVo mtv = createMainTab("com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.GrassrootsStarActivity", "maintab_selector_8", mcConfigVo.getModuleName());
                                mainTabs.add(mtv);
                            }

                        }
                    }
                }
                // Tabs are built only after every module has been processed, so all prefs above
                // are written before any child activity is created.
                buildTabs(mainTabs);
            }
        }
        else
        {
            buildTabs(mainTabs);
        }

        // The event is posted after the tabs exist, so the handler can find the community tab and
        // show its red dot for pending invites.
        if (BadgeUtils.getInviteCount() > 0)
        {
            EventBus.getDefault().post(new SubjectInviteEvent(true));
        }

        // Set after tabs are built; onDestroy resets it.
        isActivityActive = true;
        // A serializable "data" extra in the launching intent is passed on unchanged to
        // JPushReceiverActivity, which is opened over the home screen.
        Serializable object = getIntent().getSerializableExtra("data");
        if (object != null)
        {
            Intent intent = new Intent(this, JPushReceiverActivity.class);
            intent.putExtra("data", object);
            startActivity(intent);
        }
    }


    /**
     * Static, and returns without writing anything for a null module. Otherwise it resets both
     * study comment limits to 200 and then overrides them from attributes whose codes match
     * exactly, unlike the contains matching in initListeners. For example, COMMENT_MAX_LENGTH
     * "500" with no reply attribute stores 500 and 200. It then reads the course and game page
     * configs for visibility switches.
     */
    private static void applyModuleSettings(AppModuleConfigVo mConfigVo) {
        if (mConfigVo == null) {
            return;
        }

        // 先设置一组默认值吧
        PrefsUtils.put("study_comment_max_length", 200);
        // Defaults are written first, so a missing or empty attribute resets the limit to 200
        // instead of keeping an older value.
        PrefsUtils.put("study_reply_comment_max_length", 200);

        // 模块配置属性
        List<AppAttributeConfigVo> attrs = mConfigVo.getAttributes();
        // Null attribute or page lists are skipped, leaving only the defaults written above.
        if (attrs != null) {
            for (AppAttributeConfigVo attr : attrs) {
                // 学圈评论最多字数
                if ("COMMENT_MAX_LENGTH".equals(attr.getAttrCode()) && !TextUtils.isEmpty(attr.getAttrValue())) {
                    PrefsUtils.put("study_comment_max_length", Integer.parseInt(attr.getAttrValue()));
                }
                // 学习评论中回复最多字数
                if ("COMMENT_REPLY_MAX_LENGTH".equals(attr.getAttrCode()) && !TextUtils.isEmpty(attr.getAttrValue())) {
                    PrefsUtils.put("study_reply_comment_max_length", Integer.parseInt(attr.getAttrValue()));
                }
            }
        }

        // 模块页面配置属性
        List<AppModulePageConfigVo> pageConfigs = mConfigVo.getModulePageConfgs();
        if (pageConfigs != null) {
            for (AppModulePageConfigVo pageConfig : pageConfigs) {
                String pageCode = pageConfig.getPageCode();
                if (!TextUtils.isEmpty(pageCode) && "MODEL_CONFIG_STUDY_COURSE_PAGE".equals(pageCode)) {
                    // A course page without attributes is skipped, and its visibility prefs keep
                    // their previous values.
                    if (ListUtils.isEmpty(pageConfig.getAttributes())) {
                        continue;
                    }

                    for (AppAttributeConfigVo pageAttr : pageConfig.getAttributes()) {
                        // 学习-课程收藏按钮是否显示
                        if ("STUDY_COURSE_COLLECT_BUTTON".equals(pageAttr.getAttrCode())) {
                            String attrValue = pageAttr.getAttrValue();
                            // A button counts as hidden only for the exact value N; empty, null or
                            // any other value writes visible. The same rule applies to the two
                            // buttons below.
                            if (!TextUtils.isEmpty(attrValue) && "N".equals(attrValue)) {
                                PrefsUtils.put("study_course_collect_visible", false);
                            } else {
                                PrefsUtils.put("study_course_collect_visible", true);
                            }
                        }
                        // 学圈-课程评论按钮是否显示
                        if ("STUDY_COURSE_APPRAISE_BUTTON".equals(pageAttr.getAttrCode())) {
                            String attrValue = pageAttr.getAttrValue();
                            if (!TextUtils.isEmpty(attrValue) && "N".equals(attrValue)) {
                                PrefsUtils.put("study_course_appraise_visible", false);
                            } else {
                                PrefsUtils.put("study_course_appraise_visible", true);
                            }
                        }
                        // 学习-课程下载按钮是否显示
                        if ("STUDY_COURSE_DOWNLOAD_BUTTON".equals(pageAttr.getAttrCode())) {
                            String attrValue = pageAttr.getAttrValue();
                            if (!TextUtils.isEmpty(attrValue) && "N".equals(attrValue)) {
                                PrefsUtils.put("study_course_download_visible", false);
                            } else {
                                PrefsUtils.put("study_course_download_visible", true);
                            }
                        }
                    }
                }

                // ==========================获取游戏开关配置参数========================
                // 闯关配置显示开关
                if (!TextUtils.isEmpty(pageCode) && "MODEL_CONFIG_STUDY_GAME_PAGE".equals(pageCode)) {
                    // The game page has one switch: DISPLAY_PAGE_FLAG with value N hides the pass
                    // feature, and any other value shows it. The pref is written only if the
                    // attribute is present.
                    for (AppAttributeConfigVo pageAttr : pageConfig.getAttributes()) {
                        if ("DISPLAY_PAGE_FLAG".equals(pageAttr.getAttrCode())) {
                            String attrValue = pageAttr.getAttrValue();
                            if (!TextUtils.isEmpty(attrValue) && "N".equals(attrValue)) {
                                PrefsUtils.put("study_pass_visible", false);
                            } else {
                                PrefsUtils.put("study_pass_visible", true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Plain value holder. The title doubles as the tab tag in buildTabs, and the class and image
     * names are resolved only when the tab is built.
     */
    private static MainTabVo createMainTab(String clzName, String imgName, String txt1)
    {
        MainTabVo tvo = new MainTabVo();
        tvo.setClzName(clzName);
        tvo.setImgName(imgName);
        tvo.setTitle(txt1);
        return tvo;
    }

    /**
     * For each tab, this inflates an indicator, tints it with the theme colour, loads the activity
     * class by name and adds a tab whose content is that activity. If a class name cannot be
     * loaded, the method returns at once, so the remaining tabs and the tab-change listener are
     * not set up.
     */
    private void buildTabs(List<MainTabVo> mainTabs)
    {
        for (MainTabVo mainTab : mainTabs)
        {
            // 给每个Tab设置属性，图标，Activity等
            LinearLayout linear = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lv_main_cells_item, null);
            ImageView iv_bg = (ImageView) linear.findViewById(R.id.img_cells);
            iv_bg.setBackgroundColor(ThemeUtils.getThemeColor(this));
            iv_bg.setImageResource(IconUtils.getResId(mainTab.getImgName()));
            TextView tv_txt = (TextView) linear.findViewById(R.id.txt_cells);
            tv_txt.setText(mainTab.getTitle());
            // The first matching state wins: a selected tab uses the theme colour, and any tab
            // that is not selected (the negated state) uses gray.
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_selected }, // selected
                    new int[] { -android.R.attr.state_selected }, };
            int[] colors = new int[] { ThemeUtils.getThemeColor(this), this.getResources().getColor(R.color.gray) };
            ColorStateList myColorStateList = new ColorStateList(states, colors);
            tv_txt.setTextColor(myColorStateList);

            Class clz = null;
            try
            {
                clz = Class.forName(mainTab.getClzName());
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
                return;
            }
            Intent intent = new Intent(this, clz);

            // The title is used as the tag, which is what onTabChanged compares with
            // circleTabName.
            tabHost.addTab(tabHost.newTabSpec(mainTab.getTitle()).setIndicator(linear).setContent(intent));
            // Called on every iteration, so the first tab added stays selected once the loop ends.
            tabHost.setCurrentTab(0);
        }

        /** 监听tab的切换 **/
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            @Override
            public void onTabChanged(String tag)
            {
                Log.d("tab", tag);
                // Opening the community tab posts a false event, which hides the red dot and
                // clears the stored invite count.
                if (tag.equals(circleTabName))
                {
                    EventBus.getDefault().post(new SubjectInviteEvent(false));
                }
            }
        });

    }

    /**
     * Keys other than back are passed on. Back is always consumed, but only the first key-down
     * (repeat count 0) acts. The first press shows a toast and opens a 2000 ms window; a second
     * press inside that window exits. For example, presses at 0 ms and 1500 ms exit, while presses
     * at 0 ms and 2500 ms each just show the toast.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
        {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
        {
            if (!exitPending)
            {
                exitPending = true;
                ViewInject.toast(getResources().getString(R.string.drop_out));
                exitHandler.sendEmptyMessageDelayed(0, 2000);
            }
            else
            {
                SaasApplication app = SaasApplication.instance;
                // Before finishing, the download and device services are stopped through the
                // application instance so they do not keep running after the home screen closes.
                app.stopService(new Intent(app, DownloadService.class));
                app.stopDeviceService();
                finish();
            }
        }
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resumes the current child activity along with the host; the pause, stop and destroy
        // overrides below forward in the same way.
        activityManager.dispatchResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Passing isFinishing lets the hosted children know whether the host is going away for
        // good.
        activityManager.dispatchPause(isFinishing());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        activityManager.dispatchStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The periodic sync callback is removed and EventBus unregistered here, so neither the
        // eight-hour task nor invite events reach this activity once it is destroyed.
        activityManager.dispatchDestroy(isFinishing());
        isActivityActive = false;
        SaasApplication.instance.stopDeviceService();
        refreshHandler.removeCallbacks(periodicSyncTask);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Results started from inside a tab arrive at this host activity; they are passed on only when
     * the current child is ServiceBarActivity, and other children never see them. This includes
     * the Bluetooth request (code 100) started by checkBluetoothEnabled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 把回调转发给当前的Activity
        Activity activity = activityManager.getCurrentActivity();
        if (activity instanceof ServiceBarActivity) {
            ((ServiceBarActivity) activity).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread. The loop looks for
     * the tab whose label text equals circleTabName and takes its red-dot view. A true flag shows
     * the dot; a false flag hides it and clears the invite count. If no such tab exists, neither
     * happens.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(SubjectInviteEvent event)
    {
        View view = null;
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++)
        {
            View tabView = tabHost.getTabWidget().getChildTabViewAt(i);
            TextView tv_txt = (TextView) tabView.findViewById(R.id.txt_cells);
            if (tv_txt != null)
            {
                if (circleTabName.equals(tv_txt.getText()))
                {
                    view = tabView.findViewById(R.id.tab_red_point);
                    break;
                }
            }
        }
        if (event.flag)
        {
            if (view != null)
            {
                view.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (view != null)
            {
                view.setVisibility(View.INVISIBLE);
                BadgeUtils.clearInviteCount();
            }
        }
    }

    /**
     * 设备同步callback
     */
    private int retryCount = 3;
    /**
     * On a non-empty response, the stored OrgDeviceVo rows are replaced by the response's device
     * list. A non-empty list starts the device service if Bluetooth is on; otherwise the service
     * is stopped. On failure, devices already stored for this org are used if sync is enabled; if
     * not, the request is retried.
     */
    private final ApiCallback deviceSyncCallback = new ApiCallback() {

        @Override
        public void onSuccess(JSONObject jo, String strMsg) {
            super.onSuccess(jo, strMsg);
            if(jo.length() != 0){
                String configJson = jo.toString();
                OrgConfigVo vo = JsonUtils.fromJson(configJson, OrgConfigVo.class);
                List<OrgDeviceVo> list = vo.getOrgDeviceVoList();
                // Existing rows are deleted before the new list is saved, so the table holds only
                // the devices from the latest response.
                DbUtils.getInstance().delete(OrgDeviceVo.class);
                DbUtils.getInstance().save(list);
                if(list != null && list.size() > 0){
                    // When Bluetooth is off, checkBluetoothEnabled returns false, so the service
                    // is not started on this pass even if the user then enables Bluetooth from its
                    // dialog.
                    if(checkBluetoothEnabled())
                        SaasApplication.instance.startDeviceService();
                }else {
                    SaasApplication.instance.stopDeviceService();
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if(hasOrgDevices() && SaasApplication.isDeviceSyncEnabled()){
                if(checkBluetoothEnabled())
                    SaasApplication.instance.startDeviceService();
            }else if(retryCount -- > 0){
                // retryCount is a field that only decrements, so the three retries are shared by
                // every sync during this activity's life; with 3 left, retries happen at 3, 2 and
                // 1, and at 0 the test fails and no request is made.
                ApiClient.getOrgConfig(deviceSyncCallback);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * 定时执行同步
     */
    private Handler refreshHandler = new Handler();
    /**
     * Each run requests the org config again and schedules itself eight hours later, but only
     * while device sync is enabled; once a run finds it disabled, nothing is rescheduled for the
     * rest of this activity's life.
     */
    private Runnable periodicSyncTask = new Runnable() {
        @Override
        public void run() {
            if(SaasApplication.isDeviceSyncEnabled())
            {
                Log.d("test", "定时任务");
                ApiClient.getOrgConfig(deviceSyncCallback);
                refreshHandler.postDelayed(this,1000*60*60*8);
            }
        }
    };

    /**
     * Counts stored OrgDeviceVo rows whose orgId equals the saved orgId parsed as a long, falling
     * back to 0 when no orgId is saved; for example, a saved "42" counts rows with orgId 42. Any
     * count above zero returns true.
     */
    public static boolean hasOrgDevices(){
        long leng = 0;
        String orgId = PrefsUtils.getString("orgId", "0");
        leng = DbUtils.getInstance().queryCount(new QueryBuilder<OrgDeviceVo>(OrgDeviceVo.class).
                whereEquals("orgId", Long.parseLong(orgId)));
        if(leng > 0)
            return true;
        return false;
    }
    /**
     *  检测蓝牙是否开启
     */
    public boolean checkBluetoothEnabled(){
        // Returns the current Bluetooth state without waiting for the user. When Bluetooth is off
        // and the reminder pref (default true) is set, a dialog is shown, but the method has
        // already decided to return false.
        boolean isOpen = true;
        if(!SaasApplication.instance.bluetoothHelper.isBluetoothEnabled()){
            isOpen = false;
            if (PrefsUtils.getBoolean("bluetooth_remian_tips", true))
            {
                final ConfirmDialog dialog = new ConfirmDialog(
                        HomeActivity.this.o,
                        2,
                        HomeActivity.this.o.getString(R.string.bluetooth_tips),
                        HomeActivity.this.o.getString(R.string.bluetooth_tips2),
                        HomeActivity.this.o.getString(R.string.bluetooth_tips4),
                        HomeActivity.this.o.getString(R.string.zd_dialog_gps_tip_no),
                        getString(R.string.bluetooth_tips3)
                );

                dialog.setConfirmListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();

                        // 开启蓝牙
                        final Intent intent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // Asks the system to enable Bluetooth; the result comes back to
                        // onActivityResult with request code 100.
                        startActivityForResult(intent, 100);

                        // Both buttons store the inverse of the checkbox, so ticking it writes
                        // false and suppresses the dialog on later checks.
                        PrefsUtils.put("bluetooth_remian_tips", !dialog.checkBox.isChecked());
                    }
                });
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        PrefsUtils.put("bluetooth_remian_tips", !dialog.checkBox.isChecked());
                    }
                });

                dialog.showCheckBox();
                dialog.show();
            }
        }
        return isOpen;
    }

}
