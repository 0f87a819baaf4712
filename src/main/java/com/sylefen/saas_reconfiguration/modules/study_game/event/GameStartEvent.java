/*
 * Event holding two strings, stored in the order passed to the constructor.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.event;

public final class GameStartEvent {
	public String first;
	public String second;
	public GameStartEvent(String first,String second) {
		this.first=first;
		this.second=second;
	}
}
