package com.sylefen.saas_reconfiguration.commonUtils.api;

import android.text.TextUtils;
import android.util.Log;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.HttpClient;
import com.sylefen.saas_reconfiguration.lib.kj.StreamUtils;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppSelectedTreeVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsSubmitInfoVo2;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.RefuseVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.SubmitCommentVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.SubmitScoreVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class ApiRequests {
    private static HttpClient client;
    private static boolean initialized;

    /**
     * 上传文件到OSS
     */
    @Deprecated
    public static RequestHandle uploadToOss(final File file, final OSSSignatureBean signature,
                                            final OssUploadCallback uploadCallback) {
        RequestParams params = new RequestParams();
        params.put("name", file.getName());
        params.put("key", signature.getDir());
        params.put("policy", signature.getPolicy());
        params.put("OSSAccessKeyId", signature.getAccessId());
        params.put("success_action_status", "200");
        params.put("signature", signature.getSignature());
        try {
            // the file part is sent as multipart form data
            params.multipart = true;
            params.put("file", StreamUtils.readBytes(new FileInputStream(file)),
                    "application/octet-stream", file.getName());
        } catch (FileNotFoundException e) {
            Log.e("kjframe", "HttpParams.put()-> file not found");
        }
        String host = signature.getHost();
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public final void onSuccess(String result) {
                super.onSuccess(result);
                if (uploadCallback != null) {
                    uploadCallback.onSuccess(signature);
                }
            }

            @Override
            public final void onFailure(int code, String message) {
                super.onFailure(code, message);
                if (uploadCallback != null) {
                    uploadCallback.onFailure("" + code);
                }
            }
        };
        prepare(host, params);
        return getClient().post(host, params, new WrappedResponseCallback(callback));
    }

    /**
     * 获取直播信息
     */
    public static RequestHandle getLiveInfo(final long liveId, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("liveId", String.valueOf(liveId));
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        return request(ApiEndpoints.liveInfo(), params, callback);
    }

    /**
     * 获取平台配置
     */
    public static RequestHandle getPlatformConfig(final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("", "android");
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        return request(ApiEndpoints.platformConfig(), params, callback);
    }

    /**
     * 获取app列表
     */
    public static RequestHandle getAppList(final int page, final int pageSize,
                                           final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return request(ApiEndpoints.appList(), params, callback);
    }

    /**
     * 获取app详情
     */
    public static RequestHandle getAppDetail(final long mainId, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("mainId", String.valueOf(mainId));
        return request(ApiEndpoints.appDetail(), params, callback);
    }

    /**
     * 提交app表单
     */
    public static RequestHandle submitAppForm(final AppsSubmitInfoVo2 vo,
                                              final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        return request(ApiEndpoints.appSubmit(), params, JsonUtils.toJson(vo), callback);
    }

    /**
     * 已点列表
     */
    public static RequestHandle getDoneSubmissions(final int page, final int pageSize,
                                                   final String type, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", type);
        return request(ApiEndpoints.doneSubmissions(), params, callback);
    }

    /**
     * 待点列表
     */
    public static RequestHandle getPendingSubmissions(final int page, final int pageSize,
                                                      final String type, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", type);
        return request(ApiEndpoints.pendingSubmissions(), params, callback);
    }

    /**
     * app详情
     */
    public static RequestHandle getSubmissionDetail(final long submitId,
                                                    final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.submissionDetail(), params, callback);
    }

    /**
     * 获取评论
     */
    public static RequestHandle getComments(final int page, final int pageSize,
                                            final long submitId, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.comments(), params, callback);
    }

    /**
     * 关注/评论app
     */
    public static RequestHandle submitComment(final long submitId,
                                              final SubmitCommentVo vo, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.submitComment(), params, JsonUtils.toJson(vo), callback);

    }

    /**
     * 回复评论app
     */
    public static RequestHandle replyComment(final long submitId,
                                             final SubmitCommentVo vo, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.replyComment(), params, JsonUtils.toJson(vo), callback);
    }

    /**
     * 获取评分
     */
    public static RequestHandle getScore(final long submitId,
                                         final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.score(), params, "", callback);
    }

    /**
     * 评分
     */
    public static RequestHandle submitScore(final long submitId,
                                            final SubmitScoreVo vo, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.submitScore(), params, JsonUtils.toJson(vo), callback);
    }

    /**
     * 驳回申请
     */
    public static RequestHandle refuseSubmission(final long submitId, final RefuseVo vo,
                                                 final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.refuse(), params, JsonUtils.toJson(vo), callback);
    }

    /**
     * 关注/已评/未评用户
     */
    public static RequestHandle getReviewUsers(final int page, final int pageSize,
                                               final long submitId, final int type, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("submitId", String.valueOf(submitId));
        params.put("type", String.valueOf(type));
        return request(ApiEndpoints.reviewUsers(), params, callback);
    }

    /**
     * 获取组织架构
     */
    public static RequestHandle getOrgStructure(final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        return request(ApiEndpoints.orgStructure(), params, callback);
    }

    /**
     * 常用联系人
     */
    public static RequestHandle getFrequentContacts(final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        return request(ApiEndpoints.frequentContacts(), params, callback);
    }

    /**
     * 根据id获取部门
     */
    public static RequestHandle getDepartments(final long structureId,
                                               final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("structureId", String.valueOf(structureId));
        return request(ApiEndpoints.departments(), params, callback);
    }

    /**
     * 根据id获取用户
     */
    public static RequestHandle getDepartmentUsers(final long structureId, final int page,
                                                   final int pageSize, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("structureId", String.valueOf(structureId));
        params.put("structureType", "1");
        params.put("page", page);
        params.put("pageSize", pageSize);
        return request(ApiEndpoints.departmentUsers(), params, callback);
    }

    /**
     * 成员搜索
     */
    public static RequestHandle searchMembers(final String content, final int page,
                                              final int pageSize, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("search", content);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return request(ApiEndpoints.memberSearch(), params, callback);
    }

    /**
     * 多人选择
     */
    public static RequestHandle submitSelectedUsers(final AppSelectedTreeVo vo,
                                                    final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        return request(ApiEndpoints.selectedUsers(), params, JsonUtils.toJson(vo), callback);
    }

    /**
     * 已读、未读人
     */
    public static RequestHandle getReadUsers(final int page, final int pageSize,
                                             final long submitId, final int type, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("submitId", String.valueOf(submitId));
        params.put("type", String.valueOf(type));
        return request(ApiEndpoints.readUsers(), params, callback);
    }

    /**
     * 抄送、待抄送人
     */
    public static RequestHandle getCopyUsers(final int page, final int pageSize,
                                             final long submitId, final int type, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("submitId", String.valueOf(submitId));
        params.put("type", String.valueOf(type));
        return request(ApiEndpoints.copyUsers(), params, callback);
    }

    /**
     * 结果统计
     */
    public static RequestHandle getResultStatistics(final long mainId,
                                                    final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("mainId", String.valueOf(mainId));
        return request(ApiEndpoints.resultStatistics(), params, callback);
    }

    /**
     * 获取app各种开关
     */
    public static RequestHandle getAppSwitches(final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("", UserPrefs.get("", ""));
        return request(ApiEndpoints.appSwitches(), params, callback);
    }

    /**
     * 附加栏目列表
     */
    public static RequestHandle getExtraColumns(final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("", UserPrefs.get("", ""));
        return request(ApiEndpoints.extraColumns(), params, callback);
    }

    /**
     * 专栏搜索
     */
    public static RequestHandle searchColumns(
            final String content, final long classifyId, final int page,
            final int pageSize, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("", UserPrefs.get("", ""));
        if (!TextUtils.isEmpty(content)) {
            params.put("search", content);
        }
        if (classifyId > 0) {
            params.put("classifyId", String.valueOf(classifyId));
        }
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return request(ApiEndpoints.columnSearch(), params, callback);
    }

    /**
     * 查询列表信息
     */
    public static RequestHandle getColumnInfo(final long columnId,
                                              final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("columnId", String.valueOf(columnId));
        return request(ApiEndpoints.columnInfo(), params, callback);
    }

    /**
     * 查询列表信息
     */
    public static RequestHandle getColumnItems(final long columnId,
                                               final int page, final int pageSize, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("columnId", String.valueOf(columnId));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return request(ApiEndpoints.columnItems(), params, callback);
    }

    /**
     * 查询阶段信息
     */
    public static RequestHandle getStageInfo(final long stageId,
                                             final int page, final int pageSize, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("stageId", String.valueOf(stageId));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return request(ApiEndpoints.stageInfo(), params, callback);
    }

    /**
     * 获取搜索配置
     */
    public static RequestHandle getSearchConfig(final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        return request(ApiEndpoints.searchConfig(), params, callback);
    }

    /**
     * 排行榜
     */
    public static RequestHandle getRanking(final long mainId, final int page,
                                           final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("mainId", String.valueOf(mainId));
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        return request(ApiEndpoints.ranking(), params, callback);
    }

    /**
     * 获取单个考试点评状态
     */
    public static RequestHandle getReviewStatus(final long submitId,
                                                final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.reviewStatus(), params, callback);
    }
}
