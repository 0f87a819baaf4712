/*
 * Task notice record that adds a long detailId, which reads as 0 when absent; TaskNoticeActivity
 * passes it to NoticeRouter.
 */
package com.sylefen.saas_reconfiguration.modules.notice.bean;

/**
 * 任务通知记录：taskId 为任务id
 */
public class MessageTaskRecordVo extends MessageNoticeRecordVo {

    private static final long serialVersionUID = 1L;

    /** 结果id（批阅结果） */
    private long detailId;

    public long getDetailId() {
        return detailId;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

}
