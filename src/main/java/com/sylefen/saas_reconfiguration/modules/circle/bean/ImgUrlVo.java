/*
 * Gathers in one Serializable bean what a post is sent with: text, anonymity, pictures, audio,
 * invitees, attached courses, and the circle and category ids. Pictures appear twice, as local
 * paths in localUrls and as URLs in imgURLs, and invitees appear as ids to add and ids to remove.
 * Nothing here links or converts either pair, so whoever fills the bean must keep them consistent.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import java.io.Serializable;
import java.util.List;

public class ImgUrlVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    /**
     * A String here, whereas DiscussAnswerVo and TopicVo hold anonymousFlag as an int.
     */
    private String anonymousFlag;
    private List<String> localUrls;
    private String audioURL;
    /**
     * audioDuration and audioId are 0 when no audio has been set, and nothing here fixes the unit
     * of the duration.
     */
    private long audioDuration;
    /**
     * The arrays are stored and returned as the same objects rather than copies, so writing
     * through a getter changes the bean; each array is null until set.
     */
    private long[] inviteeUserIds;
    private List<CourseItemBean> attachCourses;
    private long[] removeInvitee;
    private String[] imgURLs;
    private long audioId;
    /**
     * groupId and categoryId are Strings, the same type as MyCircleVo.groupId and CategoryVo.id.
     */
    private String groupId;
    private String categoryId;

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

    public String getAnonymousFlag() {
        return anonymousFlag;
    }

    public void setAnonymousFlag(String anonymousFlag) {
        this.anonymousFlag = anonymousFlag;
    }

    public List<String> getLocalUrls() {
        return localUrls;
    }

    public void setLocalUrls(List<String> localUrls) {
        this.localUrls = localUrls;
    }

    public String getAudioURL() {
        return audioURL;
    }

    public void setAudioURL(String audioURL) {
        this.audioURL = audioURL;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public long[] getInviteeUserIds() {
        return inviteeUserIds;
    }

    public void setInviteeUserIds(long[] inviteeUserIds) {
        this.inviteeUserIds = inviteeUserIds;
    }

    public List<CourseItemBean> getAttachCourses() {
        return attachCourses;
    }

    public void setAttachCourses(List<CourseItemBean> attachCourses) {
        this.attachCourses = attachCourses;
    }

    public long[] getRemoveInvitee() {
        return removeInvitee;
    }

    public void setRemoveInvitee(long[] removeInvitee) {
        this.removeInvitee = removeInvitee;
    }

    public String[] getImgURLs() {
        return imgURLs;
    }

    public void setImgURLs(String[] imgURLs) {
        this.imgURLs = imgURLs;
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
