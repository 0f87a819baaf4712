/*
 * Holds one app record, the same type WorkstationActivity fills from JSON with
 * JsonUtils.fromJsonArray and shows in its list. It groups the app's name, description and logo;
 * its field list; the to and cc recipients with their limits and edit or anonymity flags; sender,
 * creator and recall details; read and score tallies with matching user lists; and nested grade,
 * cc, to, rank and auth objects. Yes-or-no options are stored as int. The class declares no
 * serialVersionUID, so adding or removing a field changes the computed one.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;
import java.util.List;

public class AppsInfoVo implements Serializable {
    /**
     * id and mainId are separate values; the workstation list passes mainId when it opens the
     * editor.
     */
    private long id;
    private long mainId;
    private String appsName;
    private String appsDesc;
    private String appsLogo;
    private List<AppsFieldVo> appsFieldList;

    private List<UserInfoVo> toList;
    private List<UserInfoVo> ccList;

    /**
     * This flag and the other int flags below stay 0 until they are set, like every primitive
     * field in this class.
     */
    private int isAllowEditTo;
    private int isAllowEditCc;

    /**
     * Unlike the other flags, it is read through isCcNotNull() and written through setCcNotNull(),
     * so callers must use these names and not a getIs or setIs pair.
     */
    private int isCcNotNull;
    private int isToAnonymous;
    private int isCcAnonymous;
    private String appsSource;

    /**
     * Plain int, kept as received; nothing in this class compares or increments it.
     */
    private int ver;

    private UserInfoVo sender;
    /**
     * This and the other long times, recallTime and createTime, hold 0 until they are set.
     */
    private long sendTime;

    private long submitId;

    private String scoreTip;
    /**
     * These counts are stored apart from scoreUserList and unScoreUserList, and nothing here keeps
     * a count equal to its list's size.
     */
    private int scoreNum;
    private int unScoreNum;

    /**
     * Stored apart from readUserList and unReadUserList, like the score counts.
     */
    private int readNum;
    private int unReadNum;

    private int submitState;

    private UserInfoVo recallUser;
    private long recallTime;

    private String currRefuseReason;

    private int receiveType;

    /**
     * Score lists hold ScoreUserInfoVo and read lists hold ReadUserInfoVo, so the two pairs cannot
     * be swapped.
     */
    private List<ScoreUserInfoVo> scoreUserList;
    private List<ReadUserInfoVo> readUserList;
    private List<ScoreUserInfoVo> unScoreUserList;
    private List<ReadUserInfoVo> unReadUserList;
    private AppsUserAuthVo userAuth;
    private List<AppsKVVo> synopsis;

    /**
     * Upper limits for cc, to and repost, kept only as data; no setter here enforces them on
     * ccList or toList.
     */
    private int ccMax;
    private int toMax;
    private int repostMax;

    private UserInfoVo creator;
    private long createTime;

    /**
     * The nested objects below are null until they are assigned, and callers must check before
     * reading them.
     */
    private AppsGradeInfoVo gradeInfo;
    private CcInfoVo ccInfo;
    private ToInfoVo toInfo;

    private AppsRankVo rankInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMainId() {
        return mainId;
    }

    public void setMainId(long mainId) {
        this.mainId = mainId;
    }

    public String getAppsName() {
        return appsName;
    }

    public void setAppsName(String appsName) {
        this.appsName = appsName;
    }

    public String getAppsDesc() {
        return appsDesc;
    }

    public void setAppsDesc(String appsDesc) {
        this.appsDesc = appsDesc;
    }

    public String getAppsLogo() {
        return appsLogo;
    }

    public void setAppsLogo(String appsLogo) {
        this.appsLogo = appsLogo;
    }

    public List<AppsFieldVo> getAppsFieldList() {
        return appsFieldList;
    }

    public void setAppsFieldList(List<AppsFieldVo> appsFieldList) {
        this.appsFieldList = appsFieldList;
    }

    public List<UserInfoVo> getToList() {
        return toList;
    }

    public void setToList(List<UserInfoVo> toList) {
        this.toList = toList;
    }

    public List<UserInfoVo> getCcList() {
        return ccList;
    }

    public void setCcList(List<UserInfoVo> ccList) {
        this.ccList = ccList;
    }

    public int getIsAllowEditTo() {
        return isAllowEditTo;
    }

    public void setIsAllowEditTo(int isAllowEditTo) {
        this.isAllowEditTo = isAllowEditTo;
    }

    public int getIsAllowEditCc() {
        return isAllowEditCc;
    }

    public void setIsAllowEditCc(int isAllowEditCc) {
        this.isAllowEditCc = isAllowEditCc;
    }

    /**
     * The only int accessor here whose name starts with is; it returns the raw int and not a
     * boolean.
     */
    public int isCcNotNull() {
        return isCcNotNull;
    }

    public void setCcNotNull(int ccNotNull) {
        isCcNotNull = ccNotNull;
    }

    public int getIsToAnonymous() {
        return isToAnonymous;
    }

    public void setIsToAnonymous(int isToAnonymous) {
        this.isToAnonymous = isToAnonymous;
    }

    public int getIsCcAnonymous() {
        return isCcAnonymous;
    }

    public void setIsCcAnonymous(int isCcAnonymous) {
        this.isCcAnonymous = isCcAnonymous;
    }

    public String getAppsSource() {
        return appsSource;
    }

    public void setAppsSource(String appsSource) {
        this.appsSource = appsSource;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public UserInfoVo getSender() {
        return sender;
    }

    public void setSender(UserInfoVo sender) {
        this.sender = sender;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSubmitId() {
        return submitId;
    }

    public void setSubmitId(long submitId) {
        this.submitId = submitId;
    }

    public String getScoreTip() {
        return scoreTip;
    }

    public void setScoreTip(String scoreTip) {
        this.scoreTip = scoreTip;
    }

    public int getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(int scoreNum) {
        this.scoreNum = scoreNum;
    }

    public int getUnScoreNum() {
        return unScoreNum;
    }

    public void setUnScoreNum(int unScoreNum) {
        this.unScoreNum = unScoreNum;
    }

    //已阅
    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    //未阅
    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getSubmitState() {
        return submitState;
    }

    public void setSubmitState(int submitState) {
        this.submitState = submitState;
    }

    public UserInfoVo getRecallUser() {
        return recallUser;
    }

    public void setRecallUser(UserInfoVo recallUser) {
        this.recallUser = recallUser;
    }

    public long getRecallTime() {
        return recallTime;
    }

    public void setRecallTime(long recallTime) {
        this.recallTime = recallTime;
    }

    public String getCurrRefuseReason() {
        return currRefuseReason;
    }

    public void setCurrRefuseReason(String currRefuseReason) {
        this.currRefuseReason = currRefuseReason;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public List<ScoreUserInfoVo> getScoreUserList() {
        return scoreUserList;
    }

    public void setScoreUserList(List<ScoreUserInfoVo> scoreUserList) {
        this.scoreUserList = scoreUserList;
    }

    public List<ReadUserInfoVo> getReadUserList() {
        return readUserList;
    }

    public void setReadUserList(List<ReadUserInfoVo> readUserList) {
        this.readUserList = readUserList;
    }

    public List<ScoreUserInfoVo> getUnScoreUserList() {
        return unScoreUserList;
    }

    public void setUnScoreUserList(List<ScoreUserInfoVo> unScoreUserList) {
        this.unScoreUserList = unScoreUserList;
    }

    public List<ReadUserInfoVo> getUnReadUserList() {
        return unReadUserList;
    }

    public void setUnReadUserList(List<ReadUserInfoVo> unReadUserList) {
        this.unReadUserList = unReadUserList;
    }

    public AppsUserAuthVo getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(AppsUserAuthVo userAuth) {
        this.userAuth = userAuth;
    }

    public List<AppsKVVo> getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(List<AppsKVVo> synopsis) {
        this.synopsis = synopsis;
    }

    public int getCcMax() {
        return ccMax;
    }

    public void setCcMax(int ccMax) {
        this.ccMax = ccMax;
    }

    public int getToMax() {
        return toMax;
    }

    public void setToMax(int toMax) {
        this.toMax = toMax;
    }

    public int getRepostMax() {
        return repostMax;
    }

    public void setRepostMax(int repostMax) {
        this.repostMax = repostMax;
    }

    public UserInfoVo getCreator() {
        return creator;
    }

    public void setCreator(UserInfoVo creator) {
        this.creator = creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public AppsGradeInfoVo getGradeInfo() {
        return gradeInfo;
    }

    public void setGradeInfo(AppsGradeInfoVo gradeInfo) {
        this.gradeInfo = gradeInfo;
    }

    public CcInfoVo getCcInfo() {
        return ccInfo;
    }

    public void setCcInfo(CcInfoVo ccInfo) {
        this.ccInfo = ccInfo;
    }

    public ToInfoVo getToInfo() {
        return toInfo;
    }

    public void setToInfo(ToInfoVo toInfo) {
        this.toInfo = toInfo;
    }

    public AppsRankVo getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(AppsRankVo rankInfo) {
        this.rankInfo = rankInfo;
    }
}
