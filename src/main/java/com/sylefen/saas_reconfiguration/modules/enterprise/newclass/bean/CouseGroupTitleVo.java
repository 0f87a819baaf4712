/*
 * Holds a course group title and its item count. The title accessors are named getCourseGroupTitle
 * and setCourseGroupTitle, while the field behind them is courseGroutTitle.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

public class CouseGroupTitleVo implements Serializable {
	private String courseGroutTitle;
	private int courseItemsCount;
	public int getCourseItemsCount() {
		return courseItemsCount;
	}

	public void setCourseItemsCount(int courseItemsCount) {
		this.courseItemsCount = courseItemsCount;
	}

	public String getCourseGroupTitle() {
		return courseGroutTitle;
	}

	public void setCourseGroupTitle(String courseGroutTitle) {
		this.courseGroutTitle = courseGroutTitle;
	}

}
