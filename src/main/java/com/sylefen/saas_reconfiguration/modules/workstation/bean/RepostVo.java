/*
 * Serializable pair of Long lists, repostDeptId and repostUserId, kept exactly as given. Setters
 * store the caller's list reference, getters return it, and both are null until set.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;
import java.util.List;

public class RepostVo implements Serializable {
    private List<Long> repostDeptId;
    private List<Long> repostUserId;

    public List<Long> getRepostDeptId() {
        return repostDeptId;
    }

    public void setRepostDeptId(List<Long> repostDeptId) {
        this.repostDeptId = repostDeptId;
    }

    public List<Long> getRepostUserId() {
        return repostUserId;
    }

    public void setRepostUserId(List<Long> repostUserId) {
        this.repostUserId = repostUserId;
    }
}
