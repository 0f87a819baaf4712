/*
 * Serializable holder for one paper entry: a single question, a question group and a result id.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike its nested class, it declares no serialVersionUID, so Java derives one from the class's
 * shape and changing its fields changes that value.
 */
public class ExamPaperQuestionsVo implements Serializable {

    /**
     * examQuestionVo and examQuestionSuitVo are set independently; either may be null, so check
     * both before reading.
     */
    private ExamQuestionVo examQuestionVo;
    private ExamQuestionSuitVo examQuestionSuitVo;
    private long examResultId;

    public ExamQuestionVo getExamQuestionVo() {
        return examQuestionVo;
    }

    public void setExamQuestionVo(ExamQuestionVo examQuestionVo) {
        this.examQuestionVo = examQuestionVo;
    }

    public ExamQuestionSuitVo getExamQuestionSuitVo() {
        return examQuestionSuitVo;
    }

    public void setExamQuestionSuitVo(ExamQuestionSuitVo examQuestionSuitVo) {
        this.examQuestionSuitVo = examQuestionSuitVo;
    }

    public long getExamResultId() {
        return examResultId;
    }

    public void setExamResultId(long examResultId) {
        this.examResultId = examResultId;
    }

    /** A group of questions of a paper. */
    public static class ExamQuestionSuitVo implements Serializable {
        private static final long serialVersionUID = 1L;

        private long id;
        /**
         * Returned as the same reference; since ExamQuestionVo has its own examQuestionVos list, a
         * walk over a group may need to recurse.
         */
        private List<ExamQuestionVo> examQuestionVos;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public List<ExamQuestionVo> getExamQuestionVos() {
            return examQuestionVos;
        }

        public void setExamQuestionVos(List<ExamQuestionVo> examQuestionVos) {
            this.examQuestionVos = examQuestionVos;
        }
    }
}
