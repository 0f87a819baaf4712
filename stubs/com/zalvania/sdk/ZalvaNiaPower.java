/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its caller ZalvaNiaConnection: the transmit power levels of a beacon.
 */
package com.zalvania.sdk;

public final class ZalvaNiaPower {
    public static final int ZalvaNiaPowerLevelMin = 0;
    public static final int ZalvaNiaPowerLevelDefault = 5;
    public static final int ZalvaNiaPowerLevelMax = 7;
}
