/*
 * Sends a class action for an event to the server through getEventResource and turns the reply
 * into a plain success or failure call. The response body and any error code or message are
 * dropped. A null callback is allowed, and the request is still sent.
 */
package com.sylefen.saas_reconfiguration.modules.project.helper;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;

/**
 * 班级动作执行处理
 */
public final class ClassActionHelper {
	/**
	 * 请求班级动作执行
	 * 
	 * @param eventRelId
	 *            事件ID
	 * @param actionId
	 *            动作ID
	 * @param callback
	 *            回调
	 */
	public static void requestClassAction(long eventRelId, long actionId,
			final ActionCallback callback) {
		ApiRequests.getEventResource(eventRelId, actionId, new ApiCallback2() {
			@Override
			public void onSuccess(String result, int code, String message) {
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onFailure(int code, String message) {
				if (callback != null) {
					callback.onFailure();
				}
			}
		});
	}

	/**
	 * Callers subclass this to learn only whether the action succeeded; neither method receives
	 * any response data.
	 */
	public static abstract class ActionCallback {
		public abstract void onSuccess();

		public abstract void onFailure();
	}
}
