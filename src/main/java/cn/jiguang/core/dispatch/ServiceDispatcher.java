/*
 * Routes SDK actions either into the push service or into in-process connection handling. dispatch
 * checks SDK initialization and runs init once, which records the application context, the enable
 * flags and whether this is the package's main process. It then either starts PushService with the
 * action or, when PlatformChecker forbids starting services, queues a DispatchTask on
 * TaskExecutor. handleAction matches the action against the decoded string table and drives
 * ConnectionManager, ServiceRegistry and StopPolicy. ConnectionState.handle equal to 0 marks the
 * absence of a live connection and decides between starting one and acting on the existing one.
 */
package cn.jiguang.core.dispatch;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import cn.jiguang.core.GlobalConfig;
import cn.jiguang.d.b.ChannelType;
import cn.jiguang.core.connection.ConnectionManager;
import cn.jiguang.core.connection.ConnectionState;
import cn.jiguang.d.b.PlatformChecker;
import cn.jiguang.core.executor.TaskExecutor;
import cn.jiguang.core.protocol.packet.codec.PacketEncoder;
import cn.jiguang.core.settings.SdkInfo;
import cn.jiguang.helper.SdkHelper;
import cn.jiguang.log.Logger;
import cn.jiguang.service.Protocol;
import cn.jiguang.util.DeviceUtils;
import cn.jiguang.util.HeaderFilter;
import cn.jpush.android.service.PushService;

import java.util.Iterator;

public final class ServiceDispatcher {

	/**
	 * Created lazily under lock in getInstance.
	 */
	private static ServiceDispatcher instance;
	/**
	 * The application context captured by init; handleAction passes it to ConnectionManager and
	 * ServiceRegistry.
	 */
	public Context context;
	/**
	 * Table of 23 decoded entries filled by the static block; handleAction compares actions
	 * against fixed indexes, so changing the order would change which branch runs.
	 */
	public static final String[] strings;
	private boolean initialized;
	private boolean sdkEnabled;
	private boolean pushEnabled;
	/**
	 * True only when the name of the current process equals the package name; DispatchTask reads
	 * it to decide whether to handle actions in-process.
	 */
	boolean isMainProcess;
	static  {
		//解密字符串表
		String[] strs = new String[23];
		String str = "";
		int group = -1;
		int slot = 0;
		decrypt: while(true) {
			char[] cs = str.toCharArray();
			int maxindex = cs.length;
			int nextindex;
			int pending;
			if(maxindex <= 1) {
				nextindex = 0;
				pending = 1;
			} else {
				nextindex = 0;
				pending = 0;
			}
			while(true) {
				if(pending != 0) {
					int keyindex = nextindex;
					while(true) {
						char ch = cs[nextindex];
						int key;
						switch(keyindex % 5) {
						case 0:
							key = 68;
							break;
						case 1:
							key = 4;
							break;
						case 2:
							key = 5;
							break;
						case 3:
							key = 109;
							break;
						default:
							key = 17;
							break;
						}
						cs[nextindex] = (char)(ch ^ key); //解密
						keyindex++;
						if(maxindex != 0) {
							break;
						}
						nextindex = maxindex;
					}
					nextindex = keyindex;
					pending = 0;
					continue;
				}
				if(maxindex <= nextindex) {
					String decoded = new String(cs).intern();
					// group starts at -1, so the default branch fills slot 0; each later case
					// fills the next slot, and case 21 fills slot 22, the last of 23, then
					// publishes the table and leaves the outer loop.
					switch(group) {
					case 0:
						strs[slot] = decoded;
						slot = 2;
						str = "";
						group = 1;
						break;
					case 1:
						strs[slot] = decoded;
						slot = 3;
						str = "";
						group = 2;
						break;
					case 2:
						strs[slot] = decoded;
						str = "";
						group = 3;
						slot = 4;
						break;
					case 3:
						strs[slot] = decoded;
						str = "";
						group = 4;
						slot = 5;
						break;
					case 4:
						strs[slot] = decoded;
						slot = 6;
						str = "";
						group = 5;
						break;
					case 5:
						strs[slot] = decoded;
						slot = 7;
						str = "";
						group = 6;
						break;
					case 6:
						strs[slot] = decoded;
						slot = 8;
						str = "";
						group = 7;
						break;
					case 7:
						strs[slot] = decoded;
						slot = 9;
						str = "";
						group = 8;
						break;
					case 8:
						strs[slot] = decoded;
						slot = 10;
						str = "";
						group = 9;
						break;
					case 9:
						strs[slot] = decoded;
						str = "";
						group = 10;
						slot = 11;
						break;
					case 10:
						strs[slot] = decoded;
						str = "";
						group = 11;
						slot = 12;
						break;
					case 11:
						strs[slot] = decoded;
						str = "";
						group = 12;
						slot = 13;
						break;
					case 12:
						strs[slot] = decoded;
						str = "";
						group = 13;
						slot = 14;
						break;
					case 13:
						strs[slot] = decoded;
						str = "";
						group = 14;
						slot = 15;
						break;
					case 14:
						strs[slot] = decoded;
						str = "";
						group = 15;
						slot = 16;
						break;
					case 15:
						strs[slot] = decoded;
						str = "";
						group = 16;
						slot = 17;
						break;
					case 16:
						strs[slot] = decoded;
						str = "";
						group = 17;
						slot = 18;
						break;
					case 17:
						strs[slot] = decoded;
						str = "";
						group = 18;
						slot = 19;
						break;
					case 18:
						strs[slot] = decoded;
						str = "";
						group = 19;
						slot = 20;
						break;
					case 19:
						strs[slot] = decoded;
						str = "";
						group = 20;
						slot = 21;
						break;
					case 20:
						strs[slot] = decoded;
						slot = 22;
						str = "";
						group = 21;
						break;
					case 21:
						strs[slot] = decoded;
						strings = strs;
						break decrypt;
					default:
						strs[slot] = decoded;
						str = "";
						group = 0;
						slot = 1;
						break;
					}
					break;
				}
				pending = 1;
			}
		}
	}

