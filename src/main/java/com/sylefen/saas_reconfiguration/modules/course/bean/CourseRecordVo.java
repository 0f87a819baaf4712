/*
 * Subclass of RecordVo that adds no fields. Its @Table annotation gives it a separate
 * course_record table.
 */
package com.sylefen.saas_reconfiguration.modules.course.bean;

import com.lidroid.xutils.db.annotation.Table;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.RecordVo;

/**
 * A course a user finished (state 2), looked up by objectId, userId and orgId: a record kept in its own table.
 */
@Table(name = "course_record")
public class CourseRecordVo extends RecordVo {

    private static final long serialVersionUID = 1L;
}
