/*
 * Stand-in for the beacon SDK's ZalvaNiaManagerListener: what the scanner (ZalvaNiaManager) reports.
 */
package com.zalvania.sdk.callback;

import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.ZalvaNia;

import java.util.ArrayList;

public interface ZalvaNiaManagerListener {

    void onUpdateBeacon(ArrayList<ZalvaNia> beacons);

    void onNewBeacon(ZalvaNia beacon);

    void onGoneBeacon(ZalvaNia beacon);

    void onError(BRTThrowable throwable);
}
