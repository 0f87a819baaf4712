/*
 * Maps each call of the older screens onto one HTTP request. Methods that build their own request
 * put their arguments into a fresh RequestParams and take the address from frontUrl or an
 * ApiEndpoints getter at call time. They post through ApiRequests.postParams, or through
 * postParamsWithBody or post when an object goes as a JSON body made by Gson; these return
 * ApiRequests' handle. Void methods only pass their arguments to another ApiRequests method, so
 * their callers get no handle. The only state shared between calls is the single Gson instance.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api;

import android.util.Log;

import com.google.gson.Gson;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.lib.kj.HttpClient;
import com.sylefen.saas_reconfiguration.lib.kj.StreamUtils;
import com.sylefen.saas_reconfiguration.lib.kj.http.DownloadController;
import com.sylefen.saas_reconfiguration.lib.kj.http.DownloadManager;
import com.sylefen.saas_reconfiguration.lib.kj.http.DownloadRequest;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserOffLineLibrarys;
import com.sylefen.saas_reconfiguration.modules.login.bean.RegisterUserItemVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.SavePassResultVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The requests of the older screens. Where a request of ApiRequests (or an ApiEndpoints address)
 * already does the job, the method hands on to it; the others send their arguments (simple values
 * as parameters, objects as a JSON body) to <host>/front/app/<request name> through ApiRequests, so
 * they go through the same client and the same sign-out handling, and hand the answer to the
 * callback.
 */
public final class ApiClient {

    /**
     * Gson instances can be shared across threads, so one serves every JSON body built here.
     */
    private static final Gson GSON = new Gson();

    private ApiClient() {
    }

    private static String frontUrl(String path) {
        // The host is read on every call, so a host switch applies to the next request. Example:
        // "/getNewsList" gives <host>/front/app/getNewsList.
        return ApiEndpoints.getCurrentHost() + "/front/app" + path;
    }

    private static void putFile(RequestParams params, String key, File file) {
        try {
            // The whole file is read into memory and added as one application/octet-stream part
            // named after the file.
            params.put(key, StreamUtils.readBytes(new FileInputStream(file)), "application/octet-stream", file.getName());
        } catch (IOException e) {
            // A read failure is only logged; the key is left out and the request goes on without
            // it.
            Log.e("ApiClient", "file not readable: " + file, e);
        }
    }

    public static void log(String tag, String msg) {
        // Logs at debug level only, under the caller's tag.
        Log.d(tag, msg);
    }

    /** Sends params (none when null) to url. */
    public static RequestHandle request(String url, RequestParams params, ResponseCallback callback) {
        return ApiRequests.request(url, params, callback);
    }

    /** Posts map as a JSON body to url. */
    public static RequestHandle post(String url, Map<String, Object> map, ResponseCallback callback) {
        return ApiRequests.postMap(url, map, callback);
    }

    /** Posts the offline library read marks. */
    public static void post(UserOffLineLibrarys records, ResponseCallback callback) {
        // The two post overloads do unrelated jobs: this one takes the read-mark records and
        // returns nothing, while the other takes a URL and a map and returns a handle.
        ApiRequests.uploadOfflineLibrary(records, callback);
    }

    /** Posts the offline course read records (a JSON text). */
    public static void postJson(String json, ResponseCallback callback) {
        // The text goes unchanged to ApiRequests.markOfflineCourseRead; no address is chosen here.
        ApiRequests.markOfflineCourseRead(json, callback);
    }

    /** Sends the user's feedback text with the addresses of the uploaded pictures (a JSON list). */
    public static RequestHandle submitFeedback(String content, String pictures, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        // Both values go as form parameters, so pictures stays a JSON text inside one parameter
        // rather than becoming the body.
        params.put("content", content);
        params.put("pictures", pictures);
        return ApiRequests.postParams(frontUrl("/submitFeedback"), params, callback);
    }

    /** Downloads url into storePath (resuming a partial file); the controller pauses or stops it. */
    public static DownloadController download(String storePath, String url, ResponseCallback callback) {
        HttpClient client = ApiRequests.getClient();
        // init takes the client's shared config, whose DownloadManager is then used below for
        // lookup and queueing.
        DownloadRequest request = new DownloadRequest(url, storePath, callback);
        request.init(client.config);
        DownloadManager manager = client.config.downloadManager;
        // A controller the manager already holds for this request is stopped before the new one is
        // queued, so only the new controller keeps going for it.
        DownloadController existing = manager.find(request);
        if (existing != null) {
            existing.stop();
        }
        DownloadController controller = new DownloadController(manager, request);
        // The queue is changed under its own monitor. schedule() comes after the add, so the new
        // controller is already queued when the manager looks.
        synchronized (manager.queue) {
            manager.queue.add(controller);
        }
        manager.schedule();
        // The returned controller is the only way for the caller to pause or stop this download.
        return controller;
    }

    public static RequestHandle acceptCall(ResponseCallback callback) {
        // Sends no parameters. An empty RequestParams is still passed, as in fetchRegisterOptions,
        // getBannerActivities, getMyRoom, getWorkCounts, getScoreFilters, loadRegisterItems and
        // requestOrgInfo.
        RequestParams params = new RequestParams();
        return ApiRequests.postParams(frontUrl("/acceptCall"), params, callback);
    }

    /** Adds the object to the user's collection: the collect request of the study pages. */
    public static void addCollection(String objId, String objType, ResponseCallback callback) {
        // Gives the same request as collect; both hand on to ApiRequests.collect with the
        // arguments unchanged.
        ApiRequests.collect(objId, objType, callback);
    }

    /**
     * subjectId goes as a long form parameter, as in deleteAnswer, editAnswer and getAnswerDetail.
     */
    public static RequestHandle adoptAnswer(long subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        return ApiRequests.postParams(frontUrl("/adoptAnswer"), params, callback);
    }

    /**
     * One of four requests that send only taskItemUserId; appraiseReport, appraiseWork and praise
     * differ from it only in the address.
     */
    public static RequestHandle appraise(String taskItemUserId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("taskItemUserId", taskItemUserId);
        return ApiRequests.postParams(frontUrl("/appraise"), params, callback);
    }

    /**
     * Same single libraryId key as collectLibrary, sent to the cancel address.
     */
    public static RequestHandle cancelCollectLibrary(long libraryId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("libraryId", libraryId);
        return ApiRequests.postParams(frontUrl("/cancelCollectLibrary"), params, callback);
    }

