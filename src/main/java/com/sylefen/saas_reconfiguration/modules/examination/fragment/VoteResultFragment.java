/*
 * Renders vote or survey results into one LinearLayout. loadData reads the "result" argument,
 * parses it into ExamQuestionVoteResultVo objects, and adds a numbered title per question,
 * followed by one inflated row per option. initView must run before loadData, because loadData
 * writes into container, which only initView looks up. Each option row reuses
 * exam_option_helper_item with its icon and state images hidden and its vote section shown. The
 * row shows a progress bar, the vote count and a whole-number percentage.
 */
package com.sylefen.saas_reconfiguration.modules.examination.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseFragment;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVoteResultVo;
import com.sylefen.saas_reconfiguration.view.V4_LineProgressView;

import java.util.List;

/**
 * 投票/调查结果页：参数 "result" 为各题及选项投票情况的 JSON 数组，逐题列出每个选项的人数与占比。
 */
public class VoteResultFragment extends BaseFragment {

    /**
     * Parent of every generated view; null until initView runs.
     */
    private LinearLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.vote_result_fragment;
    }

    @Override
    protected void initView() {
        container = findView(R.id.mLayoutContainer);
    }

    @Override
    protected void loadData() {
        // A missing arguments bundle and a missing key both leave result null, and that null is
        // still passed to JsonUtils.fromJson.
        String result = getArguments() == null ? null : getArguments().getString("result");
        List<ExamQuestionVoteResultVo> questions = null;
        // Any exception while parsing is only printed and leaves questions null. Bad input then
        // ends in an empty page instead of a crash.
        try {
            questions = JsonUtils.fromJson(result, new TypeToken<List<ExamQuestionVoteResultVo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing happens before the null check, so a failed parse also removes earlier rows. A
        // repeated loadData replaces the rows instead of appending a second copy.
        container.removeAllViews();
        if (questions == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int q = 0; q < questions.size(); q++) {
            ExamQuestionVoteResultVo question = questions.get(q);
            TextView title = new TextView(getActivity());
            // Numbering is 1-based: the first question reads "1. " plus its content.
            title.setText((q + 1) + ". " + (question.getContent() == null ? "" : question.getContent()));
            container.addView(title);
            List<ExamQuestionOptionVo> options = question.getExamQuestionOptionVos();
            if (options == null) {
                continue;
            }
            // Options are lettered by adding the index to 'A', so index 4 gives 'E'. Past 26
            // options the character arithmetic continues beyond 'Z'.
            for (int i = 0; i < options.size(); i++) {
                ExamQuestionOptionVo option = options.get(i);
                // Inflated without a parent, so the root's XML layout params are not applied, and
                // addView later gives the row default params.
                View v = inflater.inflate(R.layout.exam_option_helper_item, null);
                ((TextView) v.findViewById(R.id.mTvIndex)).setText(String.valueOf((char) ('A' + i)));
                ((TextView) v.findViewById(R.id.mTvItem)).setText(option.getContent());
                v.findViewById(R.id.mIvIcon).setVisibility(View.GONE);
                v.findViewById(R.id.mIvState).setVisibility(View.GONE);
                v.findViewById(R.id.mLayoutVoteResult).setVisibility(View.VISIBLE);
                V4_LineProgressView progress = (V4_LineProgressView) v.findViewById(R.id.mProgressVote);
                // The bar uses a scale of 10000, so it keeps two decimals of a percent: an
                // absPercent of 0.4567 sets 4567 of 10000. The text below truncates rather than
                // rounds: 0.4567 shows "45%" and 0.999 shows "99%". A null answer count shows as
                // "0".
                progress.setLineMaxProgress(10000);
                progress.setLineProgress((int) (option.getAbsPercent() * 10000));
                ((TextView) v.findViewById(R.id.mTvVoteNumber)).setText(option.getAnswerCount() == null ? "0" : option.getAnswerCount());
                ((TextView) v.findViewById(R.id.mTvVotePercent)).setText((int) (option.getAbsPercent() * 100) + "%");
                container.addView(v);
            }
        }
    }
}
