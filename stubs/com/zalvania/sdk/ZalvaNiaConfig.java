/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its caller ZalvaNiaConnection: the values
 * to write to a beacon (a field left at its "unset" value, -10000 for numbers or null, is not written).
 */
package com.zalvania.sdk;

public class ZalvaNiaConfig {
    private String uuid;
    private int major = -10000;
    private int minor = -10000;
    private int measuredPower = -10000;
    private int txPower = -10000;
    private String name;
    private int adIntervalMillis = -10000;
    private int advMode = -10000;
    private int batteryIntervalMillis = -10000;
    private int temperatureIntervalMillis = -10000;
    private int lightIntervalMillis = -10000;
    private byte modeByteHiegh;
    private byte modeByteLow;
    private String url;
    private int devolMode = -10000;
    private int autoSleepEnable = -10000;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getBatteryIntervalMillis() {
        return batteryIntervalMillis;
    }

    public void setBatteryIntervalMillis(int batteryIntervalMillis) {
        this.batteryIntervalMillis = batteryIntervalMillis;
    }

    public int getTemperatureIntervalMillis() {
        return temperatureIntervalMillis;
    }

    public void setTemperatureIntervalMillis(int temperatureIntervalMillis) {
        this.temperatureIntervalMillis = temperatureIntervalMillis;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getdevolMode() {
        return devolMode;
    }

    public void setdevolMode(int devolMode) {
        this.devolMode = devolMode;
    }

    public int isAutoSleepEnable() {
        return autoSleepEnable;
    }

    public void setAutoSleepEnable(int autoSleepEnable) {
        this.autoSleepEnable = autoSleepEnable;
    }
}
