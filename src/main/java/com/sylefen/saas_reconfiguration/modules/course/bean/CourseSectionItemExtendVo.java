/*
 * Serializable result for moving to the previous or next course. It wraps the target section item
 * together with its position data.
 */
package com.sylefen.saas_reconfiguration.modules.course.bean;

import java.io.Serializable;

/**
 * 上一个/下一个课程：目标章节项，它在章节中的序号和总数，以及是否首个/末个章节
 */
public class CourseSectionItemExtendVo implements Serializable {

    private CourseSectionItemVo itemVo;
    private boolean beginFlag; // 是否第一个章节
    private boolean endFlag;   // 是否最后一个章节
    private int total;         // 章节下的课程数
    /**
     * Because the index starts at 1, the last course of a section has index equal to total, for
     * example index 3 of total 3.
     */
    private int index;         // 课程在章节中的序号（从1开始）

    public CourseSectionItemVo getItemVo() {
        return itemVo;
    }

    public void setItemVo(CourseSectionItemVo itemVo) {
        this.itemVo = itemVo;
    }

    public boolean isBeginFlag() {
        return beginFlag;
    }

    public void setBeginFlag(boolean beginFlag) {
        this.beginFlag = beginFlag;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
