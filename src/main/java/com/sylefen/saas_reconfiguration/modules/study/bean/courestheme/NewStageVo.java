/*
 * Serializable stage record with a long id, name, description, the course list and a loaded-all
 * flag; the class only stores these values and does no loading itself.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean.courestheme;

import java.io.Serializable;
import java.util.List;

/**
 * One stage of a topic. courseLs grows page by page as the stage is opened; _isAllDataLoaded
 * is a local flag set once a short page shows that no more courses are left.
 */
public class NewStageVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long stageId;
	private String stageName;
	private String description;
	private List<NewCourseVo> courseLs;
	/**
	 * Defaults to false, so a newly built stage counts as having more courses to load; its
	 * accessors keep the leading underscore in their names (is_isAllDataLoaded,
	 * set_isAllDataLoaded).
	 */
	private boolean _isAllDataLoaded;

	public long getStageId() {
		return stageId;
	}

	public void setStageId(long stageId) {
		this.stageId = stageId;
	}

	public String getStageName() {
		return stageName;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<NewCourseVo> getCourseLs() {
		return courseLs;
	}

	public void setCourseLs(List<NewCourseVo> courseLs) {
		this.courseLs = courseLs;
	}

	public boolean is_isAllDataLoaded() {
		return _isAllDataLoaded;
	}

	public void set_isAllDataLoaded(boolean _isAllDataLoaded) {
		this._isAllDataLoaded = _isAllDataLoaded;
	}

}
