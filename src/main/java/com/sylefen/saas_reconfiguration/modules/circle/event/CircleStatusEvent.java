/*
 * Carries one circle with its changed status; the public field and getCircle return the same
 * object, so either may be read.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

/** A circle's state changed (e.g. a join request was sent): the circle with its new status. */
public class CircleStatusEvent {

    public MyCircleVo circle;

    public CircleStatusEvent(MyCircleVo circle) {
        this.circle = circle;
    }

    public MyCircleVo getCircle() {
        return circle;
    }
}
