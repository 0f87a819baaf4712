/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its callers ZalvaNiaConnection and FirmWareData: byte/number conversions of the beacon's messages (big-endian, unsigned).
 */
package com.zalvania.sdk;

public final class Utils {

    /** The unsigned big-endian value of the bytes (e.g. {0x01, 0x02} is 258). */
    public static int byte2Int(byte[] bytes) {
        int value = 0;
        if (bytes != null) {
            for (byte b : bytes) {
                value = (value << 8) | (b & 0xff);
            }
        }
        return value;
    }

    /** The low two bytes of the value, big-endian (the size of the beacon's numeric fields). */
    public static byte[] inttobyte(int value) {
        return new byte[]{(byte) ((value >> 8) & 0xff), (byte) (value & 0xff)};
    }
}
