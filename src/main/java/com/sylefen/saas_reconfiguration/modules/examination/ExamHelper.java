/*
 * Static helpers for the exam screens. They turn paper entries, each holding a standalone
 * question, a suit of sub-questions or both, into a flat question list, and they build display
 * text for questions and standard answers. They also judge and score answers, and open the
 * matching exam screen. Choice answers are compared as sets of correct option ids, or shown as
 * letters taken from option positions. Fill-in-blank strings separate blanks with "@sc$ho@" and
 * the accepted alternatives for a blank with "$or$". scoreExam expects one submission for each
 * scored question or type-8 sub-question, in the same order as the questions.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.NotExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * 试题相关的静态工具方法
 */
public final class ExamHelper {

    /**
     * A paper entry adds 1 for its standalone question plus the size of its suit's list; an entry
     * carrying both counts both, e.g. 1 + 3 = 4.
     */
    public static int countQuestions(List<ExamPaperQuestionsVo> objs) {
        int count = 0;
        for (ExamPaperQuestionsVo p : objs) {
            if (p.getExamQuestionVo() != null) {
                count += 1;
            }

            if (p.getExamQuestionSuitVo() != null) {
                if (p.getExamQuestionSuitVo().getExamQuestionVos() != null && p.getExamQuestionSuitVo().getExamQuestionVos().size() > 0) {
                    count += p.getExamQuestionSuitVo().getExamQuestionVos().size();
                }
            }
        }
        return count;
    }

    public static List<ExamQuestionVo> flattenQuestions(List<ExamPaperQuestionsVo> objs) {
        // Same flattening, with option order left as it is.
        return flattenQuestionsShuffled(objs, false);
    }

    /**
     * 平铺试题为列表<br>
     * 可选打乱试题的选项
     */
    public static List<ExamQuestionVo> flattenQuestionsShuffled(List<ExamPaperQuestionsVo> objs, boolean needShuffleOptions) {
        // 统计试题
        List<ExamQuestionVo> questions = new ArrayList<ExamQuestionVo>();

        // An entry's standalone question comes before its suit questions, so the flat order
        // follows the paper order.
        for (ExamPaperQuestionsVo p : objs) {
            if (p.getExamQuestionVo() != null) {

                // 已有选项的话打乱选项
                if (needShuffleOptions && p.getExamQuestionVo().getExamQuestionOptionVos() != null) {
                    // Collections.shuffle reorders the list the getter returns. Answer letters are
                    // taken from option positions, so letters worked out later follow the shuffled
                    // order.
                    Collections.shuffle(p.getExamQuestionVo().getExamQuestionOptionVos());
                }

                questions.add(p.getExamQuestionVo());
            }

            if (p.getExamQuestionSuitVo() != null && p.getExamQuestionSuitVo().getExamQuestionVos() != null) {
                for (ExamQuestionVo question : p.getExamQuestionSuitVo().getExamQuestionVos()) {

                    // Each sub-question is tagged with its suit's id, so it can still be traced to
                    // its suit after flattening.
                    question.setSuitId(p.getExamQuestionSuitVo().getId());

                    // 已有选项的话打乱选项
                    if (needShuffleOptions && question.getExamQuestionOptionVos() != null) {
                        Collections.shuffle(question.getExamQuestionOptionVos());
                    }
                    questions.add(question);
                }
            }
        }

        return questions;
    }

    public static long getFirstExamResultId(List<ExamPaperQuestionsVo> paperQuestionVos) {
        // Stays -1 when CommonUtil reports the list empty; otherwise the first entry's result id
        // is used.
        long id = -1L;
        if (!CommonUtil.isCollectionEmpty(paperQuestionVos)) {
            id = paperQuestionVos.get(0).getExamResultId();
        }
        return id;
    }

