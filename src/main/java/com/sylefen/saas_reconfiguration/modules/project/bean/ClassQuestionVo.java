/*
 * Carries one question or vote of a class: its text, start and end dates, images, author, comment
 * count, and the object and stage it refers to. It keeps a single image URL and a list of image
 * URLs side by side, and its members only store and return values.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A question or vote posted in a class, with its author and images.
 */
public class ClassQuestionVo implements Serializable {

    /**
     * Fixed serialization version id. The author User must be Serializable too, or writing the
     * question fails.
     */
    private static final long serialVersionUID = 1L;

    private long subjectId;
    private String title;
    private String content;
    private long createDate;
    private long endDate;
    private String imgURL;
    /**
     * Declared as ArrayList, which is itself Serializable. The getter returns this same list, not
     * a copy.
     */
    private ArrayList<String> imgURLs;
    private User user;
    /**
     * Held as text, so any sum or comparison needs parsing first.
     */
    private String countOfComments;
    private long objId;
    private int objStage;
    /**
     * A boolean here, unlike the int finishFlag of ClassEventRefVo, so the two cannot be compared
     * directly.
     */
    private boolean finishFlag;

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

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public ArrayList<String> getImgURLs() {
        return imgURLs;
    }

    public void setImgURLs(ArrayList<String> imgURLs) {
        this.imgURLs = imgURLs;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getCountOfComments() {
        return countOfComments;
    }

    public void setCountOfComments(String countOfComments) {
        this.countOfComments = countOfComments;
    }

    public long getObjId() {
        return objId;
    }

    public void setObjId(long objId) {
        this.objId = objId;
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
}
