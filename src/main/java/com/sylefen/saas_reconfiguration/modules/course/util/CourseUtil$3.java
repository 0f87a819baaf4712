package com.sylefen.saas_reconfiguration.modules.course.util;

import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordInfoVo;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

import java.util.List;

import org.json.JSONObject;

public final class CourseUtil$3 extends ResponseCallback {
	final List courses;
	public CourseUtil$3(final List s0) {
		super();
this.courses = s0;
	}

	@Override
	public void onSuccess(final String response) {
		super.onSuccess(response);
		DbHelper.saveBehavior(new Behavior("课程离线已读接口", ""));
		JSONObject jsonResponse = JsonUtils.parseJsonObject(response);
		boolean flag = jsonResponse.optBoolean("flag");
		int code = jsonResponse.optInt("code");
		if (flag) {

			try {
				DownloadDbUtils.getDb().deleteAll(this.courses);
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onFailure(int errno, String strMsg) {
		super.onFailure(errno, strMsg);
		DbHelper.saveBehavior(new Behavior("课程离线已读接口", "" + errno));
		for (int i = 0; i < this.courses.size(); i++) {
			((CourseRecordInfoVo) this.courses.get(i)).setSendState(0);
		}
		try {
			DownloadDbUtils.getDb().saveOrUpdateAll(this.courses);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
