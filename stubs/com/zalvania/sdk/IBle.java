/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its callers ZalvaNiaConnection and FirmWareData: the Bluetooth LE link to a beacon. Its results come as broadcasts (com.brtbeaconsdk.sdk.ble.*) that
 * a connection listens to. No implementation is in this build: the beacon is a device.
 */
package com.zalvania.sdk;

import java.util.List;

public interface IBle {

    boolean requestConnect(String address);

    void disconnect(String address);

    List<BleGattService> getServices(String address);

    boolean requestReadCharacteristic(String address, BleGattCharacteristic characteristic);

    boolean requestWriteCharacteristic(String address, BleGattCharacteristic characteristic, String remark);

    boolean requestCharacteristicNotification(String address, BleGattCharacteristic characteristic);
}
