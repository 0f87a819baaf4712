/*
 * Builds the parameters fresh for each call and sends them through ApiRequests.postParams to a
 * path on the current host. The returned handle is the one postParams gives back.
 */
package com.sylefen.saas_reconfiguration.commonUtils.http;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;

/**
 * Requests whose answers are read as JSON objects (see HttpCallback).
 */
public final class HttpApi {

    private HttpApi() {
    }

    /** An exam paper (evaluation) with its name, description and picture, by the paper's id. */
    public static RequestHandle getExamPaperDetail(String examId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("examId", examId);
        // The host is read at each call, so the URL follows ApiEndpoints' current host.
        return ApiRequests.postParams(ApiEndpoints.getCurrentHost() + "/front/app/getExamPaperDetail", params, callback);
    }
}
