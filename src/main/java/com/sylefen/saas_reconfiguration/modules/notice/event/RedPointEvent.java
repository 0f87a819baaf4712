/*
 * EventBus event that carries a list of red-point entries. The list reference is stored as given,
 * so later changes made by the sender are visible to subscribers.
 */
package com.sylefen.saas_reconfiguration.modules.notice.event;

import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import java.util.List;

/**
 * @ClassName: RedPointEvent
 * @Description: 设置红点的EventBus事件
 */

public final class RedPointEvent {


    public List<RedPointVo> redPoints;

    public RedPointEvent(List<RedPointVo> redPoints) {
        this.redPoints = redPoints;
    }

}
