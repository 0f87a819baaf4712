/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its callers ZalvaNiaConnection and FirmWareData: the result of one write to the beacon.
 */
package com.zalvania.sdk.callback;

import com.zalvania.sdk.BRTThrowable;

public interface WriteCallback {
    void onSuccess();

    void onError(BRTThrowable throwable);

    void onCharacteristicChanged(String uuid, byte[] value);
}
