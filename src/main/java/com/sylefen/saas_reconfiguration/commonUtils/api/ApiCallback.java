/*
 * Splits one raw response into the many callbacks the older screens override. onHeaders decodes
 * the body as UTF-8 for onResponse, then parses it with ApiAnswer. On success it calls every text
 * overload, then the JSONObject or JSONArray overloads, in a fixed order. A subclass that
 * overrides several of them therefore receives the same answer several times. Every hook is empty
 * by default except onError.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api;

import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reads the server's answer {"flag":..., "result":..., "msg":..., "size":...}. With flag true the
 * result goes to onResult and onSuccess(String) as text, to onSuccess(String, size, msg) and
 * onSuccess(String, msg), and, when it is an object or an array, to onSuccess(JSONObject) or
 * onSuccess(JSONArray) (also with the msg). With flag false onError(code, msg) is called, which by
 * default hands on to onFailure. A request that got no answer arrives in onFailure with the
 * network-error message. onFinish comes last in every case.
 */
public class ApiCallback extends ResponseCallback {

    public ApiCallback() {
        super();
    }

    @Override
    public void onHeaders(Map<String, String> headers, byte[] data) {
        // onResponse runs before parsing, so it also sees bodies that fail to parse; a null body
        // shows as an empty string.
        onResponse(data == null ? "" : new String(data, java.nio.charset.StandardCharsets.UTF_8));
        ApiAnswer answer = ApiAnswer.parse(data);
        if (answer == null) {
            // -1 marks a body that is not a JSON object; its message is the same text as for a
            // network error.
            onError(-1, ApiAnswer.unreadableMessage());
            return;
        }
        // A false or missing flag ends here, so none of the success hooks run.
        if (!answer.flag) {
            onError(answer.code, answer.msg);
            return;
        }
        String text = answer.resultText();
        onResult(text);
        onSuccess(text);
        onSuccess(text, answer.size, answer.msg);
        onSuccess(text, answer.msg);
        // A string, number or boolean result reaches only the text overloads above.
        if (answer.result instanceof JSONObject) {
            onSuccess((JSONObject) answer.result);
            onSuccess((JSONObject) answer.result, answer.msg);
        } else if (answer.result instanceof JSONArray) {
            onSuccess((JSONArray) answer.result);
            onSuccess((JSONArray) answer.result, answer.msg);
        }
    }

    /** The answer says that the user is no longer logged in. */
    public void onOffline(String msg) {
    }

    /** The whole answer as text, before it is read (first of the answer's calls). */
    public void onResponse(String data) {
    }

    /** The result as text. */
    public void onResult(String result) {
    }

    /** The result as text (not the raw answer: ApiCallback reads that itself). */
    @Override
    public void onSuccess(String result) {
    }

    public void onSuccess(String result, int size, String msg) {
    }

    public void onSuccess(String result, String msg) {
    }

    public void onSuccess(JSONObject result) {
    }

    public void onSuccess(JSONObject result, String msg) {
    }

    public void onSuccess(JSONArray result) {
    }

    public void onSuccess(JSONArray result, String msg) {
    }

    /** The server turned the request down (flag false) with this message. */
    public void onError(int errorNo, String strMsg) {
        // Overriding onError without calling super stops the answer from reaching onFailure.
        onFailure(errorNo, strMsg);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
    }
}
