/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its callers ZalvaNiaConnection and FirmWareData: the result of a firmware check.
 */
package com.zalvania.sdk.callback;

import com.zalvania.sdk.Hardware;

public interface ZalvaNiaUpdateListener {
    void onFirmWareUpdate(Hardware hardware);
}
