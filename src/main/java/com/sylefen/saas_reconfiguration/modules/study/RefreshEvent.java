/*
 * Message with one flag: the no-argument constructor leaves needRefresh true, and the other
 * constructor sets it to the given value.
 */
package com.sylefen.saas_reconfiguration.modules.study;

/**
 * EventBus message posted when a pass round has been finished, so the screen that lists the rounds
 * reloads them. needRefresh is true unless the sender clears it.
 */
public class RefreshEvent {

	public boolean needRefresh = true;

	public RefreshEvent() {
	}

	public RefreshEvent(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
}
