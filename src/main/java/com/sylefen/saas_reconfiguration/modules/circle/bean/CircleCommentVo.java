package com.sylefen.saas_reconfiguration.modules.circle.bean;

import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for a circle comment: its text, subject id, anonymous flag, picture urls,
 * author id, attached courses and invited user ids. There is one getter and setter per field and
 * no checks, so any field can be null.
 */
public class CircleCommentVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String subjectId;
    private String anonymousFlag;
    /**
     * The getter returns this same array, so changes made to it through the getter change this
     * object.
     */
    private String[] imgURLs;
    private String userId;
    /**
     * The stored list itself is returned; it is null until set.
     */
    private List<CourseItemBean> attachCourses;
    /**
     * Invitee ids are Longs, while userId above is a String.
     */
    private List<Long> inviteeUserIds;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getAnonymousFlag() {
        return anonymousFlag;
    }

    public void setAnonymousFlag(String anonymousFlag) {
        this.anonymousFlag = anonymousFlag;
    }

    public String[] getImgURLs() {
        return imgURLs;
    }

    public void setImgURLs(String[] imgURLs) {
        this.imgURLs = imgURLs;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<CourseItemBean> getAttachCourses() {
        return attachCourses;
    }

    public void setAttachCourses(List<CourseItemBean> attachCourses) {
        this.attachCourses = attachCourses;
    }

    public List<Long> getInviteeUserIds() {
        return inviteeUserIds;
    }

    public void setInviteeUserIds(List<Long> inviteeUserIds) {
        this.inviteeUserIds = inviteeUserIds;
    }
}
