/*
 * Carries five strings of an upload signature, host, dir, policy, accessId and signature, as a
 * serializable holder with plain getters and setters. It neither checks nor builds any of them,
 * and each stays null until set.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import java.io.Serializable;

public class OSSSignatureBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String host;
    private String dir;
    private String policy;
    private String accessId;
    private String signature;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
