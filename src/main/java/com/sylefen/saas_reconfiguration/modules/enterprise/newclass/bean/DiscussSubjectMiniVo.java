/*
 * Mutable serializable holder for a short discussion topic: its id, title, text, author, images,
 * comment count and dates, each reached through a plain getter and setter with no checks.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import java.io.Serializable;
import java.util.ArrayList;

public class DiscussSubjectMiniVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long subjectId;
    private String title;
    /**
     * A list of image addresses kept beside the single imgURL below; the two are set separately
     * and nothing keeps them in step.
     */
    private ArrayList<String> imgURLs;
    private long createDate;
    private String content;
    /**
     * Author data typed by the circle module's UserInfo3rdVo, stored by reference.
     */
    private UserInfo3rdVo user;
    /**
     * Held as text, so parse it before doing arithmetic or comparing counts numerically.
     */
    private String countOfComments;
    private long endDate;
    private String imgURL;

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

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<String> getImgURLs() {
        return imgURLs;
    }

    public void setImgURLs(ArrayList<String> imgURLs) {
        this.imgURLs = imgURLs;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserInfo3rdVo getUser() {
        return user;
    }

    public void setUser(UserInfo3rdVo user) {
        this.user = user;
    }

    public String getCountOfComments() {
        return countOfComments;
    }

    public void setCountOfComments(String countOfComments) {
        this.countOfComments = countOfComments;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }
}
