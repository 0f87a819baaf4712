/*
 * Used as the server callback for recordActivityView. On success it saves a RecordVo for the
 * current user, org and activity id with state 2 to the local database through saveOrUpdate.
 * Failure and finish just call the ApiCallback base.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.launcher;

import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.RecordVo;

final class RecordViewCallback extends ApiCallback {
	final String objectId;
	/**
	 * The only constructor sets this to null, and no method here reads it.
	 */
	final ActivityLauncher.ActivityCallback callback;

	RecordViewCallback(String objectId) {
		// The activity id that the saved record is keyed by.
		this.objectId = objectId;
		this.callback = null;
	}

	@Override
	public void onSuccess(String results, String msg) {
		super.onSuccess(results, msg);
		RecordVo record = new RecordVo();
		record.setUserId(UserPrefs.getUserId("", ""));
		record.setOrgId(CompanyPrefs.getOrgId("", ""));
		record.setObjectId(objectId);
		record.setState(2);
		try {
			// saveOrUpdate writes a new row or updates the existing one for this record.
			DownloadDbUtils.getDb().saveOrUpdate(record);
		} catch (DbException e) {
			// A database error is printed and not reported to the caller.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, String message) {
		super.onFailure(statusCode, message);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
