package com.sylefen.saas_reconfiguration.commonUtils.api;

import android.text.TextUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.request.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.HttpClient;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.circle.bean.DiscussVoteSubjectPVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;

// Request builders for subject lists, integral, training-class sign-in and class Q&A endpoints.
public final class ApiRequests {
    private static HttpClient client;
    private static boolean initialized;

    public static void loadUserPage(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        postParams(ApiEndpoints.allHotSubjectsUrl(), httpParams, responseCallback);
    }

    public static void loadOrgPage(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        postParams(ApiEndpoints.orgSubjectsUrl(), httpParams, responseCallback);
    }

    public static void loadStatusPage(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        postParams(ApiEndpoints.myAttendedSubjectsUrl(), httpParams, responseCallback);
    }

    public static void loadTypePage(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        postParams(ApiEndpoints.myReplySubjectsUrl(), httpParams, responseCallback);
    }

    public static void loadRolePage(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        postParams(ApiEndpoints.subjectByInviteUserUrl(), httpParams, responseCallback);
    }

    public static void loadSearchPage(String key, int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("", key);
        httpParams.put("sortBy", "001");
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        postParams(ApiEndpoints.allNewSubjectsUrl(), httpParams, responseCallback);
    }

    public static void loadSortPage(String key, int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("", key);
        httpParams.put("sortBy", "002");
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        postParams(ApiEndpoints.allHotSubjectsUrl(), httpParams, responseCallback);
    }

    public static RequestHandle schoReward(ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        return postParams(ApiEndpoints.integralBriefUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadReward(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        return postParams(ApiEndpoints.integralRewardsUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadRecord(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        return postParams(ApiEndpoints.integralAccountingDetailUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadStats(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        return postParams(ApiEndpoints.integralAccountingMonthlyUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadRank(ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        return postParams(ApiEndpoints.integralRanksUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadRule(ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        return postParams(ApiEndpoints.integralRulesUrl(), httpParams, responseCallback);
    }

    public static RequestHandle classSign(String str, String str2, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("signDefineId", str);
        httpParams.put("classId", str2);
        return postParams(ApiEndpoints.signInTrainingClassUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadCloseClassPage(long classId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.joinClassUrl(), httpParams, responseCallback);
    }

    public static RequestHandle getClassActPage(long classId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.classActiveDateUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadClassTimePage(long classId, String str, String str2, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        if (!TextUtils.isEmpty(str)) {
            httpParams.put("dateStr", str);
        }

        if (!TextUtils.isEmpty(str2)) {
            httpParams.put("monthStr", str2);
        }

        return postParams(ApiEndpoints.classEventRefListUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadClassPage(long classId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.userSignDateUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadClassSurveyPage(long classId, String str, int page, int pageSize, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("dateStr", str);
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        return postParams(ApiEndpoints.userSignDetailUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadClassRecordPage(long classId, int page, int pageSize, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        return postParams(ApiEndpoints.classSignStatisticsUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadClassContentPage(long classId, long signId, int recordType, int page, int pageSize, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("signId", String.valueOf(signId));
        httpParams.put("signState", recordType);
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        return postParams(ApiEndpoints.classSignUserUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadClassSignPage(long classId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.classDetailUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadClassNotesPage(long noteId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("resId", String.valueOf(noteId));
        return postParams(ApiEndpoints.resourceDetailUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadClassMorePage(long classId, String str, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("monthStr", str);
        return postParams(ApiEndpoints.userSignDateMoreUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadClassWifiSignPage(long classId, long signId, String mac, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("signId", String.valueOf(signId));
        httpParams.put("macAddress", mac);
        return postParams(ApiEndpoints.signInClassByWifiUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadSignPage(long classId, long signId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("signId", String.valueOf(signId));
        return postParams(ApiEndpoints.signInClassUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadQnaClassPage(long classId, int state, int page, int pageSize, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("type", state);
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        return postParams(ApiEndpoints.queryQuestionListUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadQnaSubmitPage(long classId, ImgUrlVo vo, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        return postParamsWithBody(ApiEndpoints.postQuestionUrl(), httpParams, JsonUtils.toJson2(vo), responseCallback);
    }

    public static RequestHandle loadQnaHotPage(long classId, DiscussVoteSubjectPVo pVo, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        return postParamsWithBody(ApiEndpoints.postVoteQuestionUrl(), httpParams, JsonUtils.toJson2(pVo), responseCallback);
    }

    public static RequestHandle loadQnaDetailPage(long classId, long subjectId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("subjectId", String.valueOf(subjectId));
        return postParams(ApiEndpoints.questionDetailUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadSubjectDetailPage(long classId, long subjectId, String orderType, int page, int pageSize, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("subjectId", String.valueOf(subjectId));
        httpParams.put("orderType", orderType);
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        return postParams(ApiEndpoints.classQnaCommentsUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadDiscussDetailPage(long classId, long subjectId, String targetId, String jsonStr, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("subjectId", String.valueOf(subjectId));
        if (!TextUtils.isEmpty(targetId)) {
            httpParams.put("targetId", targetId);
        }

        return postParamsWithBody(ApiEndpoints.postClassQnaCommentUrl(), httpParams, jsonStr, responseCallback);
    }

    public static RequestHandle loadAwesomePage(long classId, String subjectId, String commentId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("subjectId", subjectId);
        httpParams.put("commentId", commentId);
        return postParams(ApiEndpoints.postAwesomeToClassCommentUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadNoticePage(long classId, int page, int pageSize, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        return postParams(ApiEndpoints.queryClassNoticeUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadEventStagePage(long classId, int eventId, long stageId, int page, int pageSize, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("eventType", eventId);
        httpParams.put("eventObjId", String.valueOf(stageId));
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        return postParams(ApiEndpoints.eventResListUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadClosingClassPage(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("state", 0);
        httpParams.put("page", page);
        httpParams.put("pageSize", 10);
        return postParams(ApiEndpoints.myClassListUrl(), httpParams, responseCallback);
    }

    public static RequestHandle loadClosingClassPage2(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("state", 0);
        httpParams.put("page", page);
        httpParams.put("pageSize", 10);
        return postParams(ApiEndpoints.allowJoinClassListUrl(), httpParams, responseCallback);
    }
}
