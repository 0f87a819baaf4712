/*
 * Serializable wrapper around the list of activities tied to one object. The list is null until
 * set, and the getter returns the stored list itself, so changes made through it show in this
 * object.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.bean;

import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoOfObjectVo;
import java.io.Serializable;
import java.util.List;

public class ObjectRelateActivityVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ActivityInfoOfObjectVo> objActVoLs;

    public List<ActivityInfoOfObjectVo> getObjActVoLs() {
        return objActVoLs;
    }

    public void setObjActVoLs(List<ActivityInfoOfObjectVo> objActVoLs) {
        this.objActVoLs = objActVoLs;
    }
}
