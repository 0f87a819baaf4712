/*
 * Shows an evaluation report taken from a result object passed in the intent. The scrolling list
 * has a head view with the score, the level description and a nested table list, then the model
 * descriptions, then a footer with a retake button. Both adapters work from the same modelResults
 * list, which comes from the first exam relation result. Retaking starts the exam screen with the
 * stored exam id and closes this report.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.ModelResultAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.ResultListAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqModelResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqResultVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

public class EvaluationResultActivity extends BaseActivity {

	@BindView(id = R.id.ll_header)
	private V4_HeaderViewDark header;

	@BindView(id = R.id.evaresult_list_description)
	private ListView		descriptionList;

	private View				headView;
	private View				footView;
	private ColorTextView restartButton;// 重测按钮

	private View					view1;
	private View					view2;
	private View					view3;

	private TextView			standardText;	//评测结果标准
	private TextView			describeText;	//评测等级描述
	private ListView			graphicsList;	//表格列表

	private ResultListAdapter	resultAdapter;
	private ModelResultAdapter	modelAdapter;

	private CpCpqResultVo		resultVo;
	private long				examId;
	/**
	 * Shared by both adapters, so the table in the head view and the description rows show the
	 * same models in the same order.
	 */
	private List<CpCpqModelResultVo> modelResults = new ArrayList<CpCpqModelResultVo>();

	@Override
	public void initLayout() {
		setContentView(R.layout.act_evaluation_result);
	}

	@Override
	public void initData() {
		super.initData();
		resultVo = (CpCpqResultVo) getIntent().getSerializableExtra("cpCpqResultVo");
		// -1 is used when the intent has no exam id.
		examId = getIntent().getLongExtra("examId", -1);
	}

	@Override
	public void initListeners() {
		super.initListeners();

		// Without a result, only a toast is shown. No header title is set and no views are
		// inflated.
		if (resultVo != null) {
			header.setTitleAndCallback("测评报告", new TitleBar.TitleBarCallback() {

				@Override
				public void onLeftClick() {
					finish();
				}
			});

			// The head view and footer are inflated without a parent, because they are attached to
			// descriptionList further down.
			headView = LayoutInflater.from(this).inflate(R.layout.lv_evaluation_result_head_new, null);
			footView = LayoutInflater.from(this).inflate(R.layout.lv_evaluation_result_footer, null);

			view1 = headView.findViewById(R.id.view1);
			view2 = headView.findViewById(R.id.view2);
			view3 = headView.findViewById(R.id.view3);
			// The three bars in the head view take the theme's primary color.
			view1.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
			view2.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
			view3.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());

			standardText = (TextView) headView.findViewById(R.id.evaluation_result_standard);
			describeText = (TextView) headView.findViewById(R.id.evaluation_result_describe);
			graphicsList = (ListView) headView.findViewById(R.id.evaluation_result_graphics);
			restartButton = (ColorTextView) footView.findViewById(R.id.mTvRestart);

			// The retake button is wired only inside this branch, so onClick runs only when
			// resultVo is present.
			restartButton.setOnClickListener(this);
			restartButton.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());

			// The score is formatted into a string resource.
			standardText.setText(getString(R.string.evaluation_result, resultVo.getScore()));
			describeText.setText(resultVo.getCpqLevelDesc());

			// Only the first relation result is used. Its model list is copied only when the outer
			// list is non-empty, its first element is non-null and that element's own model list
			// is non-empty. Otherwise both adapters show an empty list.
			if (!CommonUtil.isCollectionEmpty(resultVo.getCpCpqExamRelationResultVos()) 
					&& resultVo.getCpCpqExamRelationResultVos().get(0) != null 
					&& !CommonUtil.isCollectionEmpty(resultVo.getCpCpqExamRelationResultVos().get(0).getCpCpqModelResultVos())) {
				modelResults.addAll(resultVo.getCpCpqExamRelationResultVos().get(0).getCpCpqModelResultVos());
			}

			resultAdapter = new ResultListAdapter(context, modelResults);
			modelAdapter = new ModelResultAdapter(context, modelResults, this);

			graphicsList.setAdapter(modelAdapter);

			// The head view and footer scroll together with the description rows as one list.
			descriptionList.addHeaderView(headView);
			descriptionList.setAdapter(resultAdapter);
			descriptionList.addFooterView(footView);

		} else {
			MessageUtil.showToast(getString(R.string.getData_error));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mTvRestart:
				// 重测
				Intent startZdExamIntent = new Intent(this, ZdExamDoingActivity.class);
				// A retake reuses the exam id from the launching intent and the evaluation id
				// stored in the result.
				startZdExamIntent.putExtra("_id", examId);
				startZdExamIntent.putExtra("evaluationId", resultVo.getCpqId());
				startZdExamIntent.putExtra("examType", 6);//6 测评
				startZdExamIntent.putExtra("fromWhere", 3);//3来自新建测评
				startActivity(startZdExamIntent);
				// The report closes, so going back does not return to the old result after the
				// retake.
				finish();
				break;

			default:
				break;
		}
	}
}