    public static RequestHandle collectLibrary(long libraryId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("libraryId", libraryId);
        return ApiRequests.postParams(frontUrl("/collectLibrary"), params, callback);
    }

    /**
     * commentId goes as text, unlike the long ids of the library requests around it.
     */
    public static RequestHandle deleteComment(String commentId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        return ApiRequests.postParams(frontUrl("/deleteComment"), params, callback);
    }

    /** Deletes the library, as the delete of the user's own library list does. */
    public static void deleteLibrary(long libraryId, ResponseCallback callback) {
        ApiRequests.fetchLibraryRecords(libraryId, callback);
    }

    /** The address to download a library file from (the callback's result is the URL). */
    public static RequestHandle getLibraryFileUrl(long resId, ResponseCallback callback) {
        // The key here is resId, not libraryId, even though the other library requests send
        // libraryId.
        RequestParams params = new RequestParams();
        params.put("resId", resId);
        return ApiRequests.postParams(frontUrl("/getLibraryFileUrl"), params, callback);
    }

    /**
     * Sends the same single libraryId key as collectLibrary and getLibraryDetail.
     */
    public static RequestHandle appraiseLibrary(long libraryId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("libraryId", libraryId);
        return ApiRequests.postParams(frontUrl("/appraiseLibrary"), params, callback);
    }

    public static RequestHandle appraiseReport(String taskItemUserId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("taskItemUserId", taskItemUserId);
        return ApiRequests.postParams(frontUrl("/appraiseReport"), params, callback);
    }

    public static RequestHandle appraiseWork(String taskItemUserId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("taskItemUserId", taskItemUserId);
        return ApiRequests.postParams(frontUrl("/appraiseWork"), params, callback);
    }

    /**
     * cancelCollect and cancelCollection give the same request; both hand on to
     * ApiRequests.cancelCollect.
     */
    public static void cancelCollect(String objId, String objType, ResponseCallback callback) {
        ApiRequests.cancelCollect(objId, objType, callback);
    }

    /** Takes the object out of the user's collection: the cancelCollect request of the study pages. */
    public static void cancelCollection(String objId, String objType, ResponseCallback callback) {
        ApiRequests.cancelCollect(objId, objType, callback);
    }

    /** Whether the user may see the courses of the competency. */
    public static void checkCompetency(String competencyId2, ResponseCallback callback) {
        // competencyId2 is passed on unchanged; this returns nothing, so there is no handle to
        // cancel.
        ApiRequests.judgeCompetencyAuth(competencyId2, callback);
    }

    /**
     * Both ids go as long form parameters; submitResultFeedback sends the same pair plus the
     * content.
     */
    public static RequestHandle checkResultFeedback(long virtualId, long questionResultId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("virtualId", virtualId);
        params.put("questionResultId", questionResultId);
        return ApiRequests.postParams(frontUrl("/checkResultFeedback"), params, callback);
    }

    /**
     * seasonId is the only key. getIndexInfo, getShareInfo, getUserInfo and startMatchQueue send
     * the same single key to their own addresses.
     */
    public static RequestHandle checkStartPk(long seasonId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("seasonId", seasonId);
        return ApiRequests.postParams(frontUrl("/checkStartPk"), params, callback);
    }

    public static void collect(String objId, String objType, ResponseCallback callback) {
        ApiRequests.collect(objId, objType, callback);
    }

    /** Posts a new answer (content, anonymousFlag 1/0) to the question questionId. */
    public static RequestHandle postAnswer(long questionId, String content, int anonymousFlag, ResponseCallback callback) {
        // All three values go as form parameters, with the content as plain text rather than JSON.
        RequestParams params = new RequestParams();
        params.put("questionId", questionId);
        params.put("content", content);
        params.put("anonymousFlag", anonymousFlag);
        return ApiRequests.postParams(frontUrl("/postAnswer"), params, callback);
    }

    /** Posts a new answer to a class question; classId goes with it (0 for a question without a reward). */
    public static RequestHandle postClassAnswer(long classId, long questionId, String content, ResponseCallback callback) {
        // Uses the same /postAnswer address as postAnswer, but sends classId and no anonymousFlag.
        RequestParams params = new RequestParams();
        params.put("classId", classId);
        params.put("questionId", questionId);
        params.put("content", content);
        return ApiRequests.postParams(frontUrl("/postAnswer"), params, callback);
    }

    /** Saves the new content of the answer subjectId. */
    public static RequestHandle editAnswer(long subjectId, String content, int anonymousFlag, ResponseCallback callback) {
        // Same keys as postAnswer, with subjectId in place of questionId.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("content", content);
        params.put("anonymousFlag", anonymousFlag);
        return ApiRequests.postParams(frontUrl("/editAnswer"), params, callback);
    }

    /** Saves the new title and content of the question subjectId (its pictures, a JSON list, kept). */
    public static RequestHandle editQuestion(long subjectId, String title, String content, String imgURLs, ResponseCallback callback) {
        // Four form parameters; imgURLs is a single text parameter holding the JSON list.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("title", title);
        params.put("content", content);
        params.put("imgURLs", imgURLs);
        return ApiRequests.postParams(frontUrl("/editQuestion"), params, callback);
    }

    /**
     * Sends only subjectId; deleteQuestion and removeQuestion send the same single key to their
     * own addresses.
     */
    public static RequestHandle deleteAnswer(long subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        return ApiRequests.postParams(frontUrl("/deleteAnswer"), params, callback);
    }

    /**
     * deleteInteract and deleteSubject send the same subjectId and int type pair, to different
     * addresses.
     */
    public static RequestHandle deleteInteract(long subjectId, int type, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("type", type);
        return ApiRequests.postParams(frontUrl("/deleteInteract"), params, callback);
    }

    public static RequestHandle deleteQuestion(long subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        return ApiRequests.postParams(frontUrl("/deleteQuestion"), params, callback);
    }

    /**
     * deleteReport, deleteTaskItem, deleteWork and the three recall requests all send the same
     * taskItemId and taskItemUserId pair, each to its own address.
     */
    public static RequestHandle deleteReport(String taskItemId, String taskItemUserId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("taskItemId", taskItemId);
        params.put("taskItemUserId", taskItemUserId);
        return ApiRequests.postParams(frontUrl("/deleteReport"), params, callback);
    }