	/**
	 * dispatch runs init before queuing a DispatchTask, so dispatcher.context is set on that path
	 * before ConnectionManager is initialized with it here.
	 */
	static void handleAction(ServiceDispatcher dispatcher, String action, Bundle extras) {
		Logger.debug(strings[0], new StringBuilder(strings[12]).append(action).append(strings[5]).append(extras).toString());
		ConnectionManager.getInstance().init(dispatcher.context);
		if (action.equals(strings[7])) {
			// With no live connection this branch only starts one; when a connection already
			// exists it does nothing.
			if(ConnectionState.handle.get() == 0L) {
				ConnectionManager.getInstance().startConnection();
			}
		} else if (action.equals(strings[16])) {
			if(ConnectionState.handle.get() == 0L) {
				ConnectionManager.getInstance().startConnection();
			} else {
				// When connected, the payload is encoded with PacketEncoder mode 1 and sent on the
				// live handle together with the int extra; without a connection the payload is not
				// sent and only a connection is started.
				byte[] bytes = PacketEncoder.encode(extras.getByteArray(strings[19]), 1);
				int connectstate = extras.getInt(strings[10]);
				Protocol.SendData(ConnectionState.handle.get(), bytes, connectstate);
			}
		} else if (strings[8].equals(action)) {
			ConnectionManager manager = ConnectionManager.getInstance();
			// Returns before beginWork, so no endWork call is owed on this path.
			if(SdkInfo.isStopped(manager.context)) {
				Logger.info(ConnectionManager.strings[2], ConnectionManager.strings[6]);
				return;
			}
			DeviceUtils.beginWork(manager.context);
			if(ConnectionState.handle.get() == 0L) {
				manager.restartConnection();
			} else {
				int delay = extras.getInt(ConnectionManager.strings[45], 0);
				// With a non-empty value and a non-zero delay, pending 1004 and 1005 messages are
				// cleared and a single 1004 is posted; for example, a delay of 3000 makes it fire
				// after 3000 ms. With a delay of 0, a 1005 is sent at once unless a 1004 is
				// already pending, so an earlier delayed request is not overtaken. An empty value
				// always sends 1005.
				if(!HeaderFilter.isEmpty(extras.getString(ConnectionManager.strings[44]))) {
					if(delay != 0) {
						manager.handler.removeMessages(1005);
						manager.handler.removeMessages(1004);
						manager.handler.sendEmptyMessageDelayed(1004, delay);
					} else {
						manager.handler.removeMessages(1005);
						if(!manager.handler.hasMessages(1004)) {
							manager.handler.sendEmptyMessage(1005);
						}
					}
				} else {
					manager.handler.sendEmptyMessage(1005);
				}
			}
			DeviceUtils.endWork();
		} else if (strings[11].equals(action)) {
			ConnectionManager manager = ConnectionManager.getInstance();
			// beginWork runs before the stopped check here, so the early return below has to call
			// endWork itself.
			DeviceUtils.beginWork(manager.context);
			if(SdkInfo.isStopped(manager.context)) {
				Logger.warn(ConnectionManager.strings[2], ConnectionManager.strings[6]);
				DeviceUtils.endWork();
				return;
			}
			String type = extras.getString(ConnectionManager.strings[38]);
			String tag;
			String message;
			// Only the ChannelType.a branch acts: it reconnects when there is no handle and
			// otherwise posts 1006. An empty type and any other type only log.
			if(HeaderFilter.isEmpty(type)) {
				tag = ConnectionManager.strings[2];
				message = ConnectionManager.strings[36];
				Logger.debug(tag, message);
			} else if(type.equals(ChannelType.a.name())) {
				Logger.debug(ConnectionManager.strings[2], ConnectionManager.strings[40]);
				if(ConnectionState.handle.get() == 0L) {
					manager.restartConnection();
				} else {
					manager.handler.sendEmptyMessage(1006);
				}
			} else {
				if(type.equals(ChannelType.b.name())) {
					tag = ConnectionManager.strings[2];
					message = ConnectionManager.strings[37];
				} else {
					tag = ConnectionManager.strings[2];
					message = ConnectionManager.strings[39];
				}
				Logger.debug(tag, message);
			}
			DeviceUtils.endWork();
		} else if (action.equals(strings[9])) {
			String appkey = extras.getString(strings[17]);
			// The value returned by getInstance is unused; onAction is called statically.
			ServiceRegistry.getInstance();
			ServiceRegistry.onAction(dispatcher.context, appkey, ConnectionState.handle.get(), extras, ConnectionManager.getInstance().handler);
		} else if (action.equals(strings[18])) {
			String appkey = extras.getString(strings[17]);
			ConnectionManager manager = ConnectionManager.getInstance();
			String serviceTag = GlobalConfig.serviceTag;
			ServiceRegistry.getInstance();
			ServiceRegistry.onAction(manager.context, appkey, ConnectionState.handle.get(), extras, ConnectionManager.getInstance().handler);
			// The registry is notified before the stop check, so it sees the action even when
			// StopPolicy refuses; a refusal returns before the try, so nothing is released.
			StopPolicy.getInstance();
			if(!StopPolicy.canStop()) {
				Logger.debug(ConnectionManager.strings[2], ConnectionManager.strings[41]);
				return;
			}
			// The finally block runs on every way out of the try, including the return from the
			// catch. It stops the service held in serviceRef when one is present and then releases
			// the manager.
			try {
				SdkInfo.setStopped(manager.context, true);
				Logger.debug(ConnectionManager.strings[2], new StringBuilder(ConnectionManager.strings[42]).append(serviceTag).toString());
				if(HeaderFilter.isEmpty(serviceTag)) {
					Logger.notice(ConnectionManager.strings[2], String.format(ConnectionManager.strings[43], serviceTag));
				}
			} catch(Exception exception) {
				return;
			} finally {
				if(manager.serviceRef != null && manager.serviceRef.get() != null) {
					Logger.debug(ConnectionManager.strings[2], ConnectionManager.strings[33]);
					manager.serviceRef.get().stopSelf();
				}
				manager.release();
			}
		} else if (action.equals(strings[14])) {
			String appkey = extras.getString(strings[17]);
			ConnectionManager manager = ConnectionManager.getInstance();
			String serviceTag = GlobalConfig.serviceTag;
			// Clears the stopped flag before notifying and connecting, so the isStopped checks in
			// the other branches pass afterwards.
			SdkInfo.setStopped(manager.context, false);
			ServiceRegistry.getInstance();
			ServiceRegistry.onAction(manager.context, appkey, ConnectionState.handle.get(), extras, ConnectionManager.getInstance().handler);
			if(ConnectionState.handle.get() == 0L) {
				manager.startConnection();
			} else {
				Logger.debug(ConnectionManager.strings[2], ConnectionManager.strings[13]);
			}
		} else if (action.equals(strings[20])) {
			// The raw bytes, the int code and the appkey go straight to
			// ConnectionManager.dispatchData without checking the connection handle.
			byte[] data = extras.getByteArray(strings[19]);
			int code = extras.getInt(strings[13]);
			String appkey = extras.getString(strings[17]);
			ConnectionManager.getInstance();
			ConnectionManager.dispatchData(data, appkey, code);
		} else {
			// An unknown action is only logged.
			Logger.warn(strings[0], new StringBuilder(strings[15]).append(action).toString());
		}
	}

	
	private static Object lock = new Object();
	
