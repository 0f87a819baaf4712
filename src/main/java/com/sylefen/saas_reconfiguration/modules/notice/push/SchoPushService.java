/*
 * Unbound service that keeps the two poller threads in static fields. It creates them once in
 * onCreate and, in onStartCommand, starts each one only while it is not alive, so repeated start
 * commands don't spawn extra threads.
 */
package com.sylefen.saas_reconfiguration.modules.notice.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sylefen.saas_reconfiguration.modules.notice.push.poller.NotificationPoller;
import com.sylefen.saas_reconfiguration.modules.notice.push.poller.RedPointPoller;

public class SchoPushService extends Service {

	public static RedPointPoller redPointPoller;
	public static NotificationPoller notificationPoller;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is driven only by start commands.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		redPointPoller = new RedPointPoller();
		notificationPoller = new NotificationPoller();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (redPointPoller != null && !redPointPoller.isAlive()) {
			redPointPoller.start();
		}
		if (notificationPoller != null && !notificationPoller.isAlive()) {
			notificationPoller.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
