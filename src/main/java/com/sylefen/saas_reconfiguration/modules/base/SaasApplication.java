/*
 * Application entry that sets up the analytics, push, IM, crash-reporting, streaming and video
 * SDKs at startup. It also follows activity lifecycles to keep the most recently started activity
 * and a count of started activities. When that count drops to zero, it posts AppBackgroundEvent on
 * the EventBus. It owns the beacon manager: startBeaconScan starts a BeaconSignThread, onNewBeacon
 * feeds found beacons into that thread's queue, and stopBeaconScan halts ranging. logout2 clears
 * user state, caches, notifications and red-point flags, then stops scanning and logs out of IM.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.ZalvaNiaManager;
import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.callback.ZalvaNiaManagerListener;
import com.lidroid.xutils.exception.DbException;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.config.data.AppData;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.dialog.BeaconSignThread;
import com.sylefen.saas_reconfiguration.modules.base.event.AppBackgroundEvent;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.push.SchoPushService;
import com.sylefen.saas_reconfiguration.modules.notice.push.state.PushState;
import com.sylefen.saas_reconfiguration.modules.usercenter.cache.UserCache;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SaasApplication extends MultiDexApplication implements ZalvaNiaManagerListener {

    public ZalvaNiaManager beaconManager;
    /**
     * Weak reference, so a destroyed activity can still be collected. It is set on start and not
     * cleared on stop, so get() may return a stopped activity or null.
     */
    public static WeakReference<Activity> topActivity;
    /**
     * Counts activities started but not yet stopped. A starts (1), A opens B: B starts (2), A
     * stops (1); pressing home stops B (0) and sends the background event.
     */
    private int activityStartCount = 0;
    /**
     * Static handle to the running application; it is null until onCreate runs.
     */
    public static SaasApplication instance;
    private BeaconSignThread beaconThread;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the main dex can
        // load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 创建一个ActivityLifecycleCallbacks注册到application中
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public final void onActivityCreated(Activity activity, Bundle bundle) {
                System.out.println("ACTIVITY_LIFE：onActivityCreated \t\t" + activity.getClass().getName());
            }

            @Override
            public final void onActivityStarted(Activity activity) {
                System.out.println("ACTIVITY_LIFE：onActivityStarted \t\t" + activity.getClass().getName());
                activityStartCount++;
                // Each start replaces the top activity, so it always follows the latest activity
                // to start.
                topActivity = new WeakReference<Activity>(activity);
            }

            @Override
            public final void onActivityResumed(Activity activity) {
                System.out.println("ACTIVITY_LIFE：onActivityResumed \t\t" + activity.getClass().getName());
            }

            @Override
            public final void onActivityPaused(Activity activity) {
                System.out.println("ACTIVITY_LIFE：onActivityPaused \t\t" + activity.getClass().getName());
            }

            @Override
            public final void onActivityStopped(Activity activity) {
                System.out.println("ACTIVITY_LIFE：onActivityStopped \t\t" + activity.getClass().getName());
                // The new activity starts before the old one stops, so moving between screens
                // never lets the count reach zero.
                activityStartCount--;
                // 如果当前应用退出到后台，发出事件进行相应的业务处理
                if (activityStartCount == 0) {
                    EventBus.getDefault().post(new AppBackgroundEvent());
                }
            }

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public final void onActivityDestroyed(Activity activity) {
                System.out.println("ACTIVITY_LIFE：onActivityDestroyed \t\t" + activity.getClass().getName());
            }
        });

        // (an obfuscated one-line library init, com.a.a.a.a(this), stood here: its library can't be told from the code)
        TCAgent.LOG_ON = false;
        TCAgent.init(this);
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
        startService(new Intent(this, SchoPushService.class));

        // onCreate runs in every process of the app, so the process name decides which setup
        // applies here.
        final String processName = getCurrentProcessName(getApplicationContext());
        // IM is set up only in the main process, whose name equals the package, or in the
        // io.rong.push process. A null name fails both checks.
        if (getApplicationInfo().packageName.equals(processName) || "io.rong.push".equals(processName)) {
            RongIMClient.init(this);
        }

        new StorageUtils2(this);
        CrashReport.initCrashReport(getApplicationContext());
        //初始化七牛云推流环境
        StreamingEnv.init(getApplicationContext());

        beaconManager = ZalvaNiaManager.getInstance(this);
        beaconManager.registerApp("");
        // Ranging time is 180 * 1000 = 180000 ms, which is three minutes.
        beaconManager.setRangingTime(180 * 1000L);
        // Registering this object routes beacon callbacks to onNewBeacon and the other listener
        // methods below.
        beaconManager.setZalvaNiaManagerListener(this);
        beaconManager.startService();

        //初始化so库文件
        try {
        // The libraries load in this order. The first failure skips the rest of the block and is
        // only logged, so startup continues.
        System.loadLibrary("");
        System.loadLibrary("live-openh264");
        System.loadLibrary("QuCore-ThirdParty");
        System.loadLibrary("QuCore");
        } catch (UnsatisfiedLinkError e) {
            // The video recorder's native libraries are not in this build: recording is unavailable.
            Log.w("SaasApplication", "native libraries not loaded: " + e.getMessage());
        }
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        com.aliyun.common.httpfinal.QupaiHttpFinal.getInstance().initOkHttpFinal();
    }

    /**
     * Finds the name by matching this process's pid against the running app processes. It returns
     * null when none matches.
     */
    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;

    }

    /**
     * 退出登录
     */
    public final void logout2() {
        // Clears stored login info first, then in-memory lists, shown push notifications, the
        // cache directory and the course-record table. It then resets the red-point state and user
        // cache, stops beacon ranging and logs out of IM.
        UserPrefs.clearLoginInfo();
        if (AppData.recentList != null) {
            AppData.recentList.clear();
            UserPrefs.putString4("", "");
        }
        if (PushState.ids != null && !PushState.ids.isEmpty()) {
            // Cancels each notification id recorded in PushState, so notifications for the old
            // user disappear.
            NotificationManager systemService = (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
            if (systemService != null) {
                for (Integer id : PushState.ids) {
                    systemService.cancel(id);
                }
            }
        }

        StorageUtils2.deleteRecursively(new File(StorageUtils2.getCacheDir()));
        try {
            // A failure to drop the table is only printed, and logout continues.
            DownloadDbUtils.getDb().dropTable(CourseRecordVo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        RedPointHelper.cachedPoints = null;
        RedPointHelper.moduleFlags = null;
        RedPointHelper.jobClassFlags = null;
        RedPointHelper.downloadFlag = null;
        RedPointHelper.noticeFlags = null;
        // Both shortcut masks go back to 0 along with the nulled flag maps, so no stale red points
        // survive into the next login.
        RedPointHelper.primaryShortcutMask = 0;
        RedPointHelper.secondaryShortcutMask = 0;
        UserCache.clear();
        stopBeaconScan();

        RongIMClient.getInstance().logout();
    }

    /**
     * Does nothing when the beacon manager is null. Otherwise it reuses a live BeaconSignThread or
     * starts a new one if none exists or the last has terminated. It refreshes that thread's
     * device list from the database on every call, and restarts ranging by stopping and then
     * starting it.
     */
    public final void startBeaconScan() {
        if (beaconManager != null) {
            if (beaconThread == null || beaconThread.getState() == Thread.State.TERMINATED) {
                beaconThread = new BeaconSignThread();
                beaconThread.start();
            }
            beaconThread.devices = DbHelper.queryOrgDevices();
            beaconManager.stopRanging();
            beaconManager.startRanging();
            Log.d("test", "begin scan");
            StatisticsTracker.track(this, "");
        }
    }

    public final void stopBeaconScan() {
        if (beaconManager != null) {
            // Only ranging stops; the BeaconSignThread keeps running and its queue is kept.
            beaconManager.stopRanging();
        }
    }

    @Override
    public void onUpdateBeacon(ArrayList<ZalvaNia> arg0) {

    }

    @Override
    public void onNewBeacon(ZalvaNia arg0) {
        // Beacons found before the first startBeaconScan are dropped, because no thread exists yet
        // to queue them.
        if (beaconThread != null) {
            beaconThread.beaconQueue.offer(arg0);
        }
    }

    @Override
    public void onGoneBeacon(ZalvaNia arg0) {

    }

    @Override
    public void onError(BRTThrowable arg0) {

    }

}
