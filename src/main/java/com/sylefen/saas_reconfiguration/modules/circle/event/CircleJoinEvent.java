/*
 * Carries one circle to subscribers; the same object is reachable both through the public field
 * and through getCircle.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

/** A circle was joined or left: the circle with its new join status. */
public class CircleJoinEvent {

    public MyCircleVo circle;

    public CircleJoinEvent(MyCircleVo circle) {
        this.circle = circle;
    }

    public MyCircleVo getCircle() {
        return circle;
    }
}
