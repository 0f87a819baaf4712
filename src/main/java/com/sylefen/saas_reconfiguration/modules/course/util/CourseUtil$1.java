package com.sylefen.saas_reconfiguration.modules.course.util;

import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordInfoVo;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

public final class CourseUtil$1 extends ApiCallback2 {
	final String courseId;

	public CourseUtil$1(final String s0) {
		super();
		this.courseId = s0;
	}

	@Override
	public void onSuccess(String response, int resultCode, String resultInfo) {
		DbHelper.saveBehavior(new Behavior("课程已读接口", ""));
	}

	@Override
	public void onFailure(int errorCode, String errorInfo) {
		DbHelper.saveBehavior(new Behavior("课程已读接口", "" + errorCode));
		// 请求失败时把阅读记录保存进数据库
		CourseRecordInfoVo courseRecordInfoVo = new CourseRecordInfoVo();
		courseRecordInfoVo.setUserId(UserPrefs.getString("", ""));
		courseRecordInfoVo.setCourseId(this.courseId);
		courseRecordInfoVo.setReadTime(System.currentTimeMillis() + "");
		try {
			DownloadDbUtils.getDb().saveOrUpdate(courseRecordInfoVo);
			return;
		} catch (DbException e) {
			e.printStackTrace();
			return;
		}
	}
}
