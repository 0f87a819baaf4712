/*
 * Bundles the skin layout data referenced by GameDetailVo: a list of NodeXyPath entries, one
 * NodeBackground, and lists of NodeBig and NodeSmall entries, each stored and returned by
 * reference through its accessors.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID, Java computes one from the class shape, so structural edits
 * change it.
 */
public class SkinBody implements Serializable {
	private List<NodeXyPath> nodesXyPathList;
	private NodeBackground background;
	private List<NodeBig> bigNodeList;
	private List<NodeSmall> smallNodeList;

	public List<NodeXyPath> getNodesXyPathList() {
		return nodesXyPathList;
	}

	public void setNodesXyPathList(List<NodeXyPath> nodesXyPathList) {
		this.nodesXyPathList = nodesXyPathList;
	}

	public NodeBackground getBackground() {
		return background;
	}

	public void setBackground(NodeBackground background) {
		this.background = background;
	}

	public List<NodeBig> getBigNodeList() {
		return bigNodeList;
	}

	public void setBigNodeList(List<NodeBig> bigNodeList) {
		this.bigNodeList = bigNodeList;
	}

	public List<NodeSmall> getSmallNodeList() {
		return smallNodeList;
	}

	public void setSmallNodeList(List<NodeSmall> smallNodeList) {
		this.smallNodeList = smallNodeList;
	}

}
