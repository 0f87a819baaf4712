/*
 * Lists the models from the first exam relation of a result passed in as a serialized
 * CpCpqResultVo, each shown as a recommended course. A tip line built from a stored user
 * preference sits above the list. Tapping a row opens AbilityCourseActivity with the result's
 * level and cpq id plus that model's level item id and id.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.CpqRecommendCourseAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqExamRelationResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqModelResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.old.activity.EvaluationResultActivity;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class RecommendCourseActivity extends BaseActivity {
	@BindView(id = R.id.mNormalHeader)
	private V4_HeaderViewDark header;
	@BindView(id = R.id.mTvTips)
	private TextView tipsText;
	@BindView(id = R.id.mListView)
	private ListView listView;
	
	private CpCpqResultVo resultVo;
	
	private List<CpCpqModelResultVo> modelList;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.act_evaluation_recommend_course);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		
		header.setTitleAndCallback("推荐课程", new TitleBar.TitleBarCallback() {
			
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		
		// The tip starts with the value stored under the V4U006 preference, or with nothing if it
		// is absent.
		tipsText.setText(UserPrefs.getString4("V4U006", "") + "，根据你的测评情况，我们给你推荐了以下课程：");
		
		// Read with the same key that EvaluationResultActivity uses when it starts this screen.
		resultVo = (CpCpqResultVo) getIntent().getSerializableExtra(EvaluationResultActivity.RESULT_VO_KEY);
		// Without a result, the list is left with no adapter and no click listener is set.
		if (resultVo == null) {
			MessageUtil.showToast("数据异常，请重试");
			return;
		}
		
		List<CpCpqExamRelationResultVo> examList = resultVo.getCpCpqExamRelationResultVos();
		// Only the first exam relation is used; with none, the list is empty.
		if (examList != null && !examList.isEmpty()) {
			modelList = examList.get(0).getCpCpqModelResultVos();
		} else {
			modelList = new ArrayList<CpCpqModelResultVo>();
		}
		
		listView.setAdapter(new CpqRecommendCourseAdapter(context, modelList));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This plain ListView has no header, so position indexes modelList directly.
				CpCpqModelResultVo vo = modelList.get(position);
				
				Intent intent = new Intent(context, AbilityCourseActivity.class);
				intent.putExtra("comLevel", resultVo.getComLevel());
				intent.putExtra("itemId", vo.getCpqLevelItemId());
				intent.putExtra("resultId", vo.getId());
				intent.putExtra("cpId", resultVo.getCpqId());
				startActivity(intent);
			}
		});
		
	}
}
