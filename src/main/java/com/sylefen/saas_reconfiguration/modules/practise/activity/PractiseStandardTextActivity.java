/*
 * Shows one practice question and its standard answer, both taken from the question object passed
 * in the Intent. No server call is made.
 */
package com.sylefen.saas_reconfiguration.modules.practise.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.practise.bean.AiQuestionVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

/** Shows a practice question with its standard answer. */
public class PractiseStandardTextActivity extends BaseActivity {

    /**
     * The whole question object is put in the Intent; this works because AiQuestionVo is
     * Serializable.
     */
    public static void start(Context cx, AiQuestionVo question) {
        Intent intent = new Intent(cx, PractiseStandardTextActivity.class);
        intent.putExtra("question", question);
        cx.startActivity(intent);
    }

    @BindView(id = R.id.practise_header)
    public V4_HeaderViewDark header;
    @BindView(id = R.id.mTvStandardQuestion)
    public TextView questionText;
    @BindView(id = R.id.mTvStandardAnswer)
    public TextView answerText;

    @Override
    public void initLayout() {
        setContentView(R.layout.practise_standard_text_activity);
    }

    @Override
    public void initData() {
        header.initHeader(getString(R.string.practise_standard_title), new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // The extra comes back as a Serializable and is cast to AiQuestionVo. Without it there is
        // nothing to show, so the screen closes at once.
        AiQuestionVo question = (AiQuestionVo) getIntent().getSerializableExtra("question");
        if (question == null) {
            finish();
            return;
        }
        questionText.setText(question.getQuestion());
        // answerEssay is the text shown as the standard answer.
        answerText.setText(question.getAnswerEssay());
    }
}
