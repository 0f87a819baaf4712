/*
 * Receives the broadcasts that drive push work. The repeating check-in alarm re-runs push
 * registration. A JPush custom message whose text equals the silent marker becomes notification
 * and/or red-point refresh requests, chosen by the MSG_TYPE field in its extras JSON. Opening a
 * JPush notification starts the app's launch screen.
 */
package com.sylefen.saas_reconfiguration.modules.notice.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();

		if (PushManager.ACTION_SCHO_INTERVAL_CHECK_IN.equals(action)) {
			PushManager.initPush(context);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			// Without extras there is no message text or payload to inspect, so the broadcast is
			// ignored.
			if (bundle == null)
				return;

			// 静默消息推送到这个方法
			if ("__SCHO_MESSAGE_SILENT_RING__".equals(bundle.getString(JPushInterface.EXTRA_MESSAGE, ""))) {
				try {
					// A missing extras string defaults to "", which JSONObject rejects with
					// JSONException, so such a message requests no refresh.
					JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, ""));
					if ("NTF".equals(jsonObject.optString("MSG_TYPE"))) {
						PushManager.requestNotificationRefresh();
					} else if ("RPM".equals(jsonObject.optString("MSG_TYPE"))) {
						PushManager.requestRedPointRefresh();
					} else if ("NWR".equals(jsonObject.optString("MSG_TYPE"))) {
						// NWR asks both pollers to refresh, in this order.
						PushManager.requestNotificationRefresh();
						PushManager.requestRedPointRefresh();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			Intent intent2 = CommonUtil.getLaunchIntent(context);
			context.startActivity(intent2);
		}
	}
}
