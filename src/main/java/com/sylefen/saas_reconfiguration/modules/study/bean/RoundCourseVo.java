/*
 * Serializable pair of two Strings, a title and a column name, with plain accessors; both stay
 * null until set.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;

/**
 * A course or resource listed under one round of a pass.
 */
public class RoundCourseVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String columnName;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

}
