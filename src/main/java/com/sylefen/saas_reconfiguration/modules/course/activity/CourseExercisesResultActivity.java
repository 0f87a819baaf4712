/*
 * Shows the outcome of a course exercise and lets the user retry it. On start it loads the
 * exercise's questions by exam id and flattens them with ExamHelper. An empty list shows a waiting
 * message; otherwise it fills a grid with numbered, colour-coded cells and picks a pass or fail
 * message. The retry button fetches the exercise activity again and opens ExamDoingActivity with
 * the exam and course ids. Both ids come from intent extras written by start and read in
 * initListeners before any request uses them.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamDoingActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.List;

public class CourseExercisesResultActivity extends BaseActivity {
    /**
     * Filled from the "examId" and "courseId" extras in initListeners, falling back to 0 when an
     * extra is absent; both are reused by the retry request in onClick.
     */
    private long examId;
    private long courseId;

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark headerView;

    @BindView(id = R.id.mIvResult)
    private ImageView resultImage;
    @BindView(id = R.id.mTvResult)
    private TextView resultText;
    @BindView(id = R.id.mLayoutResultDetail)
    private View resultDetailLayout;
    @BindView(id = R.id.mGridView)
    private GridView gridView;
    @BindView(id = R.id.mTvRetry)
    private ColorTextView retryButton;

    /**
     * Writes the extras under the same keys that initListeners reads back, so the keys must stay
     * in step.
     */
    public static void start(Context context, long examId, long courseId) {
        Intent intent = new Intent(context, CourseExercisesResultActivity.class);
        intent.putExtra("examId", examId);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.course_exercises_result_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // The ids are read here, before getActivityDetail below, because that request and the
        // later retry both depend on examId.
        examId = getIntent().getLongExtra("examId", 0);
        courseId = getIntent().getLongExtra("courseId", 0);

        headerView.setTitleAndCallback("练习结果", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        retryButton.setOnClickListener(this);
        retryButton.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());

        // Each showLoading is paired with a dismissLoading in both the success and failure
        // callbacks, so the indicator always closes.
        showLoading();
        ApiRequests.getActivityDetail(examId, new ApiCallback2() {
            @Override
            public final void onSuccess(String data, int code, String msg) {
                dismissLoading();
                // The response is parsed as an array of question groups, then flattened into one
                // question list with the shuffle flag false.
                List<ExamPaperQuestionsVo> examPaperQuestionsList =
                        JsonUtils.fromJsonArray(data, ExamPaperQuestionsVo[].class);
                List<ExamQuestionVo> questions =
                        ExamHelper.flattenQuestionsShuffled(examPaperQuestionsList, false);
                // On this path the detail layout is not made visible, so only the message and
                // image change.
                if (questions.isEmpty()) {
                    resultText.setText("请等待最终评分结果");
                    resultImage.setImageResource(R.drawable.v4_pic_mission_img_wait);
                } else {
                    // The adapter gets the same list the pass check walks, so cell numbers match
                    // question order.
                    gridView.setAdapter(new QuestionResultAdapter(context, questions));

                    resultDetailLayout.setVisibility(View.VISIBLE);

                    // passed only when every question got its full score
                    boolean b = true;
                    for (ExamQuestionVo questionVo : questions) {
                        if (questionVo.getUserScore() != questionVo.getScore()) {
                            b = false;
                            break;
                        }
                    }
                    if (b) {
                        resultText.setText("恭喜你通过练习，课程已学完");
                        resultImage.setImageResource(R.drawable.v4_pic_mission_img_pass);
                        // Returning here keeps the fail text below from overwriting the pass text.
                        return;
                    }
                    resultText.setText("练习未通过，复习课程再来挑战！");
                    resultImage.setImageResource(R.drawable.v4_pic_mission_img_unpass);

                }
            }

            @Override
            public final void onFailure(int code, String msg) {
                MessageUtil.showToast(msg);
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mTvRetry:
                showLoading();
                // Retry first fetches the exercise activity, because its total time and name are
                // needed as extras for the new attempt.
                ApiRequests.getExamActivityById(examId, new ApiCallback2() {
                    @Override
                    public final void onSuccess(String data, int code, String msg) {
                        ExamActivityBean examActivityBean = JsonUtils.fromJson2(data, ExamActivityBean.class);
                        // If parsing yields null, the loading indicator is closed and the user
                        // stays on this screen.
                        if (examActivityBean == null) {
                            dismissLoading();
                            return;
                        }

                        // examType 21 and fromWhere 7 are fixed values passed alongside the parsed
                        // bean and both ids.
                        Intent intent = new Intent(activity, ExamDoingActivity.class);
                        intent.putExtra("_id", examId);
                        intent.putExtra("examType", 21);
                        intent.putExtra("duration", examActivityBean.getTotalTime());
                        intent.putExtra("examTitle", examActivityBean.getName());
                        intent.putExtra("fromWhere", 7);
                        intent.putExtra("ExamActivityBean", examActivityBean);
                        intent.putExtra("courseId", courseId);

                        dismissLoading();
                        startActivity(intent);
                        // Finishing after launching the new attempt removes this result screen
                        // from the back stack.
                        finish();

                    }

                    @Override
                    public final void onFailure(int code, String msg) {
                        MessageUtil.showToast(msg);
                        dismissLoading();
                    }
                });

                break;
        }
    }

    /**
     * Binds each question to a grid cell showing its 1-based number and a background colour chosen
     * from its score and result.
     */
    private final class QuestionResultAdapter extends ViewHolderAdapter {
        public QuestionResultAdapter(Context context, List<ExamQuestionVo> list) {
            super(context, list, R.layout.pass_result_activity_item_item);
        }

        @Override
        protected final void convert(ViewHolder h, Object item, int position) {
            ExamQuestionVo examQuestionVo = (ExamQuestionVo) item;
            ColorTextView view = (ColorTextView) h.findView(R.id.mTvItem);
            // Addition runs before string concatenation, so position 2 becomes "3", not "21".
            view.setText(position + 1 + "");
            // question types 4 and 5 with a non-zero score are shown in grey
            int colorValue;
            // With zero user score the colour depends on ExamHelper.judgeResult: -1, 0 and 1 each
            // map to a colour resource.
            if (examQuestionVo.getUserScore() == 0) {
                int userResult = ExamHelper.judgeResult(examQuestionVo);
                if (userResult == -1) {
                    colorValue = R.color.v4_sup_bdc3d3;
                } else if (userResult == 0) {
                    colorValue = R.color.v4_sup_fb4e4e;
                } else if (userResult == 1) {
                    colorValue = R.color.v4_sup_25c97c;
                } else {
                    // Any other result returns without setting a background, leaving the cell's
                    // current colour.
                    return;
                }
            } else if ("4,5".contains(String.valueOf(examQuestionVo.getQuestionTypeId()))) {
                colorValue = R.color.v4_sup_bdc3d3;
            } else {
                // For other types, a full score picks the colour used for result 1 above, and a
                // partial score picks the one used for result 0.
                boolean questionResult = examQuestionVo.getUserScore() == examQuestionVo.getScore();
                colorValue = questionResult ? R.color.v4_sup_25c97c : R.color.v4_sup_fb4e4e;
            }
            // The chosen value is a resource id, so it is resolved to a colour int through
            // ContextCompat before being applied.
            view.setBackgroundColorAll(ContextCompat.getColor(context, colorValue));
        }
    }
}
