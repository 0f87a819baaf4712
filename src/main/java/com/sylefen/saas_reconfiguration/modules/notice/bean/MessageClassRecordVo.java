/*
 * Class notice record that reuses taskId and detailId from MessageTaskRecordVo and adds an int
 * classType, which reads as 0 when absent.
 */
package com.sylefen.saas_reconfiguration.modules.notice.bean;

/**
 * 班级通知记录：taskId 为班级id，detailId 为结果/详情id
 */
public class MessageClassRecordVo extends MessageTaskRecordVo {

    private static final long serialVersionUID = 1L;

    /** 1 培训班，2 项目班级 */
    private int classType;

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

}
