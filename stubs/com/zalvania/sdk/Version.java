/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its callers ZalvaNiaConnection and FirmWareData: the beacon protocol versions.
 */
package com.zalvania.sdk;

public enum Version {
    UNKNOWN, V1, V2, V3
}
