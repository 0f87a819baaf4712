/*
 * Event carrying two strings as public, non-final fields set by the constructor.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.event;

public final class QuestRefreshEvent {
	public String first;
	public String second;
	public QuestRefreshEvent(String first,String second) {
		this.first=first;
		this.second=second;
	}
}
