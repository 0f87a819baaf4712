/*
 * Records the answer to one question within an exam result, stored as a table row through
 * litesuits ORM annotations with an auto-increment id. The chosen options live in the userAnswer
 * set. Each addUserAnswer call changes that set, by replacement for single choice or by toggling
 * for multiple choice, and then rebuilds optionIds and optionResults from it. Both constructors
 * start with an empty set, zero group and question ids and an empty result string. optionIds and
 * optionResults stay null until the first answer is added.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.HashSet;

/**
 * 记录的每道题的答题信息
 */
@Table("scho_exam_submit_bean")
public class ExamSubmitBean {

    /**
     * Array copy of userAnswer rebuilt on each addUserAnswer call; its order follows HashSet
     * iteration, not the order in which options were picked.
     */
    Long[] optionIds; //选项ID
    /**
     * Decimal strings of optionIds at the same indexes, e.g. 42L becomes "42".
     */
    String[] optionResults; //选项ID的字符串形式
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    int id;
    long examResultId; //考试结果ID
    /**
     * Source for both arrays above; setUserAnswer swaps the set without rebuilding them.
     */
    HashSet<Long> userAnswer; //用户选择的答案
    long groupId; //题目组id
    long probId; //题目ID
    int questionTypeId; //题目类型
    String probResult; //答案详情
    int usedTime; //时长

    public HashSet<Long> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(HashSet<Long> userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * 添加用户答案
     *
     * @param optionId 用户选择的选项
     * @param singular true:单选题，false：多选题
     */
    public void addUserAnswer(long optionId, boolean singular) {
        // Single choice keeps at most one option: picking 5 and then 7 leaves {7}.
        if (singular) {
            userAnswer.clear();
            userAnswer.add(optionId);
        } else {
            // Multiple choice toggles, so picking 5 twice adds it and then removes it.
            if (userAnswer.contains(optionId)) {
                userAnswer.remove(optionId);
            } else {
                userAnswer.add(optionId);
            }
        }
        // Rebuilt after every change so both arrays match the set's current contents.
        optionIds = userAnswer.toArray(new Long[0]);
        optionResults = new String[optionIds.length];
        for (int i = 0; i < optionIds.length; i++) {
            optionResults[i] = "" + optionIds[i];
        }
    }

    /**
     * 添加题目答案，当答案超过指定长度的时候，不在增加答案
     *
     * @param optionId 用户选择的选项
     * @param singular true:单选题，false：多选题
     * @param maxSize  最大长度
     * @return 超出最大长度而未添加时为 false
     */
    public boolean addUserAnswer(long optionId, boolean singular, int maxSize) {
        if (singular) {
            userAnswer.clear();
            userAnswer.add(optionId);
        } else {
            if (userAnswer.contains(optionId)) {
                userAnswer.remove(optionId);
            } else {
                // The cap is checked only when a new option is added in multiple choice, and
                // maxSize 0 or below means no limit. With maxSize 2 and {3,4}, adding 5 returns
                // false and leaves the set and arrays unchanged, while removing 3 still succeeds.
                if (maxSize > 0 && userAnswer.size() >= maxSize) {
                    return false;
                }
                userAnswer.add(optionId);
            }
        }
        optionIds = userAnswer.toArray(new Long[0]);
        optionResults = new String[optionIds.length];
        for (int i = 0; i < optionIds.length; i++) {
            optionResults[i] = "" + optionIds[i];
        }
        return true;
    }

    public ExamSubmitBean(long examResultId) {
        this.examResultId = examResultId;
        this.userAnswer = new HashSet<>();
        this.groupId = 0;
        this.probId = 0;
        this.probResult = "";
    }

    /**
     * Same as the one-argument constructor, but also sets usedTime.
     */
    public ExamSubmitBean(long examResultId, int usedTime) {
        this.examResultId = examResultId;
        this.usedTime = usedTime;
        this.userAnswer = new HashSet<>();
        this.groupId = 0;
        this.probId = 0;
        this.probResult = "";
    }

    public long getExamResultId() {
        return examResultId;
    }

    public void setExamResultId(long examResultId) {
        this.examResultId = examResultId;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getProbId() {
        return probId;
    }

    public void setProbId(long probId) {
        this.probId = probId;
    }

    public String getProbResult() {
        return probResult;
    }

    public void setProbResult(String probResult) {
        this.probResult = probResult;
    }

    public Long[] getOptionIds() {
        return optionIds;
    }

    /**
     * Sets the array directly and does not touch userAnswer or optionResults.
     */
    public void setOptionIds(Long... optionIds) {
        this.optionIds = optionIds;
    }

    public String[] getOptionResults() {
        return optionResults;
    }

    public void setOptionResults(String... optionResults) {
        this.optionResults = optionResults;
    }

    public int getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(int questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Fields are joined with no separator between them. For example, question 12 of type 1
        // with options 3 and 4 gives {proId:12questionTypeId:1probResult:optionIds:[3,4,]}.
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("proId:").append(getProbId());
        builder.append("questionTypeId:").append(getQuestionTypeId());
        builder.append("probResult:").append(getProbResult());
        builder.append("optionIds:[");
        Long[] optionIds = getOptionIds();
        // Lists nothing if no answer was ever added, because optionIds is still
        // null; each element is joined with a trailing comma.
        for (Long l : optionIds != null ? optionIds : new Long[0]) {
            builder.append(l.longValue());
            builder.append(",");
        }
        builder.append("]").append("}");
        return builder.toString();
    }
}
