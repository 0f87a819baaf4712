/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its caller ZalvaNiaConnection: the characteristic UUIDs of protocol version 2.
 * The UUIDs are this stand-in's own (made from the names), as its device is a stand-in too.
 */
package com.zalvania.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;


public final class BrightUuidV2 {

    public static final UUID BRT_CHARACTERISTIC_UUID_UUID = UUID.nameUUIDFromBytes("BrightUuidV2.BRT_CHARACTERISTIC_UUID_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_DEFAULT_UUID = UUID.nameUUIDFromBytes("BrightUuidV2.BRT_CHARACTERISTIC_DEFAULT_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID = UUID.nameUUIDFromBytes("BrightUuidV2.BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_NAME_UUID = UUID.nameUUIDFromBytes("BrightUuidV2.BRT_CHARACTERISTIC_NAME_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_SENSOR_UUID = UUID.nameUUIDFromBytes("BrightUuidV2.BRT_CHARACTERISTIC_SENSOR_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_KEY_UUID = UUID.nameUUIDFromBytes("BrightUuidV2.BRT_CHARACTERISTIC_KEY_UUID".getBytes());
    public static final UUID BRT_OAD_CHARACTERISTIC_BLOCK_UUID = UUID.nameUUIDFromBytes("BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID".getBytes());
    public static final UUID BRT_OAD_CHARACTERISTIC_NOTIFY_UUID = UUID.nameUUIDFromBytes("BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID".getBytes());

    /** The beacon-value characteristics, by upper-case UUID, with their names. */
    public static final Map<String, String> BRTCHARSUUIDS;

    static {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(BRT_CHARACTERISTIC_UUID_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_UUID_UUID");
        map.put(BRT_CHARACTERISTIC_DEFAULT_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_DEFAULT_UUID");
        map.put(BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID");
        map.put(BRT_CHARACTERISTIC_NAME_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_NAME_UUID");
        map.put(BRT_CHARACTERISTIC_SENSOR_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_SENSOR_UUID");
        BRTCHARSUUIDS = Collections.unmodifiableMap(map);
    }
}
