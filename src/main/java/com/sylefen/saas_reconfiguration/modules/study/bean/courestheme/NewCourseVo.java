/*
 * Serializable course entry: text id, title, icon, column name, a list of CompetencyVo values, a
 * price as text and two long time values, all with plain getters and setters. Nothing is parsed or
 * checked here, so callers read price2Str and the id exactly as they were set.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean.courestheme;

import com.sylefen.saas_reconfiguration.modules.study.bean.CompetencyVo;
import java.io.Serializable;
import java.util.List;

/**
 * A course inside a topic stage. courseId is text as the server sends it; price2Str is the
 * gold price, empty or "0.0" when the course is free.
 */
public class NewCourseVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String courseId;
	private String title;
	private String smallIcon;
	private String columnName;
	/**
	 * Null until set; the setter keeps the list reference it is given.
	 */
	private List<CompetencyVo> compyVoLs;
	private String price2Str;
	/**
	 * Both times are primitive longs that read 0 when never set; this class does not fix their
	 * unit.
	 */
	private long pubTime;
	private long modTime;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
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

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public List<CompetencyVo> getCompyVoLs() {
		return compyVoLs;
	}

	public void setCompyVoLs(List<CompetencyVo> compyVoLs) {
		this.compyVoLs = compyVoLs;
	}

	public String getPrice2Str() {
		return price2Str;
	}

	public void setPrice2Str(String price2Str) {
		this.price2Str = price2Str;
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

}
