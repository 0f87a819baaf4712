/*
 * Serializable game entry with a string gameId, a name and an image string, exposed through plain
 * getters and setters.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;

/**
 * One pass game in the game list: tapping it opens its rounds by gameId.
 */
public class GameVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * gameId is kept as a String that is null until set; nothing here checks that it is set before
	 * it is used.
	 */
	private String gameId;
	private String name;
	private String image;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
