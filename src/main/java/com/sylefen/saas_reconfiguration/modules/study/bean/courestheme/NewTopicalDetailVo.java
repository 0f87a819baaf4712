/*
 * Serializable header data for a topic or column page: id, name, a type code, description, detail
 * icon URL and the teacher's id, name, head image and sex code, with plain accessors and no logic.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean.courestheme;

import java.io.Serializable;

/**
 * The head of a topic or column page: topicalColumnType 1 is a topic, anything else a column.
 * teacherSex picks the default avatar.
 */
public class NewTopicalDetailVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long topicalId;
	private String topicalName;
	/**
	 * Under the class rule, 1 means topic and every other value, including the 0 of a field that
	 * was never set, means column.
	 */
	private int topicalColumnType;
	private String description;
	private String detailIconUrl;
	/**
	 * A primitive long, so a missing teacher reads 0, not null, while the teacher name and head
	 * Strings stay null instead.
	 */
	private long teacherId;
	private String teacherName;
	private String teacherHead;
	/**
	 * An unset sex code reads 0, and that is the value the avatar choice then sees.
	 */
	private int teacherSex;

	public long getTopicalId() {
		return topicalId;
	}

	public void setTopicalId(long topicalId) {
		this.topicalId = topicalId;
	}

	public String getTopicalName() {
		return topicalName;
	}

	public void setTopicalName(String topicalName) {
		this.topicalName = topicalName;
	}

	public int getTopicalColumnType() {
		return topicalColumnType;
	}

	public void setTopicalColumnType(int topicalColumnType) {
		this.topicalColumnType = topicalColumnType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetailIconUrl() {
		return detailIconUrl;
	}

	public void setDetailIconUrl(String detailIconUrl) {
		this.detailIconUrl = detailIconUrl;
	}

	public long getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherHead() {
		return teacherHead;
	}

	public void setTeacherHead(String teacherHead) {
		this.teacherHead = teacherHead;
	}

	public int getTeacherSex() {
		return teacherSex;
	}

	public void setTeacherSex(int teacherSex) {
		this.teacherSex = teacherSex;
	}

}
