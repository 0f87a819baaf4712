/*
 * Carries one answer together with the question it belongs to, nested as a full ClassInteractVo,
 * so a screen holding the answer also has the question. Every member only stores or returns a
 * value. The permission flags are ints, while the adopted and liked states are booleans.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import java.io.Serializable;
import java.util.List;

/**
 * One answer to a class question, with the question it answers; a flag of 1 allows that action (edit, adopt) or, for unableComment, closes the comments.
 */
public class ClassInteractAnswerVo implements Serializable {

    /**
     * Fixed serialization version id. Serializing an answer also writes its user, its attached
     * courses and the nested question with that question's own user and courses.
     */
    private static final long serialVersionUID = 1L;

    private long interactId;
    private String content;
    private long createDate;
    /**
     * UserInfo3rdVo and CourseItemBean must be Serializable, and so must the list instances, or
     * writing the object fails with NotSerializableException.
     */
    private UserInfo3rdVo user;
    private int anonymousFlag;
    /**
     * The getter hands back this same list, not a copy, so edits made through it change the
     * answer.
     */
    private List<CourseItemBean> attachCourses;
    private int awesomeCount;
    private boolean doYouAwesomed;
    /**
     * canAdoptFlag, canEditFlag, topFlag and unableComment are 0 on a new instance and are not
     * checked against any range here.
     */
    private int canAdoptFlag;
    private int canEditFlag;
    private int topFlag;
    private int unableComment;
    private boolean adopted;
    /**
     * Null until set, so callers reading the question through this field need to handle its
     * absence.
     */
    private ClassInteractVo questionVo;

    public long getInteractId() {
        return interactId;
    }

    public void setInteractId(long interactId) {
        this.interactId = interactId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public UserInfo3rdVo getUser() {
        return user;
    }

    public void setUser(UserInfo3rdVo user) {
        this.user = user;
    }

    public int getAnonymousFlag() {
        return anonymousFlag;
    }

    public void setAnonymousFlag(int anonymousFlag) {
        this.anonymousFlag = anonymousFlag;
    }

    public List<CourseItemBean> getAttachCourses() {
        return attachCourses;
    }

    public void setAttachCourses(List<CourseItemBean> attachCourses) {
        this.attachCourses = attachCourses;
    }

    public int getAwesomeCount() {
        return awesomeCount;
    }

    public void setAwesomeCount(int awesomeCount) {
        this.awesomeCount = awesomeCount;
    }

    public boolean isDoYouAwesomed() {
        return doYouAwesomed;
    }

    public void setDoYouAwesomed(boolean doYouAwesomed) {
        this.doYouAwesomed = doYouAwesomed;
    }

    public int getCanAdoptFlag() {
        return canAdoptFlag;
    }

    public void setCanAdoptFlag(int canAdoptFlag) {
        this.canAdoptFlag = canAdoptFlag;
    }

    public int getCanEditFlag() {
        return canEditFlag;
    }

    public void setCanEditFlag(int canEditFlag) {
        this.canEditFlag = canEditFlag;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public int getUnableComment() {
        return unableComment;
    }

    public void setUnableComment(int unableComment) {
        this.unableComment = unableComment;
    }

    public boolean isAdopted() {
        return adopted;
    }

    public void setAdopted(boolean adopted) {
        this.adopted = adopted;
    }

    public ClassInteractVo getQuestionVo() {
        return questionVo;
    }

    public void setQuestionVo(ClassInteractVo questionVo) {
        this.questionVo = questionVo;
    }
}
