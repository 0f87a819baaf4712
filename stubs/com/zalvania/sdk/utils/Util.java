/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its callers ZalvaNiaConnection and FirmWareData: message framing and value helpers. A message to the beacon is its id, its payload length and the
 * payload. Transmit power is kept as the level the beacon reports (the stand-in device has no table).
 */
package com.zalvania.sdk.utils;

public final class Util {

    /** Two upper-case hex digits. */
    public static String byte2String(byte b) {
        return String.format("%02X", b & 0xff);
    }

    /** A message: id, payload length, payload (none when null). */
    public static byte[] upload(byte msgId, byte[] payload) {
        int length = payload == null ? 0 : payload.length;
        byte[] message = new byte[2 + length];
        message[0] = msgId;
        message[1] = (byte) length;
        if (payload != null) {
            System.arraycopy(payload, 0, message, 2, length);
        }
        return message;
    }

    /** A firmware message, framed like any other. */
    public static byte[] encodeMsg(byte msgId, byte[] payload) {
        return upload(msgId, payload);
    }

    /** A text read from the beacon without its trailing padding (NULs and spaces). */
    public static String MatchCode(String text) {
        if (text == null) {
            return null;
        }
        int end = text.length();
        while (end > 0 && (text.charAt(end - 1) == '\0' || Character.isWhitespace(text.charAt(end - 1)))) {
            end--;
        }
        return text.substring(0, end);
    }

    public static int matchTXValue(int level) {
        return level;
    }

    public static int matchTXValueV3(int level) {
        return level;
    }

    public static int matchTXValueV3_NEW(int level) {
        return level;
    }

    public static int matchTXV3_NEW(int level) {
        return level;
    }
}
