/*
 * Serializable holder of an int score and a text remark, with plain getters and setters; the score
 * is 0 and the remark is null until they are set.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.store_display.bean;

import java.io.Serializable;

public class FormElementsItemsRecordVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int score;
    private String remark;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