    /**
     * 获取正确答案的字母编号集合
     */
    private static Set<String> getCorrectOptionLetters(ExamQuestionVo question) {
        // LinkedHashSet keeps the letters in option order.
        Set<String> ret = new LinkedHashSet<String>();

        List<ExamQuestionOptionVo> options = question.getExamQuestionOptionVos();
        if (CommonUtil.isCollectionEmpty(options)) {
            return ret;
        }

        // 正确答案
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getCorrect() == 1) {
                // The letter comes from the option's index: index 0 is A and index 2 is C, so
                // correct options at indexes 1 and 3 give B and D.
                ret.add("" + (char) ('A' + i));
            }
        }
        return ret;
    }

    /**
     * 获得标准答案文本串
     */
    public static String getStandardAnswerText(ExamQuestionVo question) {
        StringBuilder answer = new StringBuilder();

        // Types 1, 2, 3 and 7 show letters, types 4 and 5 the reference text as stored, and type 6
        // the blanks. Any other type, or type 6 with an empty reference, leaves the switch and
        // returns an empty string.
        switch (question.getQuestionTypeId()) {
            case 1:
            case 2:
            case 3:
            case 7:
            {
                Set<String> correctLetters = getCorrectOptionLetters(question);
                for (String letter : correctLetters) {
                    answer.append(letter);
                    answer.append(",");
                }
                // Drops the trailing comma, so "B,D," becomes "B,D". With no correct option the
                // builder is empty, end is clamped to 0 and the result is "".
                int end = answer.length() - 1;
                if (end < 0) {
                    end = 0;
                }
                return answer.toString().substring(0, end);
            }
            case 4:
            case 5:
                return question.getRefrence();
            case 6:
            {
                if (!TextUtils.isEmpty(question.getRefrence())) {
                    // Limit -1 keeps trailing empty blanks, and quoteReplacement escapes each $ so
                    // the regex matches the separator literally. e.g. "a$or$b@sc$ho@c" becomes "a
                    // 或 b、c".
                    String[] refs = question.getRefrence().split(Matcher.quoteReplacement("@sc$ho@"), -1);
                    for (int i = 0; i < refs.length; i++) {
                        // Empty blanks are kept with their separator, so blank positions stay
                        // visible.
                        if (TextUtils.isEmpty(refs[i])) {
                            answer.append(refs[i]);
                        } else {
                            answer.append(refs[i].replaceAll(Matcher.quoteReplacement("$or$"), " 或 "));
                        }

                        answer.append("、");
                    }

                    int end = answer.length() - 1;
                    if (end < 0) {
                        end = 0;
                    }
                    return answer.toString().substring(0, end);
                }
            }
        }
        return answer.toString();
    }

    /**
     * 获取试题内容（文本），填空题中的空换成__，无文本有图片时显示【图片】
     */
    public static ArrayList<String> getQuestionContents(List<ExamQuestionVo> questionVos) {
        // A null list gives an empty list rather than null.
        if (questionVos == null) {
            return new ArrayList<String>();
        }

        ArrayList<String> contents = new ArrayList<String>();
        for (ExamQuestionVo question : questionVos) {
            String content = question.getContent();
            if (TextUtils.isEmpty(content)) {
                // A question with no text shows 【图片】 if it has an image URL, otherwise an empty
                // entry, so there is still one entry per question.
                content = TextUtils.isEmpty(question.getUrl()) ? "" : "【图片】";
                contents.add(content);
            } else {
                // Each blank marker "$spaces$" becomes "__".
                contents.add(content.replaceAll(Matcher.quoteReplacement("$spaces$"), "__"));
            }
        }
        return contents;
    }



    /**
     * 计算分数，calCorrectNumber[0]为得分，calCorrectNumber[1]为答对题数
     */
    public static int scoreExam(List<ExamSubmitBean> dtos, List<ExamQuestionVo> questions, int examScore, int[] calCorrectNumber) {
        // calScore totals the possible points of every scored item and actualScore the earned
        // points, while idx walks dtos in step with the items.
        float calScore = 0.0f;
        float actualScore = 0.0f;
        int correctNum = 0;
        List<ExamQuestionVo> itemQuestions = new ArrayList<ExamQuestionVo>();
        int idx = 0;
        if (questions != null) {
            for (ExamQuestionVo question : questions) {
                int type = question.getQuestionTypeId();
                itemQuestions.clear();
                // Types 1 to 7 are scored as one item, type 8 contributes its sub-questions, and
                // other types contribute none.
                if (type > 0 && type <= 7) {
                    itemQuestions.add(question);
                } else if (type == 8) {
                    List<ExamQuestionVo> qs = question.getExamQuestionVos();
                    if (qs != null) {
                        itemQuestions.addAll(qs);
                    }
                }
                if (itemQuestions.isEmpty()) {
                    // An entry with nothing to score still uses up one submission slot, which
                    // keeps idx aligned.
                    idx++;
                    continue;
                }
                for (ExamQuestionVo q : itemQuestions) {
                    // A missing submission or question skips scoring but still advances idx, and
                    // adds nothing to calScore.
                    if (dtos.get(idx) == null || q == null) {
                        idx++;
                        continue;
                    }
                    // Points are added to the possible total before the type switch. So types 4
                    // and 5, and any type the switch does not list, lower the percentage without
                    // earning points.
                    calScore += (float)q.getScore();
                    // The switch uses the submission's type id, not the question's.
                    switch (dtos.get(idx).getQuestionTypeId()) {
                        case 1:
                        case 2:
                        case 3:
                        {
                            // A choice answer is right only when the submitted option-id set
                            // equals the correct-id set exactly, so a partial multi-choice answer
                            // earns nothing.
                            if (isSameSet(dtos.get(idx).getUserAnswer(), getCorrectOptionIds(q.getExamQuestionOptionVos()))) {
                                actualScore += q.getScore();
                                correctNum++;
                            }
                            break;
                        }
                        case 4:
                        case 5:
                            actualScore += 0;
                            break;
                        case 6:
                        {
                            // 填空题计分
                            int qScore = scoreMultiAnswer(dtos.get(idx).getProbResult(), q.getRefrence(), q.getScore(), q.getInOrder() != 1);
                            if (q.getScore() == qScore) {
                                correctNum++;
                            }
                            actualScore += qScore;
                            break;
                        }
                    }
                    idx++;
                }
            }
        }
        // 计算分数
        calCorrectNumber[0] = Math.round((actualScore / calScore) * examScore);
        // Results come back through the caller's array, which needs at least two slots; the return
        // value repeats slot 0.
        calCorrectNumber[1] = correctNum;
        return calCorrectNumber[0];
    }

    /**
     * 判断各类题型
     */
    public static int judgeResult(ExamQuestionVo quVO) {
        // Returns 1 for right and 0 for wrong. It returns -1 for types that are not judged
        // automatically: 4, 5 and any type not listed.
        int judge;
        switch (quVO.getQuestionTypeId()) {
            // 单选、多选、对错
            case 1:
            case 2:
            case 3:
                if (CommonUtil.isCollectionEmpty(quVO.getExamQuestionOptionVos())) {
                    return 0;
                }
                judge = 1;
                for (ExamQuestionOptionVo op : quVO.getExamQuestionOptionVos()) {
                    // Each option must agree with the user's choice: a correct option needs a
                    // non-empty result and a wrong option an empty one. e.g. if A and B are
                    // correct and only A was chosen, B fails and judge becomes 0.
                    if ((!(op.getCorrect() == 1 && !TextUtils.isEmpty(op.getResult())))
                            && (!(op.getCorrect() == 0 && TextUtils.isEmpty(op.getResult())))) {
                        judge = 0;
                    }
                }
                return judge == 1 ? 1 : 0;

            // 问答、文件上传
            case 4:
            case 5:
                return -1;

            // 填空
            case 6: {
                // An empty answer or reference counts as wrong, not as ungraded.
                if (TextUtils.isEmpty(quVO.getResult()) || TextUtils.isEmpty(quVO.getRefrence())) {
                    return 0;
                }

                String[] ans = quVO.getResult().split(Matcher.quoteReplacement("@sc$ho@"), -1);
                String[] refs = quVO.getRefrence().split(Matcher.quoteReplacement("@sc$ho@"), -1);
                // The number of answer parts must equal the number of blanks. Limit -1 keeps empty
                // parts, so an answer of "x@sc$ho@" still counts as two.
                if (ans.length == 0 || ans.length != refs.length) {
                    return 0;
                }

                if (quVO.getInOrder() != 1) {	// 按位置逐一对应
                    for (int i = 0; i < refs.length; i++) {
                        if (!isAnswerInOptions(ans[i], refs[i])) {
                            return 0;
                        }
                    }
                    return 1;
                } else {	// 不考虑顺序
                    // Order-free matching: each answer takes the first unused blank that accepts
                    // it, and an answer with no free blank makes the whole question wrong. e.g.
                    // with refs "a","b" and answers "b","a", b takes blank 2, a takes blank 1, and
                    // the result is 1.
                    boolean[] assigned = new boolean[refs.length];
                    boolean correct = true;
                    for (int i = 0; i < ans.length; i++) {
                        correct = false;
                        for (int j = 0; j < refs.length; j++) {
                            if (!assigned[j] && isAnswerInOptions(ans[i], refs[j])) {
                                assigned[j] = true;
                                correct = true;
                                break;
                            }
                        }
                        if (!correct) {
                            return 0;
                        }
                    }
                    return 1;
                }
            }
        }
        return -1;
    }

    /**
     * 判断答案是否在可行答案中<br>
     * 可行答案之间以$or$分隔
     */
    private static boolean isAnswerInOptions(String ans, String opts) {
        if (TextUtils.isEmpty(ans) || TextUtils.isEmpty(opts)) {
            return false;
        }
        // Split without a limit drops trailing empty alternatives; each comparison is done by
        // CommonUtil.isEqual.
        String[] options = opts.split(Matcher.quoteReplacement("$or$"));
        for (String option : options) {
            if (CommonUtil.isEqual(option, ans)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the ids of options whose correct flag is 1, for comparison with the submitted id
     * set in scoreExam. Null options give an empty set.
     */
    private static Set<Long> getCorrectOptionIds(List<ExamQuestionOptionVo> options) {
        Set<Long> ret = new LinkedHashSet<Long>();

        if (options != null) {
            for (ExamQuestionOptionVo option : options) {
                if (option.getCorrect() == 1) {
                    ret.add(option.getId());
                }
            }
        }
        return ret;
    }

    /**
     * 比较两个集合是否相同
     */
    private static <T> boolean isSameSet(Set<T> s1, Set<T> s2) {
        if (s1 == null || s2 == null) {
            return false;
        }

        // Equal sizes plus containment in one direction prove the sets are equal, because sets
        // hold no duplicates.
        if (s1.size() != s2.size()) {
            return false;
        }

        for (T i1 : s1) {
            if (!s2.contains(i1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按答对的空数占比计算填空题得分
     */
    private static int scoreMultiAnswer(String ans, String ref, double score, boolean ordered) {
        if (TextUtils.isEmpty(ans) || TextUtils.isEmpty(ref)) {
            return 0;
        }

        String[] eas = ans.split(Matcher.quoteReplacement("@sc$ho@"), -1);
        String[] ers = ref.split(Matcher.quoteReplacement("@sc$ho@"), -1);
        // More answers than blanks, or empty splits, score 0. The check also keeps ers[i] in range
        // in the ordered loop.
        if (!(eas.length > 0 && ers.length > 0 && eas.length <= ers.length)) {
            return 0;
        }

        int correctCnt = 0;
        // 顺序不计：只要答案里包含任一正确答案就可得分
        if (!ordered) {
            // remained marks blanks already used, so one blank cannot be credited twice.
            boolean[] remained = new boolean[ers.length];
            for (int i = 0; i < eas.length; i++) {
                for (int j = 0; j < ers.length; j++) {
                    if (!remained[j] && isAnswerInOptions(eas[i], ers[j])) {
                        remained[j] = true;
                        correctCnt += 1;
                        break;
                    }
                }
            }
        } else { // 顺序计：需要对应
            for (int i = 0; i < eas.length; i++) {
                if (isAnswerInOptions(eas[i], ers[i])) {
                    correctCnt += 1;
                }
            }
        }
        // The share is taken over all blanks, not over the answers given, and then floored; e.g.
        // score 10 with 1 of 3 blanks right gives floor(3.33) = 3.
        return (int) Math.floor(score * (correctCnt * 1.0f / ers.length));
    }

    /**
     * A null activity is ignored. With joinFlag 1 and fromWhere 3, the detail page opens when
     * limitFinishCount is 0 or less, otherwise NotExamResultActivity opens. Other fromWhere values
     * with joinFlag 1 open ExamResultActivity. Any other joinFlag opens the detail page.
     */
    public static void openExamPage(Context context, ExamActivityBean examSurv, int fromWhere) {
        if (null == examSurv) {
            return;
        }

        // 已参加
        if (examSurv.getJoinFlag() == 1) {
            if (fromWhere == 3) {
                if (examSurv.getLimitFinishCount() <= 0) {
                    openExamDetail(context, examSurv, fromWhere);
                } else {
                    Intent intent = new Intent(context, NotExamResultActivity.class);
                    // For fromWhere 3 these extras are 11 and 4, the same pair openExamDetail uses
                    // for 3.
                    intent.putExtra("fromWhere", 11);
                    intent.putExtra("type", 4);
                    intent.putExtra("id", (long) examSurv.getId());
                    intent.putExtra("limitType", examSurv.getLimitType());
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, ExamResultActivity.class);
                // fromWhere 2 maps to extras 10 and 3, anything else to 9 and 2, the same pairs
                // openExamDetail uses.
                if (fromWhere == 2) {
                    intent.putExtra("fromWhere", 10);
                    intent.putExtra("type", 3);
                } else {
                    intent.putExtra("fromWhere", 9);
                    intent.putExtra("type", 2);
                }
                intent.putExtra("id", (long) examSurv.getId());
                context.startActivity(intent);
            }
        } else {
            openExamDetail(context, examSurv, fromWhere);
        }
    }

    //进详情
    private static void openExamDetail(Context context, ExamActivityBean activity, int fromWhere) {
        Intent intent = new Intent(context, TaskAndClassDetailActivity.class);
        // Maps the caller's fromWhere to the examType and fromWhere extras: 3 gives 4 and 11, 2
        // gives 3 and 10, and anything else gives 2 and 9.
        if (fromWhere == 3) {
            intent.putExtra("examType", 4);
            intent.putExtra("fromWhere", 11);
        } else if (fromWhere == 2) {
            intent.putExtra("examType", 3);
            intent.putExtra("fromWhere", 10);
        } else {
            intent.putExtra("examType", 2);
            intent.putExtra("fromWhere", 9);
        }
        // The id is cast to long, as in the id extras sent to the result screens.
        intent.putExtra("objId", (long) activity.getId());
        intent.putExtra("examTitle", activity.getName());
        context.startActivity(intent);
    }
}
