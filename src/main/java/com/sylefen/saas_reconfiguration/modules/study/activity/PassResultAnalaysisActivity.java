/*
 * Lists the questions of one analysis entry with their answers, scrolled to the tapped question.
 * initData reads the question list and start index from the intent, and initViews binds them to an
 * ExamQuestionAdapter. onDestroy stops any audio the adapter's players are still playing.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.view.View;
import android.widget.ListView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.study.studyadapter.ExamQuestionAdapter;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

public class PassResultAnalaysisActivity extends BaseActivity {
	@BindView(id = R.id.ll_header)
	private NormalHeader header;
	private ExamQuestionAdapter adapter;
	@BindView(id = R.id.lv_list)
	private ListView listView;
	private List<ExamQuestionVo> questions = new ArrayList<ExamQuestionVo>();
	private int index;

	@Override
	public void initLayout() {
		setContentView(R.layout.act_pass_result_analaysis);
	}

	@Override
	public void initData() {
		super.initData();
		// When the intent has no extras, the NullPointerException is logged. index then stays 0
		// and the list keeps its empty default.
		try {
			index = getIntent().getExtras().getInt("index", 0);
			questions = (List<ExamQuestionVo>) getIntent().getExtras().getSerializable("questionsList");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void initViews() {
		super.initViews();
		header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.classmanager_examAnalysis_resolve), null, new NormalHeader.HeaderClickListener() {
			@Override
			public void onRightClick(View tag) {
			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});
		adapter = new ExamQuestionAdapter(PassResultAnalaysisActivity.this, questions);
		listView.setAdapter(adapter);
		// Jumps to the tapped question; for example, index 3 opens at the fourth row.
		listView.setSelection(index);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止仍在播放的音频
		if (adapter.audioPlayers != null) {
			for (int i = 0; i < adapter.audioPlayers.length; i++) {
				if (adapter.audioPlayers[i] != null && adapter.audioPlayers[i].mediaPlayer.isPlaying()) {
					adapter.audioPlayers[i].stopPlay();
					adapter.audioPlayers[i].releasePlayer();
				}
			}
		}
	}
}
