/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its caller ZalvaNiaConnection: the broadcasts through which the Bluetooth LE link (IBle) reports to a connection.
 */
package com.zalvania.sdk;

import android.content.IntentFilter;

public final class BleService {

    public static final String BLE_GATT_CONNECTED = "com.brtbeaconsdk.sdk.ble.gatt_connected";
    public static final String BLE_GATT_DISCONNECTED = "com.brtbeaconsdk.sdk.ble.gatt_disconnected";
    public static final String BLE_SERVICE_DISCOVERED = "com.brtbeaconsdk.sdk.ble.service_discovered";
    public static final String BLE_REQUEST_FAILED = "com.brtbeaconsdk.sdk.ble.request_failed";
    public static final String BLE_CHARACTERISTIC_READ = "com.brtbeaconsdk.sdk.ble.characteristic_read";
    public static final String BLE_CHARACTERISTIC_CHANGED = "com.brtbeaconsdk.sdk.ble.characteristic_changed";
    public static final String BLE_CHARACTERISTIC_WRITE = "com.brtbeaconsdk.sdk.ble.characteristic_write";

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BLE_GATT_CONNECTED);
        filter.addAction(BLE_GATT_DISCONNECTED);
        filter.addAction(BLE_SERVICE_DISCOVERED);
        filter.addAction(BLE_REQUEST_FAILED);
        filter.addAction(BLE_CHARACTERISTIC_READ);
        filter.addAction(BLE_CHARACTERISTIC_CHANGED);
        filter.addAction(BLE_CHARACTERISTIC_WRITE);
        return filter;
    }
}
