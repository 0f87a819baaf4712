/*
 * Holds one library item in full: its texts, resources, counts, flags, creator, optional teacher
 * and labels, all in one object. A single resource sits in resName and resUrl, while resUrls lists
 * files as CoolShowFileVo. Nested objects and lists are stored by reference and stay null until
 * set. Primitive fields read 0 or false when the source gives no value.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.cool_show.bean.CoolShowFileVo;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import java.io.Serializable;
import java.util.List;

/**
 * A library item (shared material or cool show) in full.
 */
public class UserLibraryDetailVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A long, like libraryId in UserLibraryVo and OffLineLibrary, so the same id passes between
     * them without conversion.
     */
    private long libraryId;
    private String title;
    /**
     * Three separate text fields; nothing here fills one from another, so each may be null on its
     * own.
     */
    private String description;
    private String minDescription;
    private String contents;
    /**
     * resName and resUrl describe one resource, and resUrls holds a file list. Nothing here keeps
     * the two forms in step.
     */
    private String resName;
    private String resUrl;
    private List<CoolShowFileVo> resUrls;
    /**
     * A numeric type id, whereas UserLibraryVo carries the type only as the String resTypeName.
     */
    private long resTypeId;
    /**
     * Reads 0 when absent, as every primitive here does.
     */
    private int pages;
    /**
     * For example, 125 means 2 minutes 5 seconds.
     */
    private int audioTime; // seconds
    /**
     * Only this detail type has middleIcon; the list types carry smallIcon.
     */
    private String middleIcon;
    private int ossState;
    /**
     * Both longs have no unit fixed in this class. UserLibraryVo carries the same pair of names
     * with the same type.
     */
    private long createDate;
    private long pubTime;
    /**
     * An int here but a long in UserLibraryVo, so copying the list value in needs a narrowing
     * cast.
     */
    private int appraiseNum;
    /**
     * A String, like UserLibraryCelebrityVo.coinCount, while UserLibraryVo.coinNum is a long.
     */
    private String obtainCoin;
    /**
     * The four flags default to false. A record with none set reads as not appraised, collected,
     * read or rewarded.
     */
    private boolean appraiseFlag;
    private boolean collectFlag;
    private boolean readFlag;
    private boolean rewardFlag;
    private String displayReason;
    /**
     * The same UserInfo3rdVo type as UserLibraryVo.creator, so one creator object fits both.
     */
    private UserInfo3rdVo creator;
    /**
     * A TeacherVo whose own id is boxed and can be null. The field itself stays null when no
     * teacher is set.
     */
    private TeacherVo teacher;
    /**
     * Labels as UserLibraryClassifyVo, with String ids; null until set, not an empty list.
     */
    private List<UserLibraryClassifyVo> classifyList;

    public long getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(long libraryId) {
        this.libraryId = libraryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMinDescription() {
        return minDescription;
    }

    public void setMinDescription(String minDescription) {
        this.minDescription = minDescription;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public List<CoolShowFileVo> getResUrls() {
        return resUrls;
    }

    public void setResUrls(List<CoolShowFileVo> resUrls) {
        this.resUrls = resUrls;
    }

    public long getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(long resTypeId) {
        this.resTypeId = resTypeId;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public String getMiddleIcon() {
        return middleIcon;
    }

    public void setMiddleIcon(String middleIcon) {
        this.middleIcon = middleIcon;
    }

    public int getOssState() {
        return ossState;
    }

    public void setOssState(int ossState) {
        this.ossState = ossState;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public int getAppraiseNum() {
        return appraiseNum;
    }

    public void setAppraiseNum(int appraiseNum) {
        this.appraiseNum = appraiseNum;
    }

    public String getObtainCoin() {
        return obtainCoin;
    }

    public void setObtainCoin(String obtainCoin) {
        this.obtainCoin = obtainCoin;
    }

    public boolean isAppraiseFlag() {
        return appraiseFlag;
    }

    public void setAppraiseFlag(boolean appraiseFlag) {
        this.appraiseFlag = appraiseFlag;
    }

    public boolean isCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(boolean collectFlag) {
        this.collectFlag = collectFlag;
    }

    public boolean isReadFlag() {
        return readFlag;
    }

    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }

    public boolean isRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(boolean rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public String getDisplayReason() {
        return displayReason;
    }

    public void setDisplayReason(String displayReason) {
        this.displayReason = displayReason;
    }

    public UserInfo3rdVo getCreator() {
        return creator;
    }

    public void setCreator(UserInfo3rdVo creator) {
        this.creator = creator;
    }

    public TeacherVo getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherVo teacher) {
        this.teacher = teacher;
    }

    public List<UserLibraryClassifyVo> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<UserLibraryClassifyVo> classifyList) {
        this.classifyList = classifyList;
    }
}
