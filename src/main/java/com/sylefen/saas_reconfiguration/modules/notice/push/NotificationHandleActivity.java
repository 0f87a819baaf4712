/*
 * Handles a tap on a notification built by NotificationPoller. It first drops the tapped id from
 * the shared PushState.ids list and starts the app's launch screen. It then opens the notice list
 * that matches the notification's top-level type and finishes itself. Without a serialized "data"
 * extra, only the launch screen is opened.
 */
package com.sylefen.saas_reconfiguration.modules.notice.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.modules.notice.activity.ClassNoticeActivity;
import com.sylefen.saas_reconfiguration.modules.notice.activity.LiveNoticeActivity;
import com.sylefen.saas_reconfiguration.modules.notice.activity.MoreNoticeActivity;
import com.sylefen.saas_reconfiguration.modules.notice.activity.TaskNoticeActivity;
import com.sylefen.saas_reconfiguration.modules.notice.activity.WorkNoticeActivity;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.NotificationVo;
import com.sylefen.saas_reconfiguration.modules.notice.push.state.PushState;

import java.io.Serializable;

public class NotificationHandleActivity extends Activity {

	private NotificationVo notification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is the notify id and request code that NotificationPoller put in the extra; 0 is
		// used when the extra is absent.
		int id = getIntent().getIntExtra("id", 0);
		if (PushState.ids != null) {
			for (Integer mId : PushState.ids) {
				if (id == mId) {
					// mId is an Integer, so remove(Object) drops that element rather than the
					// entry at index mId; breaking straight after stops the loop from iterating
					// over the list it just changed.
					PushState.ids.remove(mId);
					break;
				}
			}
		}

		Serializable extra = getIntent().getSerializableExtra("data");
		if (extra == null) {
			launchMainActivity();
			finish();
			return;
		}

		notification = (NotificationVo) extra;

		// The extras must be initialised before the top-level type is read.
		notification.initExtrasData();
		String topLevelType = notification.getTopLevelType();

		// The launch screen is started before any notice screen, and also when the type is empty
		// or matches no case below.
		launchMainActivity();

		if (TextUtils.isEmpty(topLevelType)) {
			finish();
			return;
		}

		switch (topLevelType) {
			// Platform, circle, activity and organisation notices all open the same
			// MoreNoticeActivity screen.
			case "PLATFORM_NOTICE":// 平台通知
				MoreNoticeActivity.start(this);
				break;
			case "CIRCLE_NOTICE":// 社群通知
				MoreNoticeActivity.start(this);
				break;
			case "ACTIVITY_NOTICE":// 活动通知
				MoreNoticeActivity.start(this);
				break;
			case "ORG_NOTICE":// 组织通知
				MoreNoticeActivity.start(this);
				break;
			case "LIVE_NOTICE":// 直播通知
				LiveNoticeActivity.start(this);
				break;
			case "TASK_NOTICE":// 任务通知
				TaskNoticeActivity.start(this);
				break;
			case "CLASS_NOTICE":// 班级通知
				ClassNoticeActivity.start(this);
				break;
			case "WORK_NOTICE":// 作品通知
				WorkNoticeActivity.start(this);
				break;
		}

		finish();
	}

	private void launchMainActivity() {
		Intent intent = CommonUtil.getLaunchIntent(this);
		startActivity(intent);
	}
}
