package com.sylefen.saas_reconfiguration.commonUtils.api;
import android.text.TextUtils;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;
import java.util.HashMap;
import java.util.Map;

public final class ApiRequests {

    private static com.sylefen.saas_reconfiguration.lib.kj.HttpClient client;
    private static boolean initialized;

    /**
     * 根据班级ID获取班级信息
     */
    public static void getTrainingClassInfo(final String classId, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("classId", classId);
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.trainingClassInfoUrl(), params, callback);
    }

    /**
     * 根据班级ID获取班级简介
     */
    public static void getTrainingClassDesc(final String classId, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("classId", classId);
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.trainingClassDescUrl(), params, callback);
    }

    /**
     * 分页获取话题评论
     */
    public static void getSubjectComments(final String subjectId, final int page, final int pageSize,
                         final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("subjectId", subjectId);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.subjectCommentsV2Url(), params, callback);
    }

    /**
     * 根据班级Id以及page获取通知列表
     */
    public static void getClassNotices(final int page, final String classId, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("page", String.valueOf(page));
        params.put("classId", classId);
        postParams(ApiEndpoints.classNoticesUrl(), params, callback);
    }

    /**
     * 根据活动Id获取活动信息
     */
    public static void getExamActivityById(final long activityId, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("activityId", String.valueOf(activityId));
        postParams(ApiEndpoints.examActivityByIdUrl(), params, callback);
    }

    /**
     * 个人 第三方用户信息
     */
    public static void getUser3rdInfo(String tdUserId, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", tdUserId);
        postParams(ApiEndpoints.myUser3rdInfoUrl(), params, callback);
    }

    /**
     * 以空参数请求指定地址
     */
    public static void postUrl(String url, final ResponseCallback callback) {
        postParams(url, new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams(), callback);
    }

    /**
     * 分页获取班级学员
     */
    public static void getClassStudents(final int page, final String classId, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("page", String.valueOf(page));
        params.put("classId", classId);
        postParams(ApiEndpoints.classStudentsUrl(), params, callback);
    }

    /**
     * 返回签到记录
     */
    public static void getSignedHistory(final int page, final String classId, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("page", String.valueOf(page));
        params.put("classId", classId);
        postParams(ApiEndpoints.signedHistoryUrl(), params, callback);
    }

    /**
     * 加入培训班
     */
    public static void joinTrainingClass(String classId, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("classId", classId);
        postParams(ApiEndpoints.joinTrainingClassesUrl(), params, callback);
    }

    /**
     * 根据班级id获取推荐导图
     */
    public static void getClassRecommendMinds(final long id, final int page, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("classId", String.valueOf(id));
        params.put("page", String.valueOf(page));
        postParams(ApiEndpoints.classRecommendMindsUrl(), params, callback);
    }

    /**
     * 根据话题id获取推荐导图
     */
    public static void getSubjectRecommendMinds(final long id, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("subjectId", String.valueOf(id));
        postParams(ApiEndpoints.classRecommendMindsBySubjectUrl(), params, callback);
    }

    /**
     * 获取首页培训活动列表
     */
    public static void getActivityList(final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("pageNum", "1");
        params.put("pageSize", "20");
        postParams(ApiEndpoints.getActivityListUrl(), params, callback);
    }

    /**
     * 获取推荐专栏列表
     */
    public static void getSuggestTopicalList(final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getSuggestTopicalListUrl(), params, callback);
    }

    /**
     * 按专栏类型获取首页专栏列表
     */
    public static void getSuggestTopicalListByType(String columnType, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("topicalColumnType", columnType);
        postParams(ApiEndpoints.getSuggestTopicalListUrl(), params, callback);
    }

    /**
     * 分页获取系列课程最新专栏
     */
    public static void getSeriesNewestColumns(final int pageNum, long columnId, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("seriesParentId", String.valueOf(columnId));
        postParams(ApiEndpoints.getNewestColumnsUrl(), params, callback);
    }

    /**
     * 首页最新专栏推荐列表获取
     */
    public static void getNewestColumns(final int pageNum, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        postParams(ApiEndpoints.getNewestColumnsUrl(), params, callback);
    }

    /**
     * 获取课程列表
     */
    public static void getCourseList(final int mPage, final int mPageSize, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(mPageSize));
        params.put("courseType", "0");
        postParams(ApiEndpoints.getCourseListUrl(), params, callback);
    }

    /**
     * 获取课程摘要
     */
    public static void getCourseDetail(final long courseId, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("courseId", String.valueOf(courseId));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        postParams(ApiEndpoints.getCourseDetailUrl(), params, callback);
    }

    /**
     * 获取推荐课程列表
     */
    public static RequestHandle getRecommendCourseList(final long courseId, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("courseId", String.valueOf(courseId));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.getRecommendCourseListUrl(), params, callback);
    }

    /**
     * 查询是否推荐
     */
    public static RequestHandle checkRecommend(final long courseId, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("courseId", String.valueOf(courseId));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.checkRecommendUrl(), params, callback);
    }

    /**
     * 推荐或者取消推荐
     */
    public static void markStar(final String courseId, final int isRec, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("type", "1");
        params.put("objId", courseId);
        params.putInt("starNum", isRec);
        postParamsWithBody(ApiEndpoints.markStarUrl(), params, null, callback);
    }

    /**
     * 获取课程子项信息
     */
    public static void getCourseSectionInfo(final long courseId, final int pageNum, final int pageSize, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("courseId", String.valueOf(courseId));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.getCourseSectionInfoUrl(), params, callback);
    }

    /**
     * 获取子项课程详情
     */
    public static void getSectionCourses(final long courseId, final long sectionId,
                         final int pageNum, final int pageSize, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("courseId", String.valueOf(courseId));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("sectionId", String.valueOf(sectionId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.getSectionCoursesUrl(), params, callback);
    }

    /**
     * 分页获取评论列表
     */
    public static void getCourseCommentList(final long objId, final int pageNum, final int pageSize,
                         final int commentType, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("objId", String.valueOf(objId));
        params.put("objType", "1");
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("commentType", String.valueOf(commentType));
        postParams(ApiEndpoints.getCourseCommentListUrl(), params, callback);
    }

    /**
     * 获取专栏信息
     */
    public static void getTopicalDetail(final long topicalId, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("topicalId", String.valueOf(topicalId));
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getTopicalDetailUrl(), params, callback);
    }

    /**
     * 获取专栏阶段
     */
    public static void getTopicalStageInfo(final long topicalId, final int pageNum, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("topicalId", String.valueOf(topicalId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getTopicalStageInfoUrl(), params, callback);
    }

    /**
     * 分页获取专栏阶段下的课程
     */
    public static void getTopicalStageCourses(final long topicalId, final long stageId,
                         final int pageNum, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("topicalId", String.valueOf(topicalId));
        params.put("stageId", String.valueOf(stageId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getTopicalStageCoursesUrl(), params, callback);
    }

    /**
     * 消费金币
     */
    public static void spendCoin(final String objType, final String objId, final String objName, final String coinNums, final ResponseCallback callback) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("objType", objType);
        map.put("objId", objId);
        map.put("objName", objName);
        map.put("coinNums", coinNums);
        postMap(ApiEndpoints.spendCoinUrl(), map, callback);
    }

    /**
     * 评价课程
     */
    public static void userAppraise(final long courseId, final ResponseCallback callback) {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("objType", "1");
        map.put("objId", courseId);
        map.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        map.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        postMap(ApiEndpoints.userAppraiseUrl(), map, callback);
    }

    /**
     * 收藏
     */
    public static void collect(final String objId, final String objType, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("objId", objId);
        params.put("objType", objType);
        postParams(ApiEndpoints.collectUrl(), params, callback);
    }

    /**
     * 取消收藏
     */
    public static void cancelCollect(final String objId, final String objType, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("objId", objId);
        params.put("objType", objType);
        postParams(ApiEndpoints.cancelCollectUrl(), params, callback);
    }

    /**
     * 标记课程已读，地址中带入类型
     */
    public static void markCourseRead(final int signType, final ResponseCallback callback) {
        final String url = String.format(ApiEndpoints.markCourseReadedUrl(), signType);
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        postParamsWithBody(url, params, null, callback);
    }

    /**
     * 标记线下课程已读，参数作为请求体发送
     */
    public static void markOfflineCourseRead(String params, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams rp = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        postParamsWithBody(ApiEndpoints.markOffLineCourseReadedUrl(), rp, params, callback);
    }

    /**
     * 获取专栏课程
     */
    public static void getColumnCourseList(final String columnId, final int pageNum, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("columnId", columnId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("courseType", "0");
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getColumnCourseListUrl(), params, callback);
    }

    /**
     * 获取栏目列表
     */
    public static void getColumnList(String reqParam, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("reqParam", reqParam);
        postParams(ApiEndpoints.getColumnListUrl(), params, callback);
    }

    /**
     * 是否能观看1级课程
     */
    public static void judgeCourseAuth(final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getJudgeCourseAuthUrl(), params, callback);
    }

    /**
     * 是否能观看2级课程
     */
    public static void judgeCompetencyAuth(String id, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("competencyId", id);
        if (!TextUtils.isEmpty(com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""))) {
            params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        }
        postParams(ApiEndpoints.getJudgeCompetencyAuthUrl(), params, callback);
    }

    /**
     * 按能力项查询权限，返回请求句柄
     */
    public static RequestHandle checkCompetencyAuth(String id, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("competencyId", id);
        if (!TextUtils.isEmpty(com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""))) {
            params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        }
        return postParams(ApiEndpoints.getCompetencyAuthCheckUrl(), params, callback);
    }

    /**
     * 获取2级列表
     */
    public static void getCompetencyListByClass(final String compyClassId, long parentId, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("compyClassId", compyClassId);
        if (parentId > 0) {
            params.put("parentId", String.valueOf(parentId));
        }
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getCompetencyListByClassUrl(), params, callback);
    }

    /**
     * 获取课程列表
     */
    public static void getCompetencyClassCourseList(final String compyClassId, final int pageNum, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("compyClassId", compyClassId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getCompetencyClassCourseListUrl(), params, callback);
    }

    /**
     * 获取更多最新专栏数据
     */
    public static void getMoreSuggestTopicalList(final int pageNum, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getMoreSuggestTopicalListUrl(), params, callback);
    }

    /**
     * 获取系列专栏列表
     */
    public static void getSeriesTopicalList(final String seriesId, final String columnType, final int pageNum, final int pageSize, final ResponseCallback callback) {
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("seriesId", seriesId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("topicalColumnType", columnType);
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getSeriesTopicalListUrl(), params, callback);
    }
}
