package com.sylefen.saas_reconfiguration.commonUtils.api;

import android.text.TextUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.HttpClient;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionParams;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;

// Static request builders for classes, events, points, exams and comments.
public final class ApiRequests {

    private static HttpClient client;
    private static boolean initialized = false;

    public static RequestHandle searchByName(String searchName, int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("searchName", searchName);
        params.put("page", page);
        params.put("pageSize", 10);
        return postParams(ApiEndpoints.searchClassListUrl(), params, callback);
    }

    public static RequestHandle getClassSchedule(long classId, String dateStr, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("dateStr", dateStr);
        return postParams(ApiEndpoints.classDateCourseUrl(), params, callback);
    }

    public static RequestHandle getClassInfo(long classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.checkRoleUrl(), params, callback);
    }

    public static RequestHandle getClassEvents(long classId, String dateStr, String monthStr,
                                               long courseId, long eventDefineId, int searchType,
                                               int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        if (!TextUtils.isEmpty(dateStr)) {
            params.put("dateStr", dateStr);
        }
        if (!TextUtils.isEmpty(monthStr)) {
            params.put("monthStr", monthStr);
        }
        if (courseId > 0) {
            params.put("courseId", String.valueOf(courseId));
        }
        if (eventDefineId > 0) {
            params.put("eventDefineId", String.valueOf(eventDefineId));
        }
        params.put("searchType", searchType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.classEventListUrl(), params, callback);
    }

    public static RequestHandle getEventResource(long classId, long eventResId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("eventResId", String.valueOf(eventResId));
        return postParams(ApiEndpoints.resFinishUrl(), params, callback);
    }

    public static RequestHandle getUserInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.searchWifiSignUrl(), params, callback);
    }

    public static RequestHandle listBySubject(long classId, long subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("subjectId", String.valueOf(subjectId));
        return postParams(ApiEndpoints.deleteQuestionUrl(), params, callback);
    }

    public static RequestHandle getClassMembers(long classId, int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.classUserListUrl(), params, callback);
    }

    public static RequestHandle getClassStudents(long classId, int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.classCourseListUrl(), params, callback);
    }

    public static RequestHandle getClassDetail(long classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.classStudyStatisticsUrl(), params, callback);
    }

    public static RequestHandle getClassNotices(long classId, int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.classStudyEventStatisticsUrl(), params, callback);
    }

    public static RequestHandle getUserStudyStatistics(long classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.userStudyStatisticsUrl(), params, callback);
    }

    public static RequestHandle getClassHomework(long classId, int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.userStudyEventStatisticsUrl(), params, callback);
    }

    public static RequestHandle signInByMac(long classId, long signId, String macAddress, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("signId", String.valueOf(signId));
        params.put("macAddress", macAddress);
        return postParams(ApiEndpoints.signInByWifiUrl(), params, callback);
    }

    public static RequestHandle getCourseDetail(long courseId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("courseId", String.valueOf(courseId));
        return postParams(ApiEndpoints.courseExamUrl(), params, callback);
    }

    public static RequestHandle submitExam(long examResultId, long examActivityId, ExamQuestionParams dto,
                                           List<ExamSubmitBean> answers, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("examResultId", String.valueOf(examResultId));
        params.put("operType", "1");
        params.put("examActivityId", String.valueOf(examActivityId));
        for (ExamSubmitBean answer : answers) {
            if (answer != null) {
                answer.setExamResultId(examResultId);
            }
        }
        dto.setExamQuestionParams(answers);
        String json = JsonUtils.toJson(dto);
        return postParamsWithBody(ApiEndpoints.submitExamV2Url(), params, json, callback);
    }

    public static RequestHandle getClassSetting(long classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.checkJoinStateUrl(), params, callback);
    }

    // ==================== 点 ====================

    public static RequestHandle getPointList(int page, int pageSize, String pointUuid, String direction,
                                             ResponseCallback callback) {
        RequestParams params = new RequestParams();
        if (page > 0) params.put("page", page);
        if (pageSize > 0) params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(pointUuid)) params.put("pointUuid", pointUuid);
        if (!TextUtils.isEmpty(direction)) params.put("direction", direction);
        params.put("version", "3");
        return postParams(ApiEndpoints.taskRecordNewThreeUrl(), params, callback);
    }

    public static RequestHandle getPointTree(int page, int pageSize, String pointUuid, String direction,
                                             ResponseCallback callback) {
        RequestParams params = new RequestParams();
        if (page > 0) params.put("page", page);
        if (pageSize > 0) params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(pointUuid)) params.put("pointUuid", pointUuid);
        if (!TextUtils.isEmpty(direction)) params.put("direction", direction);
        params.put("version", "3");
        return postParams(ApiEndpoints.classRecordNewThreeUrl(), params, callback);
    }

    public static RequestHandle getPointStats(int page, int pageSize, String pointUuid, String direction,
                                              ResponseCallback callback) {
        RequestParams params = new RequestParams();
        if (page > 0) params.put("page", page);
        if (pageSize > 0) params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(pointUuid)) params.put("pointUuid", pointUuid);
        if (!TextUtils.isEmpty(direction)) params.put("direction", direction);
        params.put("version", "3");
        return postParams(ApiEndpoints.liveRecordNewThreeUrl(), params, callback);
    }

    public static RequestHandle getPointRecord(int page, int pageSize, String pointUuid, String direction,
                                               ResponseCallback callback) {
        RequestParams params = new RequestParams();
        if (page > 0) params.put("page", page);
        if (pageSize > 0) params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(pointUuid)) params.put("pointUuid", pointUuid);
        if (!TextUtils.isEmpty(direction)) params.put("direction", direction);
        params.put("version", "3");
        return postParams(ApiEndpoints.workRecordNewThreeUrl(), params, callback);
    }

    public static RequestHandle getTopLevelPoints(int page, int pageSize, String pointUuid, String direction,
                                                  String topLevelType, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        if (page > 0) params.put("page", page);
        if (pageSize > 0) params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(pointUuid)) params.put("pointUuid", pointUuid);
        if (!TextUtils.isEmpty(direction)) params.put("direction", direction);
        if (!TextUtils.isEmpty(topLevelType)) params.put("topLevelType", topLevelType);
        params.put("version", "3");
        return postParams(ApiEndpoints.noticeRecordNewThreeUrl(), params, callback);
    }

    public static RequestHandle getTopLevelPointData(int page, int pageSize, String pointUuid, String direction,
                                                     String topLevelType, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        if (page > 0) params.put("page", page);
        if (pageSize > 0) params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(pointUuid)) params.put("pointUuid", pointUuid);
        if (!TextUtils.isEmpty(direction)) params.put("direction", direction);
        if (!TextUtils.isEmpty(topLevelType)) params.put("topLevelType", topLevelType);
        params.put("dataType", "string");
        params.put("version", "3");
        return postParams(ApiEndpoints.contactRecordNewThreeUrl(), params, callback);
    }

    // ==================== 游戏 ====================

    public static RequestHandle getGameRank(String gameId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("gameId", gameId);
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("pageSize", 0);
        params.put("pageNum", 1);
        return postParams(ApiEndpoints.questContentForDownloadUrl(), params, callback);
    }

    public static RequestHandle getGameInfo(String gameId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("gameId", gameId);
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.myGamesByIdUrl(), params, callback);
    }

    // ==================== 考试资源库 ====================

    public static RequestHandle searchLibraries2(int type, int page, String searchName, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("page", page);
        params.put("pageSize", 10);
        if (!TextUtils.isEmpty(searchName)) {
            params.put("searchName", searchName);
        }
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.queryExamLibraryUrl(), params, callback);
    }

    public static RequestHandle getLibraryDetail(int type, long libraryId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("libraryId", String.valueOf(libraryId));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.queryExamLibraryUrl(), params, callback);
    }

    // ==================== 考试 ====================

    public static RequestHandle getExamDetail(long examId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("examId", String.valueOf(examId));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.bestExamResultUrl(), params, callback);
    }

    public static RequestHandle getExamRecords(long examId, int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("examId", String.valueOf(examId));
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.queryExamResultUrl(), params, callback);
    }

    // ==================== 评论删除 ====================

    public static RequestHandle deleteDiscussComment(String commentId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        return postParams(ApiEndpoints.deleteDiscussCommentUrl(), params, callback);
    }

    public static RequestHandle getCommentsBySubject(String commentId, String subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("commentId", commentId);
        HashMap<String, String> extra = new HashMap<>();
        String json = JsonUtils.toJson(extra);
        return postParamsWithBody(ApiEndpoints.deleteCourseItemCommentUrl(), params, json, callback);
    }

    public static RequestHandle getClassComment(String commentId, long classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("commentId", commentId);
        params.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.deleteClassQnaCommentUrl(), params, callback);
    }

    public static RequestHandle getTeacherComment(String commentId, long teacherId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        params.put("teacherId", String.valueOf(teacherId));
        return postParams(ApiEndpoints.deleteTeacherMessageCommentUrl(), params, callback);
    }

    public static RequestHandle deleteBasicCourseComment(String commentId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("commentId", commentId);
        HashMap<String, String> extra = new HashMap<>();
        String json = JsonUtils.toJson(extra);
        return postParamsWithBody(ApiEndpoints.deleteBasicCourseCommentUrl(), params, json, callback);
    }

    // ==================== OSS 上传 ====================

    /**
     * Requests an OSS upload signature for the file, then uploads the file with it.
     */
    @Deprecated
    public static RequestHandle uploadFileToOss(final File file, String type, final OssUploadCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("fileName", file.getName());
        params.put("type", type);
        return postParams(ApiEndpoints.signForUploadMaterialUrl(), params, new ApiCallback2() {
            @Override
            public final void onSuccess(String json, int raw, String rawStr) {
                OSSSignatureBean oss = JsonUtils.fromJsonSafe(json, OSSSignatureBean.class);
                ApiRequests.uploadFile(file, oss, callback);
            }

            @Override
            public final void onFailure(int raw, String rawStr) {
                if (callback != null) {
                    callback.onError(rawStr);
                }
            }
        });
    }

}
