/*
 * Static entry points that forward analytics and messaging calls into the SDK core. The send
 * methods put the caller's key and payload into a Bundle and hand it to ServiceDispatcher under an
 * action taken from the decoded string table. The session methods change the shared SessionManager
 * singleton and queue Start, Stop or Flush tasks on its executor. Most calls first check
 * GlobalConfig.isValid, either directly or through ensureInitialized, which caches the first
 * success in a static flag. Getters that read only that flag return defaults until some checked
 * call has succeeded.
 */
package cn.jiguang.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import cn.jiguang.analytics.core.report.ReportSwitch;
import cn.jiguang.analytics.core.session.FlushTask;
import cn.jiguang.analytics.core.session.SessionManager;
import cn.jiguang.analytics.core.session.SessionRecord;
import cn.jiguang.analytics.core.session.StartTask;
import cn.jiguang.analytics.core.session.StopTask;
import cn.jiguang.analytics.core.session.lifecycle.config.LifecycleConfig;
import cn.jiguang.core.GlobalConfig;
import cn.jiguang.core.info.SdkInfo;
import cn.jiguang.d.b.ChannelType;
import cn.jiguang.d.b.PlatformChecker;
import cn.jiguang.core.dispatch.JsonReporter;
import cn.jiguang.core.dispatch.ServiceDispatcher;
import cn.jiguang.core.dispatch.ServiceRegistry;
import cn.jiguang.device.DeviceUtils;
import cn.jiguang.log.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Java SDK收集工具类
 */
public final class SdkHelper {

    /**
     * Filled once by the static initializer and then read by position for bundle keys, dispatch
     * actions, log tags and messages, so the order of its entries must stay fixed.
     */
    private static final String[] strings;
    /**
     * Set to true only by ensureInitialized and never reset; a false result is not cached, so each
     * later checked call runs the validity test again.
     */
    private static boolean initialized;

