/*
 * Built around the behaviour list given to the constructor, then filled with device and app
 * details one setter at a time; apart from the list, no field has a getter.
 */
package com.sylefen.saas_reconfiguration.statistics;

import java.util.List;

/**
 * The log report: the behaviour records with the device and app they come from.
 */
public class LogData {

    private List<Behavior> behaviors;
    private String system;
    private String systemVersion;
    private String model;
    private String appVersion;
    private String appVersionName;
    private String appPackageName;

    public LogData(List<Behavior> behaviors) {
        // The list is kept as passed in, not copied, so later changes to it appear in the report.
        this.behaviors = behaviors;
    }

    public List<Behavior> getBehaviors() {
        return behaviors;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }
}
