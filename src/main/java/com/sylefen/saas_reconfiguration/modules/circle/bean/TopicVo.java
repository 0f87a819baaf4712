/*
 * Describes one topic as a Serializable bean with plain accessors: text, pictures, audio, author,
 * circle, invitees, attached courses, counts, and the viewer's like, favourite and reward state.
 * It shares many field names with DiscussAnswerVo and DiscussQuestionVo but not their types.
 * subjectId and the counts are Strings here, and the author is the enterprise module's User rather
 * than a UserInfo3rdVo. No field is derived from another, so related values must be set together
 * by whoever fills the bean.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean doYouAwesomed;
    /**
     * A String count, unlike DiscussAnswerVo's int awesomeCount; it is null until set and does not
     * change when doYouAwesomed is set.
     */
    private String awasomCount;
    private boolean doYouFavorite;
    private boolean doYouOffered;
    /**
     * Also a String count and null until set; nothing here checks that it holds a number.
     */
    private String countOfComments;
    private String type;
    /**
     * Declared as an ArrayList rather than a List, so setImgURLs accepts only an ArrayList; other
     * list types must be copied into one first, and imgURL further down is a separate single URL.
     */
    private ArrayList<String> imgURLs;
    private String title;
    /**
     * createDate and endDate are long timestamps that are 0 when unset; nothing here checks that
     * endDate comes after createDate.
     */
    private long createDate;
    private long endDate;
    /**
     * A String, whereas DiscussAnswerVo and DiscussQuestionVo use a long subjectId, so an id must
     * be converted when it passes between them; id is a second String that is independent of this
     * one.
     */
    private String subjectId;
    /**
     * Typed as the enterprise module's User, not as the UserInfo3rdVo used by inviteeUsers.
     */
    private User user;
    /**
     * The bean has two anonymity fields, the boolean anonymous and the int anonymousFlag, which
     * are set separately and are not kept in step.
     */
    private boolean anonymous;
    private String id;
    /**
     * An int flag that defaults to 0; its values are not defined here.
     */
    private int topFlag;
    private String groupName;
    /**
     * audioUrl, audioDuration, audioState and audioId together describe the attached audio;
     * audioDuration is an int here but a long in ImgUrlVo, and the values of audioState are not
     * defined in this class.
     */
    private String audioUrl;
    private int audioDuration;
    private int audioState;
    private String content;
    /**
     * A boolean kept apart from inviteeUsers, so an empty or null invitee list does not clear it.
     */
    private boolean invitee;
    private int anonymousFlag;
    private String groupId;
    private List<UserInfo3rdVo> inviteeUsers;
    /**
     * A String number, null until set, which is not tied to doYouOffered.
     */
    private String offeredCoinNums;
    private boolean hasAppraised;
    private List<CourseItemBean> attachCourses;
    /**
     * objStage, finishFlag and objId default to 0, false and 0; their meaning is not defined in
     * this class.
     */
    private int objStage;
    private boolean finishFlag;
    private long objId;
    private String imgURL;
    /**
     * A String, the same as publishType in DiscussAnswerVo and MyCircleVo.
     */
    private String publishType;
    /**
     * A long that is 0 when unset, the same type as ImgUrlVo.audioId.
     */
    private long audioId;

    public boolean isDoYouAwesomed() {
        return doYouAwesomed;
    }

    public void setDoYouAwesomed(boolean doYouAwesomed) {
        this.doYouAwesomed = doYouAwesomed;
    }

    public String getAwasomCount() {
        return awasomCount;
    }

    public void setAwasomCount(String awasomCount) {
        this.awasomCount = awasomCount;
    }

    public boolean isDoYouFavorite() {
        return doYouFavorite;
    }

    public void setDoYouFavorite(boolean doYouFavorite) {
        this.doYouFavorite = doYouFavorite;
    }

    public boolean isDoYouOffered() {
        return doYouOffered;
    }

    public void setDoYouOffered(boolean doYouOffered) {
        this.doYouOffered = doYouOffered;
    }

    public String getCountOfComments() {
        return countOfComments;
    }

    public void setCountOfComments(String countOfComments) {
        this.countOfComments = countOfComments;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<String> getImgURLs() {
        return imgURLs;
    }

    /**
     * Stores the given ArrayList itself, so changes the caller makes to it afterwards show in the
     * bean.
     */
    public void setImgURLs(ArrayList<String> imgURLs) {
        this.imgURLs = imgURLs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isInvitee() {
        return invitee;
    }

    public void setInvitee(boolean invitee) {
        this.invitee = invitee;
    }

    public int getAnonymousFlag() {
        return anonymousFlag;
    }

    public void setAnonymousFlag(int anonymousFlag) {
        this.anonymousFlag = anonymousFlag;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<UserInfo3rdVo> getInviteeUsers() {
        return inviteeUsers;
    }

    public void setInviteeUsers(List<UserInfo3rdVo> inviteeUsers) {
        this.inviteeUsers = inviteeUsers;
    }

    public String getOfferedCoinNums() {
        return offeredCoinNums;
    }

    public void setOfferedCoinNums(String offeredCoinNums) {
        this.offeredCoinNums = offeredCoinNums;
    }

    public boolean isHasAppraised() {
        return hasAppraised;
    }

    public void setHasAppraised(boolean hasAppraised) {
        this.hasAppraised = hasAppraised;
    }

    public List<CourseItemBean> getAttachCourses() {
        return attachCourses;
    }

    public void setAttachCourses(List<CourseItemBean> attachCourses) {
        this.attachCourses = attachCourses;
    }

    public int getObjStage() {
        return objStage;
    }

    public void setObjStage(int objStage) {
        this.objStage = objStage;
    }

    public boolean isFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(boolean finishFlag) {
        this.finishFlag = finishFlag;
    }

    public long getObjId() {
        return objId;
    }

    public void setObjId(long objId) {
        this.objId = objId;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getPublishType() {
        return publishType;
    }

    public void setPublishType(String publishType) {
        this.publishType = publishType;
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }
}
