/*
 * Manages one BLE link to a configurable beacon. It connects through IBle, listens for the
 * service's broadcasts in mBleReceiver, and works out from the discovered characteristics which of
 * three protocol versions the device speaks. It then authenticates with a 32-hex-digit app key,
 * reads or writes the beacon's settings, and can push firmware. Reads and writes run as queues
 * (toFetch, toFetchV3, toFetchWriteV3) that send one request per acknowledgement broadcast,
 * guarded by the hasReadBeacon and hasWriteBeacon flags. Results land in the shared ZalvaNia
 * object and reach callers through ZalvaNiaConnectionListener; firmware steps route
 * acknowledgements through the single mWriteCallback slot.
 */
package com.zalvania.sdk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zalvania.sdk.callback.ZalvaNiaConnectionListener;
import com.zalvania.sdk.callback.ZalvaNiaFirmWareUpdateListener;
import com.zalvania.sdk.callback.ZalvaNiaUpdateListener;
import com.zalvania.sdk.callback.WriteCallback;
import com.zalvania.sdk.net.BRTHttpRequest;
import com.zalvania.sdk.utils.BRTBeacons;
import com.zalvania.sdk.utils.EddyStone;
import com.zalvania.sdk.utils.L;
import com.zalvania.sdk.utils.StorageUtils;
import com.zalvania.sdk.utils.Util;
import com.zalvania.sdk.utils.UtilFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The suppression covers toUpperCase and String.format, which use the device locale. UUID strings
 * contain only hex digits and dashes, so upper-casing them gives the same result in any locale.
 * Both sides of every UUID comparison are converted the same way.
 */
@SuppressLint("DefaultLocale")
public class ZalvaNiaConnection {

    /**
     * Event codes passed to onConnectedState; SUCCESS and FAILURE are also the results given to
     * onBeaconWrite. INVALID_HARDWARE has the same value 6 that the disconnect handler reports
     * when no known protocol version was found.
     */
    final public static int CONNECTED = 1;
    final public static int DISCONNECTED = 2;
    final public static int SUCCESS = 3;
    final public static int FAILURE = 4;
    final public static int TIMEOUT = 5;
    final public static int INVALID_HARDWARE = 6;

    /**
     * Key written as hex during authentication, so it must stay 32 hex digits (16 bytes once
     * decoded). initAPPKEY and setAppKey only replace it with a 32-character string.
     */
    private String APPKEY = "00000000000000000000000000000000";

    /**
     * Tracks whether mBleReceiver is registered, so that connect registers it only once and the
     * disconnect paths unregister it only once. Android throws when asked to unregister a receiver
     * that is not registered.
     */
    private boolean mRegisterReceiver;
    private Context mContext;
    private IBle iBle;
    /**
     * Set by connected() once services have been classified, not when the GATT link first comes
     * up, and cleared only by onDeviceDisconnected. Every write helper checks it before touching a
     * characteristic.
     */
    private boolean mConnected;
    private ZalvaNiaConnectionListener mListener;
    private String mDeviceAddress;
    /**
     * True once the device has accepted the app key, or from the start when the beacon's device
     * mode is 0. The receiver uses it to decide whether an incoming write ack or notification
     * belongs to authentication or to later traffic.
     */
    private boolean mAuthentication;
    /**
     * Message ids still to request in a V3 read batch; each id is sent as an empty request and
     * answered by a notification.
     */
    private LinkedList<Byte> toFetchV3;
    /**
     * Characteristics still to read in a V1/V2 read batch; readCharacteristics pops one entry per
     * read acknowledgement.
     */
    private LinkedList<BleGattCharacteristic> toFetch;
    /**
     * Pending writes for every protocol version, not only V3. The list is null until a writeValues
     * method creates it, so the set helpers that append to it may only run inside those methods.
     */
    private LinkedList<BeaconValue> toFetchWriteV3;

    /**
     * Shared beacon model. initBeacon fills it from device data and updateBeacon copies confirmed
     * values into it from tempConfig. The write encoders also read its current mode bytes and use
     * its values as fallbacks for unset fields.
     */
    private ZalvaNia mBeacon;

    /**
     * Firmware channel kind chosen in displayGattServices. It is 3 for V3; otherwise 2 or 1 from
     * the first V2 or V1 block characteristic seen, or 0 if there is none. writeNotify and
     * writeBlock pick their target characteristic from it.
     */
    private int wareType = 0;
    /**
     * Protocol version taken from the key characteristic found at discovery. It stays UNKNOWN
     * until services are classified and selects the read, write and authentication path.
     */
    private Version version = Version.UNKNOWN;
    /**
     * Characteristics that appear in the V1 or V2 lookup tables, keyed by upper-case UUID; their
     * values seed the V1/V2 read queue.
     */
    private HashMap<String, BleGattCharacteristic> BeaconCharas = new HashMap<String, BleGattCharacteristic>();
    /**
     * Every discovered characteristic keyed by its upper-case UUID string; this is the table
     * behind getBleGattCharacteristic.
     */
    private HashMap<String, BleGattCharacteristic> AllCharas = new HashMap<String, BleGattCharacteristic>();

    /**
     * Counts failed key writes. The third failure resets it to 0 and ends the connection with code
     * 19.
     */
    private int AnthCount = 0;
    /**
     * Reset at the start of every write batch by the writeValues methods.
     */
    private int errorCount = 0;
    private String errorLog = "";

    /**
     * Single slot for the callback of the current raw or firmware write. Each call to writeBlock,
     * writeNotify or writeCharacteristicV3 replaces it, so only one such write may be outstanding
     * at a time.
     */
    private WriteCallback mWriteCallback;
    private boolean needCheckAppKey = false;
    /**
     * Last URL accepted by setEddyStoneURL. When that V2 write is confirmed, updateBeacon copies
     * this value into mBeacon.
     */
    private String EddyStoneURL;

    /**
     * Nothing is sent to the device here. The beacon's MAC address fixes which broadcasts this
     * instance will handle.
     */
    public ZalvaNiaConnection(Context context, IBle iBle, ZalvaNia beacon,
                               ZalvaNiaConnectionListener listener) {
        this.mContext = context;
        this.iBle = iBle;
        this.mBeacon = beacon;
        this.mDeviceAddress = beacon.getMacAddress();
        this.mListener = listener;

        toFetch = new LinkedList<BleGattCharacteristic>();
        toFetchV3 = new LinkedList<Byte>();

        // A device mode of 0 means no key check: mAuthentication starts true, so key-write acks go
        // to the receiver's authenticated branch. Any other mode starts unauthenticated until the
        // device accepts the key.
        this.needCheckAppKey = beacon.getDeviceMode() == 0 ? false : true;
        this.mAuthentication = !needCheckAppKey;
        // Runs last so that a stored key replaces the default before any authentication write is
        // made.
        initAPPKEY();
    }

    // 初始化读取本地保存的APPKEY
    private void initAPPKEY() {
        // Uses the key saved under the BRTBEACONMANAGER preferences. A missing, empty or
        // wrong-length value leaves the current key in place; for example, a 31-character entry is
        // ignored.
        SharedPreferences preferences = mContext.getSharedPreferences("BRTBEACONMANAGER", Context.MODE_PRIVATE);
        String key = preferences.getString("APPKEY", null);
        if (!TextUtils.isEmpty(key) && key.length() == 32) {
            this.APPKEY = key;
        }
    }

    private IBle getIble() {
        return iBle;
    }

    /**
     * Receives every BLE broadcast from the service and acts only on those whose ADDRESS matches
     * this beacon, so several connections can share one service. Each action either moves the
     * connection forward through discovery and authentication or advances a pending read, write or
     * firmware queue.
     */
    private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String address = bundle.getString("ADDRESS");
            if (!mDeviceAddress.equals(address)) {
                return;
            }
            String uuid = bundle.getString("UUID");
            // Upper-cased because every UUID comparison below tests against an upper-cased
            // constant.
            if (uuid != null)
                uuid = uuid.toUpperCase();
            int status = bundle.getInt("STATUS");

