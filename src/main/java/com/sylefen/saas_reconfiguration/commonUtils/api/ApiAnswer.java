/*
 * Turns a response body into its fields once, so ApiCallback and ApiCallback2 read flag, result,
 * msg, size and code the same way. A missing flag reads as false.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** One answer of the server: {"flag": true|false, "result": ..., "msg": "...", "size": n, "code": n}. */
final class ApiAnswer {
    final JSONObject json;
    final boolean flag;
    final Object result;
    final String msg;
    final int size;
    final int code;

    private ApiAnswer(JSONObject json) {
        this.json = json;
        this.flag = json.optBoolean("flag");
        Object r = json.opt("result");
        // JSON null counts as no result, which resultText turns into an empty string.
        this.result = r == JSONObject.NULL ? null : r;
        String m = json.optString("msg", "");
        // The literal text "null" is treated like an empty message and falls back to errorMsg.
        // Example: {"msg":"null","errorMsg":"denied"} gives msg "denied".
        if (m.isEmpty() || "null".equals(m)) {
            m = json.optString("errorMsg", "");
        }
        this.msg = "null".equals(m) ? "" : m;
        // Missing keys fall back to the second name, then to 0: {"retCode":5} gives code 5, and a
        // body with neither key gives 0.
        this.size = json.optInt("size", json.optInt("totalElements", 0));
        this.code = json.optInt("code", json.optInt("retCode", 0));
    }

    /** The answer, or null when the body is not a JSON object. */
    static ApiAnswer parse(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new ApiAnswer(new JSONObject(new String(data, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The result as text: "" when there is none, the JSON text of an object or array. */
    String resultText() {
        // A string result comes back as the string itself; numbers and booleans come back as their
        // text.
        return result == null ? "" : result.toString();
    }

    /** Message for an answer that could not be read (the same as for a failed connection). */
    static String unreadableMessage() {
        try {
            // Without an application instance, or if getString throws, the message is empty.
            if (SaasApplication.instance != null) {
                return SaasApplication.instance.getString(R.string.netWork_error);
            }
        } catch (RuntimeException ignored) {
        }
        return "";
    }
}
