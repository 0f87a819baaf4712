/*
 * Extends CommentVo, which holds the comment itself, with the object that was commented on and,
 * for replies, the comment and user that were answered, so one object is enough to draw a row in
 * the user's comment list.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

/**
 * One of the user's course comments; a reply also names the comment (and its author) it answered.
 */
public class UserCommentVo extends CommentVo {

    /**
     * The commented object's id and name; courseType is stored with them as a raw int code.
     */
    private long objId;
    private String objName;
    /**
     * Passed through as received; this class does not interpret the code.
     */
    private int courseType;
    /**
     * These three fields are left unset when the comment is not a reply: targetUserId reads 0 and
     * the strings read null, so test them before showing a reply line.
     */
    private long targetUserId;
    private String targetUserName;
    private String targetCommentRemark;

    public long getObjId() {
        return objId;
    }

    public void setObjId(long objId) {
        this.objId = objId;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getTargetCommentRemark() {
        return targetCommentRemark;
    }

    public void setTargetCommentRemark(String targetCommentRemark) {
        this.targetCommentRemark = targetCommentRemark;
    }
}