	/**
	 * Creation is serialized on lock, so concurrent first calls still produce a single instance.
	 */
	public static ServiceDispatcher getInstance() {
		synchronized(lock) {
			if(instance == null) {
				instance = new ServiceDispatcher();
			}
		}
		
		return instance;
	}
	
	/**
	 * Sends the action and extras to PushService as an explicit intent. It returns false only when
	 * the system throws SecurityException, which is logged; any other exception propagates to the
	 * caller.
	 */
	static boolean startService(Context context, String action, Bundle extras) {
		try {
			Intent intent = new Intent(context, PushService.class);
			intent.setAction(action);
			if(extras != null) {
				intent.putExtras(extras);
			}
			context.startService(intent);
			return true;
		} catch (SecurityException e) {
			Logger.error(strings[0], new StringBuilder(strings[6]).append(e.getMessage()).toString());
			return false;
		}
	}
	
	
	/**
	 * Runs its body only until initialized is set; it records the application context, reads the
	 * SDK and push enable flags, and classifies the current process.
	 */
	public final void init(Context context) {
		if(initialized) {
			return;
		}
		this.context = context.getApplicationContext();
		sdkEnabled = DeviceUtils.isSdkEnabled(context);
		if(!sdkEnabled) {
			// With the SDK disabled, serviceMode is forced to 0 and pushEnabled becomes false
			// without querying DeviceUtils.
			PlatformChecker.serviceMode = 0;
		}
		
		pushEnabled = sdkEnabled? DeviceUtils.isPushServiceEnabled(context):false;
		if(!pushEnabled) {
			// FallbackLauncher starts whenever push is off, including when the SDK itself is
			// disabled.
			FallbackLauncher.getInstance().launch(context);
		}
		Context appContext = this.context;
		int pid = Process.myPid();
		// Scans the running processes for this pid; if none matches, processName stays empty. For
		// example, package com.example.app running as process com.example.app:push gives
		// isMainProcess false.
		Iterator<ActivityManager.RunningAppProcessInfo> iterator = ((ActivityManager)appContext.getSystemService(strings[21])).getRunningAppProcesses().iterator();
		
		String processName;
		while(true)
		{
			if(!iterator.hasNext())
			{
				processName = "";
				break;
			}
			ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
			if(processInfo.pid == pid)
			{
				processName = processInfo.processName;
				break;
			}
		}
		String packageName = this.context.getPackageName();
		if(processName != null && packageName != null && this.context.getPackageName().equals(processName))
		{
			isMainProcess = true;
		} else
		{
			isMainProcess = false;
		}
		initialized = true;
	}
    
	public final void dispatch(Context context, String action, Bundle extras) {
		Logger.debug(strings[0],
				new StringBuilder(strings[1]).append(action).append(strings[5]).append(extras == null ? strings[4] : extras.toString()).toString());
		
		if(!SdkHelper.ensureInitialized(context)) {
			Logger.warn(strings[0], strings[3]);
			return;
		}
		init(context);
		
		if(context == null) {
			Logger.warn(strings[0], strings[2]);
			return;
		}
		// Without permission to start services, the work goes to TaskExecutor as a mode 0
		// DispatchTask, which checks the platform again on its own thread. Otherwise PushService
		// is started directly, and its boolean result is not used.
		if(!PlatformChecker.canStartService()) {
			TaskExecutor.getInstance().execute(new DispatchTask(this, context, action, extras, 0));
		} else {
			startService(context, action, extras);
		}
	}
	
	/**
	 * Runs init on first use, so the result reflects the first context seen; later contexts do not
	 * change it.
	 */
	public final boolean isEnabled(Context context) {
		init(context);
		return sdkEnabled;
	}
}
