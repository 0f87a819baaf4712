package com.sylefen.saas_reconfiguration.commonUtils.api;

import android.text.TextUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.param.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.HttpClient;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionParams;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.SavePassResultVo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// Static helpers that build request parameters and post them to the API endpoints.
public final class ApiRequests {

    private static HttpClient client;
    private static boolean initialized = false;

    /************* 课程 *************/

    // 搜索课程
    public static void searchCourses(String titleLike, long columnId,
                                     int pageNum, ResponseCallback callback) {
        Map<Object, Object> params = new HashMap<>();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("titleLike", titleLike);  // 搜索的名称
        params.put("columnId", columnId);  // 栏目id
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("courseType", "0");
        params.put("", UserPrefs.getString4("", ""));
        postMap(ApiEndpoints.searchCourseListUrl(), params, callback);
    }

    // 获取课程数据
    public static void fetchColumnCourses(long firstComyId,
                                          long secondComyId, long columnId, int pageNum,
                                          ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("firstComyId", String.valueOf(firstComyId));
        params.put("secondComyId", String.valueOf(secondComyId));
        params.put("columnId", String.valueOf(columnId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("", UserPrefs.getString4("", ""));
        postParams(ApiEndpoints.getComyAndColumnCourseInfoUrl(), params, callback);
    }

    // 按栏目类型搜索专题内容
    public static void searchTopicalContent(String topicalColumnType, String reqParam,
                                            ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("", UserPrefs.getString4("", ""));
        params.put("topicalColumnType", topicalColumnType);
        params.put("reqParam", reqParam);
        postParams(ApiEndpoints.getClassOrSeriesListUrl(), params, callback);
    }

    // 根据专题id分页获取专题列表
    public static void fetchSeriesPage(long seriesParentId, int pageNum, int pageSize,
                                       ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("", UserPrefs.getString4("", ""));
        params.put("seriesParentId", String.valueOf(seriesParentId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.getSeriesListWithTopicalPageUrl(), params, callback);
    }

    // 获取评论列表
    public static void fetchComments(String objId, int pageNum, int pageSize,
                                     ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("objType", "5");
        params.put("objId", objId);
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("commentType", "1");
        postParams(ApiEndpoints.getCourseCommentListUrl(), params, callback);
    }

    // 发表评论
    public static void addComment(String objType, String objId, String remark,
                                  String parentId, ResponseCallback callback) {
        Map<Object, Object> params = new HashMap<>();
        params.put("objType", objType);
        params.put("objId", objId);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("remark", remark);
        params.put("parentId", parentId);
        postMap(ApiEndpoints.publishCommentUrl(), params, callback);
    }

    /************* 测评 *************/

    // 分页获取 cpq 列表
    public static void fetchGroupPage(long groupId, int pageNum, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("groupId", UserPrefs.getString4("", ""));
        // 仅在 id 大于 0 时传值，否则传空串
        params.put("", String.valueOf(groupId > 0 ? groupId : ""));
        params.put("page", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.cpCpqListUrl(), params, callback);
    }

    // 开始测评
    public static void fetchUserDetail(long id, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("", String.valueOf(id));
        params.put("type", 1);
        params.put("orgId", CompanyPrefs.getString2("", ""));
        postParams(ApiEndpoints.startCpCpqExamUrl(), params, callback);
    }

    // 测评提交答案
    public static void submitExamAnswers(long examResultId, long examActivityId,
                                         ExamSubmitBean[] examParams, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("examResultId", String.valueOf(examResultId));
        params.put("examActivityId", String.valueOf(examActivityId));
        params.put("operType", 1);

        ExamQuestionParams modelExamParam = new ExamQuestionParams();
        ArrayList<ExamSubmitBean> beanArrayList = new ArrayList<>();
        for (ExamSubmitBean param : examParams) {
            if (param != null) {
                param.setExamResultId(examResultId);
                beanArrayList.add(param);
            }
        }
        modelExamParam.setExamQuestionParams(beanArrayList);

        postParamsWithBody(ApiEndpoints.submitCpCpqExamUrl(), params, JsonUtils
                .toJson2(modelExamParam), callback);
    }

    // 获取测评结果
    public static void fetchExamResult(long id, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("", String.valueOf(id));
        postParams(ApiEndpoints.cpCpqDetailUrl(), params, callback);
    }

    // 获取分页数据
    public static void fetchExamPage(long id, int pageNum, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("", String.valueOf(id));
        params.put("page", String.valueOf(pageNum));
        params.put("pageSize", "10");
        postParams(ApiEndpoints.cpCpqHistoryReportUrl(), params, callback);
    }

    //获取测评结果详细信息
    public static void fetchExamResultDetail(long id, long examResultId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("", String.valueOf(id));
        params.put("examResultId", String.valueOf(examResultId)); // 测评结果id
        postParams(ApiEndpoints.cpCpqUserReportUrl(), params, callback);
    }

    // 获取cpq分页列表
    public static void fetchCpqLevelPage(long cpqLevelItemId, int pageNum, int pageSize,
                                         ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("cpqLevelItemId", String.valueOf(cpqLevelItemId));
        params.put("page", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.cpCpqUserAdviseUrl(), params, callback);
    }

    // 获取班级列表
    public static void fetchGroupList(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("groupId", UserPrefs.getString4("", ""));
        postParams(ApiEndpoints.cpCpqClassUrl(), params, callback);
    }

    // 获取所有测评结果
    public static void fetchPagedItems(int pageNum, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.cpCpqUserAllResultUrl(), params, callback);
    }

    // 获取测评详情
    public static void fetchModelResult(long modelResultId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("modelResultId", String.valueOf(modelResultId));
        postParams(ApiEndpoints.cpCpqComResultUrl(), params, callback);
    }

    // 评估详情
    public static void fetchCpqLevelItem(long cpqLevelItemId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("cpqLevelItemId", String.valueOf(cpqLevelItemId));
        postParams(ApiEndpoints.cpCpqUserExamAdviseUrl(), params, callback);
    }

    // 查询课程权限
    public static void fetchCourseDetail2(long courseId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("courseId", String.valueOf(courseId));
        postParams(ApiEndpoints.hasPurviewUrl(), params, callback);
    }

    public static void fetchCpqItem(long id, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("", String.valueOf(id));
        postParams(ApiEndpoints.cpCpqItemUrl(), params, callback);
    }

    // 生成分享链接
    public static void fetchObjectByType(int type, String objId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("objId", objId);
        postParams(ApiEndpoints.generateShareUrl(), params, callback);
    }

    // 保存闯关结果，结果数据以 JSON 请求体提交
    public static void saveExamPassResult(SavePassResultVo passResult, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));

        Map<Object, Object> body = new HashMap<>();
        body.put("examResultId", passResult.getExamResultId());
        body.put("questId", passResult.getQuestId());
        body.put("questContentInstId", passResult.getQuestContentInstId());
        body.put("currScore", passResult.getCurrScore());
        body.put("currCorrectNum", passResult.getCurrCorrectNum());

        postParamsWithBody(ApiEndpoints.saveQuestResultUrl(), params,
                JsonUtils.toJson2(body), callback);
    }

