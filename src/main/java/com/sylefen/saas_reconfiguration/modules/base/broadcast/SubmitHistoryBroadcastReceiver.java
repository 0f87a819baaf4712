/*
 * Uploads locally stored, unsent offline records whenever this broadcast arrives and the device
 * has a network connection. It reads two kinds of rows from the local database: course records,
 * and library records for the current user. For each non-empty batch it sets sendState to 1 on
 * every row, saves the batch, then posts it with a callback that holds the same list. Both queries
 * run before either upload, so a database error in either query means neither batch is sent.
 */
package com.sylefen.saas_reconfiguration.modules.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.BadgeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordInfoVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.OffLineCoursesVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.offline.OfflineLibraryCallback;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.OffLineLibrary;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserOffLineLibrarys;

import java.util.List;

public class SubmitHistoryBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When offline, return before touching the database, so every pending row keeps sendState
        // 0 and is picked up by a later broadcast.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }
        try {
            // 课程离线缓存
            List<CourseRecordInfoVo> list = BadgeUtils.getDb().findAll(Selector.from(CourseRecordInfoVo.class).where("sendState", "=", 0));
            // 基层之星离线缓存
            List<OffLineLibrary> offLineLibrarys = BadgeUtils.getDb().findAll(Selector.from(OffLineLibrary.class).where("sendState", "=", 0).and("userId", "=", PrefsUtils.get("userid", "0")));
            // No request is sent when there is no pending course record.
            if (!ListUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    // Rows are marked 1 before the post, so a broadcast that arrives while the
                    // request is in flight does not select them again.
                    list.get(i).setSendState(1);
                }
                try {
                    BadgeUtils.getDb().saveOrUpdateAll(list);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                OffLineCoursesVo offLineCoursesVo = new OffLineCoursesVo();
                offLineCoursesVo.setOffLineCourses(list);
                // Courses are serialized to JSON inside an OffLineCoursesVo wrapper; the callback
                // receives the same list that was just marked.
                ApiClient.postJson(JsonUtils.toJson(offLineCoursesVo), new CourseUtil.OfflineReadRecordsCallback(list));
            }

            if (!ListUtils.isEmpty(offLineLibrarys)) {
                for (int i = 0; i < offLineLibrarys.size(); i++) {
                    offLineLibrarys.get(i).setSendState(1);
                }
                try {
                    BadgeUtils.getDb().saveOrUpdateAll(offLineLibrarys);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                final UserOffLineLibrarys userOffLineLibrarys = new UserOffLineLibrarys();
                // The wrapper takes an array, so the list is copied element by element in the same
                // order.
                OffLineLibrary[] lib = new OffLineLibrary[offLineLibrarys.size()];
                for (int i = 0; i < offLineLibrarys.size(); i++) {
                    lib[i] = offLineLibrarys.get(i);
                }
                userOffLineLibrarys.setOffLineLibrarys(lib);
                // Unlike the course batch, the library wrapper object is passed to ApiClient.post
                // directly rather than as a JSON string.
                ApiClient.post(userOffLineLibrarys, new OfflineLibraryCallback(offLineLibrarys));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
