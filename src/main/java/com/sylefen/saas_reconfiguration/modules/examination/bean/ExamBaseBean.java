/*
 * Holder for one whole response: a success flag, a message and a list of ExamPaperQuestionsVo,
 * read and written through plain accessors.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷题目接口的完整应答：flag 是否成功，result 为试卷（大题及其试题），msg 为失败原因
 */
public class ExamBaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean flag;
    private String msg;
    /**
     * Stored and returned as the same reference, not copied; null until set.
     */
    private List<ExamPaperQuestionsVo> result;

    /**
     * Is-prefixed, so bean mappers read the property as flag.
     */
    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ExamPaperQuestionsVo> getResult() {
        return result;
    }

    public void setResult(List<ExamPaperQuestionsVo> result) {
        this.result = result;
    }
}
