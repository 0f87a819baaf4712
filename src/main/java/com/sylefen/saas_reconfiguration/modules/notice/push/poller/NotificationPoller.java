/*
 * Background thread that waits for a token in its queue. It then asks the server for notifications
 * from a cursor stored per user and posts each returned item as a system notification whose tap
 * opens NotificationHandleActivity. The cursor and its key belong to this thread alone. The queue
 * and the PushState counters are static and shared with PushManager and
 * NotificationHandleActivity.
 */
package com.sylefen.saas_reconfiguration.modules.notice.push.poller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.notice.push.NotificationHandleActivity;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.NotificationVo;
import com.sylefen.saas_reconfiguration.modules.notice.push.state.PushState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public final class NotificationPoller extends Thread {

	public static LinkedBlockingQueue<Integer> pendingRequests;
	private long syncCursor;
	private String cursorKey;

	@Override
	public final void run() {
		pendingRequests = new LinkedBlockingQueue<>();
		// The key is "V4U043" followed by the "V4U002" preference, so each value of that
		// preference keeps its own cursor, which starts at -1 when none is stored.
		cursorKey = "V4U043" + UserPrefs.getString4("V4U002", "");
		syncCursor = UserPrefs.getLong2(cursorKey, -1L);

		while (true) {
			try {
				// Blocks until a refresh is requested; the token's value is not used.
				pendingRequests.take();

				// With an empty "V4U001" preference the token is consumed and nothing is fetched.
				if (TextUtils.isEmpty(UserPrefs.getString4("V4U001", "")))
					continue;

				String key = "V4U043" + UserPrefs.getString4("V4U002", "");
				// Recomputing the key on every request lets the cursor follow a change of "V4U002"
				// without restarting the thread.
				if (!key.equals(cursorKey)) {
					cursorKey = key;
					syncCursor = UserPrefs.getLong2(cursorKey, -1L);
				}

				ApiRequests.markMessageRead(syncCursor, new ApiCallback2() {
					@Override
					public final void onFailure(int errorCode, String errorMsg) {
					}

					@Override
					public final void onSuccess(String returnValue, int totalPages, String currPage) {
						List<NotificationVo> vos = JsonUtils.fromJsonArray(returnValue, NotificationVo[].class);
						if (!CommonUtil.isCollectionEmpty(vos)) {
							if (SaasApplication.instance != null) {
								PowerManager pm = (PowerManager) SaasApplication.instance.getSystemService(Context.POWER_SERVICE);
								if (pm != null) {
									@SuppressWarnings("deprecation") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "");
									wl.acquire(5000); //点亮屏幕
									wl.release(); //任务结束后释放
								}
							}

							SaasApplication app = SaasApplication.instance;

							for (NotificationVo notification : vos) {
								if (PushState.ids == null) {
									PushState.ids = new ArrayList<>();
								}
								// The shared counter gives each item a fresh id; with count at 3,
								// the next item gets 4. The id is also stored in PushState.ids so
								// NotificationHandleActivity can remove it on tap.
								PushState.count++;
								PushState.ids.add(PushState.count);
								int id = PushState.count;

								Intent intent = new Intent(app, NotificationHandleActivity.class);
								intent.putExtra("id", id);
								intent.putExtra("data", notification);

								// 每条通知使用自己的请求码，避免后来的通知覆盖之前通知的数据
								PendingIntent pendingIntent = PendingIntent.getActivity(app, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
								PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

								NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
								style.bigText(notification.getContent());
								style.setBigContentTitle(notification.getTitle());

								NotificationCompat.Builder mNotification = new NotificationCompat.Builder(app)
										.setFullScreenIntent(fullScreenPendingIntent, false)
										.setContentTitle(notification.getTitle())
										.setContentText(notification.getContent())
										.setDefaults(Notification.DEFAULT_ALL)
										.setSmallIcon(R.drawable.icon)
										.setStyle(style)
										.setAutoCancel(true);

								mNotification.setContentIntent(pendingIntent);
								Notification n = mNotification.build();
								NotificationManager mNotificationManager = (NotificationManager) SaasApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
								if (mNotificationManager != null) {
									// Notifying under the same per-item id keeps each notification
									// separate instead of replacing the previous one.
									mNotificationManager.notify(id, n);
								}
							}
						}
					}
				});

				// The cursor is advanced and saved right after the request is issued, without
				// waiting for the callback: a stored -1 is sent as -1 and then saved as 0.
				UserPrefs.putLong2(cursorKey, ++syncCursor);
			} catch (InterruptedException e) {
				// An interrupt is only logged, and the loop goes back to waiting, so the thread
				// never leaves run.
				e.printStackTrace();
			}
		}
	}
}
