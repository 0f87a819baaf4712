/*
 * A Serializable bean tying one pass to one course for the download list: the pass id and name,
 * the round name, the course id and the full CourseVo, with no checks.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import java.io.Serializable;

/**
 * A course of a pass, as the game's download list shows it.
 */
public class GameRoundVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * questId is a long here, while StartPassInfoVo and GameRecord carry their ids as String.
     */
    private long questId;
    private String name;
    private String parentName; // the round the pass belongs to
    /**
     * courseId and courseDetailVo are set separately, and nothing keeps them in step;
     * courseDetailVo is null until it is set.
     */
    private long courseId;
    private CourseVo courseDetailVo;

    public long getQuestId() {
        return questId;
    }

    public void setQuestId(long questId) {
        this.questId = questId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public CourseVo getCourseDetailVo() {
        return courseDetailVo;
    }

    public void setCourseDetailVo(CourseVo courseDetailVo) {
        this.courseDetailVo = courseDetailVo;
    }
}
