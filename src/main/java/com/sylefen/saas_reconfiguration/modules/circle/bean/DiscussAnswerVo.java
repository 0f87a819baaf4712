/*
 * Holds one answer as a plain Serializable bean whose fields are read and written only through
 * their getters and setters, with no checks and no derived values. It nests the author as a
 * UserInfo3rdVo, its question as a DiscussQuestionMinVo, and the attached courses as
 * CourseItemBean items. DiscussSubject2MiniVo extends it with fields used only in lists, so any
 * field added here also appears in each list entry.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import java.io.Serializable;
import java.util.List;

/** An answer to a circle question (getAnswerDetail): its author, text, courses, tags and the viewer's like/favourite state. */
public class DiscussAnswerVo implements Serializable {

    /**
     * Kept at 1L so that Java serialization still reads instances written before a field was added
     * or removed; a field missing from the stream keeps its default value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A long here, whereas TopicVo holds subjectId as a String, so an id must be converted when it
     * passes between the two.
     */
    private long subjectId;
    private String content;
    /**
     * A long timestamp that is stored and returned unchanged; it is 0 until set, and nothing here
     * fixes its unit.
     */
    private long createDate;
    /**
     * The author, null until set; nothing in this bean clears or masks it when anonymousFlag is
     * set.
     */
    private UserInfo3rdVo user;
    /**
     * An int flag that defaults to 0; its other values are not defined in this class.
     */
    private int anonymousFlag;
    /**
     * Holds only the question summary (id, title, reward and answer count), not the full
     * DiscussQuestionVo.
     */
    private DiscussQuestionMinVo questionVo;
    private List<CourseItemBean> attachCourses;
    private String groupId;
    private String publishType;
    /**
     * unableComment, canEditFlag and canAdoptFlag are int flags that default to 0, while adopted
     * and the doYou fields are booleans; keep each type when these values are filled.
     */
    private int unableComment;
    private int canEditFlag;
    private int canAdoptFlag;
    private boolean adopted;
    private int hotAnswer;
    private int recommend;
    /**
     * The counts default to 0 and change only through their setters; nothing here increments them.
     */
    private int awesomeCount;
    /**
     * These flags record the viewer's own state and change only through their setters, so flipping
     * one locally does not adjust awesomeCount or offeredCount.
     */
    private boolean doYouAwesomed;
    private boolean doYouFavorite;
    private int offeredCount;
    private boolean doYouOffered;

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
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

    public DiscussQuestionMinVo getQuestionVo() {
        return questionVo;
    }

    public void setQuestionVo(DiscussQuestionMinVo questionVo) {
        this.questionVo = questionVo;
    }

    public List<CourseItemBean> getAttachCourses() {
        return attachCourses;
    }

    public void setAttachCourses(List<CourseItemBean> attachCourses) {
        this.attachCourses = attachCourses;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPublishType() {
        return publishType;
    }

    public void setPublishType(String publishType) {
        this.publishType = publishType;
    }

    public int getUnableComment() {
        return unableComment;
    }

    public void setUnableComment(int unableComment) {
        this.unableComment = unableComment;
    }

    public int getCanEditFlag() {
        return canEditFlag;
    }

    public void setCanEditFlag(int canEditFlag) {
        this.canEditFlag = canEditFlag;
    }

    public int getCanAdoptFlag() {
        return canAdoptFlag;
    }

    public void setCanAdoptFlag(int canAdoptFlag) {
        this.canAdoptFlag = canAdoptFlag;
    }

    public boolean isAdopted() {
        return adopted;
    }

    public void setAdopted(boolean adopted) {
        this.adopted = adopted;
    }

    public int getHotAnswer() {
        return hotAnswer;
    }

    public void setHotAnswer(int hotAnswer) {
        this.hotAnswer = hotAnswer;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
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

    public boolean isDoYouFavorite() {
        return doYouFavorite;
    }

    public void setDoYouFavorite(boolean doYouFavorite) {
        this.doYouFavorite = doYouFavorite;
    }

    public int getOfferedCount() {
        return offeredCount;
    }

    public void setOfferedCount(int offeredCount) {
        this.offeredCount = offeredCount;
    }

    public boolean isDoYouOffered() {
        return doYouOffered;
    }

    public void setDoYouOffered(boolean doYouOffered) {
        this.doYouOffered = doYouOffered;
    }
}
