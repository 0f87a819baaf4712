/*
 * Serializable base notice record shared by every notice list. The class, task and live records
 * extend it, and all its fields are plain getter and setter pairs without checks.
 */
package com.sylefen.saas_reconfiguration.modules.notice.bean;

import java.io.Serializable;

/**
 * 通知记录（平台、企业、圈子、活动、提到我的、打赏、作品）；班级、任务、直播通知的记录加上各自的字段
 */
public class MessageNoticeRecordVo implements Serializable {

    /**
     * Kept at 1L here and redeclared by each subclass; retyping a field changes what stored
     * serialized copies can restore.
     */
    private static final long serialVersionUID = 1L;

    /** 消息的唯一标识 */
    private String uuid;
    /** 一级消息类型 */
    private String topLevelType;
    /** 二级消息类型 */
    private String secondLevelType;
    /** 类型名称 */
    private String typeName;
    /** 发送时间（毫秒） */
    private long sendTime;
    /** 标题 */
    private String msgTitle;
    /** 内容 */
    private String msgContent;
    /** 底部查看行的文字，空时显示“查看详情 >>” */
    private String msgTail;
    /** 内容类型：1 富文本，2 链接 */
    private int contentType;
    /** 摘要 */
    private String msgDesc;
    /** 封面 */
    private String coverUrl;
    /** 涉及对象id */
    private long taskId;

    /**
     * The comment list compares this uuid with the red point msgUuid values and with its highlight
     * uuid to decide the unread dot and the new line marker.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTopLevelType() {
        return topLevelType;
    }

    public void setTopLevelType(String topLevelType) {
        this.topLevelType = topLevelType;
    }

    /**
     * CommentNoticeFragment.replyTypeOf reads this value; an unknown or null type maps to 0, and
     * that row is then collapsed.
     */
    public String getSecondLevelType() {
        return secondLevelType;
    }

    public void setSecondLevelType(String secondLevelType) {
        this.secondLevelType = secondLevelType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    /**
     * For comment notices this is JSON text for MessageContentVo, not text to display.
     */
    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTail() {
        return msgTail;
    }

    public void setMsgTail(String msgTail) {
        this.msgTail = msgTail;
    }

    /**
     * A primitive int, so a record without it reads as 0, which is neither of the documented
     * values 1 and 2.
     */
    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Subclasses give taskId their own meaning; for example, a class record stores its class id
     * here.
     */
    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

}
