/*
 * Turns the text answer into a JSONObject and hands it to onSuccess(JSONObject), which does
 * nothing unless overridden.
 */
package com.sylefen.saas_reconfiguration.commonUtils.http;

import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request's answer as a JSON object (onSuccess(JSONObject)); an answer that is not a JSON
 * object is reported through onFailure.
 */
public class HttpCallback extends ResponseCallback {

    /** The error number of an answer that does not parse. */
    public static final int ERROR_PARSE = -2;

    @Override
    public void onSuccess(String t) {
        // The parent's string handling runs first, before any parsing.
        super.onSuccess(t);
        JSONObject object;
        try {
            object = new JSONObject(t);
        } catch (JSONException | NullPointerException e) {
            onFailure(ERROR_PARSE, "Unreadable answer from the server");
            return;
        }
        onSuccess(object);
    }

    public void onSuccess(JSONObject t) {
    }
}
