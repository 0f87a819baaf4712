/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its caller ZalvaNiaConnection: the message characteristics of protocol version 3 and the ids of the values read through them.
 * The UUIDs are this stand-in's own (made from the names), as its device is a stand-in too.
 */
package com.zalvania.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import java.util.Arrays;
import java.util.List;

public final class BrightMsgID {

    public static final UUID BRT_CHARACTERISTIC_READ_WRTITE_UUID = UUID.nameUUIDFromBytes("BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_READ_NOTICE_UUID = UUID.nameUUIDFromBytes("BrightMsgID.BRT_CHARACTERISTIC_READ_NOTICE_UUID".getBytes());

    /** The beacon-value characteristics, by upper-case UUID, with their names. */
    public static final Map<String, String> BRTCHARSUUIDS;

    static {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(BRT_CHARACTERISTIC_READ_WRTITE_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_READ_WRTITE_UUID");
        BRTCHARSUUIDS = Collections.unmodifiableMap(map);
    }

    /** The ids of the messages that read the beacon's values, in reading order. */
    public static final List<Byte> MsgIDs = Collections.unmodifiableList(Arrays.asList(
            (byte) 0x04, (byte) 0x05, (byte) 0x06, (byte) 0x07, (byte) 0x08, (byte) 0x09, (byte) 0x0A, (byte) 0x0B));
}
