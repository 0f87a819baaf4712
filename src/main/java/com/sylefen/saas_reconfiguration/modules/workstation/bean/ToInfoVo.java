/*
 * Serializable holder of a single int total, 0 until setTotal is called; it has the same shape as
 * CcInfoVo.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class ToInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
