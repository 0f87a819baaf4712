/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its caller ZalvaNiaConnection: the characteristic UUIDs of protocol version 1.
 * The UUIDs are this stand-in's own (made from the names), as its device is a stand-in too.
 */
package com.zalvania.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;


public final class BrightUuid {

    public static final UUID BRT_CHARACTERISTIC_UUID_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_UUID_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_MAJOR_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_MAJOR_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_MINOR_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_MINOR_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_MEASUREDPOWER_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_MEASUREDPOWER_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_TXPOWER_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_TXPOWER_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_TXINTERVAL_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_TXINTERVAL_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_NAME_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_NAME_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_BATTERY_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_BATTERY_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_TEMPERATURE_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_TEMPERATURE_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_DEVOPUB_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_DEVOPUB_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_AUTO_SLEEP_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_AUTO_SLEEP_UUID".getBytes());
    public static final UUID BRT_CHARACTERISTIC_KEY_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_CHARACTERISTIC_KEY_UUID".getBytes());
    public static final UUID BRT_OAD_CHARACTERISTIC_BLOCK_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_OAD_CHARACTERISTIC_BLOCK_UUID".getBytes());
    public static final UUID BRT_OAD_CHARACTERISTIC_NOTIFY_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID".getBytes());
    public static final UUID BRT_OAD_CHARACTERISTIC_VERSION_UUID = UUID.nameUUIDFromBytes("BrightUuid.BRT_OAD_CHARACTERISTIC_VERSION_UUID".getBytes());

    /** The beacon-value characteristics, by upper-case UUID, with their names. */
    public static final Map<String, String> BRTCHARSUUIDS;

    static {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(BRT_CHARACTERISTIC_UUID_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_UUID_UUID");
        map.put(BRT_CHARACTERISTIC_MAJOR_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_MAJOR_UUID");
        map.put(BRT_CHARACTERISTIC_MINOR_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_MINOR_UUID");
        map.put(BRT_CHARACTERISTIC_MEASUREDPOWER_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_MEASUREDPOWER_UUID");
        map.put(BRT_CHARACTERISTIC_TXPOWER_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_TXPOWER_UUID");
        map.put(BRT_CHARACTERISTIC_TXINTERVAL_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_TXINTERVAL_UUID");
        map.put(BRT_CHARACTERISTIC_NAME_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_NAME_UUID");
        map.put(BRT_CHARACTERISTIC_BATTERY_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_BATTERY_UUID");
        map.put(BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID");
        map.put(BRT_CHARACTERISTIC_TEMPERATURE_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_TEMPERATURE_UUID");
        map.put(BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID");
        map.put(BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID");
        map.put(BRT_CHARACTERISTIC_DEVOPUB_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_DEVOPUB_UUID");
        map.put(BRT_CHARACTERISTIC_AUTO_SLEEP_UUID.toString().toUpperCase(), "BRT_CHARACTERISTIC_AUTO_SLEEP_UUID");
        BRTCHARSUUIDS = Collections.unmodifiableMap(map);
    }
}
