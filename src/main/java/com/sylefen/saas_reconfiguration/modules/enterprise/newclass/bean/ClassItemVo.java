/*
 * Plain serializable holder whose three fields are public with no getters or setters, so callers
 * read and assign them directly.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A class's detail as the class screen shows it: how many notices and answers it has (to mark the
 * unread ones) and its stages with their courses.
 */
public class ClassItemVo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int                 noticeCount;
    public int                 answerCount;
    /**
     * Null until a caller assigns it.
     */
    public List<CourseGroupVo> stages;
}
