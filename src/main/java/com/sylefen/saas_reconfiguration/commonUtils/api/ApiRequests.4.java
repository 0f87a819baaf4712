package com.sylefen.saas_reconfiguration.commonUtils.api;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.request.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.HttpClient;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// Builds the request parameters for the app's API calls and sends them.
public final class ApiRequests {
    private static HttpClient client;
    private static boolean initialized;

    public static void listSubjectComments(String type, String itemId, String page, String pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orderType", type);
        params.put("subjectId", String.valueOf(itemId));
        params.put("page", page);
        params.put("pageSize", pageSize);
        postParams(ApiEndpoints.subjectCommentsUrl(), params, callback);
    }

    public static void postComment(String content, String targetId, String subjectId, int anonymousFlag, ResponseCallback callback) {
        HashMap map = new HashMap();
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("targetId", targetId);
        map.put("userId", UserPrefs.getString("", ""));
        map.put("content", content);
        map.put("anonymousFlag", anonymousFlag);
        postParamsWithBody(ApiEndpoints.postSubjectCommentUrl(), params, JsonUtils.toJson(map), callback);
    }

    public static void favoriteSubject(String subjectId, String body, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", String.valueOf(subjectId));
        params.put("userId", UserPrefs.getString("", ""));
        postParamsWithBody(ApiEndpoints.postSubjectCommentUrl(), params, body, callback);
    }

    public static void viewSubject(String subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("userId", UserPrefs.getString("", ""));
        HashMap map = new HashMap();
        map.put("subjectId", subjectId);
        map.put("userId", UserPrefs.getString("", ""));
        postParamsWithBody(ApiEndpoints.postAwesomeToSubjectUrl(), params, JsonUtils.toJson(map), callback);
    }

    public static void offerCoins(String objType, String objId, String objName, String coinNums, ResponseCallback callback) {
        HashMap map = new HashMap();
        map.put("objType", objType);
        map.put("objId", objId);
        map.put("objName", objName);
        map.put("coinNums", coinNums);
        postMap(ApiEndpoints.offerCoinUrl(), map, callback);
    }

