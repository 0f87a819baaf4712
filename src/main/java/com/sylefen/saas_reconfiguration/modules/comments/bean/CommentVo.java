/*
 * Holds one comment as a serializable value object: its id, author details, text, creation time,
 * image URLs, replies and their count, and linked courses. All state sits in private fields behind
 * plain getters and setters with no checks and no derived values. A caller fills it field by
 * field, and readers get back exactly what was set.
 */
package com.sylefen.saas_reconfiguration.modules.comments.bean;

import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentVo implements Serializable
{
	/**
	 * Fixed so that serialized instances still match after the class is recompiled; changing it
	 * makes streams written under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 226252356041298114L;
	private String commentId;
	private boolean hasAppraised;
	/**
	 * Declared as the concrete ArrayList type, and the setter stores the caller's list itself, so
	 * later changes to that list show through this object.
	 */
	private ArrayList<String> imgURLs;
	/**
	 * Kept as a String, not a number, so callers must parse it for any arithmetic.
	 */
	private String hits;
	private ArrayList<RepCommentVo> comtReplyLs;
	/**
	 * Set independently of comtReplyLs, so nothing here keeps this count equal to that list's
	 * size.
	 */
	private String comtReplyCount;
	private String userPhotoURL;
	private String userName;
	private String level;
	private String commentRemark;
	private long createTime;
	private String userId;
	/**
	 * An int that is stored and returned unchanged; no value is checked or interpreted in this
	 * class.
	 */
	private int anonymousFlag;
	private String terPosition;
	private List<CourseItemBean> attachCourses;// 关联的课程列表
	private int userSex;

	public ArrayList<String> getImgURLs() {
		return imgURLs;
	}
	public void setImgURLs(ArrayList<String> imgURLs) {
		this.imgURLs = imgURLs;
	}
	public boolean isHasAppraised() {
		return hasAppraised;
	}
	public void setHasAppraised(boolean hasAppraised) {
		this.hasAppraised = hasAppraised;
	}
	public String getUserPhotoURL() {
		return userPhotoURL;
	}
	public void setUserPhotoURL(String userPhotoURL) {
		this.userPhotoURL = userPhotoURL;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getCommentRemark() {
		return commentRemark;
	}
	public void setCommentRemark(String commentRemark) {
		this.commentRemark = commentRemark;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public ArrayList<RepCommentVo> getComtReplyLs() {
		return comtReplyLs;
	}
	public void setComtReplyLs(ArrayList<RepCommentVo> comtReplyLs) {
		this.comtReplyLs = comtReplyLs;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getHits() {
		return hits;
	}
	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getComtReplyCount() {
		return comtReplyCount;
	}
	public void setComtReplyCount(String comtReplyCount) {
		this.comtReplyCount = comtReplyCount;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

    public int getAnonymousFlag() {
		return anonymousFlag;
	}

	public void setAnonymousFlag(int anonymousFlag) {
		this.anonymousFlag = anonymousFlag;
	}
	public String getTerPosition() {
		return terPosition;
	}
	public void setTerPosition(String terPosition) {
		this.terPosition = terPosition;
	}
	public List<CourseItemBean> getAttachCourses() {
		return attachCourses;
	}
	public void setAttachCourses(List<CourseItemBean> attachCourses) {
		this.attachCourses = attachCourses;
	}
	public int getUserSex() {
		return userSex;
	}
	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}
	/**
	 * Static accessor that returns the serialization constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
