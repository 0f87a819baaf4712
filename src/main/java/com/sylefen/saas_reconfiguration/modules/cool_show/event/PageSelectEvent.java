/*
 * An immutable pair of a screen tag and a page position, both fixed when the event is built; no
 * range check is made on position.
 */
package com.sylefen.saas_reconfiguration.modules.cool_show.event;

/** A picture viewer moved to another page; tag names the screen that opened the viewer. */
public class PageSelectEvent {
    private final String tag;
    private final int position;

    public PageSelectEvent(String tag, int position) {
        this.tag = tag;
        this.position = position;
    }

    public String getTag() {
        return tag;
    }

    public int getPosition() {
        return position;
    }
}