    public static void getCoinInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("objType", "coin");
        postParams(ApiEndpoints.myAvailableCoinUrl(), params, callback);
    }

    public static RequestHandle fetchGroupInfo(String groupId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        params.put("userId", UserPrefs.getString("", ""));
        HashMap map = new HashMap();
        map.put("groupId", groupId);
        map.put("userId", UserPrefs.getString("", ""));
        JSONObject json = new JSONObject(map);
        return postParamsWithBody(ApiEndpoints.joinGroupUrl(), params, json.toString(), callback);
    }

    public static void setGroupJoined(String groupId, boolean join, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        params.put("userId", UserPrefs.getString("", ""));
        HashMap map = new HashMap();
        map.put("groupId", groupId);
        map.put("userId", UserPrefs.getString("", ""));
        JSONObject json = new JSONObject(map);
        String url = join ? ApiEndpoints.joinGroupUrl() : ApiEndpoints.quitGroupUrl();
        postParamsWithBody(url, params, json.toString(), callback);
    }

    public static void getGroupDetail(String groupid, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("groupId", groupid);
        postParams(ApiEndpoints.colleagueListInGroupUrl(), params, callback);
    }

    public static void recordUserAction(long id, int type, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("", String.valueOf(id));
        params.put("type", type);
        params.put("orgId", CompanyPrefs.getString("", ""));
        postParams(ApiEndpoints.startNewExamUrl(), params, callback);
    }

    public static void queryUserRecords(long id, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("", String.valueOf(id));
        params.put("type", "1");
        params.put("state", "2");
        postParams(ApiEndpoints.findExamResultsUrl(), params, callback);
    }

    public static void getActivityDetail(long id, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("activityId", String.valueOf(id));
        postParams(ApiEndpoints.latestQuestionsUrl(), params, callback);
    }

    public static void loadBanners(ResponseCallback callback) {
        postParams(ApiEndpoints.myInfoUrl(), null, callback);
    }

    public static void getUserOrgInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        postParams(ApiEndpoints.myStudyIdsHistoryUrl(), params, callback);
    }

    public static void listCourses(int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("courseType", "0");
        postParams(ApiEndpoints.myStudyHistoryByDayUrl(), params, callback);
    }

    public static void listSearchResults(int page, int pageSize, String searchKey, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        if (!CommonUtil.isNullOrEmptyString(searchKey)) {
            params.put("search", searchKey);
        }
        postParams(ApiEndpoints.myFavoritedCoursesUrl(), params, callback);
    }

    public static void listFilteredResults(int page, int pageSize, String searchKey, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        if (!CommonUtil.isNullOrEmptyString(searchKey)) {
            params.put("search", searchKey);
        }
        postParams(ApiEndpoints.myFavoritedSubjectUrl(), params, callback);
    }

    public static void checkAppVersion(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("discriminationStr", CompanyPrefs.getString("", ""));
        params.put("deviceType", "1");
        params.put("versionName", "3.3.0");
        postParams(ApiEndpoints.aboutUsUrl(), params, callback);
    }

    public static void sendSmsCode(String phone, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("", "0");
        postParams(ApiEndpoints.sendCheckNumUrl(), params, callback);
    }

    public static void registerAccount(String phone, String code, String orgName, String email, String realname, ResponseCallback callback) {
        Map map = new HashMap();
        map.put("", "client:010");
        map.put("orgId", "0");
        map.put("mobile", phone);
        map.put("checkNum", code);
        map.put("orgName", orgName);
        map.put("email", email);
        map.put("realName", realname);
        postMap(ApiEndpoints.quickLoginMncUrl(), map, callback);
    }

    public static void checkMobileRegistered(String phone, ResponseCallback callback) {
        Map map = new HashMap();
        map.put("orgId", CompanyPrefs.getString("", ""));
        map.put("mobile", phone);
        postMap(ApiEndpoints.checkMobileGetCheckNumUrl(), map, callback);
    }

    public static void verifySmsCode(String phone, String code, ResponseCallback callback) {
        Map map = new HashMap();
        map.put("mobile", phone);
        map.put("checkNum", code);
        postMap(ApiEndpoints.bindMobileUrl(), map, callback);
    }

    public static void updatePassword(String newPassword, ResponseCallback callback) {
        Map map = new HashMap();
        map.put("userId", UserPrefs.getString("", ""));
        map.put("password", newPassword);
        postParamsWithBody(ApiEndpoints.updateMyInfoUrl(), null, JsonUtils.toJson(map), callback);
    }

    public static void updateUserInfo(Map info, ResponseCallback callback) {
        postMap(ApiEndpoints.updateMyInfoUrl(), info, callback);
    }

    public static void getYearlyStats(String userid, String year, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userid);
        params.put("queryYear", year);
        postParams(ApiEndpoints.user3rdStudyStatisticsUrl(), params, callback);
    }

    public static void updateAvatar(String avatarUrl, ResponseCallback callback) {
        HashMap map = new HashMap();
        map.put("userId", UserPrefs.getString("", ""));
        map.put("avatarURL", avatarUrl);
        postMap(ApiEndpoints.updateMyInfoUrl(), map, callback);
    }

    public static void getUserSummary(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        postParams(ApiEndpoints.myPersonGroupUrl(), params, callback);
    }

    public static void getYearSummary(String year, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("queryYear", year);
        postParams(ApiEndpoints.myStudyStatisticsUrl(), params, callback);
    }

    public static void getSettings(ResponseCallback callback) {
        postParams(ApiEndpoints.deptHierarchyUrl(), null, callback);
    }

    public static void listDeptMembers(String range, String deptId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("range", range);
        params.put("deptId", deptId);
        postParams(ApiEndpoints.myRankingUrl(), params, callback);
    }

    public static void listDeptMembersPage(int page, String range, String deptId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("range", range);
        params.put("deptId", deptId);
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        postParams(ApiEndpoints.rankingChartUrl(), params, callback);
    }

    public static void searchUsers(int page, String keyword, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("searchText", keyword);
        postParams(ApiEndpoints.getTeacherListUrl(), params, callback);
    }

    public static void getTeacherInfo(String teacherId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("teacherId", teacherId);
        postParams(ApiEndpoints.getTeacherDetailUrl(), params, callback);
    }

    public static void listTeacherCourses(String teacherId, int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("teacherId", teacherId);
        postParams(ApiEndpoints.getTeacherTopicalListUrl(), params, callback);
    }

    public static void listTeacherLessons(String teacherId, int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("teacherId", teacherId);
        params.put("page", page);
        postParams(ApiEndpoints.getTeacherCourseListUrl(), params, callback);
    }

    public static void listTeacherItems(String teacherId, String orderType, int pageNum, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("teacherId", teacherId);
        params.put("orderType", orderType);
        params.put("page", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.getTeacherMessageListUrl(), params, callback);
    }

    public static void postTeacherComment(String teacherId, String commentToken, CircleCommentVo comment, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("teacherId", teacherId);
        params.put("targetId", commentToken);
        postParamsWithBody(ApiEndpoints.getTeacherPostCommentUrl(), params, JsonUtils.toJson(comment), callback);
    }

    public static void listUserOrders(int pageNum, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.allActivityUrl(), params, callback);
    }

    public static void listUserRecords(int pageNum, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.myAttendActivityUrl(), params, callback);
    }

    public static void joinActivity(String enterObjType, String enterObjId, String activityId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("enterObjType", enterObjType);
        params.put("enterObjId", enterObjId);
        params.put("activityId", activityId);
        postParams(ApiEndpoints.activityDetailUrl(), params, callback);
    }

    public static void listObjectComments(String courseId, int page, int pageSize, int commentType, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("objId", courseId);
        params.put("objType", "6");
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("commentType", String.valueOf(commentType));
        postParams(ApiEndpoints.getCourseCommentListUrl(), params, callback);
    }

    public static void checkActivityEntry(String enterObjType, String enterObjId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("enterObjType", enterObjType);
        params.put("enterObjId", enterObjId);
        postParams(ApiEndpoints.activityOfObjectUrl(), params, callback);
    }

    public static void submitActivityResult(String enterObjType, String enterObjId, String activityId, String actResultId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("enterObjType", enterObjType);
        if (!CommonUtil.isNullOrEmptyString(enterObjId)) {
            params.put("enterObjId", enterObjId);
        }
        params.put("activityId", activityId);
        if (!CommonUtil.isNullOrEmptyString(actResultId)) {
            params.put("actResultId", actResultId);
        }
        params.put("actResultFlag", "true");
        postParamsWithBody(ApiEndpoints.finishActivityUrl(), params, null, callback);
    }

    public static void getActivityStatus(String enterObjType, String enterObjId, String activityId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("enterObjType", enterObjType);
        params.put("enterObjId", enterObjId);
        params.put("activityId", activityId);
        postParams(ApiEndpoints.userActivityPassedUrl(), params, callback);
    }

    public static void getOrgUserInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        postParams(ApiEndpoints.advPageUrl(), params, callback);
    }

    // A value of -1 for isShare or resTypeId leaves that filter out.
    public static RequestHandle searchResources(int page, int pageSize, int isShare, int resTypeId, String search, String creator, String orderBy, String classify, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        if (!CommonUtil.isNullOrEmptyString(search)) {
            params.put("search", search);
        }
        if (!CommonUtil.isNullOrEmptyString(creator)) {
            params.put("creator", creator);
        }
        if (isShare != -1) {
            params.put("isShare", isShare);
        }
        if (resTypeId != -1) {
            params.put("resTypeId", resTypeId);
        }
        if (!CommonUtil.isNullOrEmptyString(orderBy)) {
            params.put("orderBy", orderBy);
        }
        if (!CommonUtil.isNullOrEmptyString(classify)) {
            params.put("classify", classify);
        }
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return postParams(ApiEndpoints.queryLibraryBySearchUrl(), params, callback);
    }

    public static void listAllResources(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        postParams(ApiEndpoints.celebrityClassifyUrl(), params, callback);
    }

    public static RequestHandle getOrgResources(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.queryCelebrityUrl(), params, callback);
    }
}
