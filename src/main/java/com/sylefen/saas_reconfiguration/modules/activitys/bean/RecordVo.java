package com.sylefen.saas_reconfiguration.modules.activitys.bean;

import com.lidroid.xutils.db.annotation.Table;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordVo;

/**
 * A user's record of an activity kept on the device (state 2 = viewed): the fields of a course
 * record, in a table of its own.
 */
@Table(name = "activity_record")
public class RecordVo extends CourseRecordVo {

    private static final long serialVersionUID = 1L;
}
