/*
 * Serializable course list entry with an id, a title, an icon, timing, a column, a price and
 * several counters. Its getters and setters only copy fields and check nothing.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.List;

public class CourseItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String smallIcon;
    private String title;
    private long courseId;
    /**
     * mediaTime is a String, not a number, so it is stored as given with no parsing.
     */
    private String mediaTime;
    /**
     * resTypeId and courseType are int codes that this class gives no meaning; both default to 0.
     */
    private int resTypeId;
    /**
     * pubTime and modTime are long values stored as given, with no unit or conversion applied
     * here.
     */
    private long pubTime;
    private long modTime;
    private String columnName;
    /**
     * compyVoLs is a raw List, so its element type is never checked; callers must cast the
     * entries, and a wrong cast fails only when an element is read.
     */
    private List compyVoLs;
    /**
     * The price is kept only as text; there is no numeric price field.
     */
    private String price2Str;
    /**
     * The comment, appraise, favorite and star counts are Strings, not ints, so summing or
     * comparing them needs parsing first, and that parsing fails on a non-number or null.
     */
    private String commentNum;
    private int courseType;
    private String appraiseNum;
    private String favoriteNum;
    private String starNum;

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(String mediaTime) {
        this.mediaTime = mediaTime;
    }

    public int getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(int resTypeId) {
        this.resTypeId = resTypeId;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public long getModTime() {
        return modTime;
    }

    public void setModTime(long modTime) {
        this.modTime = modTime;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public List getCompyVoLs() {
        return compyVoLs;
    }

    public void setCompyVoLs(List compyVoLs) {
        this.compyVoLs = compyVoLs;
    }

    public String getPrice2Str() {
        return price2Str;
    }

    public void setPrice2Str(String price2Str) {
        this.price2Str = price2Str;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getAppraiseNum() {
        return appraiseNum;
    }

    public void setAppraiseNum(String appraiseNum) {
        this.appraiseNum = appraiseNum;
    }

    public String getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(String favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public String getStarNum() {
        return starNum;
    }

    public void setStarNum(String starNum) {
        this.starNum = starNum;
    }
}
