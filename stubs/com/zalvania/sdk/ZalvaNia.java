/*
 * Stand-in for the beacon SDK's ZalvaNia: one Bluetooth beacon as the scanner (ZalvaNiaManager) reports it and
 * as a connection (ZalvaNiaConnection) reads and writes it. A plain record of the beacon's values.
 */
package com.zalvania.sdk;

public class ZalvaNia {
    private String macAddress;
    private String name;
    private String uuid;
    private int major;
    private int minor;
    private int rssi;
    private int measuredPower;
    private int txPower;
    private int deviceMode;
    private int adIntervalMillis;
    private int advMode;
    private int autoSleep;
    private int battery;
    private int batteryIntervalMillis;
    private int firmwareNum;
    private int hardwareType;
    private int light;
    private int lightIntervalMillis;
    private byte modeByteHiegh;
    private byte modeByteLow;
    private int temperature;
    private int temperatureIntervalMillis;
    private String url;

    public ZalvaNia() {
    }

    public ZalvaNia(String macAddress, String uuid, int major, int minor, int rssi) {
        this.macAddress = macAddress;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public void setMeasuredPower(int measuredPower) {
        this.measuredPower = measuredPower;
    }

    public int getTxPower() {
        return txPower;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public int getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(int deviceMode) {
        this.deviceMode = deviceMode;
    }

    public int getAdIntervalMillis() {
        return adIntervalMillis;
    }

    public void setAdIntervalMillis(int adIntervalMillis) {
        this.adIntervalMillis = adIntervalMillis;
    }

    public int getAdvMode() {
        return advMode;
    }

    public void setAdvMode(int advMode) {
        this.advMode = advMode;
    }

    public int getAutoSleep() {
        return autoSleep;
    }

    public void setAutoSleep(int autoSleep) {
        this.autoSleep = autoSleep;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getBatteryIntervalMillis() {
        return batteryIntervalMillis;
    }

    public void setBatteryIntervalMillis(int batteryIntervalMillis) {
        this.batteryIntervalMillis = batteryIntervalMillis;
    }

    public int getFirmwareNum() {
        return firmwareNum;
    }

    public void setFirmwareNum(int firmwareNum) {
        this.firmwareNum = firmwareNum;
    }

    public int getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(int hardwareType) {
        this.hardwareType = hardwareType;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getLightIntervalMillis() {
        return lightIntervalMillis;
    }

    public void setLightIntervalMillis(int lightIntervalMillis) {
        this.lightIntervalMillis = lightIntervalMillis;
    }

    public byte getModeByteHiegh() {
        return modeByteHiegh;
    }

    public void setModeByteHiegh(byte modeByteHiegh) {
        this.modeByteHiegh = modeByteHiegh;
    }

    public byte getModeByteLow() {
        return modeByteLow;
    }

    public void setModeByteLow(byte modeByteLow) {
        this.modeByteLow = modeByteLow;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getTemperatureIntervalMillis() {
        return temperatureIntervalMillis;
    }

    public void setTemperatureIntervalMillis(int temperatureIntervalMillis) {
        this.temperatureIntervalMillis = temperatureIntervalMillis;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ZalvaNia{mac=" + macAddress + ", uuid=" + uuid + ", major=" + major + ", minor=" + minor
                + ", rssi=" + rssi + "}";
    }
}
