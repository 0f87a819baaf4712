/*
 * Serializable series record holding a long id, a name and the list of NewTopicalVo entries it
 * contains, with plain accessors.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;
import java.io.Serializable;
import java.util.List;

/**
 * One series (or class) of a topic column, with the topics it holds.
 */
public class NewSeriesVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long seriesId;
	private String seriesName;
	/**
	 * Null until set; the setter keeps the caller's list reference, so later changes to that list
	 * show through getTopicals.
	 */
	private List<NewTopicalVo> topicals;

	public long getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(long seriesId) {
		this.seriesId = seriesId;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public List<NewTopicalVo> getTopicals() {
		return topicals;
	}

	public void setTopicals(List<NewTopicalVo> topicals) {
		this.topicals = topicals;
	}

}
