/*
 * The single-call counterpart of ApiCallback: onHeaders parses the body with ApiAnswer and makes
 * exactly one call, onSuccess or onError. An unreadable body becomes code -1 with the
 * network-error text.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api;

import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reads the server's answer {"flag":..., "result":..., "msg":..., "size":...}: with flag true it
 * calls onSuccess(result as text, size, msg); with flag false onError(code, msg), which by default
 * hands on to onFailure. A request that got no answer arrives in onFailure with the network-error
 * message.
 */
public abstract class ApiCallback2 extends ResponseCallback {

    public ApiCallback2() {
        super();
    }

    /**
     * The only hook a subclass must write; size and msg come from the answer's fallbacks
     * (totalElements, errorMsg) when the main keys are missing.
     */
    public abstract void onSuccess(String result, int size, String msg);

    @Override
    public void onFailure(int errorNo, String strMsg) {
    }

    /** The server turned the request down (flag false) with this message. */
    public void onError(int errorNo, String strMsg) {
        onFailure(errorNo, strMsg);
    }

    @Override
    public void onHeaders(Map<String, String> headers, byte[] data) {
        ApiAnswer answer = ApiAnswer.parse(data);
        if (answer == null) {
            onError(-1, ApiAnswer.unreadableMessage());
        } else if (answer.flag) {
            // The result text is "" when the answer holds none or JSON null.
            onSuccess(answer.resultText(), answer.size, answer.msg);
        } else {
            onError(answer.code, answer.msg);
        }
    }

    /** The parsed answer, for subclasses that need more than result, size and msg. */
    protected static JSONObject parse(String json) {
        // getBytes uses the platform charset, which on Android is UTF-8 and so matches ApiAnswer's
        // decoding. Null, or text that is not a JSON object, returns null.
        ApiAnswer answer = ApiAnswer.parse(json == null ? null : json.getBytes());
        return answer == null ? null : answer.json;
    }
}
