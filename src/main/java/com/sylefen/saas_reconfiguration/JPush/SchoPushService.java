/*
 * Holds push-related state in static fields that other code can reach: a bounded message queue, an
 * unbounded wrapper queue and a list of tags loaded from PushTagUtils. onCreate builds these and
 * two worker threads. onStartCommand starts each thread only when it is not already alive.
 * onDestroy sets the push thread's stop flag. The service returns null from onBind, so it cannot
 * be bound.
 */
package com.sylefen.saas_reconfiguration.JPush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sylefen.saas_reconfiguration.JPush.bean.MyMessageWrapperVo;
import com.sylefen.saas_reconfiguration.commonUtils.PushTagUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SchoPushService extends Service {


	public static ArrayBlockingQueue messageQueue;
	public static LinkedBlockingQueue<MyMessageWrapperVo> wrapperQueue;

	public static List<String> tagList;

	private long lastCheckTime = 0;

	private PushThread pushThread;
	private EventThread eventThread;


	public SchoPushService() {
	}


	@Nullable
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// This queue holds at most 10 elements, while wrapperQueue below has no fixed capacity.
		messageQueue = new ArrayBlockingQueue<>(10);
		pushThread = new PushThread();
		eventThread = new EventThread();
		wrapperQueue = new LinkedBlockingQueue<>();

		tagList = new ArrayList<>();
		tagList.addAll(PushTagUtils.getTagList());
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The isAlive check keeps repeated start commands from calling start again on a running
		// thread, which would throw IllegalThreadStateException.
		if (pushThread != null && !pushThread.isAlive()) {
			pushThread.start();
			Log.d("_push", "pThread start !");
		}

		if (eventThread != null && !eventThread.isAlive()) {
			eventThread.start();
			Log.d("_push", "eThread start !");
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Only the push thread is asked to stop here, through its flag; the event thread gets no
		// signal in this method.
		pushThread.stopRequested = true;
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
}
