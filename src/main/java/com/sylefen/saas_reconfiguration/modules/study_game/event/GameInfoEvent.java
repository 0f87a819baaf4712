/*
 * Wraps one GameInfoVo in an event object; the public field stays assignable after construction.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.event;

import com.sylefen.saas_reconfiguration.modules.study_game.bean.GameInfoVo;

public final class GameInfoEvent {
	public GameInfoVo gameInfo;
	public GameInfoEvent(GameInfoVo gameInfo) {
		this.gameInfo=gameInfo;
	}
}
