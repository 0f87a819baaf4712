/*
 * Single-method callback that hands a new int index to a listener.
 */
package com.sylefen.saas_reconfiguration.modules.live.callback;

public interface OnIndexChangedListener {
    void onIndexChanged(int index);

}
