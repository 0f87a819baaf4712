/*
 * Event that carries a batch of red-point entries tagged with an int type. Both public fields are
 * assigned straight from the constructor, and the list is not copied.
 */
package com.sylefen.saas_reconfiguration.modules.notice.event;

import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import java.util.List;

/**
 * @ClassName: RedPointBatch
 * @Description: 批量设置红点的event事件
 */

public final class RedPointBatch {

    public int type;

    public List<RedPointVo> redPoints;

    public RedPointBatch(int type, List<RedPointVo> redPoints) {
        this.type = type;
        this.redPoints = redPoints;
    }
}
