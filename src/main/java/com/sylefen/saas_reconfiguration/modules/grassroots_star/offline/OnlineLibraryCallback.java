/*
 * Handles the reply for one record reported as read online. Success only records a Behavior entry.
 * Failure records the error code and saves the record into the local download database through
 * saveOrUpdate, which inserts it or updates an existing row.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.offline;

import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.OffLineLibrary;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

public final class OnlineLibraryCallback extends ResponseCallback {
    final OffLineLibrary library;

    public OnlineLibraryCallback(OffLineLibrary offLineLibrary) {
        library = offLineLibrary;
    }

    @Override
    public final void onSuccess(String data) {
        super.onSuccess(data);
        DbHelper.saveBehavior(new Behavior("资料已读接口" , "成功"));
    }

    @Override
    public final void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        DbHelper.saveBehavior(new Behavior("资料已读接口" , "失败_" + errorNo));
        try {
            // A DbException is only printed, so the record may stay unsaved.
            DownloadDbUtils.getDb().saveOrUpdate(library);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
