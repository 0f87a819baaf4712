/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its callers ZalvaNiaConnection and FirmWareData: a GATT characteristic of the beacon: its UUID and its value.
 */
package com.zalvania.sdk;

import java.util.UUID;

public class BleGattCharacteristic {

    private final UUID uuid;
    private byte[] value;

    public BleGattCharacteristic(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public byte[] getValue() {
        return value;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        return true;
    }
}
