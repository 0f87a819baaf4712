/*
 * A serializable tree node for competency data: each node carries an icon string, an id, a name
 * and a parent model id, and holds child nodes of its own type, so serializing one node writes out
 * its whole subtree.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCompetency4SearchLsVo implements Serializable {

	/**
	 * Fixed value, so serialized instances stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -6107027256333237900L;

	private String smallIcon;
	private Long competencyId;
	private String competencyName;
	/**
	 * Primitive, so it reads 0 when never set, while competencyId reads null.
	 */
	private long parentModelId;
	/**
	 * Child nodes; null until set, and typed as ArrayList, which is itself Serializable.
	 */
	private ArrayList<SubCompetency4SearchLsVo> subCompetency4SearchLs;

	public String getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(String smallIcon) {
		this.smallIcon = smallIcon;
	}

	public Long getCompetencyId() {
		return competencyId;
	}

	public void setCompetencyId(Long competencyId) {
		this.competencyId = competencyId;
	}

	public String getCompetencyName() {
		return competencyName;
	}

	public void setCompetencyName(String competencyName) {
		this.competencyName = competencyName;
	}

	public long getParentModelId() {
		return parentModelId;
	}

	public void setParentModelId(long parentModelId) {
		this.parentModelId = parentModelId;
	}

	public ArrayList<SubCompetency4SearchLsVo> getSubCompetency4SearchLs() {
		return subCompetency4SearchLs;
	}

	public void setSubCompetency4SearchLs(ArrayList<SubCompetency4SearchLsVo> subCompetency4SearchLs) {
		this.subCompetency4SearchLs = subCompetency4SearchLs;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
