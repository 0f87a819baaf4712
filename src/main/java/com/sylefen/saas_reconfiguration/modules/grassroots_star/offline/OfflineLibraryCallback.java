/*
 * Handles the server reply for a batch of offline-read records kept in the local download
 * database. Each outcome records a Behavior entry. A success whose JSON carries a true "flag"
 * deletes the whole batch from the database. A failure resets the send state of every record to 0
 * and writes the batch back, so the rows stay stored.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.offline;

import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.OffLineLibrary;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

import java.util.List;

import org.json.JSONObject;

public final class OfflineLibraryCallback extends ResponseCallback {
    /**
     * Must hold only OffLineLibrary objects, because onFailure casts each element.
     */
    final List libraries;

    public OfflineLibraryCallback(List list) {
        libraries = list;
    }

    @Override
    public final void onSuccess(String response) {
        super.onSuccess(response);
        DbHelper.saveBehavior(new Behavior("资料离线已读接口", "成功"));
        JSONObject jsonObject = JsonUtils.parseJsonObject(response);
        boolean flag = jsonObject.optBoolean("flag");
        jsonObject.optInt("code");
        // A false or missing flag leaves the rows untouched.
        if (flag) {
            try {
                DownloadDbUtils.getDb().deleteAll(libraries);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        DbHelper.saveBehavior(new Behavior("资料离线已读接口", "失败_" + errorNo));
        for (int i = 0; i < libraries.size(); i++) {
            OffLineLibrary offLineLibrary = (OffLineLibrary) libraries.get(i);
            // State 0 is set on every element before the single batch save below.
            offLineLibrary.setSendState(0);
        }
        try {
            DownloadDbUtils.getDb().saveOrUpdateAll(libraries);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
