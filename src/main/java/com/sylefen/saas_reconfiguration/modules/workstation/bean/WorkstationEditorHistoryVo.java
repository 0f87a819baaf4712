/*
 * Serializable editor history record: its own id, the id of the main item it belongs to, a user
 * id, a version id, and the history itself as a JSON string.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class WorkstationEditorHistoryVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long mainId;
    private String userId;
    private long versionId;
    /**
     * Kept as raw JSON text that this class never parses, so callers decode it themselves and must
     * handle null.
     */
    private String editorHistoryJsonStr;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMainId() {
        return mainId;
    }

    public void setMainId(long mainId) {
        this.mainId = mainId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getVersionId() {
        return versionId;
    }

    public void setVersionId(long versionId) {
        this.versionId = versionId;
    }

    public String getEditorHistoryJsonStr() {
        return editorHistoryJsonStr;
    }

    public void setEditorHistoryJsonStr(String editorHistoryJsonStr) {
        this.editorHistoryJsonStr = editorHistoryJsonStr;
    }
}
