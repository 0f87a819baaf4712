/*
 * Holds the values a client sends when registering a device for push delivery: a registration id,
 * vendor and SDK identifiers, app id and key, and device and app version strings. Each field is a
 * String with a plain getter and setter, with no validation or defaults, so any field the caller
 * never sets stays null.
 */
package com.sylefen.saas_reconfiguration.modules.notice.push.bean;

/**
 * 推送注册传参
 */
public class PushRegisterParams {

    /**
     * Registration id and vendor code are stored as given; nothing here checks that they are
     * non-empty or that they fit a vendor.
     */
    private String regId;
    private String spiVendorCode;

    /**
     * The version and app identity strings below are free text, and no format or length is
     * enforced on them.
     */
    private String spiSDKVersion;
    private String spiAppId;
    private String deviceOSVersion;
    private String appVersion;
    private String appBuildNo;
    private String spiAppKey;


    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getSpiVendorCode() {
        return spiVendorCode;
    }

    public void setSpiVendorCode(String spiVendorCode) {
        this.spiVendorCode = spiVendorCode;
    }

    public String getSpiSDKVersion() {
        return spiSDKVersion;
    }

    public void setSpiSDKVersion(String spiSDKVersion) {
        this.spiSDKVersion = spiSDKVersion;
    }

    public String getSpiAppId() {
        return spiAppId;
    }

    public void setSpiAppId(String spiAppId) {
        this.spiAppId = spiAppId;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppBuildNo() {
        return appBuildNo;
    }

    public void setAppBuildNo(String appBuildNo) {
        this.appBuildNo = appBuildNo;
    }

    public String getSpiAppKey() {
        return spiAppKey;
    }

    public void setSpiAppKey(String spiAppKey) {
        this.spiAppKey = spiAppKey;
    }
}
