/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its callers ZalvaNiaConnection and FirmWareData: a beacon's firmware as the update check finds it.
 */
package com.zalvania.sdk;

public class Hardware {

    private int hardwareType;
    private int firmwareNum;
    private String firmwareAUrl;
    private String firmwareBUrl;
    private boolean needUpdate;

    public int getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(int hardwareType) {
        this.hardwareType = hardwareType;
    }

    public int getFirmwareNum() {
        return firmwareNum;
    }

    public void setFirmwareNum(int firmwareNum) {
        this.firmwareNum = firmwareNum;
    }

    public String getFirmwareAUrl() {
        return firmwareAUrl;
    }

    public void setFirmwareAUrl(String firmwareAUrl) {
        this.firmwareAUrl = firmwareAUrl;
    }

    public String getFirmwareBUrl() {
        return firmwareBUrl;
    }

    public void setFirmwareBUrl(String firmwareBUrl) {
        this.firmwareBUrl = firmwareBUrl;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
