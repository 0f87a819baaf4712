/*
 * Serializable bean with only getters and setters. ObjectRelateActivityVo holds a list of these.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.bean;

import java.io.Serializable;

/**
 * One activity tied to a course (exam, practice, research, vote, evaluation, raffle, notice or
 * link). attendTime is 0 until the user has taken part; extraData carries what the type needs
 * (the address of a link, for example).
 */
public class ActivityInfoOfObjectVo implements Serializable {

	/**
	 * A fixed id, so serialized copies are checked against this constant rather than against an id
	 * computed from the fields.
	 */
	private static final long serialVersionUID = 1L;

	private String attendId;
	private String activityName;
	private String activityType;
	/**
	 * A long that is 0 by default, so an object whose time was never set reads the same as one
	 * where the user has not taken part.
	 */
	private long attendTime;
	private String extraData;

	public String getAttendId() {
		return attendId;
	}

	public void setAttendId(String attendId) {
		this.attendId = attendId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public long getAttendTime() {
		return attendTime;
	}

	public void setAttendTime(long attendTime) {
		this.attendTime = attendTime;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

}
