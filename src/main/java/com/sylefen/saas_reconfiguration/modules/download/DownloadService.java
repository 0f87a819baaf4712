/*
 * Keeps the download queue in static lists shared across the process, filled from BadgeUtils by
 * onCreate or loadDownloadData. Clients bound through the Messenger send what=1 to add and start a
 * new task or what=2 to restart one, and what=2 replies with what=3. Each start stores its
 * DownloadController by tag so onDestroy can pause it and save the task. Status 0 is set whenever
 * a task starts and 2 when the service stops.
 */
package com.sylefen.saas_reconfiguration.modules.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sylefen.saas_reconfiguration.commonUtils.BadgeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.http.DownloadController;

public class DownloadService extends Service {

	public String TAG = "DownloadService";
	public static List<DownloadInfo> downloads;
	/**
	 * Keyed by DownloadInfo tag; starting the same tag again replaces the earlier controller, so
	 * onDestroy reaches only the latest one.
	 */
	public static android.support.v4.util.ArrayMap<String, DownloadController> controllers;
	public static List<DownloadInfo> pendingDownloads;

	@Override
	public void onCreate() {
		super.onCreate();
		downloads = BadgeUtils.getDownloadingList();
		if (downloads == null) {
			downloads = new ArrayList<DownloadInfo>();
		}
		controllers = new android.support.v4.util.ArrayMap<String, DownloadController>();
		Log.d("init service", downloads.size() + "");

		pendingDownloads = BadgeUtils.getPendingDownloadList();
		if (pendingDownloads == null)
			pendingDownloads = new ArrayList<DownloadInfo>();
	}

	/**
	 * Needs controllers set by onCreate or loadDownloadData first, otherwise put throws
	 * NullPointerException. The DownloadCallback receives the same info object the task was
	 * started with.
	 */
	public static void startDownload(DownloadInfo downloadInfo) {
		DownloadController controller = ApiClient.download(downloadInfo.getStorePath(),
				downloadInfo.getUrl(), new DownloadCallback(downloadInfo));
		controllers.put(downloadInfo.getTag(), controller);
		Log.d("download controlers", downloadInfo.getTag());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DownloadController controller;
		// Every listed task gets status 2, but only those with a controller in this run are paused
		// and written back through BadgeUtils.save.
		for (DownloadInfo downloadInfo : downloads) {
			downloadInfo.setStatus(2);
			controller = controllers.get(downloadInfo.getTag());
			if (controller != null) {
				controller.pause();
				Log.d("DownlaodService", "download is pause");
				BadgeUtils.save(downloadInfo);
			}
		}
		Log.d("DownlaodService", "service is shutdown");
	}

	final Messenger messenger = new Messenger(new DownloadServiceHandler());

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	/**
	 * Returns true at the first task with status 0 and false for an empty list; downloads must
	 * already be loaded.
	 */
	public static boolean hasWaitingTask() {
		boolean flag = false;
		for (DownloadInfo downloadInfo : downloads) {
			if (downloadInfo.getStatus() == 0) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Also swaps in an empty controllers map, so controllers from earlier starts can no longer be
	 * found by tag.
	 */
	public static void loadDownloadData() {
		downloads = BadgeUtils.getDownloadingList();
		if (downloads == null) {
			downloads = new ArrayList<DownloadInfo>();
		}
		controllers = new android.support.v4.util.ArrayMap<String, DownloadController>();
		Log.d("init service", downloads.size() + "");

		pendingDownloads = BadgeUtils.getPendingDownloadList();
		if (pendingDownloads == null)
			pendingDownloads = new ArrayList<DownloadInfo>();
	}

	/**
	 * Loads the lists again and restarts every unfinished task, as after signing in.
	 */
	public static void resumeDownloads() {
		loadDownloadData();
		// Every reloaded task is restarted whatever its saved status was.
		for (DownloadInfo downloadInfo : downloads) {
			downloadInfo.setStatus(0);
			startDownload(downloadInfo);
		}
	}

	final class DownloadServiceHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			Messenger messenger = msg.replyTo;
			DownloadInfo downloadInfo;
			switch (msg.what) {
			case 1:
				downloadInfo = (DownloadInfo) msg.obj;
				downloadInfo.setStatus(0);
				// The task joins downloads and starts only when addDownloadInfo returns true;
				// otherwise the message has no further effect.
				boolean isHasDownload = BadgeUtils.addDownloadInfo(downloadInfo);
				if (isHasDownload) {
					downloads.add(downloadInfo);
					startDownload(downloadInfo);
				}
				break;
			case 2:
				downloadInfo = (DownloadInfo) msg.obj;
				downloadInfo.setStatus(0);
				// Unlike what=1, the task is not added to downloads here, so onDestroy only pauses
				// it if it is already in that list.
				DownloadService.startDownload(downloadInfo);
				if (messenger != null) {
					try {
						messenger.send(Message.obtain(null, 3));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}
}