    // 专题栏目列表，按名称模糊搜索
    public static void searchTopicalColumns(String topicalColumnType,String topicalNameLike, int pageNum,
                                            ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("topicalColumnType", topicalColumnType);
        params.put("topicalNameLike", topicalNameLike);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("", UserPrefs.getString4("", ""));
        postParams(ApiEndpoints.searchTopicalListUrl(), params, callback);
    }

    public static RequestHandle fetchPagedOrgs(int pageNum,
                                               ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("", UserPrefs.getString4("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        return postParams(ApiEndpoints.searchCommentNumUrl(), params, callback);
    }

    public static RequestHandle fetchPagedTasks(int pageNum,
                                                ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("", UserPrefs.getString4("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        return postParams(ApiEndpoints.searchFavoriteNumUrl(), params, callback);
    }

    public static RequestHandle fetchPagedCourses(int pageNum,
                                                  ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("", UserPrefs.getString4("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        return postParams(ApiEndpoints.searchAppraiseUrl(), params, callback);
    }

    public static RequestHandle fetchPagedGroups(int pageNum,
                                                 ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("", UserPrefs.getString4("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        return postParams(ApiEndpoints.searchAppraiseListUrl(), params, callback);
    }

    // 提交任务条目
    public static void submitTaskItem(String taskItemId,
                                      ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("taskItemId", taskItemId);
        postParams(ApiEndpoints.finishTaskItemUrl(), params, callback);
    }

    // 传入 gameId 时请求该游戏详情，否则请求默认游戏
    public static void fetchTaskList(String gameId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        String url;
        if (!TextUtils.isEmpty(gameId)) {
            url = String.format(ApiEndpoints.getGameDetailUrl(), gameId);
        } else {
            params.put("orgId", CompanyPrefs.getString2("", ""));
            params.put("", UserPrefs.getString4("", ""));
            url = ApiEndpoints.getMyDefaultGameUrl();
        }
        postParams(url, params, callback);
    }

    public static void fetchUserPage(int pageNum, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("", UserPrefs.getString4("", ""));
        postParams(ApiEndpoints.getMyGamesUrl(), params, callback);
    }

    // 获取题目(根据章节id)
    public static void fetchGameQuests(String gameId, String questId,
                                       String taskItemId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("gameId", gameId);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("questId", questId);
        if (!TextUtils.isEmpty(taskItemId)) {
            params.put("taskItemId", taskItemId);
            params.put("taskFlag", "");
        }
        postParams(ApiEndpoints.firstedPageQuestInfoUrl(), params, callback);
    }
    // 获取题目内容(根据一级id)
    public static void fetchGameQuestDetail(String gameId, String questId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("gameId", gameId);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("questId", questId);
        postParams(ApiEndpoints.roundVoByIdUrl(), params, callback);
    }

    public static void fetchGameQuestByMap(String gameId, String questId, ResponseCallback callback) {
        Map<Object, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("questId", questId);
        postMap(ApiEndpoints.getNextQuestUrl(), params, callback);
    }

    // 获取题目(根据一级id)
    public static void fetchGameQuestTasks(
            String gameId, String questId, String taskItemId, ResponseCallback callback) {
        Map<Object, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("questId", questId);
        if (!TextUtils.isEmpty(taskItemId)) {
            params.put("taskItemId", taskItemId);
            params.put("taskFlag", "");
        }
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        postMap(ApiEndpoints.startGameUrl(), params, callback);
    }

    // 提交题目
    public static void submitQuestContent(String questContentId, String contentType,
                                          String contentId, String questInstId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("questContentId", questContentId);
        params.put("contentType", contentType);
        params.put("contentId", contentId);
        params.put("questInstId", questInstId);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        postParams(ApiEndpoints.getQuestContentUrl(), params, callback);
    }

    //提交题目
    public static void submitGameInstance(String questId,
                                          String gameInstId, String questInstId, ResponseCallback callback) {
        Map<Object, Object> params = new HashMap<>();
        params.put("questId", questId);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("gameInstId", gameInstId);
        params.put("questInstId", questInstId);
        postMap(ApiEndpoints.getQuestResultUrl(), params, callback);
    }


    // 分页获取我的班级列表
    public static RequestHandle fetchUserOrgPage(int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.myAllGroupsUrl(), params, callback);
    }

    // 分页获取可报名班级列表
    public static RequestHandle fetchUserPageDefault(int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("page", page);
        params.put("pageSize", 10);
        return postParams(ApiEndpoints.availableGroupsUrl(), params, callback);
    }

    // 话题、搜索
    public static void searchByKey(int pageNum, String searchKey, String searchFlag,
                                   String searchId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(pageNum)); // 页码
        params.put("pageSize", "10");
        params.put("searchKey", searchKey);
        params.put("searchFlag", searchFlag);
        params.put("searchId", searchId);
        postParams(ApiEndpoints.searchSubjectUrl(), params, callback);
    }

    //删除话题
    public static void fetchSubjectAssets(String subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        postParams(ApiEndpoints.deleteSubjectUrl(), params, callback);
    }

    //话题详情
    public static void fetchSubjectDetail(String subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        postParams(ApiEndpoints.subjectNewDetailUrl(), params, callback);
    }

    // 分页获取话题点赞用户
    public static void fetchSubjectPage2(String subjectId, int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        postParams(ApiEndpoints.subjectAwesomeUsersUrl(), params, callback);
    }

}
