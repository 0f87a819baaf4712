/*
 * Registers this device's JPush registration id with the backend and wakes the two polling
 * threads. initPush either registers straight away, or first posts a common request and registers
 * from its offline callback. scheduleCheckIn arms a repeating alarm whose broadcast reaches
 * JPushReceiver, which calls initPush again. Response headers and silent pushes both end in the
 * two request methods. Those methods only add a token to a poller's queue, so the network fetch
 * runs on the poller thread.
 */
package com.sylefen.saas_reconfiguration.modules.notice.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.notice.push.poller.NotificationPoller;
import com.sylefen.saas_reconfiguration.modules.notice.push.poller.RedPointPoller;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.PushRegisterParams;

import java.util.Map;

// 推送上报
public final class PushManager {

	public static final String ACTION_SCHO_INTERVAL_CHECK_IN = "com.sylefen.action.push_interval_check_in"; // 每隔指定时间间隔上报一次

	// 入口与推送注册
	public static void initPush(final Context context) {
		// A non-empty "V4U010" preference goes straight to registration; otherwise registerDevice
		// runs only from the onOffline override below.
		if (!TextUtils.isEmpty(UserPrefs.getString4("V4U010", ""))) {
			registerDevice(context);
		} else {
			ApiRequests.postCommon(new ApiCallback() {
				@Override
				public final void onOffline(String errorMsg) {
					super.onOffline(errorMsg);
					registerDevice(context);
				}
			});
		}
	}

	static void registerDevice(Context context) {
		PushRegisterParams params = new PushRegisterParams();
		params.setRegId(JPushInterface.getRegistrationID(context));
		params.setSpiVendorCode("JPUSH");// 这个返回的是推送通道标识符，极光的是JPUSH
		params.setSpiAppId(context.getPackageName());
		params.setSpiAppKey(CommonUtil.getMetaData(context, "JPUSH_APPKEY"));
		params.setSpiSDKVersion("3.0.0");
		// API level and model are joined by a semicolon, so API level 28 on a model named X is
		// sent as 28;X.
		params.setDeviceOSVersion(Build.VERSION.SDK_INT + ";" + Build.MODEL);
		params.setAppVersion("3.3.0");
		params.setAppBuildNo("150");

		ApiRequests.registerPush(params, new ApiCallback2() {
			@Override
			public void onSuccess(String returnValue, int totalPages, String currPage) {
				Log.d("_jpush", "报到成功");
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				Log.d("_jpush", "报到失败：" + errorCode + ":" + errorMsg);
			}
		});
	}

	// 通过AlarmManager每隔4小时触发一次上报
	public static void scheduleCheckIn(Context context) {
		Intent alarmIntent = new Intent(context, JPushReceiver.class);
		alarmIntent.setAction(ACTION_SCHO_INTERVAL_CHECK_IN);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so calling
		// scheduleCheckIn again replaces the existing alarm instead of adding a second one.
		PendingIntent intervalCheckInIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			// A trigger time of 0 on the elapsed-realtime clock is already past, so the first
			// check-in fires at once and then every four hours, waking the device if needed.
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, AlarmManager.INTERVAL_HOUR * 4, intervalCheckInIntent);
		}
	}

	public static void handleNotificationHeaders(Map<String, String> headers) {
		if (headers == null || !headers.containsKey("X-Scho-Notification-Type"))
			return;

		String trigger = headers.get("X-Scho-Notification-Type");
		if (TextUtils.isEmpty(trigger))
			return;

		// Matching uses contains and the branches are tested in order, so a value containing "NTF"
		// never reaches the NWR branch.
		if (trigger.contains("NTF")) {
			requestNotificationRefresh();
		} else if (trigger.contains("RPM")) {
			requestRedPointRefresh();
		} else if (trigger.contains("NWR")) {
			requestNotificationRefresh();
			requestRedPointRefresh();
		}
	}

	public static void requestRedPointRefresh() {
		// The queue is created only when the poller thread starts running, so a request made
		// earlier is dropped; the queued number is a wake-up token whose value the poller
		// discards.
		if (RedPointPoller.pendingRequests != null) {
			RedPointPoller.pendingRequests.offer(100086);
		}
	}

	public static void requestNotificationRefresh() {
		if (NotificationPoller.pendingRequests != null) {
			NotificationPoller.pendingRequests.offer(100086);
		}
	}
}