            switch (intent.getAction()) {
                // A GATT link alone changes nothing here. The connection only counts as
                // established after service discovery, in displayGattServices.
                case "com.brtbeaconsdk.sdk.ble.gatt_connected":
                    break;
                case "com.brtbeaconsdk.sdk.ble.gatt_disconnected":
                    // The checks run from the earliest failure onward. If no services were seen
                    // yet, the code is 133. If services were seen but no known key characteristic,
                    // it is 6. If a key write was sent but never accepted, it is 19 and
                    // hasCheckAppKey is cleared for the next attempt. Otherwise the service's own
                    // status is passed on.
                    if (!hasDisplayGattServices) {
                        onDeviceDisconnected(133);
                    } else if (version == Version.UNKNOWN) {
                        onDeviceDisconnected(6); // 不支持的设备类型
                    } else if (hasCheckAppKey && !mAuthentication) {
                        hasCheckAppKey = false;
                        onDeviceDisconnected(19); // 验证APPKEY错误
                    } else {
                        onDeviceDisconnected(status);
                    }
                    break;
                case "com.brtbeaconsdk.sdk.ble.service_discovered":
                    // A false VALUE means discovery failed and is reported as code 129; otherwise
                    // the discovered services are classified.
                    if (!bundle.getBoolean("VALUE")) {
                        onDeviceDisconnected(129);
                    } else {
                        displayGattServices(getIble().getServices(mDeviceAddress));
                    }
                    break;
                case "com.brtbeaconsdk.sdk.ble.request_failed":
                    int type = bundle.getInt("REQUEST");
                    int statu = bundle.getInt("REASON");

                    L.e("BLE_REQUEST_FAILED>>>type:" + type + ",statu:(" + statu
                            + ")");
                    // Only request type 0 with reason 1 is acted on, as a disconnect with code -1;
                    // other request failures are only logged.
                    switch (type) {
                        case 0:
                            if (statu == 1) {
                                onDeviceDisconnected(-1);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case "com.brtbeaconsdk.sdk.ble.characteristic_read":
                    // The listener sees every raw read result before any parsing.
                    if (mListener != null)
                        mListener.onCharacteristicRead(uuid, status,
                                bundle.getByteArray("VALUE"));
                    if (uuid != null) {
                        // Reads of the V3 read-write characteristic are not beacon data and are
                        // skipped. Other reads are parsed into mBeacon, and while a read batch is
                        // active the next queued characteristic is requested, so each read answer
                        // drives the next read.
                        if (!isAuthSeedCharacteristicV3(uuid)) {
                            byte[] bytes = bundle.getByteArray("VALUE");
                            initBeacon(uuid, bytes);
                            if (hasReadBeacon)
                                readCharacteristics();
                        }
                    }
                    break;
                case "com.brtbeaconsdk.sdk.ble.characteristic_changed":
                    if (uuid != null) {
                        final byte[] bytes = bundle.getByteArray("VALUE");
                        // Every V3 notification starts with a message id byte and a length byte;
                        // shorter payloads are dropped before any listener call.
                        if (bytes == null || bytes.length < 2)
                            break;
                        final byte msgid = bytes[0];
                        int msglen = Utils.byte2Int(new byte[]{bytes[1]});
                        if (mListener != null)
                            mListener.onCharacteristicChanged(uuid, status,
                                    bundle.getByteArray("VALUE"));

                        // A length from 0 to 18 marks a normal reply. Any other value is treated
                        // as a rejection and handled in the else branch below.
                        if (msglen >= 0 && msglen <= 18) {
                            // Before authentication only a reply with message id 3, the id used by
                            // writeAPPKEYV3, is accepted; it marks authentication as done and
                            // starts a deferred readBeacon. The return skips the batch
                            // continuation at the end, since no batch can be running yet.
                            if (!mAuthentication) {
                                final String msgUUID = Util.byte2String(msgid);
                                if (msgUUID.equals(Util.byte2String((byte) 3))) { // 身份验证通过
                                    mAuthentication = true;
                                    if (needReadBeacon) {
                                        needReadBeacon = false;
                                        readBeacon();
                                    }
                                    return;
                                }
                            } else {
                                // After authentication a notification belongs to at most one
                                // activity, checked in this order: a write batch, then a read
                                // batch, then a firmware header (id 24) or data packet (id 25)
                                // acknowledgement handed to mWriteCallback.
                                if (hasWriteBeacon) {
                                    updateBeacon(uuid, bytes);
                                } else if (hasReadBeacon) {
                                    initBeacon(uuid, bytes);
                                } else if (Util.byte2String(msgid).equals(Util.byte2String((byte) 24))) {// 写入固件消息头
                                    final WriteCallback writeCallback = mWriteCallback;
                                    if (writeCallback != null)
                                        writeCallback.onCharacteristicChanged(uuid, bytes);
                                } else if (Util.byte2String(msgid).equals(Util.byte2String((byte) 25))) {// 写入固件数据包
                                    final WriteCallback writeCallback = mWriteCallback;
                                    if (writeCallback != null)
                                        writeCallback.onCharacteristicChanged(uuid, bytes);
                                }
                            }
                        } else {
                            // An out-of-range length on id 3 before authentication means the key
                            // was refused, reported as error 19. On ids 24 and 25 it fails the
                            // pending firmware write with -5.
                            if (!mAuthentication && msgid == (byte) 3) {
                                if (mListener != null)
                                    mListener.onError(new BRTThrowable("\u9a8c\u8bc1APPKEY\u5931\u8d25", 19));
                                return;
                            } else {
                                if (Util.byte2String(msgid).equals(Util.byte2String((byte) 24))) {// 写入固件消息头
                                    if (mWriteCallback != null)
                                        mWriteCallback.onError(new BRTThrowable("BLE_CHARACTERISTIC_CHANGED-\u5199\u5165\u56fa\u4ef6\u6d88\u606f\u5934\u5931\u8d25", -5));
                                } else if (Util.byte2String(msgid).equals(Util.byte2String((byte) 25))) {// 写入固件数据包
                                    if (mWriteCallback != null)
                                        mWriteCallback.onError(new BRTThrowable("BLE_CHARACTERISTIC_CHANGED-\u5199\u5165\u56fa\u4ef6\u6570\u636e\u5305\u5931\u8d25", -5));
                                }
                            }
                        }
                        // Each notification answers one queued request, so the next V3 read or
                        // write is sent here. Both methods check for an empty queue, which is also
                        // how a batch ends.
                        if (hasReadBeacon) {
                            readCharacteristicsV3();
                        }
                        if (hasWriteBeacon) {
                            writeCharacteristicsV3();
                        }
                    }
                    break;
                case "com.brtbeaconsdk.sdk.ble.characteristic_write":
                    // Write acknowledgements. Before authentication they carry the outcome of a
                    // key write; afterwards they carry the outcome of a settings write or a
                    // firmware write.
                    if (uuid != null) {
                        if (mListener != null)
                            mListener.onCharacteristicWrite(uuid, status, bundle.getByteArray("VALUE"));

                        if (!mAuthentication) {
                            // V1 and V2 accept the key through the write status itself, where 0
                            // means accepted. A non-zero status resends the same key until the
                            // third failure, which drops the connection with code 19.
                            if (isAuthSeedCharacteristicV1(uuid)) { // V1身份验证
                                if (status == 0) {
                                    mAuthentication = true;
                                    if (needReadBeacon) {
                                        hasCheckAppKey = false;
                                        readBeacon();
                                    }
                                } else {
                                    AnthCount += 1;
                                    if (3 == AnthCount) { // 如果连续接收三次错误就断开设置
                                        AnthCount = 0;
                                        mAuthentication = false;
                                        onDeviceDisconnected(19);
                                    } else {
                                        // V1 sends the key followed by the two hex digits 01, so
                                        // the written value is 17 bytes rather than 16.
                                        writeAPPKEY(APPKEY + "01", getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_KEY_UUID));
                                    }
                                }
                            } else if (isAuthSeedCharacteristicV2(uuid)) { // V2身份验证
                                if (status == 0) {
                                    mAuthentication = true;
                                    if (needReadBeacon) {
                                        hasCheckAppKey = false;
                                        readBeacon();
                                    }
                                } else {
                                    AnthCount += 1;
                                    if (3 == AnthCount) { // 如果连续接收三次错误就断开设置
                                        AnthCount = 0;
                                        mAuthentication = false;
                                        onDeviceDisconnected(19);
                                    } else {
                                        writeAPPKEY(APPKEY, getBleGattCharacteristic(BrightUuidV2.BRT_CHARACTERISTIC_KEY_UUID));
                                    }
                                }
                            } else if (isAuthSeedCharacteristicV3(uuid)) {
                                // For V3 a successful write status proves nothing yet, because
                                // acceptance arrives later as a notification with id 3. Only a
                                // failed write is counted and retried here.
                                if (status != 0) {
                                    AnthCount += 1;
                                    if (3 == AnthCount) { // 如果连续接收三次错误就断开设置
                                        AnthCount = 0;
                                        mAuthentication = false;
                                        onDeviceDisconnected(19);
                                    } else {
                                        writeAPPKEYV3(APPKEY, getBleGattCharacteristic(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID));
                                    }
                                }
                            }
                        } else {
                            // The V3 read-write characteristic carries both settings writes and
                            // raw writes. Its ack is only passed to mWriteCallback here; V3
                            // batches advance on the notification instead.
                            if (isAuthSeedCharacteristicV3(uuid)) {
                                if (mWriteCallback != null)
                                    if (status == 0) {
                                        mWriteCallback.onSuccess();
                                    } else {
                                        mWriteCallback.onError(new BRTThrowable("BLE_CHARACTERISTIC_WRITE-\u5199\u5165\u5931\u8d25", -5));
                                    }
                            } else if (isNotifyCharacteristicV1(uuid)) {
                                if (mWriteCallback != null) {
                                    if (status == 0) {
                                        mWriteCallback.onSuccess();
                                    } else {
                                        mWriteCallback.onError(new BRTThrowable("BLE_CHARACTERISTIC_WRITE-\u6d88\u606f\u5934\u5199\u5165\u5931\u8d25", -5));
                                    }
                                }
                            } else if (isBlockCharacteristicV1(uuid)) {
                                if (mWriteCallback != null) {
                                    if (status == 0) {
                                        mWriteCallback.onSuccess();
                                    } else {
                                        mWriteCallback.onError(new BRTThrowable("BLE_CHARACTERISTIC_WRITE-\u56fa\u4ef6\u5199\u5165\u5931\u8d25", -5));
                                    }
                                }
                            } else if (isBlockCharacteristicV2(uuid)) {
                                if (mWriteCallback != null) {
                                    if (status == 0) {
                                        mWriteCallback.onSuccess();
                                    } else {
                                        mWriteCallback.onError(new BRTThrowable("BLE_CHARACTERISTIC_WRITE-\u56fa\u4ef6\u5199\u5165\u5931\u8d25", -5));
                                    }
                                }
                            } else {
                                // Any other characteristic is a V1/V2 settings write. On success
                                // the written value is mirrored into mBeacon, and the write batch
                                // continues whether or not the write succeeded.
                                if (status == 0) {
                                    final byte[] bytes = bundle.getByteArray("VALUE");
                                    if (hasWriteBeacon) {
                                        updateBeacon(uuid, bytes);
                                    } else if (hasReadBeacon) {
                                        initBeacon(uuid, bytes);
                                    }
                                }
                                if (hasWriteBeacon) {
                                    writeCharacteristicsV3();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Mirrors a confirmed write into mBeacon. The device payload is only used to find which
     * setting was acknowledged; the values themselves come from tempConfig, the config of the
     * running write batch. It is called for V3 notifications and V1/V2 write acks while
     * hasWriteBeacon is set.
     */
    protected void updateBeacon(String uuid, byte[] bytes) {

        if (uuid.equals(BrightMsgID.BRT_CHARACTERISTIC_READ_NOTICE_UUID
                .toString().toUpperCase())) {
            if (bytes.length < 2)
                return;

            byte msgid = bytes[0];
            byte msglength = bytes[1];
            // Here the length byte is reduced by 2 before the range checks. For example, a header
            // of 0x07 0x06 gives msglen 4, and the array then needs at least 6 bytes.
            int msglen = Utils.byte2Int(new byte[]{msglength}) - 2;
            if (msglen > 18 || msglen < 0 || bytes.length - 2 < msglen)
                return;

            byte[] temp = new byte[msglen];
            System.arraycopy(bytes, 2, temp, 0, temp.length);

            // The odd ids matched here are the message ids writeValuesV3 sends; ids 0x01, 0x02 and
            // 0x15 change nothing.
            switch (msgid) {
                case (byte) 0x01: // 设备类型信息【只读】
                    break;
                case (byte) 0x02: // 电池电量，1Byte，温度信息，1Byte【只读】
                    break;
                case (byte) 0x05: // UUID，16Byte
                    mBeacon.setUuid(tempConfig.getUuid());
                    break;
                case (byte) 0x07: // 混合信息，major，minor，共4Byte
                    mBeacon.setMinor(tempConfig.getMinor());
                    mBeacon.setMajor(tempConfig.getMajor());
                    break;
                case (byte) 0x09: // Ranging（BLE配置项），1Byte
                    mBeacon.setMeasuredPower(tempConfig.getMeasuredPower());
                    break;
                case (byte) 0x0B: // 发送功率，1Byte
                    mBeacon.setTxPower(tempConfig.getTxPower());
                    break;
                // Copies the mode bytes that writeValuesV3 computed, so mBeacon's mode bytes stay
                // the base for the next mode write.
                case (byte) 0x0D: // 模式
                    mBeacon.setAdvMode(tempConfig.getAdvMode());
                    mBeacon.setDeviceMode(tempConfig.getdevolMode());
                    mBeacon.setModeByteHiegh(tempConfig.getModeByteHiegh());
                    mBeacon.setModeByteLow(tempConfig.getModeByteLow());
                    break;
                case (byte) 0x0F: // Device Name
                    mBeacon.setName(tempConfig.getName());
                    break;
                case (byte) 0x11: // BLE 广播间隔
                    mBeacon.setAdIntervalMillis(tempConfig.getAdIntervalMillis());
                    break;
                case (byte) 0x13: // 电池与温度采样间隔，共4Byte
                    mBeacon.setBatteryIntervalMillis(tempConfig.getBatteryIntervalMillis());
                    mBeacon.setTemperatureIntervalMillis(tempConfig.getTemperatureIntervalMillis());
                    break;
                case (byte) 0x15:
                    break;
                case (byte) 0x17: // EddyStone URL信息
                    mBeacon.setUrl(tempConfig.getUrl());
                    break;
            }
        } else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_UUID_UUID.toString().toUpperCase())) {
            mBeacon.setUuid(tempConfig.getUuid());
            mBeacon.setMajor(tempConfig.getMajor());
            mBeacon.setMinor(tempConfig.getMinor());
        } else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_NAME_UUID.toString().toUpperCase())) {
            mBeacon.setName(tempConfig.getName());
        } else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID.toString().toUpperCase())) {
            mBeacon.setTxPower(tempConfig.getTxPower());
            mBeacon.setMeasuredPower(tempConfig.getMeasuredPower());
            mBeacon.setAdIntervalMillis(tempConfig.getAdIntervalMillis());
            mBeacon.setBatteryIntervalMillis(tempConfig.getBatteryIntervalMillis());
            mBeacon.setTemperatureIntervalMillis(tempConfig.getTemperatureIntervalMillis());
            mBeacon.setLightIntervalMillis(tempConfig.getLightIntervalMillis());
            mBeacon.setAutoSleep(tempConfig.isAutoSleepEnable());
            mBeacon.setAdvMode(tempConfig.getAdvMode());
            mBeacon.setDeviceMode(tempConfig.getdevolMode());
        } else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_DEFAULT_UUID.toString().toUpperCase())) {
            mBeacon.setUrl(EddyStoneURL);
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_NAME_UUID
                .toString().toUpperCase())) {
            mBeacon.setName(tempConfig.getName());
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MAJOR_UUID
                .toString().toUpperCase())) {
            mBeacon.setMajor(tempConfig.getMajor());
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MINOR_UUID
                .toString().toUpperCase())) {
            mBeacon.setMinor(tempConfig.getMinor());
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_UUID_UUID
                .toString().toUpperCase())) {
            mBeacon.setUuid(tempConfig.getUuid());
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MEASUREDPOWER_UUID
                .toString().toUpperCase())) {
            mBeacon.setMeasuredPower(tempConfig.getMeasuredPower());
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TXPOWER_UUID
                .toString().toUpperCase())) {
            mBeacon.setTxPower(tempConfig.getTxPower());
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TXINTERVAL_UUID
                .toString().toUpperCase())) {
            mBeacon.setAdIntervalMillis(tempConfig.getAdIntervalMillis());
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_BATTERY_UUID
                .toString().toUpperCase())) {
            mBeacon.setBattery(tempConfig.getAdIntervalMillis());
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TEMPERATURE_UUID
                .toString().toUpperCase())) {
            mBeacon.setTemperature(tempConfig
                    .getTemperatureIntervalMillis());
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID
                .toString().toUpperCase())) {
            mBeacon.setBatteryIntervalMillis(tempConfig.getBatteryIntervalMillis());
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID
                .toString().toUpperCase())) {
            mBeacon.setTemperatureIntervalMillis(tempConfig
                    .getTemperatureIntervalMillis());
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID
                .toString().toUpperCase())) {
            mBeacon.setLightIntervalMillis(tempConfig.getLightIntervalMillis());
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_DEVOPUB_UUID
                .toString().toUpperCase())) {
            mBeacon.setDeviceMode(tempConfig.getdevolMode());
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_AUTO_SLEEP_UUID
                .toString().toUpperCase())) {
            mBeacon.setAutoSleep(tempConfig.isAutoSleepEnable());
        }
    }

    /**
     * Decodes device data into mBeacon, choosing the format by the characteristic it came from. V3
     * notifications carry an id and length header, V2 characteristics pack several fields at fixed
     * offsets, and V1 characteristics hold one field each. Null data and unknown UUIDs are
     * ignored.
     */
    protected void initBeacon(String uuid, byte[] bytes) {
        if (bytes == null)
            return;
        if (uuid.equals(BrightMsgID.BRT_CHARACTERISTIC_READ_NOTICE_UUID
                .toString().toUpperCase())) {
            if (bytes.length < 2)
                return;
            byte msgid = bytes[0];
            byte msglength = bytes[1];
            // Unlike updateBeacon, the length byte here counts the 2-byte header, so it must lie
            // from 2 to 18 and not exceed the data length. The msglength < 0 test rejects lengths
            // of 0x80 and above, which are negative as a byte.
            int msglen = Utils.byte2Int(new byte[]{msglength});
            if (msglen > 18 || msglength < 0 || msglen < 2 || bytes.length < msglen)
                return;
            // temp has msglen bytes, but only msglen - 2 of them are filled, so it always ends in
            // two zero bytes. For example, 0x06 0x06 a b c d gives temp a b c d 0 0, and the
            // fixed-offset reads below see zeros past the payload.
            byte[] temp = new byte[msglen];
            System.arraycopy(bytes, 2, temp, 0, temp.length - 2);
            switch (msgid) {
                case (byte) 0x01: // 设备类型信息【只读】
                    // Hardware type and firmware number are each two bytes, high byte first; for
                    // example, temp starting with 0x01 0x02 gives hardware type 258.
                    int w_hardtype = ((temp[0] << 8) & 0xff00)
                            | (temp[1] & 0xff);
                    int w_firmwareNum = (temp[2] << 8 & 0xff00)
                            | (temp[3] & 0xff);
                    mBeacon.setHardwareType(w_hardtype);
                    mBeacon.setFirmwareNum(w_firmwareNum);
                    break;
                case (byte) 0x02: // 电池电量，1Byte，温度信息，1Byte【只读】
                    int battery = Utils.byte2Int(new byte[]{temp[0]});
                    mBeacon.setBattery(battery);
                    int temperature = Utils.byte2Int(new byte[]{temp[1]});
                    mBeacon.setTemperature(temperature);
                    break;
                case (byte) 0x04: // UUID，16Byte
                    if (temp.length < 16)
                        break;
                    byte[] uuidByte = new byte[16];
                    System.arraycopy(temp, 0, uuidByte, 0, uuidByte.length);
                    // Stored as 32 lower-case hex digits with no dashes, which is what
                    // commons-codec encodeHex produces.
                    String uuidString = new String(Hex.encodeHex(uuidByte));
                    mBeacon.setUuid(uuidString);
                    break;
                case (byte) 0x06: // 混合信息，major，minor，共4Byte
                    if (temp.length < 4)
                        break;
                    byte[] major = new byte[2];
                    System.arraycopy(temp, 0, major, 0, 2);
                    int _major = Utils.byte2Int(major);
                    mBeacon.setMajor(_major);

                    byte[] minor = new byte[2];
                    System.arraycopy(temp, 2, minor, 0, 2);
                    int _minor = Utils.byte2Int(minor);
                    mBeacon.setMinor(_minor);
                    break;
                case (byte) 0x08: // Ranging（BLE配置项），1Byte
                    // Subtracting 256 turns the converted byte into a negative calibration value;
                    // for example, a converted value of 191 becomes -65. V2 and V1 use the same
                    // conversion.
                    int measuredPower = Utils.byte2Int(new byte[]{temp[0]}) - 256;
                    mBeacon.setMeasuredPower(measuredPower);
                    break;
                case (byte) 0x0A: // 发送功率，1Byte
                    int txpower = Utils.byte2Int(new byte[]{temp[0]});
                    // The raw power byte is mapped to the stored power with matchTXValueV3_NEW.
                    // The V2 path uses matchTXValueV3 and the V1 path uses matchTXValue.
                    mBeacon.setTxPower(Util.matchTXValueV3_NEW(txpower));
                    break;
                case (byte) 0x0C: // 模式
                    int mode = 0;
                    // Advertising mode comes from bits 0x04, 0x08 and 0x10 of the low mode byte.
                    // Neither 0x04 nor 0x08 gives 0; 0x04 alone gives 1, or 2 with 0x10; 0x08
                    // alone gives 3, or 4 with 0x10; both give 5. For example, 0x14 gives mode 2.
                    // Bit 0x01 is the device mode.
                    int trigger4 = (temp[1]) & 0x04;
                    int trigger8 = (temp[1]) & 0x08;
                    int trigger16 = (temp[1]) & 0x10;
                    if (trigger4 == 0 && trigger8 == 0) {
                        mode = 0;
                    } else if (trigger4 != 0 && trigger8 == 0
                            && trigger16 == 0) {
                        mode = 1;
                    } else if (trigger4 != 0 && trigger8 == 0
                            && trigger16 != 0) {
                        mode = 2;
                    } else if (trigger4 == 0 && trigger8 != 0
                            && trigger16 == 0) {
                        mode = 3;
                    } else if (trigger4 == 0 && trigger8 != 0
                            && trigger16 != 0) {
                        mode = 4;
                    } else if (trigger4 != 0 && trigger8 != 0) {
                        mode = 5;
                    }
                    mBeacon.setAdvMode(mode);

                    int devolMode = temp[1] & 0x01;
                    mBeacon.setDeviceMode(devolMode);

                    // Both raw mode bytes are kept so that later mode writes change only the bits
                    // they mean to change.
                    mBeacon.setModeByteHiegh(temp[0]);
                    mBeacon.setModeByteLow(temp[1]);
                    break;
                case (byte) 0x0E: // Device Name
                    // The whole temp array, including its trailing zero bytes, becomes the name
                    // string before Util.MatchCode is applied.
                    String deviceName = new String(temp);
                    mBeacon.setName(Util.MatchCode(deviceName));
                    break;
                case (byte) 0x10: // BLE 广播间隔 ，2Bytes
                    if (temp.length < 2)
                        break;
                    byte[] txinterval = new byte[2];
                    System.arraycopy(temp, 0, txinterval, 0, 2);
                    int _txinterval = Utils.byte2Int(txinterval);
                    mBeacon.setAdIntervalMillis(_txinterval);
                    break;
                case (byte) 0x12: // 电池与温度采样间隔，共4Byte
                    int batteryInterval = Utils.byte2Int(new byte[]{temp[0], temp[1]});
                    mBeacon.setBatteryIntervalMillis(batteryInterval);
                    int temperatureInterval = Utils.byte2Int(new byte[]{temp[2], temp[3]});
                    mBeacon.setTemperatureIntervalMillis(temperatureInterval);
                    break;
                case (byte) 0x14:
                    break;
                case (byte) 0x16: // EddyStone URL信息
                    // The URL is read only when the raw notification has at least 18 bytes, and it
                    // is decoded the same way as the name.
                    if (bytes.length >= 18) {
                        String url = new String(temp);
                        mBeacon.setUrl(Util.MatchCode(url));
                    }
                    break;
            }
        } else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_UUID_UUID.toString().toUpperCase())) {
            // V2 packs the UUID (16 bytes), major (2) and minor (2) into 20 bytes, the same layout
            // that setUUIDMajorMinor writes; shorter data is ignored.
            if (bytes.length >= 20) {
                byte[] uuidByte = new byte[16];
                System.arraycopy(bytes, 0, uuidByte, 0, uuidByte.length);
                String uuidString = new String(Hex.encodeHex(uuidByte));
                mBeacon.setUuid(uuidString);

                byte[] major = new byte[2];
                System.arraycopy(bytes, 16, major, 0, 2);
                int _major = Utils.byte2Int(major);
                mBeacon.setMajor(_major);

                byte[] minor = new byte[2];
                System.arraycopy(bytes, 18, minor, 0, 2);
                int _minor = Utils.byte2Int(minor);
                mBeacon.setMinor(_minor);
            }
        } else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID.toString().toUpperCase())) {
            // 发送功率
            int txpower = Utils.byte2Int(new byte[]{bytes[2]});
            // This 20-byte V2 block mirrors setModePowerInterval. Bytes 0 and 1 hold the mode,
            // byte 2 the tx power and byte 3 the calibration. Two-byte advertising, battery,
            // temperature and light intervals follow at offsets 4, 6, 8 and 10.
            mBeacon.setTxPower(Util.matchTXValueV3(txpower));
            // 定向校正参数
            int measuredPower = Utils.byte2Int(new byte[]{bytes[3]}) - 256;
            mBeacon.setMeasuredPower(measuredPower);
            // 广播间隔
            int interval = Utils.byte2Int(new byte[]{bytes[4], bytes[5]});
            mBeacon.setAdIntervalMillis(interval);
            // 电池电压采样时间间隔
            int battertyInterval = Utils.byte2Int(new byte[]{bytes[6], bytes[7]});
            mBeacon.setBatteryIntervalMillis(battertyInterval);
            // 温度采样时间间隔
            int temperatureInterval = Utils.byte2Int(new byte[]{bytes[8], bytes[9]});
            mBeacon.setTemperatureIntervalMillis(temperatureInterval);
            // 光照采样时间间隔
            int lightInterval = Utils.byte2Int(new byte[]{bytes[10], bytes[11]});
            mBeacon.setLightIntervalMillis(lightInterval);
            // 自动休眠
            int autoSleep = bytes[1] & 0x02;
            mBeacon.setAutoSleep(autoSleep);
            // 模式设置
            int mode = 0;
            int trigger4 = (bytes[1]) & 0x04;
            int trigger8 = (bytes[1]) & 0x08;
            int trigger16 = (bytes[1]) & 0x10;
            if (trigger4 == 0 && trigger8 == 0) {
                mode = 0;
            } else if (trigger4 != 0 && trigger8 == 0 && trigger16 == 0) {
                mode = 1;
            } else if (trigger4 != 0 && trigger8 == 0 && trigger16 != 0) {
                mode = 2;
            } else if (trigger4 == 0 && trigger8 != 0 && trigger16 == 0) {
                mode = 3;
            } else if (trigger4 == 0 && trigger8 != 0 && trigger16 != 0) {
                mode = 4;
            } else if (trigger4 != 0 && trigger8 != 0) {
                mode = 5;
            }
            mBeacon.setAdvMode(mode);
            // 监测模式与广播模式设置
            int devolMode = bytes[1] & 0x01;
            mBeacon.setDeviceMode(devolMode);

            // 保存修改值 前两位
            mBeacon.setModeByteHiegh(bytes[0]);
            mBeacon.setModeByteLow(bytes[1]);
        } else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_NAME_UUID.toString().toUpperCase())) {
            String name = new String(bytes);
            mBeacon.setName(Util.MatchCode(name));
        } else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_DEFAULT_UUID.toString().toUpperCase())) {
            // Byte 18 gives the URL length, and only that many leading bytes form the URL. This
            // happens only if the length fits in the data; for example, a value of 9 takes bytes 0
            // to 8.
            if (bytes.length > 18 && (bytes[18] & 0xFF) <= bytes.length) {
                int number = (bytes[18] & 0xFF);
                byte[] tempUrl = new byte[number];
                System.arraycopy(bytes, 0, tempUrl, 0, number);
                String url = new String(tempUrl);
                mBeacon.setUrl(Util.MatchCode(url));
            }
        } else if (uuid.equals(BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID.toString().toUpperCase())) {
            // The V2 firmware notify characteristic reports hardware type and firmware number as
            // two 2-byte values.
            int hardType = Utils.byte2Int(new byte[]{bytes[0], bytes[1]});
            int firmNum = Utils.byte2Int(new byte[]{bytes[2], bytes[3]});
            mBeacon.setHardwareType(hardType);
            mBeacon.setFirmwareNum(firmNum);
        } else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_SENSOR_UUID.toString().toUpperCase())) {
            int battery = Utils.byte2Int(new byte[]{bytes[0]});
            int temperature = Utils.byte2Int(new byte[]{bytes[1]});
            int light = Utils.byte2Int(new byte[]{bytes[2], bytes[3]});
            mBeacon.setBattery(battery);
            mBeacon.setTemperature(temperature);
            mBeacon.setLight(light);
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_NAME_UUID
                .toString().toUpperCase())) {
            String name = new String(bytes);
            mBeacon.setName(Util.MatchCode(name));
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MAJOR_UUID
                .toString().toUpperCase())) {
            int major = Utils.byte2Int(bytes);
            mBeacon.setMajor(major);
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MINOR_UUID
                .toString().toUpperCase())) {
            int minor = Utils.byte2Int(bytes);
            mBeacon.setMinor(minor);
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_UUID_UUID
                .toString().toUpperCase())) {
            String uuidString = new String(Hex.encodeHex(bytes));
            mBeacon.setUuid(uuidString);
        } else if (uuid.equals(BrightUuid.BRT_OAD_CHARACTERISTIC_VERSION_UUID
                .toString().toUpperCase())) {
            // Version data needs at least three bytes, and shorter data sets both values to 0. The
            // first byte alone is the hardware type, and the next two, high byte first, form the
            // firmware number.
            if (bytes == null) {
                mBeacon.setHardwareType(0);
                mBeacon.setFirmwareNum(0);
            } else if (bytes.length <= 2) {
                mBeacon.setHardwareType(0);
                mBeacon.setFirmwareNum(0);
            } else {
                byte byte1 = bytes[0];
                int w_int = (bytes[1] << 8 & 0xff00)
                        | (bytes[2] & 0xff);
                mBeacon.setHardwareType(byte1);
                mBeacon.setFirmwareNum(w_int);
            }
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MEASUREDPOWER_UUID
                .toString().toUpperCase())) {
            // V1 calibration uses the same minus-256 conversion as the V3 and V2 decoders.
            int measuredPower = Utils.byte2Int(bytes) - 256;
            mBeacon.setMeasuredPower(measuredPower);
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TXPOWER_UUID
                .toString().toUpperCase())) {
            int txpower = Utils.byte2Int(bytes);
            mBeacon.setTxPower(Util.matchTXValue(txpower));
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TXINTERVAL_UUID
                .toString().toUpperCase())) {
            int interval = Utils.byte2Int(bytes);
            mBeacon.setAdIntervalMillis(interval);
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_BATTERY_UUID
                .toString().toUpperCase())) {
            int battery = Utils.byte2Int(bytes);
            mBeacon.setBattery(battery);
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TEMPERATURE_UUID
                .toString().toUpperCase())) {
            int temperature = Utils.byte2Int(bytes);
            mBeacon.setTemperature(temperature);
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID
                .toString().toUpperCase())) {
            int batteryInterval = Utils.byte2Int(bytes);
            mBeacon.setBatteryIntervalMillis(batteryInterval);
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID
                .toString().toUpperCase())) {
            int temperatureInterval = Utils.byte2Int(bytes);
            mBeacon.setTemperatureIntervalMillis(temperatureInterval);
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID
                .toString().toUpperCase())) {
            int lightInterval = Utils.byte2Int(bytes);
            mBeacon.setLightIntervalMillis(lightInterval);
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_DEVOPUB_UUID
                .toString().toUpperCase())) {
            int devolMode = Utils.byte2Int(bytes);
            mBeacon.setDeviceMode(devolMode);
        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_AUTO_SLEEP_UUID
                .toString().toUpperCase())) {
            int autoSleep = Utils.byte2Int(bytes);
            mBeacon.setAutoSleep(autoSleep);
        }

    }

    /**
     * Target of the write posted most recently by writeCharacteristicsV3; the delayed runnable
     * reads this field when it runs.
     */
    BleGattCharacteristic pendingCharacteristic = null;

    /**
     * 完成一个频道的读取后，继续读取下一个频道， 直到全部频道读取完毕
     */
    private void readCharacteristics() {
        // Each call sends at most one read, 50 ms later, and the resulting read broadcast calls
        // back here. The queue therefore drains one read per round trip. An empty queue ends the
        // batch and hands the filled beacon to onBeaconRead.
        if (!toFetch.isEmpty()) {
            final BleGattCharacteristic characteristic = toFetch.remove();
            if (characteristic != null) {
                // new Handler() binds to the calling thread's Looper. Calls arrive from the
                // broadcast receiver or from readBeacon's posted runnable, and both run on a
                // Looper thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getIble().requestReadCharacteristic(mDeviceAddress,
                                characteristic);
                    }
                }, 50);
            }
        } else {
            hasReadBeacon = false;
            if (mListener != null) {
                mListener.onBeaconRead(mBeacon);
            }
        }
    }

    private void readCharacteristicsV3() {
        // A V3 read is a write of the message id with no payload to the read-write characteristic.
        // The device answers with a notification, which the receiver decodes; that notification
        // also triggers the next id.
        if (!toFetchV3.isEmpty()) {
            final Byte msgId = toFetchV3.remove();
            final BleGattCharacteristic characteristic = getBleGattCharacteristic(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID);
            if (characteristic != null) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        characteristic.setValue(Util.upload(msgId, null));
                        getIble().requestWriteCharacteristic(
                                mDeviceAddress, characteristic,
                                Util.byte2String(msgId));
                    }
                }, 50);
            }
        } else {
            hasReadBeacon = false;
            if (mListener != null) {
                mListener.onBeaconRead(mBeacon);
            }
        }
    }


    private void writeCharacteristicsV3() {
        // Drives the write queue for every version. V3 entries go to the read-write characteristic
        // and V1/V2 entries to the characteristic named by their UUID; the first value byte
        // becomes the request's tag. The ack (a notification for V3, a write ack for V1/V2) calls
        // back here, and an empty queue clears hasWriteBeacon and reports SUCCESS.
        if (!toFetchWriteV3.isEmpty()) {
            final BeaconValue value = toFetchWriteV3.remove();
            if (3 == value.getVersion()) {
                pendingCharacteristic = getBleGattCharacteristic(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID);
            } else {
                pendingCharacteristic = getBleGattCharacteristic(UUID.fromString(value.getUuid()));
            }
            if (pendingCharacteristic != null) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pendingCharacteristic.setValue(value.getValue());
                        getIble().requestWriteCharacteristic(
                                mDeviceAddress, pendingCharacteristic,
                                BRTBeacons.toString(new byte[]{value.getValue()[0]}));
                    }
                }, 50);
            }
        } else {
            hasWriteBeacon = false;
            if (mListener != null) {
                mListener.onBeaconWrite(mBeacon, SUCCESS);
            }
        }
    }

    /**
     * Single exit for every failure path. It marks the link disconnected and drops the receiver
     * registration so that no stale broadcasts arrive, then reports DISCONNECTED with the given
     * code. The catch keeps a failed unregister from skipping the listener call.
     */
    private void onDeviceDisconnected(int statu) {
        mConnected = false;
        try {
            if (mRegisterReceiver) {
                mContext.unregisterReceiver(mBleReceiver);
                mRegisterReceiver = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mListener != null) {
            mListener.onConnectedState(DISCONNECTED, statu);
        }
    }

    /**
     * Returns null for any UUID that was not seen during discovery.
     */
    private BleGattCharacteristic getBleGattCharacteristic(UUID uuid) {
        return AllCharas.get(uuid.toString().toUpperCase());
    }

    /**
     * True while a write batch is running; the receiver uses it to send acks to updateBeacon and
     * then to the next write.
     */
    boolean hasWriteBeacon = false;
    /**
     * Set once a discovery result has been processed; it lets the disconnect handler tell a
     * failure before discovery (code 133) from later ones.
     */
    boolean hasDisplayGattServices = false;

    /**
     * Classifies the device after discovery. It indexes every characteristic, takes the protocol
     * version from the first key characteristic found, notes the firmware channel, prepares the
     * read queues and starts authentication for that version. An unknown version disconnects,
     * which the receiver then reports as code 6.
     */
    private void displayGattServices(List<BleGattService> gattServices) {
        if (gattServices == null)
            return;
        // Reset so that a repeated discovery reclassifies from scratch; the two maps are not
        // cleared and keep entries from earlier passes.
        version = Version.UNKNOWN;
        wareType = 0;
        hasDisplayGattServices = true;

        for (BleGattService gattService : gattServices) {
            String serviceUUID = gattService.getUuid().toString().toUpperCase();
            List<BleGattCharacteristic> gattCharacteristics = gattService
                    .getCharacteristics();
            for (BleGattCharacteristic gattCharacteristic : gattCharacteristics) {
                String charastr = gattCharacteristic.getUuid().toString()
                        .toUpperCase();

                AllCharas.put(charastr, gattCharacteristic);

                // The version is fixed by the first key characteristic encountered, and later ones
                // do not override it.
                if (version == Version.UNKNOWN) {
                    if (isAuthSeedCharacteristicV3(charastr)) {
                        wareType = 3;
                        version = Version.V3;
                    } else if (isAuthSeedCharacteristicV2(charastr)) {
                        version = Version.V2;
                    } else if (isAuthSeedCharacteristicV1(charastr)) {
                        version = Version.V1;
                    }
                }

                if (version != Version.V3) {
                    if (wareType == 0) { // 只检测一个固件升级频道就好
                        if (isBlockCharacteristicV2(charastr)) {
                            wareType = 2;
                        } else if (isBlockCharacteristicV1(charastr)) {
                            wareType = 1;
                        }
                    }
                }

                // Characteristics from the V2 or V1 tables join the V1/V2 read set. Any other
                // characteristic refills the V3 id queue with all message ids, so toFetchV3 is
                // full after the loop whenever such a characteristic exists.
                if (BrightUuidV2.BRTCHARSUUIDS
                        .containsKey(charastr)) {
                    BeaconCharas.put(charastr, gattCharacteristic);
                } else if (BrightUuid.BRTCHARSUUIDS.containsKey(charastr)) {
                    BeaconCharas.put(charastr, gattCharacteristic);
                } else {
                    toFetchV3.clear();
                    toFetchV3.addAll(BrightMsgID.MsgIDs);
                }
            }
        }

        // Prepares the V1/V2 read queue; readBeacon rebuilds both queues again before it starts a
        // batch.
        toFetch.clear();
        toFetch.addAll(BeaconCharas.values());

        // connected() runs before the key write because writeAPPKEY and writeAPPKEYV3 call
        // connect() instead of writing while isConnected() is false. V3 first enables
        // notifications on the notice characteristic, since key acceptance and every reply arrive
        // there.
        switch (version) {
            case V1:
                connected();
                writeAPPKEY(APPKEY + "01",
                        getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_KEY_UUID));
                break;
            case V2:
                connected();
                writeAPPKEY(APPKEY,
                        getBleGattCharacteristic(BrightUuidV2.BRT_CHARACTERISTIC_KEY_UUID));
                break;
            case V3:
                connected();
                BleGattCharacteristic bleGattCharacteristic = getBleGattCharacteristic(BrightMsgID.BRT_CHARACTERISTIC_READ_NOTICE_UUID);
                getIble().requestCharacteristicNotification(mDeviceAddress, bleGattCharacteristic);
                writeAPPKEYV3(APPKEY,
                        getBleGattCharacteristic(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID));
                break;
            default:
                disconnect();
                break;

        }
    }

    /**
     * Marks the link usable for the write helpers and reports CONNECTED with code 0.
     */
    private void connected() {
        mConnected = true;
        if (mListener != null) {
            mListener.onConnectedState(CONNECTED, 0);
        }
    }

    /**
     * Remembers a readBeacon request made before authentication finished; the receiver starts the
     * read once the key is accepted.
     */
    boolean needReadBeacon = false;

    /**
     * Starts a read of all settings 800 ms later, so it must be called on a thread with a Looper.
     * If the key has neither been sent nor accepted, it reports error 19 and remembers the
     * request. If the key was sent and the answer is pending, it only remembers the request.
     * Otherwise it refills the queue for the detected version and sends the first read, and
     * onBeaconRead follows when the queue empties.
     */
    public void readBeacon() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasCheckAppKey && !mAuthentication) {
                    if (mListener != null) {
                        needReadBeacon = true;
                        BRTThrowable throwable = new BRTThrowable("\u9700\u8981\u9a8c\u8bc1APPKEY\uff0c\u9a8c\u8bc1\u672a\u901a\u8fc7\u3002", 19);
                        mListener.onError(throwable);
                    }
                    return;
                } else if (hasCheckAppKey && !mAuthentication) {
                    needReadBeacon = true;
                    return;
                }
                needReadBeacon = false;
                switch (version) {
                    case V1:
                    case V2:
                        hasReadBeacon = true;
                        toFetch.clear();
                        toFetch.addAll(BeaconCharas.values());
                        readCharacteristics();
                        break;
                    case V3:
                        hasReadBeacon = true;
                        toFetchV3.clear();
                        toFetchV3.addAll(BrightMsgID.MsgIDs);
                        readCharacteristicsV3();
                        break;
                    case UNKNOWN:
                        break;
                }
            }

        }, 800);
    }

    /**
     * True while a read batch is running; cleared when the queue empties.
     */
    boolean hasReadBeacon = false;

    /**
     * 连接设备
     */
    public void connect() {
        // Returns early if already connected. The receiver is registered before the connection is
        // requested so that no early broadcast is missed. A registration error is only logged, and
        // the connect request still goes out.
        if (isConnected()) {
            return;
        }
        try {
            if (!mRegisterReceiver) {
                mContext.registerReceiver(mBleReceiver,
                        BleService.getIntentFilter());
                mRegisterReceiver = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getIble().requestConnect(mDeviceAddress);
    }

    /**
     * 断开设备
     */
    public void disconnect() {
        // When not connected, only the receiver is dropped. When connected, the receiver stays
        // registered so the disconnect broadcast reaches onDeviceDisconnected, which unregisters
        // it.
        if (mRegisterReceiver && !isConnected()) {
            mContext.unregisterReceiver(mBleReceiver);
            mRegisterReceiver = false;
        }
        if (!isConnected()) {
            return;
        }
        getIble().disconnect(mDeviceAddress);
    }

    /**
     * 是否已经连接
     */
    public boolean isConnected() {
        return mConnected;
    }

    /**
     * 恢复出厂设置
     */
    public void setDefault() {
        // Writes a fixed configuration through writeBeacon. Major and minor come from the MAC
        // address: its third and fourth parts, and its fifth and sixth, are each read as one hex
        // number. For example, 01:23:45:67:89:AB gives major 0x4567 = 17767 and minor 0x89AB =
        // 35243. An address with fewer than six parts throws.
        ZalvaNiaConfig config = new ZalvaNiaConfig();
        config.setUuid("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0");
        config.setName("BrightBeacon");
        String address = mBeacon.getMacAddress();
        String[] addrs = address.split(":");
        String maj = addrs[2] + addrs[3];
        String min = addrs[4] + addrs[5];
        config.setMajor(Integer.parseInt(maj, 16));
        config.setMinor(Integer.parseInt(min, 16));
        config.setdevolMode(0);
        config.setMeasuredPower(-65);
        config.setTxPower(ZalvaNiaPower.ZalvaNiaPowerLevelDefault);
        config.setAdIntervalMillis(800);
        config.setBatteryIntervalMillis(0);
        config.setTemperatureIntervalMillis(0);
        writeBeacon(config);
    }

    /**
     * Config of the write batch in progress. The writeValues methods fill unset fields in it from
     * mBeacon so that updateBeacon can copy every field back once the write is acknowledged.
     */
    private ZalvaNiaConfig tempConfig;

    /**
     * Dispatches to the encoder for the detected version. With an UNKNOWN version nothing is
     * written and no callback fires. Every encoder treats a field equal to -10000 as not set.
     */
    public void writeBeacon(ZalvaNiaConfig tempConfig) {
        switch (version) {
            case V1:
                writeValuesV1(tempConfig);
                break;
            case V2:
                writeValuesV2(tempConfig);
                break;
            case V3:
                writeValuesV3(tempConfig);
                break;
            case UNKNOWN:
                break;
        }
    }

    /**
     * 写入特征值V1
     */
    private void writeValuesV1(ZalvaNiaConfig tempConfig) {
        // A null config is only logged; no listener callback fires.
        if (tempConfig == null) {
            L.e("\u53c2\u6570\u4e0d\u80fd\u7a7a");
            return;
        }
        // Each call starts a fresh queue, so any unfinished earlier batch is dropped.
        errorCount = 0;
        errorLog = "";
        this.tempConfig = tempConfig;
        toFetchWriteV3 = new LinkedList<BeaconValue>();

        String uuid = tempConfig.getUuid();
        int major = tempConfig.getMajor();
        int minor = tempConfig.getMinor();
        String name = tempConfig.getName();
        // V1 tx power is mapped with matchTXValueV3, the same mapping used for V2 writes.
        int txPower = Util.matchTXValueV3(tempConfig.getTxPower());
        int measuredPower = tempConfig.getMeasuredPower();

        int txinterval = tempConfig.getAdIntervalMillis();

        int devolMode = tempConfig.getdevolMode();

        if (!TextUtils.isEmpty(name)) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue
                    .setUuid(BrightUuid.BRT_CHARACTERISTIC_NAME_UUID.toString());
            beaconValue.setVersion(1);

            // Pads the name with NUL characters to 16 bytes, counting encoded bytes rather than
            // characters; for example, Tag gets 13 NULs. A name that is already 16 bytes or longer
            // is sent unpadded.
            StringBuilder s = new StringBuilder();
            s.append(name);
            int btye_len = s.toString().getBytes().length;
            for (int i = 0; i < (16 - btye_len); i++) {
                s.append("\0");
            }
            byte[] swap = s.toString().getBytes();
            beaconValue.setValue(swap);

            toFetchWriteV3.add(beaconValue);
        }

        if (!TextUtils.isEmpty(uuid)) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue
                    .setUuid(BrightUuid.BRT_CHARACTERISTIC_UUID_UUID.toString());
            beaconValue.setVersion(1);
            // A UUID with non-hex characters fails to decode and is left out of the batch, but the
            // remaining fields are still written.
            try {
                byte[] swap = Hex.decodeHex(uuid.replaceAll("-", "")
                        .toCharArray());
                beaconValue.setValue(swap);
                toFetchWriteV3.add(beaconValue);
            } catch (DecoderException e) {
                e.printStackTrace();
            }
        }

        // -10000 marks a field as unset. Each set field becomes one write to its own V1
        // characteristic, queued in the order name, UUID, major, minor, tx power, calibration,
        // interval, device mode.
        if (major != -10000) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightUuid.BRT_CHARACTERISTIC_MAJOR_UUID
                    .toString());
            beaconValue.setVersion(1);
            byte[] swap = Utils.inttobyte(major);
            beaconValue.setValue(swap);

            toFetchWriteV3.add(beaconValue);
        }

        if (minor != -10000) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightUuid.BRT_CHARACTERISTIC_MINOR_UUID
                    .toString());
            beaconValue.setVersion(1);
            byte[] swap = Utils.inttobyte(minor);
            beaconValue.setValue(swap);

            toFetchWriteV3.add(beaconValue);
        }

        if (txPower != -10000) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightUuid.BRT_CHARACTERISTIC_TXPOWER_UUID
                    .toString());
            beaconValue.setVersion(1);
            byte[] swap = new byte[1];
            swap[0] = (byte) txPower;
            beaconValue.setValue(swap);

            toFetchWriteV3.add(beaconValue);
        }

        if (measuredPower != -10000) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue
                    .setUuid(BrightUuid.BRT_CHARACTERISTIC_MEASUREDPOWER_UUID
                            .toString());
            beaconValue.setVersion(1);
            byte[] swap = new byte[1];
            swap[0] = (byte) measuredPower;
            beaconValue.setValue(swap);

            toFetchWriteV3.add(beaconValue);
        }

        if (txinterval != -10000) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue
                    .setUuid(BrightUuid.BRT_CHARACTERISTIC_TXINTERVAL_UUID
                            .toString());
            beaconValue.setVersion(1);
            byte[] swap = Utils.inttobyte(txinterval);
            beaconValue.setValue(swap);

            toFetchWriteV3.add(beaconValue);
        }

        if (devolMode != -10000) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightUuid.BRT_CHARACTERISTIC_DEVOPUB_UUID
                    .toString());
            beaconValue.setVersion(1);
            byte[] swap = new byte[1];
            swap[0] = (byte) devolMode;
            beaconValue.setValue(swap);

            toFetchWriteV3.add(beaconValue);
        }
        // The batch flag is set before the first write so that its ack is routed back into the
        // queue.
        hasWriteBeacon = true;
        writeCharacteristicsV3();
    }

    /**
     * 写入特征值V2
     */
    private void writeValuesV2(ZalvaNiaConfig tempConfig) {
        if (tempConfig == null) {
            L.e("\u53c2\u6570\u4e0d\u80fd\u7a7a");
            return;
        }
        errorCount = 0;
        errorLog = "";
        this.tempConfig = tempConfig;
        toFetchWriteV3 = new LinkedList<BeaconValue>();

        String uuid = tempConfig.getUuid();
        int major = tempConfig.getMajor();
        int minor = tempConfig.getMinor();

        // UUID, major and minor share one 20-byte characteristic. Setting any one of them causes a
        // full write, with the others taken from mBeacon.
        if (!TextUtils.isEmpty(uuid) || major != -10000
                || minor != -10000) {
            setUUIDMajorMinor(uuid, major, minor);
        }

        // 模式选择
        int devolMode = tempConfig.getdevolMode();

        // 自动休眠
        int autoSleep = tempConfig.isAutoSleepEnable();

        // 广播模式
        int advMode = tempConfig.getAdvMode();

        // 发送功率
        int txPower = Util.matchTXValueV3(tempConfig.getTxPower());

        // 定向校正值
        int measuredPower = tempConfig.getMeasuredPower();

        // 广播间隔
        int interval = tempConfig.getAdIntervalMillis();

        // 电池电压采样时间间隔
        int batteryInterval = tempConfig.getBatteryIntervalMillis();

        // 温度采样时间间隔
        int temperatureInterval = tempConfig.getTemperatureIntervalMillis();

        // 光照采样时间间隔
        int lightInterval = tempConfig.getLightIntervalMillis();

        // Mode, power and all intervals also share one characteristic, so a single set field
        // rewrites the whole block.
        if (-10000 != devolMode || -10000 != autoSleep
                || -10000 != advMode
                || -10000 != txPower
                || -10000 != measuredPower
                || -10000 != interval
                || -10000 != batteryInterval
                || -10000 != temperatureInterval
                || -10000 != lightInterval) {
            setModePowerInterval(devolMode, autoSleep, advMode, txPower,
                    measuredPower, interval, batteryInterval,
                    temperatureInterval, lightInterval);
        }

        // The name is written only when it differs from the current one; the URL is written
        // whenever one is given.
        if (!TextUtils.isEmpty(tempConfig.getName())
                && !tempConfig.getName().equals(mBeacon.getName())) {
            setName(tempConfig.getName());
        }

        if (!TextUtils.isEmpty(tempConfig.getUrl())) {
            setEddyStoneURL(tempConfig.getUrl());
        }
        hasWriteBeacon = true;
        writeCharacteristicsV3();
    }

    /**
     * 写入特征值V3
     */
    private void writeValuesV3(ZalvaNiaConfig tempConfig) {
        if (tempConfig == null) {
            L.e("\u53c2\u6570\u4e0d\u80fd\u7a7a");
            return;
        }

        errorCount = 0;
        errorLog = "";
        this.tempConfig = tempConfig;
        toFetchWriteV3 = new LinkedList<BeaconValue>();

        String uuid = tempConfig.getUuid();
        int major = tempConfig.getMajor();
        int minor = tempConfig.getMinor();
        String name = tempConfig.getName();
        // V3 maps tx power with matchTXV3_NEW; the read path maps the byte back with
        // matchTXValueV3_NEW.
        int txPower = Util.matchTXV3_NEW(tempConfig.getTxPower());
        int measuredPower = tempConfig.getMeasuredPower();
        int txinterval = tempConfig.getAdIntervalMillis();
        int devolMode = tempConfig.getdevolMode();
        int batteryInterval = tempConfig.getBatteryIntervalMillis();
        int temperatureInterval = tempConfig.getTemperatureIntervalMillis();
        String url = tempConfig.getUrl();
        int advMode = tempConfig.getAdvMode();

        // Each V3 field is a message on the read-write characteristic, built by Util.upload from
        // an id and a payload. The ids used here are the ones updateBeacon recognises when the
        // reply arrives.
        if (!TextUtils.isEmpty(name)) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID.toString());
            beaconValue.setVersion(3);

            StringBuilder s = new StringBuilder();
            s.append(name);
            int btye_len = s.toString().getBytes().length;
            for (int i = 0; i < (16 - btye_len); i++) {
                s.append("\0");
            }

            byte msgUUID = (byte) 0x0F;
            byte[] swap = s.toString().getBytes();
            beaconValue.setValue(Util.upload(msgUUID, swap));
            toFetchWriteV3.add(beaconValue);
        }

        if (!TextUtils.isEmpty(uuid)) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID.toString());
            beaconValue.setVersion(3);

            byte msgUUID = (byte) 0x05;
            try {
                byte[] swap = Hex.decodeHex(uuid.replaceAll("-", "").toCharArray());
                beaconValue.setValue(Util.upload(msgUUID, swap));
                toFetchWriteV3.add(beaconValue);
            } catch (DecoderException e) {
                e.printStackTrace();
            }
        }

        // Major and minor travel in one message. An unset half is filled from mBeacon and recorded
        // in tempConfig so updateBeacon copies both.
        if (major != -10000 || minor != -10000) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID.toString());
            beaconValue.setVersion(3);

            if (major == -10000) {
                major = mBeacon.getMajor();
                this.tempConfig.setMajor(major);
            }
            if (minor == -10000) {
                minor = mBeacon.getMinor();
                this.tempConfig.setMinor(minor);
            }

            byte msgUUID = (byte) 0x07;
            byte[] mm = Utils.inttobyte(major);
            byte[] nn = Utils.inttobyte(minor);
            byte[] value = new byte[4];
            System.arraycopy(mm, 0, value, 0, 2);
            System.arraycopy(nn, 0, value, 2, 2);
            beaconValue.setValue(Util.upload(msgUUID, value));
            toFetchWriteV3.add(beaconValue);
        }

        if (txPower != -10000) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID.toString());
            beaconValue.setVersion(3);

            byte msgUUID = (byte) 0x0B;
            byte[] value = new byte[1];
            value[0] = (byte) txPower;
            beaconValue.setValue(Util.upload(msgUUID, value));
            toFetchWriteV3.add(beaconValue);
        }

        if (measuredPower != -10000) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID.toString());
            beaconValue.setVersion(3);

            byte msgUUID = (byte) 0x09;
            byte[] value = new byte[1];
            value[0] = (byte) measuredPower;
            beaconValue.setValue(Util.upload(msgUUID, value));
            toFetchWriteV3.add(beaconValue);
        }

        if (txinterval != -10000) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID.toString());
            beaconValue.setVersion(3);

            // The interval message carries four bytes: the first two of
            // Utils.inttobyte(txinterval), then the first two of Utils.inttobyte(100).
            byte msgUUID = (byte) 0x11;
            byte[] swap = Utils.inttobyte(txinterval);
            byte[] value = new byte[4];
            value[0] = swap[0];
            value[1] = swap[1];

            swap = Utils.inttobyte(100);
            value[2] = swap[0];
            value[3] = swap[1];
            beaconValue.setValue(Util.upload(msgUUID, value));
            toFetchWriteV3.add(beaconValue);
        }

        // Battery and temperature intervals share one message, so an unset one keeps the beacon's
        // current value.
        if (batteryInterval != -10000
                || temperatureInterval != -10000) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID.toString());
            beaconValue.setVersion(3);

            if (batteryInterval == -10000) {
                batteryInterval = mBeacon.getBatteryIntervalMillis();
                this.tempConfig.setBatteryIntervalMillis(batteryInterval);
            }
            if (temperatureInterval == -10000) {
                temperatureInterval = mBeacon.getTemperatureIntervalMillis();
                this.tempConfig.setTemperatureIntervalMillis(temperatureInterval);
            }

            byte msgUUID = (byte) 0x13;
            byte[] mm = Utils.inttobyte(batteryInterval);
            byte[] nn = Utils.inttobyte(temperatureInterval);
            byte[] value = new byte[4];
            System.arraycopy(mm, 0, value, 0, 2);
            System.arraycopy(nn, 0, value, 2, 2);
            beaconValue.setValue(Util.upload(msgUUID, value));
            toFetchWriteV3.add(beaconValue);
        }

        if (!TextUtils.isEmpty(url)) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID.toString());
            beaconValue.setVersion(3);

            byte msgUUID = (byte) 0x17;
            beaconValue.setValue(Util.upload(msgUUID, EddyStone.urlToBytes(url)));
            toFetchWriteV3.add(beaconValue);
        }

        // Mode bits are applied on top of the beacon's last-read mode bytes, so bits not handled
        // here keep their values. For example, with modeLow 0x05 and advMode 3: & 0xFB gives 0x01,
        // | 0x08 gives 0x09, and & 0xEF keeps 0x09.
        if (devolMode != -10000 || advMode != -10000) {
            if (devolMode == -10000) {
                devolMode = mBeacon.getDeviceMode();
                this.tempConfig.setdevolMode(devolMode);
            }
            if (advMode == -10000) {
                advMode = mBeacon.getAdvMode();
                this.tempConfig.setAdvMode(advMode);
            }

            byte modeLow = mBeacon.getModeByteLow();
            byte modeHeight = mBeacon.getModeByteHiegh();

            // Bit 0x01 carries the device mode; a value other than 0 or 1 leaves that bit
            // unchanged.
            if (1 == devolMode) {
                modeLow = (byte) (modeLow | 0x01);
            } else if (devolMode == 0) {
                modeLow = (byte) (modeLow & 0xFE);
            }

            // Bits 0x04, 0x08 and 0x10 encode advMode in the same way initBeacon decodes them. A
            // value outside 0 to 5 leaves them unchanged, and modes 0 and 5 do not touch bit 0x10.
            switch (advMode) {
                case 0:
                    modeLow = (byte) (modeLow & 0xFB);
                    modeLow = (byte) (modeLow & 0xF7);
                    break;
                case 1:
                    modeLow = (byte) (modeLow | 0x04);
                    modeLow = (byte) (modeLow & 0xF7);
                    modeLow = (byte) (modeLow & 0xEF);
                    break;
                case 2:
                    modeLow = (byte) (modeLow | 0x04);
                    modeLow = (byte) (modeLow & 0xF7);
                    modeLow = (byte) (modeLow | 0x10);
                    break;
                case 3:
                    modeLow = (byte) (modeLow & 0xFB);
                    modeLow = (byte) (modeLow | 0x08);
                    modeLow = (byte) (modeLow & 0xEF);
                    break;
                case 4:
                    modeLow = (byte) (modeLow & 0xFB);
                    modeLow = (byte) (modeLow | 0x08);
                    modeLow = (byte) (modeLow | 0x10);
                    break;
                case 5:
                    modeLow = (byte) (modeLow | 0x04);
                    modeLow = (byte) (modeLow | 0x08);
                    break;
            }
            L.d("mode1:" + String.format("%02X", modeLow));

            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID.toString());
            beaconValue.setVersion(3);

            byte msgUUID = (byte) 0x0D;
            byte[] value = new byte[2];
            value[0] = modeHeight;
            value[1] = modeLow;

            // The computed bytes are stored in tempConfig so that updateBeacon can copy them into
            // mBeacon once the write is confirmed.
            this.tempConfig.setModeByteHiegh(modeHeight);
            this.tempConfig.setModeByteLow(modeLow);

            beaconValue.setValue(Util.upload(msgUUID, value));
            toFetchWriteV3.add(beaconValue);
        }
        hasWriteBeacon = true;
        writeCharacteristicsV3();
    }


    /**
     * True once a key write has been sent. Together with mAuthentication it tells readBeacon and
     * the disconnect handler whether authentication is still pending or has failed.
     */
    boolean hasCheckAppKey = false;

    /**
     * 设置APPKEY
     */
    public void setAppKey(String appKey) {
        // Only the length is checked here. Non-hex characters pass and later fail in
        // Hex.decodeHex, which skips the key write. A new key affects only later authentication
        // writes.
        if (!TextUtils.isEmpty(appKey) && appKey.length() == 32) {
            this.APPKEY = appKey;
        } else {
            L.e("\u975e\u6cd5\u7684APPKEY\u53c2\u6570");
        }
    }

    /**
     * 写入设备名称
     */
    private void setName(String name) {
        // Called only from writeValuesV2, after the queue exists. The name is limited to 16
        // characters and its bytes are sent unpadded, unlike in the V1 and V3 encoders.
        if (!isConnected()) {
            L.e("beacon\u672a\u8fde\u63a5\uff0c\u4e0d\u80fd\u66f4\u65b0\u53c2\u6570");
            return;
        }
        if (!TextUtils.isEmpty(name) && name.length() <= 16) {
            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightUuidV2.BRT_CHARACTERISTIC_NAME_UUID.toString());
            beaconValue.setVersion(2);
            beaconValue.setValue(name.getBytes());
            toFetchWriteV3.add(beaconValue);
        } else {
            L.e("\u975e\u6cd5\u7684\u8bbe\u5907\u540d\u79f0\u53c2\u6570");
        }
    }

    /**
     * 写入EddyStone URL
     */
    private void setEddyStoneURL(String url) {
        if (!isConnected()) {
            L.e("beacon\u672a\u8fde\u63a5\uff0c\u4e0d\u80fd\u66f4\u65b0\u53c2\u6570");
            return;
        }
        // URLs of 3 to 17 characters are accepted, counted in characters before
        // EddyStone.urlToBytes encodes them.
        if (!TextUtils.isEmpty(url) && url.length() >= 3 && url.length() <= 17) {
            EddyStoneURL = url;
            BeaconValue beaconValue = new BeaconValue();
            beaconValue.setUuid(BrightUuidV2.BRT_CHARACTERISTIC_DEFAULT_UUID.toString());
            beaconValue.setVersion(2);
            beaconValue.setValue(EddyStone.urlToBytes(url));
            toFetchWriteV3.add(beaconValue);
        } else {
            L.e("\u975e\u6cd5\u7684EddyStoneURL\u53c2\u6570");
        }
    }

    /**
     * 写入APPKEY
     */
    private void writeAPPKEY(String key, BleGattCharacteristic characteristic) {
        // When not connected, this requests a connection instead of writing; authentication then
        // runs again from displayGattServices after discovery. hasCheckAppKey is set only after
        // the key decodes, just before the write.
        if (!isConnected()) {
            connect();
            return;
        }
        try {
            byte[] temp = Hex.decodeHex(key.toCharArray());
            characteristic.setValue(temp);
            hasCheckAppKey = true;
            getIble().requestWriteCharacteristic(mDeviceAddress,
                    characteristic, "\u9a8c\u8bc1APPKEY");
        } catch (DecoderException e) {
            e.printStackTrace();
        }
    }

    private void writeAPPKEYV3(String key, BleGattCharacteristic characteristic) {
        if (!isConnected()) {
            connect();
            return;
        }
        try {
            // Here hasCheckAppKey is set before decoding, so an undecodable key still counts as
            // sent. The key is wrapped as message id 3, whose reply notification the receiver
            // treats as acceptance.
            hasCheckAppKey = true;
            byte[] temp = Hex.decodeHex(key.toCharArray());
            characteristic.setValue(Util.upload((byte) 0x03, temp));
            getIble().requestWriteCharacteristic(mDeviceAddress, characteristic, "\u9a8c\u8bc1APPKEY");
        } catch (DecoderException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends caller-built bytes unchanged to the V3 read-write characteristic. It refuses with
     * error -2 when disconnected, 6 when the device is not V3, and 19 when not authenticated. The
     * callback gets the write ack and, for message ids 24 and 25, the matching notification; it
     * replaces any other pending mWriteCallback.
     */
    public void writeCharacteristicV3(byte[] bytes, WriteCallback mWriteCallback) {
        if (!isConnected()) {
            if (mWriteCallback != null) {
                mWriteCallback.onError(new BRTThrowable("\u672a\u8fde\u63a5", -2));
            }
            return;
        }
        if (version != Version.V3) {
            if (mWriteCallback != null) {
                mWriteCallback.onError(new BRTThrowable("\u56fa\u4ef6\u4e0d\u652f\u6301\uff0c\u5f53\u524d\u4e0d\u662fV3\u56fa\u4ef6", 6));
            }
            return;
        }
        if (!mAuthentication) {
            if (mWriteCallback != null) {
                mWriteCallback.onError(new BRTThrowable("APPKEY\u9a8c\u8bc1\u672a\u901a\u8fc7", 19));
            }
            return;
        }
        BleGattCharacteristic characteristic = getBleGattCharacteristic(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID);
        this.mWriteCallback = mWriteCallback;
        characteristic.setValue(bytes);
        getIble().requestWriteCharacteristic(mDeviceAddress, characteristic, "writeCharacteristicV3");
    }

    /**
     * 更新UUID major minor 值
     */
    private void setUUIDMajorMinor(String uuid, int major, int minor) {
        // If the V2 UUID characteristic is absent, the listener gets FAILURE and nothing is
        // queued.
        if (!isConnected()) {
            L.e("beacon\u672a\u8fde\u63a5\uff0c\u4e0d\u80fd\u66f4\u65b0\u53c2\u6570");
            return;
        }
        BleGattCharacteristic beaconValueCharacter = getBleGattCharacteristic(BrightUuidV2.BRT_CHARACTERISTIC_UUID_UUID);
        if (beaconValueCharacter == null) {
            if (mListener != null) {
                // 特征值设置失败 操作错误
                mListener.onBeaconWrite(mBeacon, FAILURE);
            }
            return;
        }
        // Unset parts are filled from mBeacon and recorded in tempConfig so that updateBeacon
        // copies the complete group.
        if (TextUtils.isEmpty(uuid)) {
            uuid = mBeacon.getUuid();
            tempConfig.setUuid(uuid);
        }
        if (major == -10000) {
            major = mBeacon.getMajor();
            tempConfig.setMajor(major);
        }
        if (minor == -10000) {
            minor = mBeacon.getMinor();
            tempConfig.setMinor(minor);
        }
        // Layout is bytes 0 to 15 for the UUID, 16 and 17 for major, and 18 and 19 for minor, the
        // same offsets initBeacon reads from the V2 UUID characteristic.
        byte[] wrChar = new byte[20];
        try {
            byte[] uuidByte = Hex.decodeHex(uuid.replaceAll("-", "").toCharArray());
            byte[] _major = Utils.inttobyte(major);
            byte[] _minor = Utils.inttobyte(minor);
            System.arraycopy(uuidByte, 0, wrChar, 0, 16);
            System.arraycopy(_major, 0, wrChar, 16, 2);
            System.arraycopy(_minor, 0, wrChar, 18, 2);
        } catch (DecoderException e) {
            e.printStackTrace();
        }
        BeaconValue beaconValue = new BeaconValue();
        beaconValue.setUuid(BrightUuidV2.BRT_CHARACTERISTIC_UUID_UUID.toString());
        beaconValue.setVersion(2);
        beaconValue.setValue(wrChar);
        toFetchWriteV3.add(beaconValue);
    }

    /**
     * 设置模式、功率和时间间隔
     */
    private void setModePowerInterval(int devolMode, int autoSleep,
                                      int advMode, int txPower, int measuredPower, int interval,
                                      int batteryInterval, int temperatureInterval, int lightInterval) {
        // Builds the 20-byte V2 block that initBeacon reads back: mode bytes, tx power,
        // calibration, then four 2-byte intervals at offsets 4, 6, 8 and 10, with zeros from 12 to
        // 19. Unset values (-10000) fall back to mBeacon and are recorded in tempConfig.
        if (!isConnected()) {
            L.e("beacon\u672a\u8fde\u63a5\uff0c\u4e0d\u80fd\u66f4\u65b0\u53c2\u6570");
            return;
        }

        BleGattCharacteristic beaconValueCharacter = getBleGattCharacteristic(BrightUuidV2.BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID);
        if (beaconValueCharacter == null) {
            if (mListener != null) {
                // 特征值设置失败 操作错误
                mListener.onBeaconWrite(mBeacon, FAILURE);
            }
            return;
        }

        byte[] wrChar = new byte[20];

        byte[] txPowerbyte = new byte[1];
        byte[] measuredPowerbyte = new byte[1];
        byte[] modehighbyte = new byte[1];
        byte[] modelowbyte = new byte[1];

        // Changes start from the beacon's current mode bytes. Bit 0x01 is the device mode, 0x02
        // auto sleep, and 0x04, 0x08 and 0x10 the advertising mode, set as in writeValuesV3; a
        // value outside the handled range leaves its bits unchanged.
        byte modelow = mBeacon.getModeByteLow();
        byte modehigh = mBeacon.getModeByteHiegh();

        if (1 == devolMode) {
            modelow = (byte) (modelow | 0x01);
        } else if (devolMode == 0) {
            modelow = (byte) (modelow & 0xFE);
        }

        if (1 == autoSleep) {
            modelow = (byte) (modelow | 0x02);
        } else if (autoSleep == 0) {
            modelow = (byte) (modelow & 0xFD);
        }

        switch (advMode) {
            case 0:
                modelow = (byte) (modelow & 0xFB);
                modelow = (byte) (modelow & 0xF7);
                break;
            case 1:
                modelow = (byte) (modelow | 0x04);
                modelow = (byte) (modelow & 0xF7);
                modelow = (byte) (modelow & 0xEF);
                break;
            case 2:
                modelow = (byte) (modelow | 0x04);
                modelow = (byte) (modelow & 0xF7);
                modelow = (byte) (modelow | 0x10);
                break;
            case 3:
                modelow = (byte) (modelow & 0xFB);
                modelow = (byte) (modelow | 0x08);
                modelow = (byte) (modelow & 0xEF);
                break;
            case 4:
                modelow = (byte) (modelow & 0xFB);
                modelow = (byte) (modelow | 0x08);
                modelow = (byte) (modelow | 0x10);
                break;
            case 5:
                modelow = (byte) (modelow | 0x04);
                modelow = (byte) (modelow | 0x08);
                break;
        }

        L.d("mode1:" + String.format("%02X", modelow));

        modehighbyte[0] = modehigh;
        modelowbyte[0] = modelow;

        if (-10000 != txPower) {
            txPowerbyte[0] = (byte) txPower;
        } else {
            // The stored tx power is converted back to its raw byte with matchTXValueV3, the same
            // mapping used for a newly given value.
            txPowerbyte[0] = (byte) Util.matchTXValueV3(mBeacon.getTxPower());
            tempConfig.setTxPower(mBeacon.getTxPower());
        }

        if (-10000 != measuredPower) {
            measuredPowerbyte[0] = (byte) measuredPower;
        } else {
            measuredPowerbyte[0] = (byte) mBeacon.getMeasuredPower();
            tempConfig.setMeasuredPower(mBeacon.getMeasuredPower());
        }

        byte[] intervalByte;
        if (-10000 != interval) {
            intervalByte = Utils.inttobyte(interval);
        } else {
            intervalByte = Utils.inttobyte(mBeacon.getAdIntervalMillis());
            tempConfig.setAdIntervalMillis(mBeacon.getAdIntervalMillis());
        }
        byte[] batteryByte;
        if (-10000 != batteryInterval) {
            batteryByte = Utils.inttobyte(batteryInterval);
        } else {
            batteryByte = Utils.inttobyte(mBeacon.getBatteryIntervalMillis());
            tempConfig.setBatteryIntervalMillis(mBeacon.getBatteryIntervalMillis());
        }
        byte[] temperatureByte;
        if (-10000 != temperatureInterval) {
            temperatureByte = Utils.inttobyte(temperatureInterval);
        } else {
            temperatureByte = Utils.inttobyte(mBeacon.getTemperatureIntervalMillis());
            tempConfig.setTemperatureIntervalMillis(mBeacon.getTemperatureIntervalMillis());
        }
        byte[] lightByte;
        if (-10000 != lightInterval) {
            lightByte = Utils.inttobyte(lightInterval);
        } else {
            lightByte = Utils.inttobyte(mBeacon.getLightIntervalMillis());
            tempConfig.setLightIntervalMillis(mBeacon.getLightIntervalMillis());
        }
        System.arraycopy(modehighbyte, 0, wrChar, 0, 1);
        System.arraycopy(modelowbyte, 0, wrChar, 1, 1);
        System.arraycopy(txPowerbyte, 0, wrChar, 2, 1);
        System.arraycopy(measuredPowerbyte, 0, wrChar, 3, 1);
        System.arraycopy(intervalByte, 0, wrChar, 4, 2);
        System.arraycopy(batteryByte, 0, wrChar, 6, 2);
        System.arraycopy(temperatureByte, 0, wrChar, 8, 2);
        System.arraycopy(lightByte, 0, wrChar, 10, 2);
        wrChar[12] = 0x00;
        wrChar[13] = 0x00;
        wrChar[14] = 0x00;
        wrChar[15] = 0x00;
        wrChar[16] = 0x00;
        wrChar[17] = 0x00;
        wrChar[18] = 0x00;
        wrChar[19] = 0x00;

        BeaconValue beaconValue = new BeaconValue();
        beaconValue.setUuid(BrightUuidV2.BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID.toString());
        beaconValue.setVersion(2);
        beaconValue.setValue(wrChar);
        toFetchWriteV3.add(beaconValue);
    }

    /**
     * These predicates compare an upper-cased UUID string with one known characteristic. The key
     * characteristics identify V1, V2 and V3 in displayGattServices and mark key-write acks in the
     * receiver.
     */
    private boolean isAuthSeedCharacteristicV2(String uuid) {
        return uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_KEY_UUID
                .toString().toUpperCase());
    }

    private boolean isAuthSeedCharacteristicV1(String uuid) {
        return uuid.equals(BrightUuid.BRT_CHARACTERISTIC_KEY_UUID.toString()
                .toUpperCase());
    }

    private boolean isAuthSeedCharacteristicV3(String uuid) {
        return uuid.equals(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID.toString()
                .toUpperCase());
    }

    /**
     * The notify and block predicates let the receiver route V1/V2 firmware write acks to
     * mWriteCallback; the V2 block check also sets wareType during discovery.
     */
    private boolean isNotifyCharacteristicV1(String uuid) {
        return uuid.equals(BrightUuid.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID
                .toString().toUpperCase());
    }

    private boolean isBlockCharacteristicV1(String uuid) {
        return uuid.equals(BrightUuid.BRT_OAD_CHARACTERISTIC_BLOCK_UUID
                .toString().toUpperCase());
    }

    private boolean isBlockCharacteristicV2(String uuid) {
        return uuid.equals(BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID
                .toString().toUpperCase());
    }

    /**
     * Asks the update server whether newer firmware exists for this hardware type. With an UNKNOWN
     * version the answer comes immediately on the calling thread with needUpdate false. Otherwise
     * the request and the callback run on a new thread, and needUpdate is true only when the
     * server's firmwareNum is greater than the beacon's.
     */
    public void checkBeaconFirmWare(final ZalvaNiaUpdateListener mListener) {
        if (version == Version.UNKNOWN) {
            Hardware hardware = new Hardware();
            hardware.setNeedUpdate(false);
            mListener.onFirmWareUpdate(hardware);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                String hardType = "" + mBeacon.getHardwareType();
                // V2 and V3 send the hardware type as four hex digits (258 becomes 0102); V1 sends
                // it in decimal (258).
                if (version != Version.V1) {
                    byte hardTypeHight = (byte) ((mBeacon.getHardwareType() >> 8) & 0xff);
                    byte hardTypeLow = (byte) (mBeacon.getHardwareType() & 0xff);
                    hardType = "" + String.format("%02x%02x", hardTypeHight, hardTypeLow);
                }
                params.add(new BasicNameValuePair("hardwareType", hardType));
                params.add(new BasicNameValuePair("firmwareNum", "" + mBeacon.getFirmwareNum()));
                BRTHttpRequest httpRequest = new BRTHttpRequest(mContext);
                String url = "https://api.vendor.example/rest/version/deviceVersion";
                // 请求固件更新信息
                String result = httpRequest.requestHttpPost(url, params);
                Hardware hardware = new Hardware();
                // An empty response leaves needUpdate false. Fields missing from the JSON, or lost
                // to a parse error, stay 0 or null.
                if (!TextUtils.isEmpty(result)) {
                    int firmwareNum = 0;
                    String firmwareAUrl = null;
                    String firmwareBUrl = null;
                    try {
                        JSONObject json = new JSONObject(result);
                        if (!json.isNull("firmwareNum")) {
                            firmwareNum = json.getInt("firmwareNum");
                        }
                        if (!json.isNull("firmwareBUrl")) {
                            firmwareBUrl = json.getString("firmwareBUrl");
                        }
                        if (!json.isNull("firmwareAUrl")) {
                            firmwareAUrl = json.getString("firmwareAUrl");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hardware.setFirmwareNum(firmwareNum);
                    hardware.setFirmwareAUrl(firmwareAUrl);
                    hardware.setFirmwareBUrl(firmwareBUrl);
                    hardware.setHardwareType(mBeacon.getHardwareType());

                    if (mBeacon.getFirmwareNum() < firmwareNum) {
                        hardware.setNeedUpdate(true);
                    }
                }
                if (mListener != null)
                    mListener.onFirmWareUpdate(hardware);
            }
        }).start();
    }

    /**
     * Loads the firmware image from storage or downloads it, then writes it to the device: first a
     * header via writeNotify, then the blocks via progressWriteBlock. A null hardware returns
     * silently, and one not marked needUpdate fails with code 4. V1/V2 advance on write acks and
     * V3 on notifications, both through mWriteCallback.
     */
    public void updateBeaconFirmWare(final Hardware hardware,
                                     final ZalvaNiaFirmWareUpdateListener listener) {
        if (hardware == null) {
            return;
        }
        if (!hardware.isNeedUpdate()) {
            listener.onError(new BRTThrowable("\u5f53\u524d\u4e3a\u6700\u65b0\u56fa\u4ef6\uff0c\u4e0d\u9700\u8981\u66f4\u65b0\u3002", 4));
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes;
                // An even firmwareNum selects image B and an odd one selects A; for example, 7
                // uses firmwareAUrl. A previously saved file is used before any download is
                // attempted.
                if (hardware.getFirmwareNum() % 2 == 0) {
                    L.d("B");
                    if (UtilFile.exitesFile(mContext, hardware.getFirmwareBUrl())) {
                        File file = StorageUtils.getDataPath(mContext, hardware.getFirmwareBUrl());
                        bytes = UtilFile.file2Byte(file.getPath());
                        L.d("B=exitesFile");
                    } else {
                        L.d("B=not exitesFile");
                        bytes = UtilFile.url2Byte(mContext, hardware.getFirmwareBUrl());
                    }
                } else {
                    L.d("A");
                    if (UtilFile.exitesFile(mContext, hardware.getFirmwareAUrl())) {
                        File file = StorageUtils.getDataPath(mContext, hardware.getFirmwareAUrl());
                        bytes = UtilFile.file2Byte(file.getPath());
                        L.d("A=exitesFile");
                    } else {
                        L.d("A=not exitesFile");
                        bytes = UtilFile.url2Byte(mContext, hardware.getFirmwareAUrl());
                    }
                }
                // A failed load ends the update with code 0x3EA before anything is written to the
                // device.
                if (bytes == null) {
                    if (listener != null)
                        listener.onError(new BRTThrowable("\u4e0b\u8f7d\u56fa\u4ef6\u5931\u8d25", 0x3EA));
                    return;
                }

                // FirmWareData produces the header and the blocks; wareType tells it which channel
                // format to build for.
                final FirmWareData wareData = new FirmWareData();
                wareData.setVersion(wareType);
                wareData.setData(bytes);
                wareData.setHardwareType(hardware.getHardwareType());
                wareData.setHardwareNum(hardware.getFirmwareNum());

                writeNotify(wareData.getHead(), new WriteCallback() {
                    @Override
                    public void onSuccess() {
                        // V3 continues only on the header's notification, in
                        // onCharacteristicChanged, not on the write ack. V1/V2 wait 2 seconds
                        // after the ack before sending blocks.
                        if (version == Version.V3) {
                            return;
                        }
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        progressWriteBlock(wareData, listener);
                    }

                    @Override
                    public void onError(BRTThrowable throwable) {
                        if (listener != null) {
                            listener.onError(new BRTThrowable("\u6d88\u606f\u5934\u5199\u5165\u5931\u8d25", -5));
                        }
                    }

                    @Override
                    public void onCharacteristicChanged(String uuid, byte[] bytes) {
                        if (version == Version.V3) {
                            progressWriteBlock(wareData, listener);
                        }
                    }
                });
            }

        });
        thread.start();
    }

    /**
     * Sends the next firmware block and chains itself from each acknowledgement until FirmWareData
     * reports finish, calling onProgress with the block index and count. It pauses 60 ms between
     * blocks and 1.5 s before the last one. V1/V2 chain on write acks; V3 chains on notifications
     * and, when done, sends the stop message and then a reset message with id 0x00.
     */
    private void progressWriteBlock(final FirmWareData wareData,
                                    final ZalvaNiaFirmWareUpdateListener listener) {
        final byte[] temp = wareData.nextBlock();
        try {
            if (wareData.isLast()) {
                Thread.sleep(1500);
            } else {
                Thread.sleep(60);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        writeBlock(temp, new WriteCallback() {
            @Override
            public void onSuccess() {
                if (version == Version.V3) {
                    return;
                }
                // On V1/V2 the final progress report comes 2 seconds after the last ack.
                if (wareData.isFinish()) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    listener.onProgress(wareData.getiBlocks(), wareData.getnBlocks());
                } else {
                    listener.onProgress(wareData.getiBlocks(), wareData.getnBlocks());
                    progressWriteBlock(wareData, listener);
                }
            }

            @Override
            public void onError(BRTThrowable throwable) {
                if (listener != null) {
                    listener.onError(new BRTThrowable("progressWriteBlock-\u56fa\u4ef6\u5199\u5165\u5931\u8d25", -5));
                }
            }

            @Override
            public void onCharacteristicChanged(String uuid, byte[] bytes) {
                if (version == Version.V3) {
                    // On V3 the last block's notification triggers the stop message, and that
                    // message's own notification leads to the reset write and a final progress
                    // call.
                    if (wareData.isFinish()) {
                        writeNotify(wareData.getStopMessage(), new WriteCallback() {

                            @Override
                            public void onSuccess() {
                                if (version == Version.V3) {
                                    return;
                                }
                                if (wareData.isFinish()) {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    listener.onProgress(wareData.getiBlocks(), wareData.getnBlocks());
                                } else {
                                    listener.onProgress(wareData.getiBlocks(), wareData.getnBlocks());
                                    progressWriteBlock(wareData, listener);
                                }
                            }

                            @Override
                            public void onError(BRTThrowable throwable) {
                                if (listener != null) {
                                    listener.onError(new BRTThrowable("progressWriteBlock-\u6d88\u606f\u5934\u505c\u6b62\u5199\u5165\u5931\u8d25", -5));
                                }
                            }

                            @Override
                            public void onCharacteristicChanged(
                                    String uuid, byte[] bytes) {
                                if (version == Version.V3) {
                                    UUID u = BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID;
                                    BleGattCharacteristic characteristic = getBleGattCharacteristic(u);
                                    // The reset is a plain write and has no callback of its own.
                                    characteristic.setValue(Util.encodeMsg((byte) 0x00, null));
                                    getIble().requestWriteCharacteristic(mBeacon.getMacAddress(), characteristic, "\u590d\u4f4d\u84dd\u7259\u56fa\u4ef6");
                                    listener.onProgress(wareData.getiBlocks(), wareData.getnBlocks());
                                }
                            }
                        });
                    } else {
                        listener.onProgress(wareData.getiBlocks(), wareData.getnBlocks());
                        progressWriteBlock(wareData, listener);
                    }
                }
            }
        });
    }

    /**
     * 写入固件数据块
     */
    private void writeBlock(byte[] bytes, WriteCallback writeCallback) {
        // Targets the block characteristic for wareType 1 or 2, or the V3 read-write
        // characteristic. V3 blocks are wrapped by Util.encodeMsg with id 0x19 (25), whose
        // notification the receiver passes to mWriteCallback. A disconnected link fails with -2; a
        // missing characteristic or missing data fails with -3.
        if (!isConnected()) {
            L.w("\u8bbe\u5907\u672a\u8fde\u63a5\uff0c\u4e0d\u80fd\u66f4\u65b0\u56fa\u4ef6");
            if (writeCallback != null) {
                writeCallback.onError(new BRTThrowable("", -2));
            }
            return;
        }

        UUID uuid = null;
        if (wareType == 2) {
            uuid = BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID;
        } else if (wareType == 1) {
            uuid = BrightUuid.BRT_OAD_CHARACTERISTIC_BLOCK_UUID;
        } else if (wareType == 3) {
            uuid = BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID;
        }

        final BleGattCharacteristic character = getBleGattCharacteristic(uuid);
        if (null == character) {
            writeCallback.onError(new BRTThrowable("writeBlock-\u5199\u5165\u5931\u8d25\u56fa\u4ef6(null == character)", -3));
            return;
        } else if (null == bytes) {
            writeCallback.onError(new BRTThrowable("writeBlock-\u5199\u5165\u5931\u8d25\u56fa\u4ef6(null == bytes)", -3));
            return;
        }
        // Stored only after the checks, so a rejected call leaves the previous callback in place.
        this.mWriteCallback = writeCallback;

        if (version == Version.V3) {
            character.setValue(Util.encodeMsg((byte) 0x19, bytes));
        } else {
            character.setValue(bytes);
        }
        getIble().requestWriteCharacteristic(mDeviceAddress, character, "writeBlock");
    }

    /**
     * 写入固件消息头
     */
    private void writeNotify(byte[] head, WriteCallback writeCallback) {
        // For wareType 2 the header goes to the same block characteristic as the data, while
        // wareType 1 has its own notify characteristic. V3 wraps the header with Util.upload as
        // message id 0x18 (24), and wareType 0 fails with code 6.
        if (!isConnected()) {
            L.w("\u8bbe\u5907\u672a\u8fde\u63a5\uff0c\u4e0d\u80fd\u66f4\u65b0\u56fa\u4ef6");
            if (writeCallback != null) {
                writeCallback.onError(new BRTThrowable("", -2));
            }
            return;
        }

        UUID uuid;
        if (wareType == 2) {
            uuid = BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID;
        } else if (wareType == 1) {
            uuid = BrightUuid.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID;
        } else if (wareType == 3) {
            uuid = BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID;
        } else {
            writeCallback.onError(new BRTThrowable("\u4e0d\u652f\u6301\u7684\u56fa\u4ef6\uff0c\u4e0d\u80fd\u5347\u7ea7", 6));
            return;
        }

        BleGattCharacteristic character = getBleGattCharacteristic(uuid);
        if (null == character) {
            writeCallback.onError(new BRTThrowable("", -3));
            return;
        } else if (null == head) {
            writeCallback.onError(new BRTThrowable("", -3));
            return;
        }
        this.mWriteCallback = writeCallback;

        if (version == Version.V3) {
            character.setValue(Util.upload((byte) 0x18, head));
        } else {
            character.setValue(head);
        }
        getIble().requestWriteCharacteristic(mDeviceAddress, character, "writeNotify");
    }

    /**
     * Posts a snapshot of mBeacon and the app key to the server on a new thread; the result is
     * only logged, with code 200 counted as success. The id is the MAC address without colons in
     * lower case, so 01:23:45:67:89:AB becomes 0123456789ab. The location fields are sent as fixed
     * zero or empty values.
     */
    private void uploadBeaconInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BRTHttpRequest httpRequest = new BRTHttpRequest(mContext);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("id", mDeviceAddress.replaceAll(":", "").toLowerCase()));
                params.add(new BasicNameValuePair("appkey", APPKEY));
                params.add(new BasicNameValuePair("name", mBeacon.getName()));// 设备名称
                params.add(new BasicNameValuePair("uuid", mBeacon.getUuid()));
                params.add(new BasicNameValuePair("major", "" + mBeacon.getMajor()));
                params.add(new BasicNameValuePair("minor", "" + mBeacon.getMinor()));
                params.add(new BasicNameValuePair("measuredPower", "" + mBeacon.getMeasuredPower()));
                params.add(new BasicNameValuePair("intervalMillis", "" + mBeacon.getAdIntervalMillis()));
                params.add(new BasicNameValuePair("tx", "" + Util.matchTXValueV3(mBeacon.getTxPower())));
                params.add(new BasicNameValuePair("led", "0"));
                params.add(new BasicNameValuePair("pattern", "" + mBeacon.getDeviceMode()));
                params.add(new BasicNameValuePair("temperature", "" + mBeacon.getTemperature()));
                params.add(new BasicNameValuePair("electricity", "" + mBeacon.getBattery()));
                params.add(new BasicNameValuePair("hardwareType", "" + mBeacon.getHardwareType()));// 硬件类型
                params.add(new BasicNameValuePair("firmwareNum", "" + mBeacon.getFirmwareNum()));// 固件版本

                params.add(new BasicNameValuePair("lng", "0"));
                params.add(new BasicNameValuePair("lat", "0"));
                params.add(new BasicNameValuePair("addr", ""));
                String result = httpRequest.requestHttpPost("https://api.vendor.example/rest/analyse/insertDeviceInfo", params);// 提交信息

                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = new JSONObject(result);
                        if (json.getInt("code") == 200) {
                            L.i("commit beacon value successful");
                        } else {
                            L.i("commit beacon value failed " + result);
                        }
                    } else {
                        L.i("commit beacon value failed " + result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
