/*
 * Holds a full question as a Serializable bean with plain accessors and no logic. People appear as
 * UserInfo3rdVo (the asker, the invitees and answerUser), the circle as a MyCircleVo, and pictures
 * as URL strings. DiscussQuestionMinVo repeats its subjectId, title, adoptAward and answerCount in
 * a smaller form.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import java.io.Serializable;
import java.util.List;

/** A circle question (getQuestionInfo): its asker, text, pictures, circle, reward and the viewer's favourite state. */
public class DiscussQuestionVo implements Serializable {

    /**
     * Fixed at 1L, as in the other beans here, so that streams written before a field change still
     * read back.
     */
    private static final long serialVersionUID = 1L;

    private long subjectId;
    private String title;
    private String content;
    /**
     * The list is stored as given rather than copied, and it is null until set, so a reader must
     * check it before iterating.
     */
    private List<String> imgURLs;
    private long createDate;
    private UserInfo3rdVo user;
    /**
     * Null until set, and it may be empty; nothing here checks the list for duplicate users.
     */
    private List<UserInfo3rdVo> inviteeUsers;
    /**
     * The circle the question belongs to; its nested CategoryVo is null unless it has been set.
     */
    private MyCircleVo groupBaseVo;
    private int canEditFlag;
    /**
     * adoptAward defaults to 0, and hadAdopt and answerUser are set independently, so this bean
     * does not keep them consistent with each other.
     */
    private int adoptAward;
    private boolean hadAdopt;
    private UserInfo3rdVo answerUser;
    /**
     * doYouFavorite and favoriteCount are separate fields, and setting one does not update the
     * other.
     */
    private boolean doYouFavorite;
    private int favoriteCount;
    private int answerCount;

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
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

    public List<String> getImgURLs() {
        return imgURLs;
    }

    public void setImgURLs(List<String> imgURLs) {
        this.imgURLs = imgURLs;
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

    public List<UserInfo3rdVo> getInviteeUsers() {
        return inviteeUsers;
    }

    public void setInviteeUsers(List<UserInfo3rdVo> inviteeUsers) {
        this.inviteeUsers = inviteeUsers;
    }

    public MyCircleVo getGroupBaseVo() {
        return groupBaseVo;
    }

    public void setGroupBaseVo(MyCircleVo groupBaseVo) {
        this.groupBaseVo = groupBaseVo;
    }

    public int getCanEditFlag() {
        return canEditFlag;
    }

    public void setCanEditFlag(int canEditFlag) {
        this.canEditFlag = canEditFlag;
    }

    public int getAdoptAward() {
        return adoptAward;
    }

    public void setAdoptAward(int adoptAward) {
        this.adoptAward = adoptAward;
    }

    public boolean isHadAdopt() {
        return hadAdopt;
    }

    public void setHadAdopt(boolean hadAdopt) {
        this.hadAdopt = hadAdopt;
    }

    public UserInfo3rdVo getAnswerUser() {
        return answerUser;
    }

    public void setAnswerUser(UserInfo3rdVo answerUser) {
        this.answerUser = answerUser;
    }

    public boolean isDoYouFavorite() {
        return doYouFavorite;
    }

    public void setDoYouFavorite(boolean doYouFavorite) {
        this.doYouFavorite = doYouFavorite;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }
}
