/*
 * Serializable topic summary for list display: id, small icon, name, and the teacher's name, head
 * image and sex code, plus three underscore-prefixed fields whose accessors keep the underscore in
 * their names. The class only stores values and has no logic.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean.courestheme;

import java.io.Serializable;

public class NewTopicalVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive boolean, false until set.
     */
    private boolean _showMore;
    /**
     * Boxed Long, unlike the primitive ids in the other beans, so it can be null; unboxing a null
     * into a long throws NullPointerException.
     */
    private Long topicalId;
    private String smallIconUrl;
    private String topicalName;
    private String teacherName;
    private String teacherHead;
    private int teacherSex;
    /**
     * Both parent-series fields stay null and 0 until a caller fills them in; nothing in this
     * class ties them to a NewSeriesVo or keeps them in step with one.
     */
    private String _parentSeriesName;
    private long _parentSeriesId;

    public boolean is_showMore() {
        return _showMore;
    }

    public void set_showMore(boolean _showMore) {
        this._showMore = _showMore;
    }

    public Long getTopicalId() {
        return topicalId;
    }

    public void setTopicalId(Long topicalId) {
        this.topicalId = topicalId;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public String getTopicalName() {
        return topicalName;
    }

    public void setTopicalName(String topicalName) {
        this.topicalName = topicalName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherHead() {
        return teacherHead;
    }

    public void setTeacherHead(String teacherHead) {
        this.teacherHead = teacherHead;
    }

    public int getTeacherSex() {
        return teacherSex;
    }

    public void setTeacherSex(int teacherSex) {
        this.teacherSex = teacherSex;
    }

    public String get_parentSeriesName() {
        return _parentSeriesName;
    }

    public void set_parentSeriesName(String _parentSeriesName) {
        this._parentSeriesName = _parentSeriesName;
    }

    public long get_parentSeriesId() {
        return _parentSeriesId;
    }

    public void set_parentSeriesId(long _parentSeriesId) {
        this._parentSeriesId = _parentSeriesId;
    }
}
