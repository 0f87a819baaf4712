/*
 * Wraps one lazily opened xUtils DbUtils database for download records and offers save, delete and
 * lookup calls on it. Every call goes through getDb. Every DbException is printed and replaced by
 * a default result: nothing, false, null or an empty list. The list and course queries only match
 * rows whose userId and orgId equal the values currently returned by UserPrefs.getString4 and
 * CompanyPrefs.getString2, so their results change when those values change.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载数据库相关操作
 */
@Deprecated
public class DownloadDbUtils {
    /**
     * Shared by all callers once created, and set only inside getDb.
     */
    private static DbUtils db = null;

    /**
     * 获取db
     */
    public static DbUtils getDb() {
        // The null check is repeated inside the class lock so that two threads arriving together
        // still create the database only once.
        if (db == null) {
            synchronized (DownloadDbUtils.class) {
                if (db == null) {
                    db = DbUtils.create(SaasApplication.instance, "scho_db", 3, new DbUtils.DbUpgradeListener() {

                        @Override
                        public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
                            // Moving from any version below 3 to 3 empties the DownloadInfo and
                            // CourseVo tables instead of migrating them, so records saved under an
                            // older version are lost.
                            if (oldVersion < 3 && newVersion == 3) {
                                try {
                                    dbUtils.deleteAll(DownloadInfo.class);
                                    dbUtils.deleteAll(CourseVo.class);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    db.configAllowTransaction(true);
                }
            }
        }
        return db;
    }

    /**
     * insertOrUpdate
     */
    public static void save(Object info) {
        try {
            // The table written is chosen by the class of the passed object.
            getDb().saveOrUpdate(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * insertOrUpdate SaveBindingId
     */
    public static boolean saveBinding(Object info) {
        try {
            // Returns the library's result, and also false when a DbException occurred, so false
            // alone does not tell the two cases apart.
            return getDb().saveBindingId(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除
     */
    public static void delete2(Object info) {
        try {
            getDb().delete(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有 下载完毕的课程
     */
    public static List<DownloadInfo> findCompletedDownloads() {
        List<DownloadInfo> list = new ArrayList<>();
        List<DownloadInfo> itemList;
        try {
            String userId = UserPrefs.getString4("", "");
            String orgId = CompanyPrefs.getString2("", "");
            // Status 1 is treated as a finished download here, and findIncompleteDownloads uses
            // the opposite condition, so the two queries split this user's and org's rows by that
            // value.
            itemList = getDb().findAll(Selector.from(DownloadInfo.class).where("userId", "=", userId).and("orgId", "=", orgId).and("status", "=", 1));
            if (itemList != null) {
                list.addAll(itemList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询所有 正在下载的课程
     */
    public static List<DownloadInfo> findIncompleteDownloads() {
        List<DownloadInfo> list = new ArrayList<>();
        List<DownloadInfo> itemList;
        try {
            String userId = UserPrefs.getString4("", "");
            String orgId = CompanyPrefs.getString2("", "");
            itemList = getDb().findAll(Selector.from(DownloadInfo.class).where("userId", "=", userId).and("orgId", "=", orgId).and("status", "<>", 1));
            if (itemList != null) {
                list.addAll(itemList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据ID查询
     */
    public static DownloadInfo findById2(int id) {
        try {
            // Looks up by primary key alone, without the user and org filter the other queries
            // apply.
            return getDb().findById(DownloadInfo.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据业务ID查询
     */
    public static DownloadInfo findByCourseId(String courseId) {
        try {
            String userId = UserPrefs.getString4("", "");
            String orgId = CompanyPrefs.getString2("", "");
            // findFirst returns a single row even if several rows match this course id for the
            // same user and org.
            return getDb().findFirst(Selector.from(DownloadInfo.class).where("userId", "=", userId).and("orgId", "=", orgId).and("courseId", "=", courseId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

}
