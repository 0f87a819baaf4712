/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its callers ZalvaNiaConnection and FirmWareData: what a connection to a beacon reports.
 */
package com.zalvania.sdk.callback;

import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.Hardware;
import com.zalvania.sdk.ZalvaNia;

public interface ZalvaNiaConnectionListener {
    void onConnectedState(int state, int status);

    void onBeaconRead(ZalvaNia beacon);

    void onBeaconWrite(ZalvaNia beacon, int status);

    void onCharacteristicRead(String uuid, int status, byte[] value);

    void onCharacteristicWrite(String uuid, int status, byte[] value);

    void onCharacteristicChanged(String uuid, int status, byte[] value);

    void onFirmWareUpdate(Hardware hardware);

    void onError(BRTThrowable throwable);
}
