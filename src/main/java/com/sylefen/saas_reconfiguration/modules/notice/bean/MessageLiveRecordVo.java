/*
 * Notice record that adds a long liveId; LiveNoticeActivity can open only records whose liveId is
 * above 0.
 */
package com.sylefen.saas_reconfiguration.modules.notice.bean;

/**
 * 直播通知记录
 */
public class MessageLiveRecordVo extends MessageNoticeRecordVo {

    private static final long serialVersionUID = 1L;

    /** 直播id */
    private long liveId;

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

}
