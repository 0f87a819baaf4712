/*
 * Part of the replacement for the LoopView wheel picker (see com.weigan.loopview.LoopView): the item that a
 * scroll settled on.
 */
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
