/*
 * Holds one library item as a list entry: a lighter form of UserLibraryDetailVo. It carries a
 * state code, title, icon, two times, the type name, view, appraisal and coin counts, and the
 * creator.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import java.io.Serializable;

/**
 * All counts here are longs, wider than UserLibraryDetailVo's int appraiseNum, and coinNum is
 * numeric where the detail's obtainCoin is a String.
 */
public class UserLibraryVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long libraryId;
    /**
     * An int code with no meaning fixed in this class; reads 0 when absent.
     */
    private int state;
    private String title;
    private String smallIcon;
    private long pubTime;
    private long createDate;
    /**
     * The type is a display name here, while UserLibraryDetailVo holds a numeric resTypeId.
     */
    private String resTypeName;
    /**
     * Primitive longs, so an absent count reads 0, never null.
     */
    private long viewNum;
    private long appraiseNum;
    private long coinNum;
    /**
     * Written with its full package name instead of an import. It is the same UserInfo3rdVo class
     * that UserLibraryDetailVo imports.
     */
    private com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo creator;

    public long getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(long libraryId) {
        this.libraryId = libraryId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getResTypeName() {
        return resTypeName;
    }

    public void setResTypeName(String resTypeName) {
        this.resTypeName = resTypeName;
    }

    public long getViewNum() {
        return viewNum;
    }

    public void setViewNum(long viewNum) {
        this.viewNum = viewNum;
    }

    public long getAppraiseNum() {
        return appraiseNum;
    }

    public void setAppraiseNum(long appraiseNum) {
        this.appraiseNum = appraiseNum;
    }

    public long getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(long coinNum) {
        this.coinNum = coinNum;
    }

    public com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo getCreator() {
        return creator;
    }

    public void setCreator(com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo creator) {
        this.creator = creator;
    }
}
