/*
 * Wraps the ordered list of summary rows that makes up the credits summary.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The credits summary: the total first, then the categories.
 */
public class StudyScoreSummaryVo implements Serializable {

    /**
     * Order matters here: index 0 is read as the total, so a null or empty list has no total at
     * all.
     */
    private List<StudyScoreSummaryItemVo> itemList;

    public List<StudyScoreSummaryItemVo> getItemList() {
        return itemList;
    }

    public void setItemList(List<StudyScoreSummaryItemVo> itemList) {
        this.itemList = itemList;
    }
}
