/*
 * Acts as the main screen: it builds a bottom tab bar from a stored string of letter codes, each
 * mapping to a fragment, with an optional message tab placed in the middle, and swaps fragments in
 * one container as tabs are tapped. onCreate also runs start-up work: shortcut red-point masks,
 * deleting some stored red points, seeding course records and fetching beacon devices with retries
 * and an eight-hour refresh. It also runs a user-detail check that either chains the daily score
 * and class sign-in requests or forces a password change. Red-point events from EventBus refresh
 * the tab dots, and onDestroy undoes each registration, service, scan, timer and scheduled task
 * that start-up began.
 */
package com.sylefen.saas_reconfiguration.modules.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gcssloop.widget.RCRelativeLayout;
import com.lidroid.xutils.exception.DbException;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.config.shortcut.HomeShortcutUtils;
import com.sylefen.saas_reconfiguration.function.dialog.CheckConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.color.ColorView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageItemConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.OrgConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.OrgDeviceVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordVo;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.home.fragments.CircleFragment;
import com.sylefen.saas_reconfiguration.modules.home.fragments.CompanyHomeFragment;
import com.sylefen.saas_reconfiguration.modules.home.fragments.HomeFragment;
import com.sylefen.saas_reconfiguration.modules.home.fragments.HomeMineFragment;
import com.sylefen.saas_reconfiguration.modules.home.fragments.MessageHomeFragment;
import com.sylefen.saas_reconfiguration.modules.home.fragments.ServiceHomeFragment;
import com.sylefen.saas_reconfiguration.modules.home.fragments.StudyHomeFragment;
import com.sylefen.saas_reconfiguration.modules.home.placeholder.HomeRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.login.dialog.PasswordOverdueDialog;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadService;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {
    /**
     * Listens for one broadcast action. It is registered in onCreate and unregistered in onDestroy
     * only if it was created.
     */
    private HomeReceiver receiver;
    /**
     * Static, so every instance shares it: set true in onCreate and false in onDestroy.
     */
    public static boolean isActive = false;
    /**
     * Bound through the BindView annotation and tinted with the primary color in onCreate.
     * selectTab makes it visible only while the centre message tab is selected.
     */
    @BindView(id = R.id.mViewMessageIconBg)
    private ColorView messageIconBg;
    /**
     * Holds one fragment per tab in display order. itemCodes, tabViews, tabIcons, tabDots and
     * tabTitles use the same indexes, so one tab position indexes all of them.
     */
    private List<BaseLoadingFragment> fragments;
    private List<View> tabViews;
    private List<ImageView> tabIcons;
    private List<View> tabDots;
    private List<TextView> tabTitles;
    /**
     * Stays empty when no tab codes are stored. Then indexOf returns -1 in updateNoticeBadges and
     * the bounds check fails in clearBadge, so both do nothing.
     */
    private List<String> itemCodes = new ArrayList<>();
    private long lastBackPressTime;
    /**
     * Stays -1 until initTabs shows the first tab. The click listener compares against it to tell
     * a repeat tap from a switch.
     */
    private int currentIndex = -1;
    /**
     * Set when the codes contain G. It decides whether a message tab is inserted and whether
     * selectTab treats the middle tab specially.
     */
    private boolean hasCenterItem = false;
    /**
     * Package-private so ClassSignWifiCallback can replace the pending repeat query. onDestroy
     * disposes it, so it does not fire after the activity is gone.
     */
    Disposable timerDisposable;
    /**
     * Set only when the user-detail check asks for a password change. PasswordUpdateCallback
     * cancels it after a successful update.
     */
    PasswordOverdueDialog pwdDialog;

    @Override
    public void initLayout() {
        setContentView(R.layout.home_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the onEventMainThread handlers below for red-point events; onDestroy
        // unregisters them.
        EventBus.getDefault().register(this);
        // DownloadService runs for the life of this activity and is stopped in onDestroy.
        startService(new Intent(this, DownloadService.class));
        CourseUtil.uploadOfflineRecords();

        // The shortcut masks are static on RedPointHelper, so they are zeroed first. When no
        // shortcut config is stored they stay zero instead of keeping values from an earlier run.
        RedPointHelper.primaryShortcutMask = 0;
        RedPointHelper.secondaryShortcutMask = 0;

        String json = ModulePrefs.getString3("", "");
        List<AppModulePageItemConfigVo> itemConfigVos = JsonUtils.fromJsonArray(json, AppModulePageItemConfigVo[].class);
        if (!itemConfigVos.isEmpty()) {
            List<AppModulePageItemConfigVo> allItemConfigVos = HomeShortcutUtils.filterShortcuts(itemConfigVos);
            List<AppModulePageItemConfigVo> primaryShortcuts = new ArrayList<>();
            // Example: 14 filtered shortcuts give a primary set of the first nine plus a
            // placeholder item, and the secondary mask comes from the list from index 9 on. With
            // 10 or fewer, every shortcut goes into the primary set and the secondary mask stays
            // zero.
            if (allItemConfigVos.size() > 10) {
                // More than ten shortcuts: keep nine and append a placeholder item
                primaryShortcuts = allItemConfigVos.subList(0, 9);
                AppModulePageItemConfigVo configVo = new AppModulePageItemConfigVo();
                configVo.setItemCode("");
                primaryShortcuts.add(configVo);
                List<AppModulePageItemConfigVo> secondaryShortcuts = allItemConfigVos.subList(9, allItemConfigVos.size());
                RedPointHelper.secondaryShortcutMask = RedPointHelper.computeShortcutMask(secondaryShortcuts);
            } else {
                primaryShortcuts.clear();
                primaryShortcuts.addAll(allItemConfigVos);
            }
            RedPointHelper.primaryShortcutMask = RedPointHelper.computeShortcutMask(primaryShortcuts);
        }

        // Deletes the stored RedPointVo rows that match the current user id and also the fixed
        // values 0 and false in two other columns.
        WhereBuilder whereBuilder = WhereBuilder.create(RedPointVo.class);
        whereBuilder.andEquals("", UserPrefs.getString4("", ""));
        whereBuilder.andEquals("", 0);
        whereBuilder.andEquals("", false);
        DbHelper.getLiteOrm().delete(whereBuilder);

        // These lists must exist before initTabs fills them and before updateNoticeBadges and
        // clearBadge read tabDots.
        tabViews = new ArrayList<>();
        tabIcons = new ArrayList<>();
        tabDots = new ArrayList<>();
        tabTitles = new ArrayList<>();

        // A DbException from the table check or from saving is only printed, so start-up goes on
        // without the seeded records.
        try {
            // Without a local course record table, fill it from the server's list of object ids
            if (!DownloadDbUtils.getDb().tableIsExist(CourseRecordVo.class)) {
                ApiRequests.getUserOrgInfo(new ApiCallback() {
                    @Override
                    public void onSuccess(JSONArray res) {
                        super.onSuccess(res);
                        // A null response saves nothing.
                        if (res != null) {
                            List<String> objectIds = JsonUtils.fromJsonArray(res.toString(), String[].class);
                            String userId = UserPrefs.getString4("", "");
                            String orgId = CompanyPrefs.getString2("", "");
                            List<CourseRecordVo> entities = new ArrayList<>();
                            // Each object id becomes one record for the current user and org with
                            // state 2, and all of them are saved in one saveAll call.
                            for (String objectId : objectIds) {
                                CourseRecordVo entity = new CourseRecordVo();
                                entity.setUserId(userId);
                                entity.setOrgId(orgId);
                                entity.setObjectId(objectId);
                                entity.setState(2);
                                entities.add(entity);
                            }
                            try {
                                DownloadDbUtils.getDb().saveAll(entities);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        CourseUtil.fetchUserConfig();

        // orgDeviceCallback replaces the stored devices and starts or stops beacon scanning. When
        // no devices are cached, it retries this request on failure.
        ApiRequests.fetchUserLiveList(orgDeviceCallback);


        // Refresh the beacon devices every eight hours
        handler.postDelayed(refreshTask, 8 * 60 * 60 * 1000);


        HomeActivity.isActive = true;
        // Logs the network type label at start-up; HomeReceiver logs it again on each matching
        // broadcast.
        logBehavior("", "" + getNetworkState());

        receiver = new HomeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("");
        registerReceiver(receiver, filter);

        messageIconBg.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
        // A response of "0" goes on to the daily score and sign-in requests. Any other response
        // shows a PasswordOverdueDialog, and PasswordUpdateCallback runs those same requests after
        // a successful submit.
        ApiRequests.fetchUserDetail(new ApiCallback2() {
            @Override
            public void onSuccess(String res, int code, String msg) {
                if (res.equals("0")) {
                    // With nothing stored the default is 0, so any current time counts as expired
                    // and the daily score request is sent.
                    boolean isExpire = System.currentTimeMillis() > UserPrefs.getLong2("", 0);
                    if (isExpire) {
                        ApiRequests.requestLiveAccount(new DailyScoreCallback(HomeActivity.this));
                    }
                    // The class sign-in query is sent whether or not the daily score request was.
                    ApiRequests.getUserInfo(new ClassSignWifiCallback(HomeActivity.this));
                } else {

                    // Submit returns with a toast and no request when the first entry is empty or
                    // the two entries differ. Only after both checks pass does it show the loading
                    // indicator and send updatePassword.
                    pwdDialog = new PasswordOverdueDialog(context, new PasswordOverdueDialog.OnSubmitListener() {
                        @Override
                        public void onSubmit(String firstPwd, String secondPwd) {
                            if (TextUtils.isEmpty(firstPwd)) {
                                MessageUtil.showToast("");
                                return;
                            }
                            if (!firstPwd.equals(secondPwd)) {
                                MessageUtil.showToast("\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u540c");
                                return;
                            }
                            showLoading();
                            ApiRequests.updatePassword(firstPwd, new PasswordUpdateCallback(HomeActivity.this));
                        }
                    });
                    pwdDialog.show();
                }
            }


            @Override
            public void onFailure(int code, String msg) {
                // A failed detail check takes the same path as a "0" response, so a request error
                // never shows the password dialog.
                boolean isExpire = System.currentTimeMillis() > UserPrefs.getLong2("", 0);
                if (isExpire) {
                    ApiRequests.requestLiveAccount(new DailyScoreCallback(HomeActivity.this));
                }
                ApiRequests.getUserInfo(new ClassSignWifiCallback(HomeActivity.this));
            }
        });
        // initTabs must run before updateNoticeBadges and clearBadge, which index tabDots and
        // itemCodes. clearBadge(0) clears the dot of the first tab, which initTabs shows by
        // default.
        initTabs();
        updateNoticeBadges();

        clearBadge(0);
    }

    private void initTabs() {
        // Each character of the stored codes string is one tab. An empty string shows a toast and
        // leaves the tab bar unbuilt.
        String codes = ModulePrefs.getString3("", "");
        if (TextUtils.isEmpty(codes)) {
            MessageUtil.showToast("");
            return;
        }

        List<View> layoutViews = new ArrayList<>();
        fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();

        // Six fixed tab slots from the layout; only as many slots as there are tabs get bound and
        // shown.
        layoutViews.add(findViewById(R.id.mLayoutItem_01));
        layoutViews.add(findViewById(R.id.mLayoutItem_02));
        layoutViews.add(findViewById(R.id.mLayoutItem_03));
        layoutViews.add(findViewById(R.id.mLayoutItem_04));
        layoutViews.add(findViewById(R.id.mLayoutItem_05));
        layoutViews.add(findViewById(R.id.mLayoutItem_06));
        // Cleared so that itemCodes lines up with the fragments built in this call.
        itemCodes.clear();
        // Letters A to F each add a fragment, title, icon and item code at the same index. G adds
        // no tab by itself but flags the middle message tab, and any other character is skipped.
        // Example: "ACGD" gives study, company and mine tabs with hasCenterItem set.
        for (int i = 0; i < codes.length(); i++) {
            if ('A' == (codes.charAt(i))) {
                fragments.add(new StudyHomeFragment());
                titles.add(ModulePrefs.getString3("", ""));
                icons.add(R.drawable.home_tab_study);
                itemCodes.add("");
            } else if ('B' == (codes.charAt(i))) {

                fragments.add(new CircleFragment());
                titles.add(ModulePrefs.getString3("", ""));
                icons.add(R.drawable.home_tab_circle);
                itemCodes.add("");

            } else if ('C' == (codes.charAt(i))) {

                fragments.add(new CompanyHomeFragment());
                titles.add(ModulePrefs.getString3("", ""));
                icons.add(R.drawable.home_tab_company);
                itemCodes.add("");

            } else if ('D' == (codes.charAt(i))) {
                fragments.add(new HomeMineFragment());
                titles.add(ModulePrefs.getString3("", ""));
                icons.add(R.drawable.home_tab_mine);
                itemCodes.add("");
            } else if ('E' == (codes.charAt(i))) {
                fragments.add(new ServiceHomeFragment());
                titles.add(ModulePrefs.getString3("", ""));
                icons.add(R.drawable.home_tab_service);
                itemCodes.add("");
            } else if ('F' == (codes.charAt(i))) {
                fragments.add(new HomeFragment());
                titles.add(ModulePrefs.getString3("", ""));
                icons.add(R.drawable.home_tab_celebrity);
                itemCodes.add("");
            } else if ('G' == (codes.charAt(i))) {
                hasCenterItem = true;
            }
        }

        // Insert the message tab in the middle
        if (hasCenterItem) {
            // With an even tab count the message tab goes into the dedicated centre slot. Example:
            // four tabs trim the slots from six to four (02 to 05), removing one from each end per
            // pass. The centre slot is then inserted at index 2, giving five tabs.
            if ((fragments.size()) % 2 == 0) {

                // Trim the outer slots until the slot count matches the tab count
                while (layoutViews.size() > fragments.size()) {
                    layoutViews.remove(0);
                    layoutViews.remove(layoutViews.size() - 1);
                }

                // Each of these inserts reads fragments.size() before the fragment itself is
                // added, so all four lists insert at the same index.
                layoutViews.add(fragments.size() / 2, findViewById(R.id.mLayoutItem_Center));
                titles.add(fragments.size() / 2, ModulePrefs.getString3("", ""));
                icons.add(fragments.size() / 2, R.drawable.home_tab_message);
                itemCodes.add(fragments.size() / 2, "");
                fragments.add(fragments.size() / 2, new MessageHomeFragment());

            } else {
                // With an odd tab count the message tab takes an ordinary slot at (size + 1) / 2.
                // Example: "ACGD" has three tabs, so the message tab goes to index 2. The four
                // tabs then use slots 01 to 04 with the normal layout, since the count is now
                // even.
                titles.add((fragments.size() + 1) / 2, ModulePrefs.getString3("", ""));
                icons.add((fragments.size() + 1) / 2, R.drawable.home_tab_message);
                itemCodes.add((fragments.size() + 1) / 2, "");
                fragments.add((fragments.size() + 1) / 2, new MessageHomeFragment());
            }
        }

        // Finds the tapped tab by its view in tabViews. A tap on the current tab calls lazyLoad on
        // its fragment instead of switching. Otherwise the tapped fragment is added on first use
        // and shown, and every other added fragment is hidden, all in one transaction.
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                int position = tabViews.indexOf(v);
                for (int i = 0; i < fragments.size(); i++) {
                    if (i == position) {
                        if (currentIndex == position) {
                            fragments.get(i).lazyLoad();
                        } else {
                            selectTab(i);
                            if (fragments.get(i).isAdded()) {
                                fragmentTransaction.show(fragments.get(i));
                            } else {
                                fragmentTransaction.add(R.id.mFrameLayout, fragments.get(i)).show(fragments.get(i));
                            }
                            currentIndex = position;
                        }
                    } else {
                        if (fragments.get(i).isAdded()) {
                            fragmentTransaction.hide(fragments.get(i));
                        }
                    }
                }
                // commitAllowingStateLoss lets a tap that arrives after the state is saved commit
                // instead of throwing IllegalStateException.
                fragmentTransaction.commitAllowingStateLoss();

                // Runs on repeat taps too, not only when the tab changes.
                clearBadge(position);
            }
        };

        // Slots beyond the tab count are left untouched.
        int count = layoutViews.size();
        for (int i = 0; i < count; i++) {
            if (i < fragments.size()) {
                ViewGroup layoutView = (ViewGroup) layoutViews.get(i);
                layoutView.setOnClickListener(tabClickListener);

                // The centre slot has a different child layout: the icon sits inside an
                // RCRelativeLayout at child 1 of the first child, and the dot is at child 2. Its
                // icon is loaded from a stored image id on a transparent background. This branch
                // is used only when the final tab count is odd, which matches the even-count
                // insertion above.
                if (hasCenterItem && (fragments.size() % 2 == 1) && (i == fragments.size() / 2)) {
                    RelativeLayout flayout = (RelativeLayout) layoutView.getChildAt(0);
                    TextView tv_title = (TextView) layoutView.getChildAt(1);
                    ImageView iv_icon = (ImageView) ((RCRelativeLayout) flayout.getChildAt(1)).getChildAt(0);
                    View iv_tips = flayout.getChildAt(2);
                    tabIcons.add(iv_icon);
                    tabDots.add(iv_tips);
                    tabTitles.add(tv_title);
                    tabViews.add(layoutViews.get(i));

                    tv_title.setText(titles.get(i));
                    ImageLoaderUtils.loadImageOriginalSize(iv_icon, ModulePrefs.getString3("", ""), R.drawable.none, R.drawable.v4_pic_news_icon_news);
                    iv_icon.setBackgroundColor(ContextCompat.getColor(context, R.color.v4_transparent));
                } else {

                    // Ordinary slots hold the icon and dot as children 0 and 1 of the first child,
                    // with the icon on the theme's primary color.
                    RelativeLayout flayout = (RelativeLayout) layoutView.getChildAt(0);
                    TextView tv_title = (TextView) layoutView.getChildAt(1);
                    ImageView iv_icon = (ImageView) flayout.getChildAt(0);
                    View iv_tips = flayout.getChildAt(1);
                    tabIcons.add(iv_icon);
                    tabDots.add(iv_tips);
                    tabTitles.add(tv_title);
                    tabViews.add(layoutViews.get(i));

                    tv_title.setText(titles.get(i));
                    iv_icon.setImageResource(icons.get(i));
                    iv_icon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
                }
                layoutView.setVisibility(View.VISIBLE);
            }
        }

        // The first tab is added and shown at start and becomes currentIndex, so a later tap on it
        // counts as a repeat tap.
        if (fragments.size() > 0) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            selectTab(0);
            fragmentTransaction.add(R.id.mFrameLayout, fragments.get(0)).show(fragments.get(0));
            fragmentTransaction.commit();
            currentIndex = 0;
        }

    }

    /**
     * Marks tab idx as selected and every other tab as unselected through setSelected on icon and
     * title. When a centre message tab exists (flag set and an odd tab count), selecting it shows
     * messageIconBg with the chosen drawable. Selecting any other tab hides that background and
     * reloads the centre icon from its stored image id.
     */
    private void selectTab(int idx) {
        if (hasCenterItem && (tabViews.size() % 2) == 1) {
            if (idx == tabViews.size() / 2) {
                messageIconBg.setVisibility(View.VISIBLE);
                tabIcons.get(idx).setImageResource(R.drawable.v4_pic_news_icon_news_choose);
                tabIcons.get(idx).setBackgroundColor(ContextCompat.getColor(context, R.color.v4_transparent));
            } else {
                messageIconBg.setVisibility(View.GONE);
                String messageIconId = ModulePrefs.getString3("", "");
                ImageLoaderUtils.loadImageOriginalSize(tabIcons.get(tabViews.size() / 2), messageIconId, R.drawable.none, R.drawable.v4_pic_news_icon_news);
                tabIcons.get(tabViews.size() / 2).setBackgroundColor(ContextCompat.getColor(context, R.color.v4_transparent));
            }
        }

        int count = tabViews.size();
        for (int i = 0; i < count; i++) {
            if (idx == i) {
                tabIcons.get(i).setSelected(true);
                tabTitles.get(i).setSelected(true);
            } else {
                tabIcons.get(i).setSelected(false);
                tabTitles.get(i).setSelected(false);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back exits only on a second press within 2000 ms. Presses at 0 and 1500 ms exit, while
        // presses at 0 and 2500 ms show the toast twice. Beacon scanning stops before the default
        // back handling.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            MessageUtil.showToast("");
        } else {
            SaasApplication.instance.stopBeaconScan();
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        // Undoes each start-up step: the EventBus registration, the download service, the static
        // isActive flag, beacon scanning, the eight-hour refresh task, the receiver and any
        // pending sign-in repeat query.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopService(new Intent(this, DownloadService.class));

        isActive = false;
        SaasApplication.instance.stopBeaconScan();
        handler.removeCallbacks(refreshTask);
        if (receiver != null) unregisterReceiver(receiver);

        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        logBehavior("", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Used when the device request fails: true when at least one org device is stored locally.
     */
    public static boolean hasDeviceData() {
        boolean hasData = false;
        long count = DbHelper.countOrgDevices();
        if (count > 0) {
            hasData = true;
        }
        return hasData;
    }

    /**
     * Post-decrement allows three retries: 3, 2 and 1 pass, and 0 stops. Nothing in this class
     * resets it, so every failure for the life of the activity shares those three, including
     * failures of the refresh task's requests.
     */
    private int retryCount = 3;
    private final ApiCallback orgDeviceCallback = new ApiCallback() {
        @Override
        public void onSuccess(JSONObject res, String apiName) {
            super.onSuccess(res, apiName);
            // An empty JSON object leaves the stored devices and the scan state unchanged.
            if (res.length() == 0) {
                return;
            }
            OrgConfigVo orgConfigVo = JsonUtils.fromJson2(res.toString(), OrgConfigVo.class);
            List<OrgDeviceVo> devices = orgConfigVo.getOrgDeviceVoList();

            // The stored devices are replaced, not merged: all OrgDeviceVo rows are deleted before
            // the new list is saved.
            DbHelper.getLiteOrm().delete(OrgDeviceVo.class);
            DbHelper.getLiteOrm().save(devices);

            // With no devices, scanning stops. Otherwise scanning starts only if checkBluetooth
            // reports Bluetooth on; when it is off, checkBluetooth may show its prompt instead.
            if (devices == null || devices.size() <= 0) {
                SaasApplication.instance.stopBeaconScan();
            } else {
                if (checkBluetooth()) {
                    SaasApplication.instance.startBeaconScan();
                }

            }

        }

        @Override
        public void onFailure(int errorCode, String msg) {
            super.onFailure(errorCode, msg);

            // Falls back to cached devices: with at least one stored and Bluetooth enabled in
            // company settings, scanning starts without new data. Otherwise the request is retried
            // while retryCount allows.
            boolean hasData = hasDeviceData();
            if (hasData && CompanyPrefs.isBluetoothEnabled()) {
                if (checkBluetooth()) {
                    SaasApplication.instance.startBeaconScan();
                }
            } else {
                if (retryCount-- > 0)
                    ApiRequests.fetchUserLiveList(orgDeviceCallback);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Returns true only when Bluetooth is already on. Otherwise it returns false at once, after
     * showing the prompt if the stored flag allows it, and the callers above start no scan on
     * false.
     */
    public boolean checkBluetooth() {
        if (SaasApplication.instance.beaconManager.isBluetoothEnabled()) {
            return true;
        }

        // Ask the user to turn on Bluetooth unless the prompt was turned off
        if (UserPrefs.getFlag("")) {
            CheckConfirmDialog checkDialog = new CheckConfirmDialog(context, "", "",
                    new CheckConfirmDialog.CheckConfirmListener() {
                        @Override
                        public void onSureClicked(boolean isChecked) {
                            // The checkbox value is stored inverted, so ticking it turns off
                            // future prompts. Both buttons save it.
                            UserPrefs.setPromptFlag(!isChecked);
                            Intent enableBtIntent = new Intent("");
                            startActivityForResult(enableBtIntent, 100);
                        }

                        @Override
                        public void onCancelClicked(boolean isChecked) {
                            UserPrefs.setPromptFlag(!isChecked);
                        }
                    });
            checkDialog.forceNotCancelable = true;
            checkDialog.sureText = "";
            checkDialog.checkText = "";
            checkDialog.show();
        }

        return false;
    }

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper.
     */
    private Handler handler = new Handler();

    /**
     * Re-fetches devices every eight hours (28,800,000 ms) and reschedules itself only while
     * Bluetooth is enabled in company settings. Once that setting is off the chain stops, and
     * onDestroy removes any pending run.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (CompanyPrefs.isBluetoothEnabled()) {
                ApiRequests.fetchUserLiveList(orgDeviceCallback);
                handler.postDelayed(this, 8 * 60 * 60 * 1000);
            }
        }
    };

    /**
     * Maps CommonUtil's network type to a log label, with separate cases for mobile, Wi-Fi, the
     * value -2 and anything else.
     */
    private static String getNetworkState() {
        int networkType = CommonUtil.getNetworkType();
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            return "";
        } else if (networkType == ConnectivityManager.TYPE_WIFI) {
            return "";
        } else if (networkType == -2) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * EventBus calls these handlers on the main thread. A RedPointEvent refreshes the dots only if
     * it carries red points, while any RedPointBatch refreshes them, including the ones clearBadge
     * posts.
     */
    public void onEventMainThread(RedPointEvent event) {
        if (event != null && !CommonUtil.isCollectionEmpty(event.redPoints)) {
            updateNoticeBadges();
        }
    }

    public void onEventMainThread(RedPointBatch event) {
        if (event != null) {
            updateNoticeBadges();
        }
    }

    /**
     * Each check finds the tab whose item code matches and shows its dot when RedPointHelper
     * reports active points for that mask. A missing code gives indexOf -1 and skips the check.
     * The code's position picks the dot because itemCodes and tabDots share indexes.
     */
    private void updateNoticeBadges() {
        if (itemCodes.indexOf("") >= 0) {
            tabDots.get(itemCodes.indexOf("")).setVisibility(RedPointHelper.hasActivePoints(1L) ? View.VISIBLE : View.GONE);
        }
        if (itemCodes.indexOf("") >= 0) {
            tabDots.get(itemCodes.indexOf("")).setVisibility(RedPointHelper.hasActivePoints(1024L) ? View.VISIBLE : View.GONE);
        }
        if (itemCodes.indexOf("") >= 0) {
            tabDots.get(itemCodes.indexOf("")).setVisibility(RedPointHelper.hasActivePoints(33554432L) ? View.VISIBLE : View.GONE);
        }
        if (itemCodes.indexOf("") >= 0) {
            tabDots.get(itemCodes.indexOf("")).setVisibility(RedPointHelper.hasActivePoints(64L) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ignores positions outside tabDots, such as -1. Some codes hide the tab's dot, clear that
     * mask in RedPointHelper and post a RedPointBatch. This activity receives the batch too and
     * recomputes its dots, and other codes leave the dot as it is.
     */
    private void clearBadge(int position) {
        if (position < 0 || position > tabDots.size() - 1) {
            return;
        }
        switch (itemCodes.get(position)) {
            case "A":
                tabDots.get(position).setVisibility(View.GONE);
                RedPointHelper.clearLocationBits(1L);
                EventBus.getDefault().post(new RedPointBatch(1, null));
                break;
            case "B":
                break;
            case "C":
                tabDots.get(position).setVisibility(View.GONE);
                RedPointHelper.clearLocationBits(1024L);
                EventBus.getDefault().post(new RedPointBatch(1, null));
                break;
            case "D":
                tabDots.get(position).setVisibility(View.GONE);
                RedPointHelper.clearLocationBits(33554432L);
                EventBus.getDefault().post(new RedPointBatch(1, null));
                break;
            case "E":
            case "F":
            case "G":
            default:
                break;
        }
    }

    /**
     * Registered in onCreate for a single action. When that action arrives, it logs the current
     * network label and posts a HomeRefreshEvent.
     */
    private final class HomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("".equals(action)) {
                logBehavior("", "" + getNetworkState());
                EventBus.getDefault().post(new HomeRefreshEvent());
            }
        }
    }

}
