/*
 * Serializable pair of a flag string and a list of NewSeriesVo, with plain getters and setters.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The content of a topic column: contentFlag is "CLASS" when contentInfo lists classes,
 * anything else when it lists series.
 */
public class ClassOrSeriesVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contentFlag;
	/**
	 * The list is typed as NewSeriesVo even when the flag says classes, so readers must check
	 * contentFlag before they use the entries.
	 */
	private List<NewSeriesVo> contentInfo;

	public String getContentFlag() {
		return contentFlag;
	}

	public void setContentFlag(String contentFlag) {
		this.contentFlag = contentFlag;
	}

	public List<NewSeriesVo> getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(List<NewSeriesVo> contentInfo) {
		this.contentInfo = contentInfo;
	}

}
