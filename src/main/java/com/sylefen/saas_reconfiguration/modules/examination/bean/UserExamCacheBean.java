/*
 * Caches a user's progress on one exam question locally, as an ORM table row linked one-to-one to
 * an ExamSubmitBean that holds the answer. Each row carries the user id, exam id, question order
 * number and total time spent. Both constructors read userId from UserPrefs under a fixed key with
 * "" as the default, so the row is tied to whatever value is stored there when it is built. The
 * @Ignore static strings give queries the column names to filter and sort by.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;

/**
 * 考试答题的本地缓存
 */
@Table("scho_user_exam_cache")
public class UserExamCacheBean {

    @Ignore
    public static String COLUMN_USERID = "userId";
    @Ignore
    public static String COLUMN_EXAMID = "examId";
    @Ignore
    public static String COLUMN_ID = "id";
    @Ignore
    public static String COLUMN_ORDERNO = "orderNo";

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private String userId;
    private long examId;
    private int orderNo;//题目顺序
    private int costTime;//总时长
    @Mapping(Relation.OneToOne)
    private ExamSubmitBean examSubmitBean;

    public UserExamCacheBean(long examId, ExamSubmitBean examSubmitBean, int orderNo, int costTime) {
        this.examSubmitBean = examSubmitBean;
        this.examId = examId;
        this.orderNo = orderNo;
        this.userId = UserPrefs.getString4("V4U002", "");
        this.costTime = costTime;
    }

    /**
     * Sets only the user and exam ids; orderNo and costTime stay 0 and examSubmitBean stays null.
     */
    public UserExamCacheBean(long examId) {
        this.userId = UserPrefs.getString4("V4U002", "");
        this.examId = examId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public ExamSubmitBean getExamSubmitBean() {
        return examSubmitBean;
    }

    public void setExamSubmitBean(ExamSubmitBean examSubmitBean) {
        this.examSubmitBean = examSubmitBean;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }
}
