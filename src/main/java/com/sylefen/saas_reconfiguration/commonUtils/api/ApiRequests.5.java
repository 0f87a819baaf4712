package com.sylefen.saas_reconfiguration.commonUtils.api;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.request.PlainRequest;
import com.sylefen.saas_reconfiguration.commonUtils.api.request.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.HttpClient;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;
import com.sylefen.saas_reconfiguration.modules.circle.bean.DiscussVoteSubjectPVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskDetailItemVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskFormDefinitionBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionParams;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UploadDataVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserOffLineLibrarys;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.PushRegisterParams;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApiRequests {
	private static HttpClient client;
	private static boolean initialized;

	public static void fetchLibrary(final String id, final ResponseCallback callback) {
		final RequestParams p = new RequestParams();
		p.put("libraryId", id);
		postParams(ApiEndpoints.celebrityDetailLibraryUrl(), p, callback);
	}

	public static void fetchComments(final long id, final int p, final int n, final int type,
	                                 final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("objId", String.valueOf(id));
		params.put("objType", "8");
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("pageNum", String.valueOf(p));
		params.put("pageSize", String.valueOf(n));
		params.put("commentType", String.valueOf(type));
		postParams(ApiEndpoints.getCourseCommentListUrl(), params, callback);
	}

	public static void fetchLibraryDetail(final long libraryId, final ResponseCallback callback) {
		final RequestParams p = new RequestParams();
		p.put("libraryId", String.valueOf(libraryId));
		postParamsWithBody(ApiEndpoints.celebrityPraiseUrl(), p, null, callback);
	}

	public static void searchLibraries(final int page, final int pageSize, final String searchText,
	                                   final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		if (!CommonUtil.isNullOrEmptyString(searchText)) {
			params.put("search", searchText);
		}
		postParams(ApiEndpoints.materialCollectUrl(), params, callback);
	}

	public static void fetchLibraryUserStatus(final long libraryId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("libraryId", String.valueOf(libraryId));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("userId", UserPrefs.getString("", ""));
		postParamsWithBody(ApiEndpoints.markLibraryReadedUrl(), params, null, callback);
	}
	
	public static void uploadOfflineLibrary(final UserOffLineLibrarys libraries, final ResponseCallback callback) {
	    final Map<String, Object> map = new HashMap<String, Object>();
        map.put("userOffLineLibrarys", libraries);
        postParamsWithBody(ApiEndpoints.markOffLineLibraryReadedUrl(), (RequestParams) null, JsonUtils.toJson(map), callback);
	}

	public static void fetchLibraryTree(final long libId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("libraryId", String.valueOf(libId));
		postParamsWithBody(ApiEndpoints.celebrityShareUrl(), params, null, callback);
	}

	public static void fetchLibraryItems(final long libraryId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("libraryId", String.valueOf(libraryId));
		postParamsWithBody(ApiEndpoints.cancelCelebrityShareUrl(), params, null, callback);
	}

	public static void fetchLibraryRecords(final long libraryId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("libraryId", String.valueOf(libraryId));
		postParamsWithBody(ApiEndpoints.deleteLibraryUrl(), params, null, callback);
	}

	public static void uploadData(final UploadDataVo data, final ResponseCallback callback) {
		postParamsWithBody(ApiEndpoints.createLibraryUrl(), (RequestParams) null, JsonUtils.toJson(data), callback);
	}
	
	public static void fetchUserProfile(final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		postParams(ApiEndpoints.awardOfLoginUrl(), params, callback);
	}

	public static void enterObject(final String activityId, final String objType, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("enterObjId", activityId);
		params.put("enterObjType", objType);
		postParams(ApiEndpoints.awardOfObjectUrl(), params, callback);
	}

	public static void fetchUserPage(final int currentPage, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("pageNum", String.valueOf(currentPage));
		params.put("pageSize", "10");
		postParams(ApiEndpoints.awardHistoryUrl(), params, callback);
	}

	public static void fetchActivity(final String id, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("activityId", id);
		postParams(ApiEndpoints.awardGroupUrl(), params, callback);
	}

	public static void joinActivityGroup(final String activityId, final long groupId, final String objType,
	                                     final String id, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("activityId", activityId);
		params.put("groupId", String.valueOf(groupId));
		params.put("enterObjType", objType);
		params.put("enterObjId", id);
		postParams(ApiEndpoints.awardResultUrl(), params, callback);
	}

	public static void submitAward(final String activityName, final int productPrice, final long awardResultId,
	                               final int awardType, final ResponseCallback callback) {
		final RequestParams p = new RequestParams();
		p.put("userId", UserPrefs.getString("", ""));
		p.put("orgId", CompanyPrefs.getString("", ""));
		p.put("awardResultId", String.valueOf(awardResultId));

		final Map<String, String> params = new HashMap<String, String>();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("awardResultId", String.valueOf(awardResultId));
		params.put("activityName", activityName);
		params.put("productPrice", String.valueOf(productPrice));
		params.put("awardType", String.valueOf(awardType));
		postParamsWithBody(ApiEndpoints.checkAwardResultUrl(), p, JsonUtils.toJson(params), callback);
	}

	public static void submitTaskItem(final String taskItemId, final String taskId, final ResponseCallback callback) {
		final RequestParams p = new RequestParams();
		p.put("userId", UserPrefs.getString("", ""));
		p.put("orgId", CompanyPrefs.getString("", ""));
		p.put("taskItemId", taskItemId);
		p.put("taskId", taskId);
		postParams(ApiEndpoints.getTaskItemByIdUrl(), p, callback);
	}

	public static void submitTaskDetail(final TaskDetailItemVo item, final ResponseCallback callback) {
		postParamsWithBody(ApiEndpoints.postTaskItemUrl(), (RequestParams) null, JsonUtils.toJson(item), callback);
	}

	public static void fetchTaskObject(final String taskItemId, final String taskId, final String enterObjId,
	                                   final ResponseCallback callback) {
		final RequestParams p = new RequestParams();
		p.put("userId", UserPrefs.getString("", ""));
		p.put("orgId", CompanyPrefs.getString("", ""));
		p.put("taskItemId", taskItemId);
		p.put("taskId", taskId);
		p.put("objId", enterObjId);
		postParams(ApiEndpoints.getTaskItemFormUrl(), p, callback);
	}

	public static void submitTaskForm(final TaskFormDefinitionBean form, final ResponseCallback callback) {
		postParamsWithBody(ApiEndpoints.saveTaskItemFormUrl(), (RequestParams) null, JsonUtils.toJson(form),
				callback);
	}

	public static void submitExamAnswers(final long examResultId, final long examActivityId,
	                                     final List<ExamSubmitBean> data, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("examResultId", String.valueOf(examResultId));
		params.put("examActivityId", String.valueOf(examActivityId));
		params.put("operType", 1);
		final ExamQuestionParams postData = new ExamQuestionParams();
		for (final ExamSubmitBean item : data) {
			if (item != null) {
				item.setExamResultId(examResultId);
			}
		}
		postData.setExamQuestionParams(data);
		postParamsWithBody(ApiEndpoints.submitExamWithQuestionsUrl(), params, JsonUtils.toJson(postData), callback);
	}

	/**
	 * 语音留言上传网络
	 */
	public static void uploadAudio(final String url, final long time, final ResponseCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("audioURL", url);
		params.put("duration", String.valueOf(time));
		postMap(ApiEndpoints.uploadAudioUrl(), params, callback);
	}

	/**
	 * 图片留言上传网络
	 */
	public static void uploadImage(final String objId, final ImgUrlVo imgs, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("", objId);
		postParamsWithBody(ApiEndpoints.postSubjectUrl(), params, JsonUtils.toJson(imgs), callback);
	}

	/**
	 * 留言上传网络
	 */
	public static void uploadSubjectImage(final String objId, final String subjectId, final ImgUrlVo imgs,
	                                      final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("", objId);
		params.put("subjectId", subjectId);
		postParamsWithBody(ApiEndpoints.updateSubjectUrl(), params, JsonUtils.toJson(imgs), callback);
	}

	public static RequestHandle submitDiscussVote(final String commentId, final DiscussVoteSubjectPVo data,
	                                              final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("", commentId);
		return postParamsWithBody(ApiEndpoints.postVoteSubjectUrl(), params, JsonUtils.toJson(data), callback);
	}

	/**
	 * 课程考试相关接口
	 */
	public static RequestHandle fetchExamResult2(final long activityId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("examResultId", "-1");
		params.put("activityId", String.valueOf(activityId));
		return postParams(ApiEndpoints.examQuestionsByActivityUrl(), params, callback);
	}

	public static RequestHandle fetchUserExam(final String userId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("", userId);
		return postParams(ApiEndpoints.groupBriefUrl(), params, callback);
	}

	// 搜索item
	public static void searchItems(final int p, final String search, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("page", p);
		params.put("pageSize", 100);
		params.put("search", search);
		postParams(ApiEndpoints.orgUserUrl(), params, callback);
	}

	public static void fetchUserLiveList(final ResponseCallback callback) {
		final RequestParams p = new RequestParams();
		p.put("userId", UserPrefs.getString("", ""));
		p.put("orgId", CompanyPrefs.getString("", ""));
		postParams(ApiEndpoints.orgConfigQueryUrl(), p, callback);
	}

	// 绑定设备
	public static void bindDevice(final String devId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("deviceUniqueId", devId);
		postParams(ApiEndpoints.classSignListUrl(), params, callback);
	}

	// 签到
	public static void fetchSignStatus(final long liveId, final long signDefineId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("signDefineId", String.valueOf(liveId));
		params.put("classId", String.valueOf(signDefineId));
		postParams(ApiEndpoints.signInByUserUrl(), params, callback);
	}

	// 解绑
	public static void unbindDevice(final String devId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("deviceUniqueId", devId);
		postParams(ApiEndpoints.ignoreSignByUserUrl(), params, callback);
	}

	/**
	 * 推送相关接口
	 */

	// 注册
	public static void registerPush(final PushRegisterParams p, final ResponseCallback callback) {
		postWithMpTokenCheckBody(ApiEndpoints.appCheckInUrl(), new PlainRequest(), JsonUtils.toJson(p).toString(),
				callback);
	}

	// 标记推送已读
	public static void markMessageRead(final long alertId, final ResponseCallback callback) {
		postWithMpTokenCheckBody(ApiEndpoints.pickUpNotificationUrl() + "/" + alertId + "/1", new PlainRequest(), null,
				callback);
	}

	// 获得推送数量
	public static void fetchRecordList(final long moId, final ResponseCallback callback) {
		postWithMpTokenCheckBody(ApiEndpoints.pickUpRedPointUrl() + "/" + moId + "/1", new PlainRequest(), null,
				callback);
	}

	/**
	 * 直播相关接口
	 */
	// 直播状态
	public static void fetchUserSettings(final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		postParams(ApiEndpoints.hotLiveUrl(), params, callback);
	}

	// 获取所有直播间
	public static void fetchLiveRecords(final int page, final int pageSize, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		postParams(ApiEndpoints.liveListUrl(), params, callback);
	}

	// 获取直播详情
	public static void fetchLiveDetail(final long liveId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("liveId", String.valueOf(liveId));
		postParams(ApiEndpoints.liveDetailUrl(), params, callback);
	}

	// 查看用户直播间状况
	public static void fetchUserLiveStatus(final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		postParams(ApiEndpoints.myLiveUserDetailUrl(), params, callback);
	}

	// 获取直播主的信息
	public static void fetchLiveUserInfo(final String id, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("liveUserId", id);
		postParams(ApiEndpoints.liveUserDetailUrl(), params, callback);
	}

	// 获取群直播的列表
	public static void fetchLiveUserPage(final String id, final int page, final int pageSize,
	                                     final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("liveUserId", id);
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		postParams(ApiEndpoints.liveListOfUserUrl(), params, callback);
	}

	// 创建圈子
	public static void createGroup(final String id, final String name, final String intro,
	                               final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		final Map<String, String> body = new HashMap<String, String>();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		body.put("name", id);
		body.put("description", name);
		body.put("imageUrl", intro);
		postParamsWithBody(ApiEndpoints.applyLiveUserUrl(), params, JsonUtils.toJson(body), callback);
	}

	// 获取圈子列表
	public static void fetchGroups(final int page, final int pageSize, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		postParams(ApiEndpoints.myFollowListUrl(), params, callback);
	}

	// 加入圈子
	public static void fetchLiveUserDetail(final String id, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("liveUserId", id);
		postParams(ApiEndpoints.followLiveUserUrl(), params, callback);
	}

	public static void fetchLiveUserSummary(final String id, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("liveUserId", id);
		postParams(ApiEndpoints.cancelFollowUrl(), params, callback);
	}

}
