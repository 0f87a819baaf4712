/*
 * Binds each PassAnalysVo to a row with the exam name and its question count, where a null
 * question list counts as 0. A click hands the exam's questions to PassResultAnalaysisActivity,
 * opened at index 0, the first question. starNum is stored as given and can be changed through the
 * public field.
 */
package com.sylefen.saas_reconfiguration.modules.study.studyadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.study.activity.PassResultAnalaysisActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassAnalysVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a pass result's analysis: one per exam of the round, with its question count. A tap opens
 * the exam's questions with their answers.
 */
public final class PassAnalysAdapter extends ViewHolderAdapter<PassAnalysVo> {

    /** The stars the attempt earned. */
    public float starNum;

    public PassAnalysAdapter(Activity context, List<PassAnalysVo> items, float starNum) {
        super(context, items, R.layout.lv_pass_analys_item);
        this.starNum = starNum;
    }

    @Override
    public void convert(ViewHolderAdapter<PassAnalysVo>.ViewHolder holder, final PassAnalysVo item, int position) {
        TextView nameView = (TextView) holder.findView(R.id.tv_name);
        TextView countView = (TextView) holder.findView(R.id.tv_desc);
        nameView.setText(item.getExamName());
        final int count = item.getExamQuestionVos() == null ? 0 : item.getExamQuestionVos().size();
        countView.setText(String.valueOf(count));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with no questions does nothing on click, so the analysis screen is never
                // opened with an empty list.
                if (count == 0) {
                    return;
                }
                Intent intent = new Intent(context, PassResultAnalaysisActivity.class);
                intent.putExtra("index", 0);
                // Copied into a new ArrayList so the extra is a Serializable list and later
                // changes to the item's own list do not reach the intent.
                intent.putExtra("questionsList", (Serializable) new ArrayList<>(item.getExamQuestionVos()));
                context.startActivity(intent);
            }
        });
    }
}