    static {
        // 字符串在类加载时按五字节密钥逐字符异或解码
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * The key value is chosen by position modulo 5, so the character at position 7 uses key 70 (7
     * % 5 = 2); applying the function twice restores the input. The result is interned so equal
     * entries share one instance, and empty input yields an empty string.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * 数据发送接口
     *
     * @param context 上下文
     * @param action  动作
     * @param extra   额外参数
     */
    public static void setActionParams(Context context, String action, Bundle extra) {
        // The caller's Bundle is changed in place by adding the action under strings[1], so extra
        // must be non-null once initialization passes.
        if (!ensureInitialized(context))
            return;
        extra.putString(strings[1], action);
        ServiceDispatcher.getInstance().dispatch(context, strings[12], extra);
    }

    /**
     * 发送二进制数据
     *
     * @param context 上下文
     * @param key     key
     * @param value   value
     */
    public static void sendBytes(Context context, String key, byte[] value) {
        if (!ensureInitialized(context))
            return;
        Bundle bundle = new Bundle();
        bundle.putString(strings[1], key);
        bundle.putByteArray(strings[2], value);
        // Unlike sendTimer, this stores the int 4 under strings[24] and dispatches under
        // strings[25], while the key and byte entries use the same names.
        bundle.putInt(strings[24], 4);
        ServiceDispatcher.getInstance().dispatch(context, strings[25], bundle);
    }

    /**
     * 发送二进制数据
     *
     * @param context 上下文
     * @param key     key
     * @param value   value
     */
    public static void sendTimer(Context context, String key, byte[] value) {
        if (!ensureInitialized(context))
            return;
        Bundle bundle = new Bundle();
        bundle.putString(strings[1], key);
        bundle.putByteArray(strings[2], value);
        // Differs from sendBytes only in this int entry (20000 under strings[3]) and in the
        // dispatch action strings[0].
        bundle.putInt(strings[3], 20000);
        ServiceDispatcher.getInstance().dispatch(context, strings[0], bundle);
    }

    /**
     * 发送纯粹消息
     *
     * @param context         上下文
     * @param key             key
     * @param value           消息内容
     * @param background_flag 决定使用哪一个分发动作
     */
    public static void sendFlagMessage(Context context, String key, Bundle value, boolean background_flag) {
        if (!ensureInitialized(context))
            return;
        value.putString(strings[1], key);
        // true selects action strings[8] and false selects strings[9]; the bundle is otherwise
        // built the same way.
        String action = background_flag ? strings[8] : strings[9];
        ServiceDispatcher.getInstance().dispatch(context, action, value);
    }

    /**
     * 发送消息对象
     *
     * @param context 上下文
     * @param key     key
     * @param value   value
     */
    public static void sendMessageObject(Context context, String key, Bundle value) {
        // Calls GlobalConfig.isValid directly instead of ensureInitialized, so a success here does
        // not set initialized and a failure logs nothing.
        if (!GlobalConfig.isValid(context))
            return;
        value.putString(strings[1], key);
        ServiceDispatcher.getInstance().dispatch(context, strings[4], value);

    }

    /**
     * 上报json
     *
     * @param context 上下文
     * @param data    要上报的对象
     * @param action  动作
     * @return 是否上报成功, false代表失败
     */
    public static boolean report(Context context, Object data, String action) {
        if (!GlobalConfig.isValid(context))
            return false;

        // A data value that is not a JSONObject fails at this cast with ClassCastException; true
        // only means the call reached JsonReporter without throwing.
        JsonReporter.report(context, (JSONObject) data, action);

        return true;
    }

    /**
     * 开始会话计时
     */
    public static void start(Context context, String appName) {
        if (!GlobalConfig.isValid(context))
            return;
        SessionManager manager = SessionManager.getInstance();
        // A second start while a session runs only logs a warning; the first name and start time
        // are kept.
        if (manager.started) {
            String str = SessionManager.messages[3];
            String str2 = SessionManager.messages[2];
            Logger.warn(str, str2);
        } else {
            manager.started = true;
            manager.sessionName = appName;
            manager.startTime = System.currentTimeMillis();
            try {
                // Executor rejection and other exceptions are swallowed, so the session stays
                // marked as started even if StartTask never runs.
                manager.executor.execute(new StartTask(manager, context));
            } catch (Exception ex) {
                // Ignore
            }
        }
    }

    /**
     * 结束会话计时, 名称一致时记录时长(秒)
     */
    public static void stop(Context context, String appName) {
        if (!GlobalConfig.isValid(context))
            return;
        SessionManager manager = SessionManager.getInstance();
        if (!manager.started) {
            String str = SessionManager.messages[3];
            String str2 = SessionManager.messages[22];
            Logger.warn(str, str2);
        } else {
            // started is cleared before the name check, so a stop with a different name ends the
            // session without recording it.
            manager.started = false;
            if ((manager.sessionName != null) && (manager.sessionName.equals(appName))) {

                manager.endTime = System.currentTimeMillis();
                // Counts whole seconds by integer division: a start at 10,000 ms and a stop at
                // 12,999 ms give 2999 / 1000 = 2.
                long duration = (manager.endTime - manager.startTime) / 1000L;
                SessionRecord record = new SessionRecord(manager.sessionName, duration);
                manager.records.add(record);

                try {
                    manager.executor.execute(new StopTask(manager, context));
                } catch (Exception ex) {
                    // Ignore
                }
            } else {
                String str = SessionManager.messages[3];
                String str2 = SessionManager.messages[23];
                Logger.warn(str, str2);
            }
        }
    }

    /**
     * 记录当前会话时长(秒)并提交
     */
    public static void flush(Context context) {
        if (!GlobalConfig.isValid(context))
            return;
        SessionManager manager = SessionManager.getInstance();

        try {
            // Unlike stop, flush leaves started and startTime untouched, so each flush and the
            // final stop measure from the same start; flushes at 30 s and 60 s followed by a stop
            // at 90 s add records of 30, 60 and 90.
            if ((manager.sessionName != null) && (manager.started)) {
                manager.endTime = System.currentTimeMillis();
                long duration = (manager.endTime - manager.startTime) / 1000L;

                SessionRecord record = new SessionRecord(manager.sessionName, duration);
                manager.records.add(record);

                manager.executor.execute(new FlushTask(manager, context));
            }
        } catch (Exception ex) {
        }
    }

    public static void onResume(Context context) {
        if (!GlobalConfig.isValid(context))
            return;

        // Lifecycle tracking runs only when LifecycleConfig.enabled is true; otherwise the call
        // does nothing after validation.
        if (LifecycleConfig.enabled)
            SessionManager.getInstance().resume(context);

    }

    public static void onPause(Context context) {
        if (!GlobalConfig.isValid(context))
            return;

        if (LifecycleConfig.enabled)
            SessionManager.getInstance().pause(context);

    }

    /**
     * Stores the context and turns reporting on in the ReportSwitch singleton; doNotReport writes
     * the same two fields with enabled false, so the last call wins.
     */
    public static void report(Context context) {
        if (!GlobalConfig.isValid(context))
            return;
        ReportSwitch reportSwitch = ReportSwitch.getInstance();
        reportSwitch.context = context;
        reportSwitch.enabled = true;
    }

    public static void doNotReport(Context context) {
        if (!GlobalConfig.isValid(context))
            return;
        ReportSwitch reportSwitch = ReportSwitch.getInstance();
        reportSwitch.context = context;
        reportSwitch.enabled = false;
    }

    public static void registerFunction(String key, Class<? extends ServiceComponent> cls) {
        // Only the class name is stored, so a later lookup depends on ServiceRegistry resolving it
        // by name; a null cls throws here.
        ServiceRegistry.register(key, cls.getName());
    }

    public static void setEnabledFlag(boolean flag) {
        GlobalConfig.enabledFlag = flag;
    }

    public static void setDebugEnabled(boolean enable) {
        GlobalConfig.debugEnabled = enable;
    }

    public static boolean isDebugEnabled() {
        return GlobalConfig.debugEnabled;
    }

    public static boolean isReady() {
        // False only while a bind is pending and no remote service has been set; otherwise true.
        return (GlobalConfig.remoteService != null) || !GlobalConfig.bindPending;
    }

    public static boolean isSupported() {
        return PlatformChecker.isSupported();
    }

    public static IBinder getService(String key, String value) {
        // Returns null when no remote service is bound, or when the binder call throws
        // RemoteException, after its stack trace is printed.
        if (GlobalConfig.remoteService == null)
            return null;

        try {
            return GlobalConfig.remoteService.getService(key, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean ensureInitialized(Context context) {

        if (initialized) {
            return true;
        }
        // A null context is checked before the validity test and logged with its own message under
        // tag strings[7].
        if (context == null) {
            String str = strings[7];
            String str2 = strings[5];
            Logger.error(str, str2);
            return false;
        } else if (GlobalConfig.isValid(context)) {
            initialized = true;
            return true;
        } else {
            String str = strings[7];
            String str2 = strings[6];
            Logger.error(str, str2);
        }
        return false;
    }

    /**
     * 获取sdk版本信息
     *
     * @return sdk版本信息
     */
    public static String getSdkVersion(Context context) {
        // Returns an empty string when initialization fails, whereas getLabel returns null in that
        // state.
        if (!ensureInitialized(context))
            return "";
        return SdkInfo.getVersion();
    }

    public static String getLabel() {
        // Reads the flag without calling ensureInitialized, so it returns null until some earlier
        // checked call has succeeded.
        if (!initialized) {
            return null;
        }
        return SdkInfo.getLabel();
    }

    /**
     * 开关
     *
     * @return 开关
     */
    public static boolean checkStatus() {
        if (!initialized) {
            return false;
        }
        return SdkInfo.isRunning();
    }

    /**
     * 判断渠道类型是否为UNKNOWN
     */
    public static boolean checkChannel(Context context) {
        if (!ensureInitialized(context))
            return false;
        ChannelType type = SdkInfo.getChannel(context);
        // A false result also comes from failed initialization, so callers cannot tell that case
        // apart from a known channel.
        return ChannelType.UNKNOWN == type;
    }

    /**
     * 获取设备信息
     *
     * @return 设备信息字符串
     */
    public static String getDeviceInfo(Context context) {
        if (!GlobalConfig.isValid(context))
            return "";
        return DeviceUtils.getDeviceId(context);
    }

    public static long getDuration() {
        if (!initialized) {
            return 0L;
        }
        return SdkInfo.getDuration();
    }

    public static int getCount() {
        if (!initialized) {
            return 0;
        }
        return SdkInfo.getCount();
    }

    public static long getStartTime() {
        if (!initialized) {
            return 0L;
        }
        return SdkInfo.getLastStartTime();
    }

    /**
     * 获取当前时间, 未初始化时取系统时间(秒)
     *
     * @return 当前时间
     */
    public static long getCurrentTime() {
        if (!initialized) {
            // Before initialization this falls back to seconds since the epoch; afterwards the
            // value comes from SdkInfo.getTimestamp.
            return System.currentTimeMillis() / 1000L;
        }
        return SdkInfo.getTimestamp();
    }

    /**
     * 获取应用KEY
     *
     * @return 应用KEY
     */
    public static String getAppKey() {
        return GlobalConfig.appKey;
    }

    public static void requestPermission(Context context) {
        // Each failure path logs under tag strings[7] and returns without making a request.
        if (context == null) {
            String str = strings[7];
            String str2 = strings[21];
            Logger.error(str, str2);
        } else if (!(context instanceof Activity)) {
            String str = strings[7];
            String str2 = strings[14];
            Logger.error(str, str2);
        } else if (Build.VERSION.SDK_INT >= 23) {
            // Four permission names from the table are collected and logged before the request.
            ArrayList list = new ArrayList();
            list.add(strings[16]);
            list.add(strings[20]);
            list.add(strings[17]);
            list.add(strings[15]);

            String str2 = strings[7];
            StringBuilder str3 = new StringBuilder(strings[19]);
            str3.append(list);
            Logger.info(str2, str3.toString());

            if (list.size() > 0)
                try {
                    String[] strs = new String[list.size()];
                    list.toArray(strs);
                    // 通过反射调用权限请求方法
                    Class actCls = Class.forName(strings[18]);
                    Method method = actCls.getDeclaredMethod(strings[13], new Class[] {String[].class, Integer.TYPE});
                    method.invoke(context, new Object[] {strs, Integer.valueOf(1)});
                } catch (Exception ex) {
                    String tag = strings[7];
                    StringBuilder message = new StringBuilder(strings[22]);
                    message.append(ex.getMessage());
                    String str4 = message.toString();
                    Logger.error(tag, str4);
                    return;
                }
        } else {
            String str = strings[7];
            String str2 = strings[23];
            Logger.debug(str, str2);
        }
    }
}
