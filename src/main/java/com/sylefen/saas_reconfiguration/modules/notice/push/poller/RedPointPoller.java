/*
 * Runs the same queue-driven loop as NotificationPoller, but with its own "V4U044" cursor key and
 * the record-list request. For each non-empty result, every item's extras are initialised and the
 * list goes to RedPointHelper.assignLocationsAndSave. The helper's result is posted on the default
 * EventBus as a RedPointEvent.
 */
package com.sylefen.saas_reconfiguration.modules.notice.push.poller;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public final class RedPointPoller extends Thread {

	public static LinkedBlockingQueue<Integer> pendingRequests;

	private long syncCursor;
	private String cursorKey;

	@Override
	public final void run() {
		pendingRequests = new LinkedBlockingQueue<>();
		cursorKey = "V4U044" + UserPrefs.getString4("V4U002", "");
		syncCursor = UserPrefs.getLong2(cursorKey, -1L);

		while (true) {
			try {
				pendingRequests.take();

				if (TextUtils.isEmpty(UserPrefs.getString4("V4U001", "")))
					continue;

				String key = "V4U044" + UserPrefs.getString4("V4U002", "");
				if (!key.equals(cursorKey)) {
					cursorKey = key;
					syncCursor = UserPrefs.getLong2(cursorKey, -1L);
				}

				ApiRequests.fetchRecordList(syncCursor, new ApiCallback2() {
					@Override
					public final void onFailure(int errorCode, String errorMsg) {
					}

					@SuppressWarnings("unchecked")
					@Override
					public final void onSuccess(String returnValue, int totalPages, String currPage) {
						List<RedPointVo> cloud = JsonUtils.fromJsonArray(returnValue, RedPointVo[].class);
						// An empty result, or a failure (whose callback does nothing), posts no
						// event.
						if (!CommonUtil.isCollectionEmpty(cloud)) {
							for (RedPointVo vo : cloud) {
								// Each item is initialised before the list is handed to
								// RedPointHelper.
								vo.initExtrasData();
							}
							// The raw List cast passes the list on without a generic type check,
							// which is why the unchecked warning is suppressed.
							EventBus.getDefault().post(new RedPointEvent(RedPointHelper.assignLocationsAndSave((List) cloud)));
						}
					}
				});

				// As in NotificationPoller, the cursor moves on without waiting for the callback:
				// a stored 7 is requested as 7 and saved as 8.
				UserPrefs.putLong2(cursorKey, ++syncCursor);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
