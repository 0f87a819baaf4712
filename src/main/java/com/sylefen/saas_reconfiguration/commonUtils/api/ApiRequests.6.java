package com.sylefen.saas_reconfiguration.commonUtils.api;

import android.text.TextUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.FormParams;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.HttpClient;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveInfoVo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApiRequests {

    private static boolean initialized;
    private static HttpClient client;

    // =========================================================================
    // Live streaming
    // =========================================================================

    public static void requestLiveUser(String liveUserId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveUserId", liveUserId);
        postParams(ApiEndpoints.myLiveDetailUrl(), params, callback);
    }

    public static void submitLiveInfo(String liveUserId, LiveInfoVo liveInfo, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveUserId", liveUserId);
        postParamsWithBody(ApiEndpoints.saveLiveToTrailerUrl(), params, JsonUtils.toJson(liveInfo), callback);
    }

    public static void submitLiveInfoWithId(String liveUserId, String liveId, LiveInfoVo liveInfo, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveUserId", liveUserId);
        params.put("liveId", liveId);
        postParamsWithBody(ApiEndpoints.updateLiveUrl(), params, JsonUtils.toJson(liveInfo), callback);
    }

    public static void requestLiveById(String liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", liveId);
        postParams(ApiEndpoints.deleteLiveUrl(), params, callback);
    }

    public static void updateLiveInfo(String liveUserId, String liveId, LiveInfoVo liveInfo, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveUserId", liveUserId);
        if (!CommonUtil.isNullOrEmptyString(liveId)) {
            params.put("liveId", liveId);
        }
        postParamsWithBody(ApiEndpoints.startLiveUrl(), params, JsonUtils.toJson(liveInfo), callback);
    }

    public static void requestLiveDetail(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.finishLiveUrl(), params, callback);
    }

    public static void requestLiveStatistics(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.reservationLiveUrl(), params, callback);
    }

    public static void requestLiveReplay(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.cancelReservationUrl(), params, callback);
    }

    public static void requestUserUuid(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("uuid", UserPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        postParams(ApiEndpoints.rongCloudTokenUrl(), params, callback);
    }

    public static void requestDeviceInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("uuid", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        postParams(ApiEndpoints.schoSpAccessTokenUrl(), params, callback);
    }

    public static void requestChatUuid(ResponseCallback callback) {
        FormParams formParams = new FormParams();
        formParams.put("uuid", UserPrefs.getString("", ""));
        postWithMpTokenCheckBody(ApiEndpoints.streamingClientConnectUrl(), formParams, null, callback);
    }

    public static void requestMixedUuid(String uuid, ResponseCallback callback) {
        FormParams formParams = new FormParams();
        formParams.put("mixedUuid", uuid);
        postWithMpTokenCheck(ApiEndpoints.streamingReconnectUrl(), formParams, callback);
    }

    public static void reportLiveEvent(int eventType, String mixedUuid, long clientUptime,
                                       long streamLiveTime, String imageUuid, String type,
                                       ResponseCallback callback) {
        FormParams formParams = new FormParams();
        formParams.put("eventType", String.valueOf(eventType));
        formParams.put("mixedUuid", mixedUuid);
        formParams.put("clientUptime", String.valueOf(clientUptime));
        formParams.put("streamLiveTime", String.valueOf(streamLiveTime));
        formParams.put("imageUuid", imageUuid);
        formParams.put("type", type);
        postWithMpTokenCheck(ApiEndpoints.streamingChangeUrl(), formParams, callback);
    }

    // =========================================================================
    // Chat
    // =========================================================================

    public static void requestChatRoomInfo(long chatRoomId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("chatRoomId", String.valueOf(chatRoomId));
        postParamsWithBody(ApiEndpoints.joinChatRoomUrl(), params, null, callback);
    }

    public static void requestChatRoomMembers(long chatRoomId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("chatRoomId", String.valueOf(chatRoomId));
        postParamsWithBody(ApiEndpoints.quitChatRoomUrl(), params, null, callback);
    }

    public static void requestChatRoomUser(String chatRoomId, long userId, String userUuid, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("chatRoomId", chatRoomId);
        params.put("minute", "10");
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("userId", userId);
        userMap.put("userUuid", userUuid);
        List<Object> userList = new ArrayList<>();
        userList.add(userMap);
        postParamsWithBody(ApiEndpoints.addGagUserUrl(), params, JsonUtils.toJson((Object) userList), callback);
    }

    public static void requestChatRoomUserByUuid(String chatRoomId, long userId, String userUuid, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("chatRoomId", chatRoomId);
        params.put("minute", "10");
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("userId", userId);
        userMap.put("userUuid", userUuid);
        List<Object> userList = new ArrayList<>();
        userList.add(userMap);
        postParamsWithBody(ApiEndpoints.rollbackGagUserUrl(), params, JsonUtils.toJson((Object) userList), callback);
    }

    public static void requestChatRoom(long chatRoomId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("chatRoomId", String.valueOf(chatRoomId));
        postParams(ApiEndpoints.queryGagUserUrl(), params, callback);
    }

    public static void requestChatRoomByUuid(long chatRoomId, String userUuid, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("chatRoomId", String.valueOf(chatRoomId));
        params.put("userUuid", userUuid);
        postParams(ApiEndpoints.queryUserByUuidUrl(), params, callback);
    }

    public static void requestLiveAudience(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.entryLiveUrl(), params, callback);
    }

    public static void requestLiveRecord(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.entryPlaybackLiveUrl(), params, callback);
    }

    public static void requestLiveSignIn(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.quitLiveUrl(), params, callback);
    }

    public static void requestLiveQuestions(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.watchCountUrl(), params, callback);
    }

    public static void requestLiveSummary(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.checkLiveStateUrl(), params, callback);
    }

    // =========================================================================
    // Live course & resource
    // =========================================================================

    public static void requestLiveCourse(String course, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("", course);
        postParamsWithBody(ApiEndpoints.uploadLiveResourceByOssUrl(), params, "", callback);
    }

    public static void requestFilteredLiveList(int page, int pageSize, String search, String resType,
                                               String classId, String fCompetency, String sCompetency,
                                               ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        Map<String, Object> filterMap = new HashMap<>();
        if (!CommonUtil.isNullOrEmptyString(search)) {
            filterMap.put("search", search);
        }
        if (!CommonUtil.isNullOrEmptyString(resType)) {
            filterMap.put("resType", resType);
        }
        if (!CommonUtil.isNullOrEmptyString(classId)) {
            filterMap.put("classId", classId);
        }
        if (!CommonUtil.isNullOrEmptyString(fCompetency)) {
            filterMap.put("fCompetency", fCompetency);
        }
        if (!CommonUtil.isNullOrEmptyString(sCompetency)) {
            filterMap.put("sCompetency", sCompetency);
        }
        postParamsWithBody(ApiEndpoints.liveResourceCourseListUrl(), params, JsonUtils.toJson(filterMap), callback);
    }

    public static void requestLiveUsersPage(int page, int pageSize, String liveId, long liveUserId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("liveId", liveId);
        params.put("liveUserId", String.valueOf(liveUserId));
        postParams(ApiEndpoints.listMyLiveResourceUrl(), params, callback);
    }

    public static void requestLiveUserDetail(long liveId, long liveUserId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        params.put("liveUserId", String.valueOf(liveUserId));
        postParams(ApiEndpoints.liveMessageBeforeStartUrl(), params, callback);
    }

    public static void requestLiveUserRecord(long liveId, long liveUserId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        params.put("liveUserId", String.valueOf(liveUserId));
        postParams(ApiEndpoints.startLiveAfterCheckUrl(), params, callback);
    }

    public static void requestLiveInfoById(String liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", liveId);
        postParams(ApiEndpoints.liveSimpleInfoUrl(), params, callback);
    }

    public static void requestLiveCourseList(String mixedUuid, long liveUserId, long liveId,
                                             String rollbackTime, long operation, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("mixedUuid", mixedUuid);
        params.put("liveUserId", String.valueOf(liveUserId));
        Map<String, Object> argMap = new HashMap<>();
        argMap.put("liveId", String.valueOf(liveId));
        if (!TextUtils.isEmpty(rollbackTime)) {
            argMap.put("courseId", rollbackTime);
        }
        if (operation != 0) {
            argMap.put("", String.valueOf(operation));
        }
        postParamsWithBody(ApiEndpoints.changeLiveResourceUrl(), params, JsonUtils.toJson(argMap), callback);
    }

    // =========================================================================
    // Account & Integral
    // =========================================================================

    public static void requestLiveAccount(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        postParams(ApiEndpoints.myIntegralLastDayUrl(), params, callback);
    }

    public static void requestLiveRankings(int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.myCourseCommentsUrl(), params, callback);
    }

    public static void requestLiveComments(int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.mySubjectCommentsUrl(), params, callback);
    }

    public static void requestLiveMessages(int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.myClassCommentsUrl(), params, callback);
    }

    public static void requestCourseLiveUsers(String lastCheckUpTime) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("courseId", lastCheckUpTime);
        // The response is ignored
        postParams(ApiEndpoints.readCourseCheckInUrl(), params, new ResponseCallback() {});
    }

    public static void requestYearlyStats(String userId, String orgId, String notifyInfoUuid, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("orgId", orgId);
        params.put("queryYear", notifyInfoUuid);
        postParams(ApiEndpoints.myCertificateUrl(), params, callback);
    }

    public static RequestHandle requestAwardInfo(long awardId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        if (awardId > 0) {
            params.put("awardId", String.valueOf(awardId));
        }
        return postParams(ApiEndpoints.certificateDetailUrl(), params, callback);
    }

    // =========================================================================
    // Sections & Pages
    // =========================================================================

    public static void requestLiveRecordPath(long courseId, long trainId, int subIndex, ResponseCallback callback) {
        postParams(ApiEndpoints.sectionCourseUrl() + "/" + UserPrefs.getString("", "") + "/" + courseId + "/" + trainId + "/" + subIndex,
                new RequestParams(), callback);
    }

    public static void requestPageList(int pageNo, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("page", String.valueOf(pageNo));
        params.put("pageSize", "10");
        postParams(ApiEndpoints.allNewSubjectsUrl(), params, callback);
    }
}
