/*
 * Carries one action and its extras from ServiceDispatcher to a worker thread and decides there
 * how to deliver it. In mode 1 it hands the action straight to ServiceDispatcher.handleAction. In
 * any other mode it starts the push service when PlatformChecker allows it; otherwise it handles
 * the action in-process and triggers FallbackLauncher when running in the main process, and only
 * logs in any other process. ServiceDispatcher.dispatch creates it with mode 0 when services
 * cannot be started.
 */
package cn.jiguang.core.dispatch;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.d.b.PlatformChecker;
import cn.jiguang.log.Logger;

public final class DispatchTask implements Runnable {
	final ServiceDispatcher dispatcher;
	private String action;
	private Bundle extras;
	private Context context;
	private int mode;
	/**
	 * Filled once by the static block; run uses index 0 as the log tag and index 1 as the message
	 * prefix.
	 */
	private static final String[] strings;
	static {
		//解密字符串表
		String[] strs = new String[2];
		String str = "";
		int group = -1;
		int slot = 0;
		// Each entry is XORed character by character with a key chosen by the character index
		// modulo 5, interned and stored in the current slot; the second stored entry publishes the
		// two-slot table and ends the loop.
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
							key = 91;
							break;
						case 1:
							key = 56;
							break;
						case 2:
							key = 78;
							break;
						case 3:
							key = 95;
							break;
						default:
							key = 126;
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
					if(group != 0) {
						strs[slot] = decoded;
						str = "";
						group = 0;
						slot = 1;
						break;
					}
					strs[slot] = decoded;
					strings = strs;
					break decrypt;
				}
				pending = 1;
			}
		}
	}
	
	public DispatchTask(ServiceDispatcher dispatcher, Context context,
			String action, Bundle extras, int mode) {
		this.dispatcher = dispatcher;
		this.action = action;
		this.extras = extras;
		this.context = context;
		this.mode = mode;
	}
	
	@Override
	public final void run() {
		if(mode == 1) { //直接在当前线程处理
			ServiceDispatcher.handleAction(dispatcher, action, extras);
			return;
		}
		
		// The service check comes first, so even in the main process the service path wins
		// whenever it is available and handleAction runs here only as the fallback.
		if(PlatformChecker.canStartService()) {
			ServiceDispatcher.startService(context, action, extras);
		} else if(dispatcher.isMainProcess) {
			ServiceDispatcher.handleAction(dispatcher, action, extras);
			FallbackLauncher.getInstance().launch(context);
		} else {
			// Outside the main process with no service available, the action is dropped and only a
			// notice carrying the process flag is logged.
			Logger.notice(strings[0], new StringBuilder(strings[1]).append(dispatcher.isMainProcess).toString());
		}
	}
}
