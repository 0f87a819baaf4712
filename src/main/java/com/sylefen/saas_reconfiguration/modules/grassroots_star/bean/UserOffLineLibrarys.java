/*
 * Serializable holder wrapping an array of OffLineLibrary objects so the whole set travels as one
 * object; the setter stores the given array reference itself.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import java.io.Serializable;

public class UserOffLineLibrarys implements Serializable {

    private static final long serialVersionUID = 1L;

    private OffLineLibrary[] offLineLibrarys;

    public OffLineLibrary[] getOffLineLibrarys() {
        return offLineLibrarys;
    }

    public void setOffLineLibrarys(OffLineLibrary[] offLineLibrarys) {
        this.offLineLibrarys = offLineLibrarys;
    }
}
