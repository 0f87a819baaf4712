/*
 * Keeps a received push's extras as raw JSON text and parses it again on each getExtrasByKey call,
 * so every lookup costs one parse and malformed text yields null instead of an exception.
 */
package com.sylefen.saas_reconfiguration.JPush.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 收到的推送消息：附加数据 extras 是 JSON 文本（如 {"uri":"/task/item/list","taskId":"12"}）。
 */
public class MyPushMessageVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String extras;

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * 附加数据中 key 对应的值；没有附加数据、不是 JSON 或没有该 key 时为 null
     */
    public Object getExtrasByKey(String key) {
        if (extras == null || extras.length() == 0) {
            return null;
        }
        try {
            // opt gives null for a missing key where get would throw; an explicit JSON null comes
            // back as JSONObject.NULL, not null.
            return new JSONObject(extras).opt(key);
        } catch (JSONException e) {
            return null;
        }
    }
}
