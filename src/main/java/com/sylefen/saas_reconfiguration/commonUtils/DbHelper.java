/*
 * Local database access for the app through one LiteOrm instance over the "new_scho_db.db" file,
 * created lazily in the application context. The organisation, exam and game queries read the
 * current user or organisation from stored preferences at call time, so their results follow
 * whoever is current when called. Single-row lookups give the first match or null. The device list
 * and count give an empty list or zero when the stored organisation id is not a number.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.bean.OrgDeviceVo;
import com.sylefen.saas_reconfiguration.modules.course.db.PPTRecord;
import com.sylefen.saas_reconfiguration.modules.examination.bean.UserExamCacheBean;
import com.sylefen.saas_reconfiguration.modules.study_game.db.GameRecord;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

import java.util.ArrayList;
import java.util.List;

public final class DbHelper {
    /**
     * Created on the first getLiteOrm call and reused after that; getInstance and getDb return
     * this same object.
     */
    private static LiteOrm liteOrm;
    public static LiteOrm getLiteOrm() {
        if (null == liteOrm)
            liteOrm = LiteOrm.newSingleInstance(SaasApplication.instance, "new_scho_db.db");
        return liteOrm;
    }
    public static List<OrgDeviceVo> queryOrgDevices()
    {
        try {
            // A stored value that is missing or not a whole number throws NumberFormatException,
            // which is caught below so callers get an empty list instead of a crash.
            long orgId = Long.parseLong(CompanyPrefs.getString("", ""));
            QueryBuilder<OrgDeviceVo> queryBuilder = new QueryBuilder<>(OrgDeviceVo.class).whereEquals("orgId", orgId);
            return getLiteOrm().query(queryBuilder);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    public static long countOrgDevices() {
        try {
            // Same parse as queryOrgDevices; a bad stored id gives a count of 0.
            long orgId = Long.parseLong(CompanyPrefs.getString("", ""));
            QueryBuilder<OrgDeviceVo> queryBuilder = new QueryBuilder<>(OrgDeviceVo.class).whereEquals("orgId", orgId);
            return getLiteOrm().queryCount(queryBuilder);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 删除考试记录
     *
     * @param examId
     */
    public static void deleteExamCache(long examId) {
        // Deletes the signed-in user's cached exam rows in LiteOrm's cascade mode, which also
        // handles the entity's mapped relations; the second statement repeats the same
        // user-and-exam condition built through the column constants.
        DbHelper.getLiteOrm()
                .cascade()
                .delete(new WhereBuilder(UserExamCacheBean.class,
                        "userId = ? and examId = ?", new Object[]{ UserPrefs.getString("", ""), examId }));
        DbHelper.getLiteOrm()
                .cascade()
                .delete(
                        WhereBuilder.create(UserExamCacheBean.class).andEquals(
                                UserExamCacheBean.COLUMN_USERID,
                                UserPrefs.getString("", "")).andEquals(
                                UserExamCacheBean.COLUMN_EXAMID, examId));
    }
    public static void saveBehavior(Behavior behavior){
        getLiteOrm().save(behavior);
    }


    public static String getGameIdByPassId(String passId) {
        // Matches game records of the current user and this pass, sorted descending, and keeps
        // only the first; null when no record matches.
        QueryBuilder query = ((QueryBuilder)QueryBuilder.create(GameRecord.class)
                .whereEquals("_userId", UserPrefs.getString("", "")))
                .whereAppendAnd();
        QueryBuilder queryExtension = query.whereEquals("_passId", passId);
        queryExtension.appendOrderDescBy("");
        List list = DbHelper.getLiteOrm().query(query);
        if (list != null && (!list.isEmpty()))
            return ((GameRecord)list.get(0)).getGameId();
        return null;
    }

    public static LiteOrm getInstance() {
        return getLiteOrm();
    }

    public static LiteOrm getDb() {
        return getLiteOrm();
    }

    /** A course download by its id, from the download database (see DownloadDbUtils). */
    public static DownloadInfo findDownloadInfo(int id) {
        return DownloadDbUtils.findById2(id);
    }

    /** The page where the user left a slide document (by the user's id and the document's URL). */
    public static PPTRecord findPptRecord(String userId, String resUrl) {
        // Both the user and the URL must match; when several rows match, only the first is
        // returned.
        QueryBuilder<PPTRecord> query = new QueryBuilder<>(PPTRecord.class)
                .whereEquals("userId", userId)
                .whereAppendAnd()
                .whereEquals("resUrl", resUrl);
        List<PPTRecord> list = getLiteOrm().query(query);
        if (list != null && !list.isEmpty())
            return list.get(0);
        return null;
    }
}
