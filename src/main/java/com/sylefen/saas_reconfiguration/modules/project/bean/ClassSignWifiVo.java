/*
 * Serializable carrier for one class sign-in and its settings: the class (classId, className), the
 * sign-in (signId, signName), a time state, a limit in secondLimit and a list of ClassSignMacVo
 * entries. It holds only getters and setters, with no checks or derived values. Unset numbers read
 * 0, and unset references read null.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;
import java.util.List;

public class ClassSignWifiVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int timeState;
    private long secondLimit;
    /**
     * setMacList stores the caller's list itself rather than a copy, so later changes the caller
     * makes to that list show here; this stays null until it is set.
     */
    private List<ClassSignMacVo> macList;
    private String className;
    private long classId;
    private long signId;
    private String signName;

    public int getTimeState() {
        return timeState;
    }

    public void setTimeState(int timeState) {
        this.timeState = timeState;
    }

    public long getSecondLimit() {
        return secondLimit;
    }

    public void setSecondLimit(long secondLimit) {
        this.secondLimit = secondLimit;
    }

    public List<ClassSignMacVo> getMacList() {
        return macList;
    }

    public void setMacList(List<ClassSignMacVo> macList) {
        this.macList = macList;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getSignId() {
        return signId;
    }

    public void setSignId(long signId) {
        this.signId = signId;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }
}
