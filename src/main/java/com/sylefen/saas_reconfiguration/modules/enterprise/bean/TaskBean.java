/*
 * Serializable holder, with a fixed serialVersionUID, of one text value, startNum; nothing checks
 * that it is a number, and it is null until set.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

import java.io.Serializable;

/**
 * The study task a pass was opened from. It travels between the pass screens as the "TaskBean"
 * extra; a pass opened outside a task has none.
 */
public class TaskBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String startNum;

	public String getStartNum() {
		return startNum;
	}

	/**
	 * Keeps the stars the user reached in the pass, so the task list shows them.
	 */
	public void setStartNum(String startNum) {
		this.startNum = startNum;
	}
}
