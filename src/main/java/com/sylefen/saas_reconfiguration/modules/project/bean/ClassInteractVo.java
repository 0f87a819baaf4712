/*
 * Carries one class interaction: its text, author and like state, an audio address with duration
 * and state, pictures and attached courses, plus a reward value and an answer count. It is nested
 * inside ClassInteractAnswerVo, so its fields are serialized whenever an answer is.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import java.io.Serializable;
import java.util.List;

/**
 * One interaction of a class (a topic or a question), with its author, pictures, audio and attached courses; adoptAward is the reward of a question.
 */
public class ClassInteractVo implements Serializable {

    /**
     * Fixed serialization version id, so stored copies stay readable when fields change.
     */
    private static final long serialVersionUID = 1L;

    private long interactId;
    private String title;
    private String content;
    private long createDate;
    /**
     * Null until set. The getter returns this same list, so changes made through it change the
     * interaction.
     */
    private List<String> imgURLs;
    /**
     * UserInfo3rdVo must be Serializable, as must the two list instances and CourseItemBean, or
     * serializing fails with NotSerializableException.
     */
    private UserInfo3rdVo user;
    private int awesomeCount;
    private boolean doYouAwesomed;
    /**
     * audioUrl, audioDuration and audioState are set separately, so nothing here keeps them
     * consistent, and this class does not fix the duration's unit.
     */
    private String audioUrl;
    private int audioDuration;
    private int audioState;
    private List<CourseItemBean> attachCourses;
    /**
     * adoptAward and answerCount are plain ints, 0 on a new instance. answerCount is not derived
     * from any list held here.
     */
    private int adoptAward;
    private int answerCount;

    public long getInteractId() {
        return interactId;
    }

    public void setInteractId(long interactId) {
        this.interactId = interactId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public List<String> getImgURLs() {
        return imgURLs;
    }

    public void setImgURLs(List<String> imgURLs) {
        this.imgURLs = imgURLs;
    }

    public UserInfo3rdVo getUser() {
        return user;
    }

    public void setUser(UserInfo3rdVo user) {
        this.user = user;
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

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public int getAudioState() {
        return audioState;
    }

    public void setAudioState(int audioState) {
        this.audioState = audioState;
    }

    public List<CourseItemBean> getAttachCourses() {
        return attachCourses;
    }

    public void setAttachCourses(List<CourseItemBean> attachCourses) {
        this.attachCourses = attachCourses;
    }

    public int getAdoptAward() {
        return adoptAward;
    }

    public void setAdoptAward(int adoptAward) {
        this.adoptAward = adoptAward;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }
}