    public static RequestHandle deleteSubject(long subjectId, int type, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("type", type);
        return ApiRequests.postParams(frontUrl("/deleteSubject"), params, callback);
    }

    public static RequestHandle deleteTaskItem(String taskItemId, String taskItemUserId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("taskItemId", taskItemId);
        params.put("taskItemUserId", taskItemUserId);
        return ApiRequests.postParams(frontUrl("/deleteTaskItem"), params, callback);
    }

    public static RequestHandle deleteWork(String taskItemId, String taskItemUserId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("taskItemId", taskItemId);
        params.put("taskItemUserId", taskItemUserId);
        return ApiRequests.postParams(frontUrl("/deleteWork"), params, callback);
    }

    public static RequestHandle fetchRegisterOptions(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        return ApiRequests.postParams(frontUrl("/fetchRegisterOptions"), params, callback);
    }

    /**
     * Pages with pageIndex and pageSize; competencyId goes as text.
     */
    public static RequestHandle findCompetencyCourses(String competencyId, int pageIndex, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("competencyId", competencyId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/findCompetencyCourses"), params, callback);
    }

    /**
     * finishAiTrain and getAiTrainResult send the same virtualId and resultId pair, to different
     * addresses.
     */
    public static RequestHandle finishAiTrain(long virtualId, long resultId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("virtualId", virtualId);
        params.put("resultId", resultId);
        return ApiRequests.postParams(frontUrl("/finishAiTrain"), params, callback);
    }

    /** The overall result of a finished practice. */
    public static RequestHandle getAiTrainResult(long virtualId, long resultId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("virtualId", virtualId);
        params.put("resultId", resultId);
        return ApiRequests.postParams(frontUrl("/getAiTrainResult"), params, callback);
    }

    /** The user's disagreement with the score of one answered practice question. */
    public static RequestHandle submitResultFeedback(long virtualId, long questionResultId, String content, ResponseCallback callback) {
        // The ids match those of checkResultFeedback, so a feedback sent here belongs to the same
        // answered question that request checks.
        RequestParams params = new RequestParams();
        params.put("virtualId", virtualId);
        params.put("questionResultId", questionResultId);
        params.put("content", content);
        return ApiRequests.postParams(frontUrl("/submitResultFeedback"), params, callback);
    }

    /** The scoring state and result of one answered practice question. */
    public static RequestHandle getQuestionResult(long virtualId, long questionId, long questionResultId, ResponseCallback callback) {
        // Three long ids as form parameters, with questionResultId naming the answer whose result
        // is wanted.
        RequestParams params = new RequestParams();
        params.put("virtualId", virtualId);
        params.put("questionId", questionId);
        params.put("questionResultId", questionResultId);
        return ApiRequests.postParams(frontUrl("/getQuestionResult"), params, callback);
    }

    /** Sends the answer of one practice question (its text and recorded segments as a JSON body) for scoring. */
    public static RequestHandle submitQuestionVoice(long virtualId, long pointLibraryId, long bestId, long pointQuestionId, Object resultVo, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("virtualId", virtualId);
        params.put("pointLibraryId", pointLibraryId);
        params.put("bestId", bestId);
        params.put("pointQuestionId", pointQuestionId);
        // The four ids go as form parameters while resultVo becomes the JSON body; a null resultVo
        // gives Gson's "null".
        return ApiRequests.postParamsWithBody(frontUrl("/submitQuestionVoice"), params, GSON.toJson(resultVo), callback);
    }

    /** Reports the task item finished, as a course or a game of a task does. */
    public static void finishTaskItem(long taskItemId, ResponseCallback callback) {
        // The long id is turned into text because submitTaskItem takes a String.
        ApiRequests.submitTaskItem(String.valueOf(taskItemId), callback);
    }


    public static void getAllActivities(int pageIndex, int pageSize, ResponseCallback callback) {
        // Both paging values go to listUserOrders unchanged; nothing is returned.
        ApiRequests.listUserOrders(pageIndex, pageSize, callback);
    }

    public static RequestHandle getAnswerDetail(long subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        return ApiRequests.postParams(frontUrl("/getAnswerDetail"), params, callback);
    }

    public static RequestHandle getAnswerList(long subjectId, String order, int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("order", order);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // Pages with page and pageSize, plus an order text, rather than pageIndex.
        return ApiRequests.postParams(frontUrl("/getAnswerList"), params, callback);
    }


    /** The app's module configuration of one service (svcCode) for one organisation. */
    public static RequestHandle requestAppConfig(String svcCode, String orgId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("svcCode", svcCode);
        params.put("orgId", orgId);
        // Goes to ApiEndpoints.moduleConfigUrl, not to a /front/app address.
        return ApiRequests.postParams(ApiEndpoints.moduleConfigUrl(), params, callback);
    }

    /** The courses most often liked, ten a page (the study page's like ranking). */
    public static RequestHandle getAppraiseRank(int page, int pageSize, ResponseCallback callback) {
        // Only page is passed on to fetchPagedCourses; pageSize is not used.
        return ApiRequests.fetchPagedCourses(page, callback);
    }

    public static RequestHandle getAwesomeUsers(long topicId, int start, int limit, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("topicId", topicId);
        params.put("start", start);
        params.put("limit", limit);
        // Sends start and limit rather than page keys, with topicId as a long.
        return ApiRequests.postParams(frontUrl("/getAwesomeUsers"), params, callback);
    }

    public static RequestHandle getBannerActivities(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        return ApiRequests.postParams(frontUrl("/getBannerActivities"), params, callback);
    }



    /** A page (ten a page) of the column's courses, as the course types' columns ask for it. */
    public static void getColumnCourses(String columnId, int pageIndex, int pageSize, ResponseCallback callback) {
        // Only columnId and pageIndex reach getColumnCourseList; pageSize is not used.
        ApiRequests.getColumnCourseList(columnId, pageIndex, callback);
    }

    /**
     * The three getCommentList overloads send the same four keys to the same address; they differ
     * only in the Java types of subjectId and sortOrder.
     */
    public static RequestHandle getCommentList(String subjectId, String sortOrder, int pageIndex, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("sortOrder", sortOrder);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getCommentList"), params, callback);
    }

    public static RequestHandle getCommentList(String subjectId, int sortOrder, int pageIndex, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("sortOrder", sortOrder);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getCommentList"), params, callback);
    }

    public static RequestHandle getCommentList(long subjectId, String sortOrder, int pageIndex, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("sortOrder", sortOrder);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getCommentList"), params, callback);
    }

    /** The courses most often commented on, ten a page (the study page's comment ranking). */
    public static RequestHandle getCommentRank(int page, int pageSize, ResponseCallback callback) {
        // Only page is passed on to fetchPagedOrgs; pageSize is not used.
        return ApiRequests.fetchPagedOrgs(page, callback);
    }

    public static RequestHandle getComments(String taskItemUserId, int pageNo, int pageSize, int tabType, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("taskItemUserId", taskItemUserId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("tabType", tabType);
        // Pages with pageNo and pageSize, with tabType sent alongside them.
        return ApiRequests.postParams(frontUrl("/getComments"), params, callback);
    }

    /**
     * Pages with page and pageSize.
     */
    public static RequestHandle getCompanyList(int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getCompanyList"), params, callback);
    }

    // 提交闯关试卷的答案（闯关不属于测评活动，活动 id 为 0）
    public static void submitExamAnswers(long examResultId,
                                         com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean[] answers,
                                         ResponseCallback callback) {
        // The answers array is handed on unchanged, and the call returns nothing.
        ApiRequests.submitExamAnswers(examResultId, 0L, answers, callback);
    }

    // 提交一条阅读（学习）记录：阅读时长已满足的内容标记为已读
    public static void submitReadRecord(int contentId, ResponseCallback callback) {
        // contentId is an int here and reaches markCourseRead unchanged.
        ApiRequests.markCourseRead(contentId, callback);
    }

    // 能力图谱的所有分类
    public static RequestHandle getCompetencyClasses(ResponseCallback callback) {
        // Hands on to fetchOrgList and returns its handle; no parameters are sent.
        return ApiRequests.fetchOrgList(callback);
    }

    // 某个能力图谱分类下的能力项列表
    public static RequestHandle getCompetencySearchList(String compyClassId, ResponseCallback callback) {
        // compyClassId is passed with a fixed 0 as the second argument.
        return ApiRequests.fetchCompyClassChildren(compyClassId, 0, callback);
    }

    public static RequestHandle getCourseColumns(String reqParam, ResponseCallback callback) {
        // reqParam is passed on unchanged, and the handle of fetchByRequestParam is returned.
        return ApiRequests.fetchByRequestParam(reqParam, callback);
    }


    public static RequestHandle getCpCpqList(int evaluationType, int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("evaluationType", evaluationType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // Goes to ApiEndpoints.cpCpqListUrl, with evaluationType and page and pageSize paging.
        return ApiRequests.postParams(ApiEndpoints.cpCpqListUrl(), params, callback);
    }

    public static RequestHandle getDetails(String taskItemId, String taskItemUserId, String objId, String type, String sendUser, ResponseCallback callback) {
        // Five text values. getFormDetail, getReportDetail and getWorkDetail send the same keys to
        // their own addresses.
        RequestParams params = new RequestParams();
        params.put("taskItemId", taskItemId);
        params.put("taskItemUserId", taskItemUserId);
        params.put("objId", objId);
        params.put("type", type);
        params.put("sendUser", sendUser);
        return ApiRequests.postParams(frontUrl("/getDetails"), params, callback);
    }

    public static RequestHandle getEvaluationResult(String examResultId, ResponseCallback callback) {
        // The id goes as text; getExamEvaluationResult sends examId instead to its own address.
        RequestParams params = new RequestParams();
        params.put("examResultId", examResultId);
        return ApiRequests.postParams(frontUrl("/getEvaluationResult"), params, callback);
    }

    public static RequestHandle getExamEvaluationResult(String examId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("examId", examId);
        return ApiRequests.postParams(frontUrl("/getExamEvaluationResult"), params, callback);
    }

    public static RequestHandle getExamPaperList(int page, int pageSize, ResponseCallback callback) {
        // getMyExamPaperList uses the same page and pageSize keys.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getExamPaperList"), params, callback);
    }

    public static RequestHandle getExamQuestions(long examId, int answerType, ResponseCallback callback) {
        // examId goes as a long and answerType as an int.
        RequestParams params = new RequestParams();
        params.put("examId", examId);
        params.put("answerType", answerType);
        return ApiRequests.postParams(frontUrl("/getExamQuestions"), params, callback);
    }

    public static RequestHandle getExamResult(String id, ResponseCallback callback) {
        // The key is the bare "id", sent to ApiEndpoints.findExamResultsUrl rather than to a
        // /front/app address.
        RequestParams params = new RequestParams();
        params.put("id", id);
        return ApiRequests.postParams(ApiEndpoints.findExamResultsUrl(), params, callback);
    }

    /** The courses most often collected, ten a page (the study page's collect ranking). */
    public static RequestHandle getFavoriteRankList(int currentPage, int pageSize, ResponseCallback callback) {
        // Only currentPage is passed on to fetchPagedTasks; pageSize is not used.
        return ApiRequests.fetchPagedTasks(currentPage, callback);
    }

    public static RequestHandle getFormDefinition(int type, ResponseCallback callback) {
        // type goes as an int; getFormList filters by the same type values.
        RequestParams params = new RequestParams();
        params.put("type", type);
        return ApiRequests.postParams(frontUrl("/getFormDefinition"), params, callback);
    }

    /**
     * The stores-work forms of one type (-1: every type of the list) that the user received
     * (listType 0) or sent (listType 1), narrowed by screenType (-1: no narrowing), page by page.
     */
    public static RequestHandle getFormList(int type, int screenType, int listType, int pageIndex, int pageSize, ResponseCallback callback) {
        // Five int form parameters, paging with pageIndex and pageSize.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("screenType", screenType);
        params.put("listType", listType);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getFormList"), params, callback);
    }

    /** Sends a new stores-work form (definition with the answers and the feedback users). */
    public static RequestHandle submitForm(Object formDefinition, ResponseCallback callback) {
        // No form parameters: the whole definition is the JSON body, sent through ApiRequests.post
        // rather than postParamsWithBody. updateForm works the same way at its own address.
        return ApiRequests.post(frontUrl("/submitForm"), new RequestParams(), GSON.toJson(formDefinition), callback);
    }

    /** Saves an edited stores-work form. */
    public static RequestHandle updateForm(Object formDefinition, ResponseCallback callback) {
        return ApiRequests.post(frontUrl("/updateForm"), new RequestParams(), GSON.toJson(formDefinition), callback);
    }

    /** Clocks the user in at time (epoch millis). */
    public static RequestHandle signClock(long time, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        // The time goes under the key signTime, not time.
        params.put("signTime", time);
        return ApiRequests.postParams(frontUrl("/signClock"), params, callback);
    }

    /**
     * The user's clock-ins: today's (historyType 0) or all (1), narrowed by state (-1: all, 1:
     * normal, 2: abnormal), page by page.
     */
    public static RequestHandle getSignRecords(int historyType, int state, int pageIndex, int pageSize, ResponseCallback callback) {
        // Four int form parameters, paging with pageIndex and pageSize.
        RequestParams params = new RequestParams();
        params.put("historyType", historyType);
        params.put("state", state);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getSignRecords"), params, callback);
    }

    public static RequestHandle getFormDetail(String taskItemId, String taskItemUserId, String objId, String type, String sendUser, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("taskItemId", taskItemId);
        params.put("taskItemUserId", taskItemUserId);
        params.put("objId", objId);
        params.put("type", type);
        params.put("sendUser", sendUser);
        return ApiRequests.postParams(frontUrl("/getFormDetail"), params, callback);
    }

    public static RequestHandle getGameList(int pageIndex, int pageSize, ResponseCallback callback) {
        // Pages with pageIndex and pageSize.
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getGameList"), params, callback);
    }

    /** The game with the user's standing and its rounds, as the game's map asks for it. */
    public static void getGameRounds(String gameId, ResponseCallback callback) {
        // gameId is passed unchanged to fetchTaskList; nothing is returned.
        ApiRequests.fetchTaskList(gameId, callback);
    }

    public static RequestHandle getIndexInfo(long seasonId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("seasonId", seasonId);
        return ApiRequests.postParams(frontUrl("/getIndexInfo"), params, callback);
    }

    public static RequestHandle getInformationList(int pageIndex, ResponseCallback callback) {
        // Only the page index is sent on; the handle of fetchNotices is returned.
        return ApiRequests.fetchNotices(pageIndex, callback);
    }

    public static RequestHandle getLastQuestResult(String questId, ResponseCallback callback) {
        // questId goes as text.
        RequestParams params = new RequestParams();
        params.put("questId", questId);
        return ApiRequests.postParams(frontUrl("/getLastQuestResult"), params, callback);
    }

    public static RequestHandle getLibraryComments(long libraryId, int pageIndex, int pageSize, int commentType, ResponseCallback callback) {
        // libraryId is a long; commentType is sent after the paging keys as an int.
        RequestParams params = new RequestParams();
        params.put("libraryId", libraryId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("commentType", commentType);
        return ApiRequests.postParams(frontUrl("/getLibraryComments"), params, callback);
    }

    public static RequestHandle getLibraryDetail(long libraryId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("libraryId", libraryId);
        return ApiRequests.postParams(frontUrl("/getLibraryDetail"), params, callback);
    }

    public static RequestHandle getLinkUrl(int type, long objId, String extra, ResponseCallback callback) {
        // Mixed types: type as an int, objId as a long and extra as text.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("objId", objId);
        params.put("extra", extra);
        return ApiRequests.postParams(frontUrl("/getLinkUrl"), params, callback);
    }

    /** The raffle the user won by logging in (the study page's raffle pop-up). */
    public static void getLoginActivityInfo(ResponseCallback callback) {
        // Hands on to fetchUserProfile with no arguments; nothing is returned.
        ApiRequests.fetchUserProfile(callback);
    }

    public static RequestHandle getMatchInfo(long seasonId, String queuingToken, ResponseCallback callback) {
        // seasonId goes as a long and queuingToken as text.
        RequestParams params = new RequestParams();
        params.put("seasonId", seasonId);
        params.put("queuingToken", queuingToken);
        return ApiRequests.postParams(frontUrl("/getMatchInfo"), params, callback);
    }

    public static RequestHandle getMatchResult(long seasonId, long matchId, ResponseCallback callback) {
        // getMatchResult and quitMatch send the same seasonId and matchId pair.
        RequestParams params = new RequestParams();
        params.put("seasonId", seasonId);
        params.put("matchId", matchId);
        return ApiRequests.postParams(frontUrl("/getMatchResult"), params, callback);
    }

    public static RequestHandle getMyClassList(int pageNo, ResponseCallback callback) {
        // Only pageNo is sent, to ApiEndpoints.myClassListUrl.
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        return ApiRequests.postParams(ApiEndpoints.myClassListUrl(), params, callback);
    }

    public static RequestHandle getMyExamPaperList(int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getMyExamPaperList"), params, callback);
    }

    public static void getMyParticipateActivities(int pageIndex, int pageSize, ResponseCallback callback) {
        // Both paging values go to listUserRecords unchanged.
        ApiRequests.listUserRecords(pageIndex, pageSize, callback);
    }

    /** The user's own place in the ranking of range, as the user centre's ranking asks for it. */
    public static void getMyRank(String range, String depId, ResponseCallback callback) {
        // range and depId are passed on unchanged; nothing is returned.
        ApiRequests.listDeptMembers(range, depId, callback);
    }

    /** The token to join the video call room roomId, given the call's ticket. */
    public static RequestHandle getRtcToken(String roomId, String ticket, ResponseCallback callback) {
        // Both values go as text form parameters.
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("ticket", ticket);
        return ApiRequests.postParams(frontUrl("/getRtcToken"), params, callback);
    }

    /** Cancels the video call of the room roomId. */
    public static RequestHandle cancelCall(String roomId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        // Sends only roomId; reportCallStatus adds the int status.
        params.put("roomId", roomId);
        return ApiRequests.postParams(frontUrl("/cancelCall"), params, callback);
    }

    /** Reports the state of the video call of the room roomId (1: connected, 2: ended). */
    public static RequestHandle reportCallStatus(String roomId, int status, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("status", status);
        return ApiRequests.postParams(frontUrl("/reportCallStatus"), params, callback);
    }

    public static RequestHandle getMyRoom(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        return ApiRequests.postParams(frontUrl("/getMyRoom"), params, callback);
    }

    public static RequestHandle getNewCourses(int pageIndex, int pageSize, ResponseCallback callback) {
        // getNewCourses and getNewsList send the same pageIndex and pageSize keys to their own
        // addresses.
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getNewCourses"), params, callback);
    }

    public static RequestHandle getNewsList(int pageIndex, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getNewsList"), params, callback);
    }

    /** The quest after questId in the game, as the game result's "next" asks for it. */
    public static void getNextQuest(String gameId, String questId, ResponseCallback callback) {
        // Both ids go to fetchGameQuestByMap unchanged.
        ApiRequests.fetchGameQuestByMap(gameId, questId, callback);
    }

    public static RequestHandle getNextQuestDetail(String gameId, String questId, ResponseCallback callback) {
        // getNextQuestDetail and getQuestDetail send the same gameId and questId pair, to
        // different addresses.
        RequestParams params = new RequestParams();
        params.put("gameId", gameId);
        params.put("questId", questId);
        return ApiRequests.postParams(frontUrl("/getNextQuestDetail"), params, callback);
    }


    public static void getPersonGroups(ResponseCallback callback) {
        // Hands on to getUserSummary with no arguments.
        ApiRequests.getUserSummary(callback);
    }

    public static RequestHandle getQuestComments(String questId, int page, int pageSize, ResponseCallback callback) {
        // Pages with page and pageSize, with questId as text.
        RequestParams params = new RequestParams();
        params.put("questId", questId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getQuestComments"), params, callback);
    }

    public static RequestHandle getQuestContent(String gameId, String questId, String passFlag, ResponseCallback callback) {
        // passFlag goes as text alongside the two ids.
        RequestParams params = new RequestParams();
        params.put("gameId", gameId);
        params.put("questId", questId);
        params.put("passFlag", passFlag);
        return ApiRequests.postParams(frontUrl("/getQuestContent"), params, callback);
    }

    public static RequestHandle getQuestDetail(String gameId, String questId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("gameId", gameId);
        params.put("questId", questId);
        return ApiRequests.postParams(frontUrl("/getQuestDetail"), params, callback);
    }

    public static RequestHandle getQuestDiscussCount(String questId, ResponseCallback callback) {
        // Sends only questId.
        RequestParams params = new RequestParams();
        params.put("questId", questId);
        return ApiRequests.postParams(frontUrl("/getQuestDiscussCount"), params, callback);
    }

    public static RequestHandle getQuestResult(String questId, String questInstId, String gameInstId, ResponseCallback callback) {
        // Three text ids, all sent as form parameters.
        RequestParams params = new RequestParams();
        params.put("questId", questId);
        params.put("questInstId", questInstId);
        params.put("gameInstId", gameInstId);
        return ApiRequests.postParams(frontUrl("/getQuestResult"), params, callback);
    }

    public static RequestHandle getQuestionInfo(long subjectId, ResponseCallback callback) {
        // getQuestionInfo and getSubjectInfo send the same single long subjectId.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        return ApiRequests.postParams(frontUrl("/getQuestionInfo"), params, callback);
    }

    /** A page (ten a page) of the ranking of range, as the user centre's ranking asks for it. */
    public static void getRankList(int page, int pageSize, String range, String depId, ResponseCallback callback) {
        // Only page, range and depId reach listDeptMembersPage; pageSize is not used.
        ApiRequests.listDeptMembersPage(page, range, depId, callback);
    }

    public static RequestHandle getRecommendCourses(String id, int pageNum, int pageSize, ResponseCallback callback) {
        // Pages with pageNum and pageSize, with id as text.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getRecommendCourses"), params, callback);
    }

    /** The topicals recommended to the user. */
    public static void getRecommendTopics(ResponseCallback callback) {
        // Hands on to getSuggestTopicalList with no arguments.
        ApiRequests.getSuggestTopicalList(callback);
    }

    public static RequestHandle getReportDetail(String taskItemId, String taskItemUserId, String objId, String type, String sendUser, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("taskItemId", taskItemId);
        params.put("taskItemUserId", taskItemUserId);
        params.put("objId", objId);
        params.put("type", type);
        params.put("sendUser", sendUser);
        return ApiRequests.postParams(frontUrl("/getReportDetail"), params, callback);
    }

    public static RequestHandle getSchoolsByProvince(String province, ResponseCallback callback) {
        // getSchoolsByProvince and searchSchoolsByKeyword each send one text key.
        RequestParams params = new RequestParams();
        params.put("province", province);
        return ApiRequests.postParams(frontUrl("/getSchoolsByProvince"), params, callback);
    }

    public static RequestHandle getScoreDetailStats(String selectedOptionValue, String selectedScoreTypeValue, String selectedGainTypeValue, String selectedFormValue, ResponseCallback callback) {
        // getScoreDetailStats and getScoreDetails share the four filter values; getScoreDetails
        // adds pageIndex and pageSize.
        RequestParams params = new RequestParams();
        params.put("selectedOptionValue", selectedOptionValue);
        params.put("selectedScoreTypeValue", selectedScoreTypeValue);
        params.put("selectedGainTypeValue", selectedGainTypeValue);
        params.put("selectedFormValue", selectedFormValue);
        return ApiRequests.postParams(frontUrl("/getScoreDetailStats"), params, callback);
    }

    public static RequestHandle getScoreDetails(String selectedOptionValue, String selectedScoreTypeValue, String selectedGainTypeValue, String selectedFormValue, int pageIndex, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("selectedOptionValue", selectedOptionValue);
        params.put("selectedScoreTypeValue", selectedScoreTypeValue);
        params.put("selectedGainTypeValue", selectedGainTypeValue);
        params.put("selectedFormValue", selectedFormValue);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getScoreDetails"), params, callback);
    }

    public static RequestHandle getScoreFilters(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        return ApiRequests.postParams(frontUrl("/getScoreFilters"), params, callback);
    }

    public static RequestHandle getScoreOptions(boolean withAll, ResponseCallback callback) {
        // withAll goes as a boolean form parameter.
        RequestParams params = new RequestParams();
        params.put("withAll", withAll);
        return ApiRequests.postParams(frontUrl("/getScoreOptions"), params, callback);
    }

    public static RequestHandle getScoreSummary(String selectedOptionValue, ResponseCallback callback) {
        // Sends only the first of the four score filter values.
        RequestParams params = new RequestParams();
        params.put("selectedOptionValue", selectedOptionValue);
        return ApiRequests.postParams(frontUrl("/getScoreSummary"), params, callback);
    }

    public static RequestHandle getShareInfo(long seasonId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("seasonId", seasonId);
        return ApiRequests.postParams(frontUrl("/getShareInfo"), params, callback);
    }

    /** The address that shares the object objId of the share type, as every share asks for it. */
    public static void getShareUrl(int type, String objId, ResponseCallback callback) {
        // type and objId are passed unchanged to fetchObjectByType.
        ApiRequests.fetchObjectByType(type, objId, callback);
    }

    public static RequestHandle getSignStatistics(String classId, ResponseCallback callback) {
        // Returns the handle of fetchClassInfo for classId; getStageStatistics does the same with
        // fetchStageStatistics.
        return ApiRequests.fetchClassInfo(classId, callback);
    }

    public static RequestHandle getStageStatistics(String classId, ResponseCallback callback) {
        return ApiRequests.fetchStageStatistics(classId, callback);
    }

    public static RequestHandle getSubjectComments(long subjectId, String sortType, int pageNo, int pageSize, ResponseCallback callback) {
        // Pages with pageNo and pageSize; sortType goes as text.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("sortType", sortType);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return ApiRequests.postParams(frontUrl("/getSubjectComments"), params, callback);
    }

    public static RequestHandle getSubjectInfo(long subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        return ApiRequests.postParams(frontUrl("/getSubjectInfo"), params, callback);
    }


    /** The user's open tasks, as the task list asks for them. */
    public static void getTodoTasks(int pageSize, int page, ResponseCallback callback) {
        // The arguments keep the order pageSize then page, the reverse of most paging methods
        // here.
        ApiRequests.loadOpenTasks(pageSize, page, callback);
    }


    public static RequestHandle getUserInfo(long seasonId, ResponseCallback callback) {
        // Sends only seasonId, as a long.
        RequestParams params = new RequestParams();
        params.put("seasonId", seasonId);
        return ApiRequests.postParams(frontUrl("/getUserInfo"), params, callback);
    }

    public static void getUserLibraryClassify(ResponseCallback callback) {
        // Hands on to listAllResources with no arguments.
        ApiRequests.listAllResources(callback);
    }

    /** A page of the library, narrowed as the library's list narrows it (-1: no narrowing). */
    public static RequestHandle getUserLibraryList(int page, int pageSize, int categoryId, int typeId, String keyword, String searchKey, String sortType, String labelId, ResponseCallback callback) {
        // All eight values go to searchResources unchanged, and its handle is returned.
        return ApiRequests.searchResources(page, pageSize, categoryId, typeId, keyword, searchKey, sortType, labelId, callback);
    }

    public static RequestHandle getVoteResult(long id, ResponseCallback callback) {
        // The key is the bare "id", sent as a long.
        RequestParams params = new RequestParams();
        params.put("id", id);
        return ApiRequests.postParams(frontUrl("/getVoteResult"), params, callback);
    }

    public static RequestHandle getWorkCounts(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        return ApiRequests.postParams(frontUrl("/getWorkCounts"), params, callback);
    }

    public static RequestHandle getWorkDetail(String taskItemId, String taskItemUserId, String objId, String type, String sendUser, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("taskItemId", taskItemId);
        params.put("taskItemUserId", taskItemUserId);
        params.put("objId", objId);
        params.put("type", type);
        params.put("sendUser", sendUser);
        return ApiRequests.postParams(frontUrl("/getWorkDetail"), params, callback);
    }

    public static RequestHandle likeAnswer(String subjectId, ResponseCallback callback) {
        // The two likeAnswer overloads send the same key to the same address; only the Java type
        // of subjectId differs.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        return ApiRequests.postParams(frontUrl("/likeAnswer"), params, callback);
    }

    public static RequestHandle likeAnswer(long subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        return ApiRequests.postParams(frontUrl("/likeAnswer"), params, callback);
    }

    public static RequestHandle likeSubject(long subjectId, ResponseCallback callback) {
        // Sends only subjectId, as a long.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        return ApiRequests.postParams(frontUrl("/likeSubject"), params, callback);
    }

    /** Sends the filled-in registration items (a list sent as JSON) to the registration URL. */
    public static RequestHandle submitRegister(List<RegisterUserItemVo> items, ResponseCallback callback) {
        // The list becomes the JSON body, with no form parameters; an empty list gives "[]".
        return ApiRequests.postParamsWithBody(ApiEndpoints.submitRegisterUrl(), new RequestParams(), GSON.toJson(items), callback);
    }

    public static RequestHandle loadRegisterItems(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        return ApiRequests.postParams(frontUrl("/loadRegisterItems"), params, callback);
    }

    /** Topicals of the column type whose name holds topicalName, as the series and theme searches ask for them. */
    public static void loadTopicalList(String topicalColumnType, String topicalName, int page, ResponseCallback callback) {
        // The four values go to searchTopicalColumns unchanged.
        ApiRequests.searchTopicalColumns(topicalColumnType, topicalName, page, callback);
    }



    public static RequestHandle postComment(long subjectId, String commentId, String jsonString, ResponseCallback callback) {
        // jsonString is sent as one form parameter, not as the body, alongside subjectId and
        // commentId.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("commentId", commentId);
        params.put("jsonString", jsonString);
        return ApiRequests.postParams(frontUrl("/postComment"), params, callback);
    }

    public static RequestHandle praise(String taskItemUserId, ResponseCallback callback) {
        // Sends only taskItemUserId, like appraise.
        RequestParams params = new RequestParams();
        params.put("taskItemUserId", taskItemUserId);
        return ApiRequests.postParams(frontUrl("/praise"), params, callback);
    }

    public static RequestHandle quitMatch(long seasonId, long matchId, ResponseCallback callback) {
        // Same seasonId and matchId pair as getMatchResult.
        RequestParams params = new RequestParams();
        params.put("seasonId", seasonId);
        params.put("matchId", matchId);
        return ApiRequests.postParams(frontUrl("/quitMatch"), params, callback);
    }

    public static RequestHandle recallReport(String taskItemId, String taskItemUserId, ResponseCallback callback) {
        // Same taskItemId and taskItemUserId pair as deleteReport.
        RequestParams params = new RequestParams();
        params.put("taskItemId", taskItemId);
        params.put("taskItemUserId", taskItemUserId);
        return ApiRequests.postParams(frontUrl("/recallReport"), params, callback);
    }

    public static RequestHandle recallTaskItem(String taskItemId, String taskItemUserId, ResponseCallback callback) {
        // Same pair again, at the recallTaskItem address.
        RequestParams params = new RequestParams();
        params.put("taskItemId", taskItemId);
        params.put("taskItemUserId", taskItemUserId);
        return ApiRequests.postParams(frontUrl("/recallTaskItem"), params, callback);
    }

    public static RequestHandle recallWork(String taskItemId, String taskItemUserId, ResponseCallback callback) {
        // Same pair again, at the recallWork address.
        RequestParams params = new RequestParams();
        params.put("taskItemId", taskItemId);
        params.put("taskItemUserId", taskItemUserId);
        return ApiRequests.postParams(frontUrl("/recallWork"), params, callback);
    }

    public static RequestHandle removeQuestion(long subjectId, ResponseCallback callback) {
        // Same single subjectId as deleteQuestion, at its own address.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        return ApiRequests.postParams(frontUrl("/removeQuestion"), params, callback);
    }


    public static RequestHandle requestOrgInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        return ApiRequests.postParams(frontUrl("/requestOrgInfo"), params, callback);
    }


    /** Saves the score of a quest's exam, as the game's exam does. */
    public static void savePassResult(SavePassResultVo vo, ResponseCallback callback) {
        // The object goes to saveExamPassResult unchanged; nothing is returned.
        ApiRequests.saveExamPassResult(vo, callback);
    }

    public static RequestHandle searchClasses(int pageNo, String searchName, ResponseCallback callback) {
        // pageNo and searchName go to ApiEndpoints.searchClassListUrl.
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("searchName", searchName);
        return ApiRequests.postParams(ApiEndpoints.searchClassListUrl(), params, callback);
    }

    /** Courses whose title holds titleLike, in every column, ten a page (the study search's course search). */
    public static void searchCourses(String titleLike, int pageIndex, int pageSize, ResponseCallback callback) {
        // titleLike and pageIndex are passed with a fixed 0 between them; pageSize is not used.
        ApiRequests.searchCourses(titleLike, 0, pageIndex, callback);
    }

    public static RequestHandle searchSchoolsByKeyword(String keyword, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        return ApiRequests.postParams(frontUrl("/searchSchoolsByKeyword"), params, callback);
    }

    public static RequestHandle sendEmailCode(String email, ResponseCallback callback) {
        // The email code builds its own request, while the phone code below is handed to
        // ApiRequests.sendSmsCode.
        RequestParams params = new RequestParams();
        params.put("email", email);
        return ApiRequests.postParams(frontUrl("/sendEmailCode"), params, callback);
    }

    /** Sends the registration code by SMS, as the sign-up for a trial does. */
    public static void sendPhoneCode(String phone, ResponseCallback callback) {
        ApiRequests.sendSmsCode(phone, callback);
    }

    public static RequestHandle startMatchQueue(long seasonId, ResponseCallback callback) {
        // Sends only seasonId, as a long.
        RequestParams params = new RequestParams();
        params.put("seasonId", seasonId);
        return ApiRequests.postParams(frontUrl("/startMatchQueue"), params, callback);
    }

    public static RequestHandle submitAnswer(Object answer, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        // The JSON text is both stored in params.body and passed as the body argument; submitExam
        // does the same at its own address.
        params.body = GSON.toJson(answer);
        return ApiRequests.postParamsWithBody(frontUrl("/submitAnswer"), params, params.body, callback);
    }

    public static RequestHandle submitComment(String subjectId, String json, ResponseCallback callback) {
        // json goes as a form parameter, not as the request body.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("json", json);
        return ApiRequests.postParams(frontUrl("/submitComment"), params, callback);
    }

    public static RequestHandle submitEvaluation(String taskItemUserId, long evaluatedUserId, String objId, String formId, String elementId, String scoreString, String remark, ResponseCallback callback) {
        // Seven form parameters; evaluatedUserId is a long and scoreString stays text.
        RequestParams params = new RequestParams();
        params.put("taskItemUserId", taskItemUserId);
        params.put("evaluatedUserId", evaluatedUserId);
        params.put("objId", objId);
        params.put("formId", formId);
        params.put("elementId", elementId);
        params.put("scoreString", scoreString);
        params.put("remark", remark);
        return ApiRequests.postParams(frontUrl("/submitEvaluation"), params, callback);
    }

    public static RequestHandle submitExam(Object answer, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.body = GSON.toJson(answer);
        return ApiRequests.postParamsWithBody(frontUrl("/submitExam"), params, params.body, callback);
    }

    public static RequestHandle uploadImage(String pic, ResponseCallback callback) {
        // pic is sent as a text parameter, not as a file part.
        RequestParams params = new RequestParams();
        params.put("pic", pic);
        return ApiRequests.postParams(frontUrl("/uploadImage"), params, callback);
    }

    public static RequestHandle praiseComment(String subjectId, String commentId, ResponseCallback callback) {
        // Both ids go as text.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("commentId", commentId);
        return ApiRequests.postParams(frontUrl("/praiseComment"), params, callback);
    }

    public static RequestHandle getCommentReplies(int pageNum, int pageSize, String subjectId, String commentId, ResponseCallback callback) {
        // Pages with pageNum and pageSize, sent ahead of the two ids.
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("subjectId", subjectId);
        params.put("commentId", commentId);
        return ApiRequests.postParams(frontUrl("/getCommentReplies"), params, callback);
    }

    public static RequestHandle replyComment(String subjectId, long commentId, String content, int allCanRemark, List<String> imgURLs, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("commentId", commentId);
        params.put("allCanRemark", allCanRemark);
        // The content and pictures are packed into one JSON object under jsonString, e.g.
        // {"comment":"ok","imgURLs":["a.jpg"]}. A HashMap gives no fixed key order in that text.
        Map<String, Object> body = new java.util.HashMap<>();
        body.put("comment", content);
        body.put("imgURLs", imgURLs);
        params.put("jsonString", GSON.toJson(body));
        return ApiRequests.postParams(frontUrl("/replyComment"), params, callback);
    }
}
