/*
 * Serializable carrier that pairs a group id with its list of prize entries.
 */
package com.sylefen.saas_reconfiguration.modules.raffle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The prize group of a raffle.
 */
public class AwardGroupVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long groupId;
    private List<AwardDetailVo> awardList;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<AwardDetailVo> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<AwardDetailVo> awardList) {
        // Stores the given list itself, not a copy. The list stays null until it is set.
        this.awardList = awardList;
    }
}
