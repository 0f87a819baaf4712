/*
 * Describes one stage of a material column. Its courses sit in courseLs, which grows page by page,
 * and a flag marks when no further page remains.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A stage of a material column; its courses are loaded page by page.
 */
public class MaterialColumnStageVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long stageId;
    private String stageName;
    private String description;
    /**
     * The setter stores the given list by reference. The field stays null until set, so code
     * appending a page must create the list first.
     */
    private List<MaterialColumnCourseVo> courseLs;
    private boolean _isAllDataLoaded; // set by the app when the last page came back short

    public long getStageId() {
        return stageId;
    }

    public void setStageId(long stageId) {
        this.stageId = stageId;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<MaterialColumnCourseVo> getCourseLs() {
        return courseLs;
    }

    public void setCourseLs(List<MaterialColumnCourseVo> courseLs) {
        this.courseLs = courseLs;
    }

    /**
     * The getter and setter keep the field's underscore, giving the bean property name
     * _isAllDataLoaded. It reads false until the app sets it.
     */
    public boolean is_isAllDataLoaded() {
        return _isAllDataLoaded;
    }

    public void set_isAllDataLoaded(boolean _isAllDataLoaded) {
        this._isAllDataLoaded = _isAllDataLoaded;
    }
}
