/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its callers ZalvaNiaConnection and FirmWareData: the progress and result of a firmware update.
 */
package com.zalvania.sdk.callback;

import com.zalvania.sdk.BRTThrowable;

public interface ZalvaNiaFirmWareUpdateListener {
    void onProgress(int block, int blocks);

    void onSuccess();

    void onError(BRTThrowable throwable);
}
