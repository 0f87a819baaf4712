package com.sylefen.saas_reconfiguration.modules.base.download;

/** One file download: where it comes from, where it is stored, and its state (1 done, 2/3 paused or failed, 4 running). */
public class DownloadInfoVo {
    private String url;
    private String storePath;
    private String fileName;
    private String deviceId;
    private int type;
    private int status;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getStorePath() { return storePath; }
    public void setStorePath(String storePath) { this.storePath = storePath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
