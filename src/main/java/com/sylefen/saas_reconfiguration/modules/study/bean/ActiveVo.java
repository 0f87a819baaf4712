/*
 * Serializable banner entry holding ids, a title, two image links, a page link, a target object
 * and a class name; its getters and setters only copy fields.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;

/**
 * A home banner entry. objType picks what a tap opens (1 web page, 2 course, 3 image,
 * 4 activity, 5 evaluation, 6 live, 7/8 topic, 9 class); classType tells a class (1) from a project
 * class (2) for type 9.
 */
public class ActiveVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String imageUrl;
	private String bigIcon;
	/**
	 * The page link is kept as given; no format check is done here.
	 */
	private String activityUrl;
	/**
	 * objId is the id of the item that objType names. Both default to 0, and an objType of 0
	 * matches none of the listed codes.
	 */
	private long objId;
	private int objType;
	/**
	 * Defaults to 0, which is neither the class code (1) nor the project class code (2).
	 */
	private int classType;
	private String className;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBigIcon() {
		return bigIcon;
	}

	public void setBigIcon(String bigIcon) {
		this.bigIcon = bigIcon;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public long getObjId() {
		return objId;
	}

	public void setObjId(long objId) {
		this.objId = objId;
	}

	public int getObjType() {
		return objType;
	}

	public void setObjType(int objType) {
		this.objType = objType;
	}

	public int getClassType() {
		return classType;
	}

	public void setClassType(int classType) {
		this.classType = classType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

}
