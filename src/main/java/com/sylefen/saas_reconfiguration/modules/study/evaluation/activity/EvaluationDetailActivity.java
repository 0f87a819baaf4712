/*
 * Detail screen for one evaluation paper. initData takes the paper id and participant count from
 * the launching Intent. initListeners sets up the header, shows the count, disables the start
 * button and requests the paper detail. On success the JSON is parsed into examPaper, the title,
 * description and optional image are filled in, and the button becomes clickable; on failure the
 * server message is shown as a toast and the button stays disabled. Clicking the button starts
 * ZdExamDoingActivity with the paper's id and time limit.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ButtonStyleUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.http.HttpApi;
import com.sylefen.saas_reconfiguration.commonUtils.http.HttpCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.bean.ExamPaperVo;
import com.sylefen.saas_reconfiguration.modules_zd.activity.ZdExamDoingActivity;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

public class EvaluationDetailActivity extends BaseActivity {
	@BindView(id = R.id.ll_header)
	private NormalHeader header;
	@BindView(id = R.id.ade_title)
	TextView titleText;
	@BindView(id = R.id.ade_content)
	TextView contentText;
	@BindView(id = R.id.ade_people_num)
	private TextView peopleNumText;
	@BindView(id = R.id.begin_evaluation, click = true)
	Button beginButton;
	@BindView(id = R.id.ade_iv)
	ImageView descImage;
	private long examId;
	ExamPaperVo examPaper;
	private int evalType = 2;
	private int peopleNum;

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_detail_evaluation);
	}

	@Override
	public final void initData() {
		super.initData();
		Intent it = getIntent();
		// Missing extras fall back to 0, so an absent examid still sends a request, for the id
		// "0".
		examId = it.getLongExtra("examid", 0);
		peopleNum = it.getIntExtra("nums", 0);
	}

	@Override
	public final void initListeners() {
		super.initListeners();
		header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.study_evaluation_detail_title), null, new NormalHeader.HeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick(View v) {
			}
		});

		// A peopleNum of 12 gives "12" followed by the evalist_people_num_tv text.
		peopleNumText.setText(peopleNum + getString(R.string.evalist_people_num_tv));
		ButtonStyleUtils.applyStyle(beginButton, this);
		// 试卷加载完成前不可开始测评
		beginButton.setClickable(false);
		HttpCallback callBack = new HttpCallback() {
			@Override
			public void onSuccess(JSONObject t) {
				super.onSuccess(t);

				examPaper = JsonUtils.parseObject(t.toString(), ExamPaperVo.class);
				titleText.setText(examPaper.getName());
				contentText.setText(examPaper.getDescription());
				
				String descImg = examPaper.getDescImg();
				// The image is loaded and shown only for a non-null, non-empty URL; otherwise
				// descImage keeps the visibility set in the layout.
				if(descImg != null && descImg.length() > 0) {
					ImageUtils.loadImage(descImage, descImg);
					descImage.setVisibility(View.VISIBLE);
				}
				
				beginButton.setClickable(true);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast(strMsg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		};
		HttpApi.getExamPaperDetail("" + examId, callBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.begin_evaluation:
			// examPaper is read without a null check; this relies on the button becoming clickable
			// only in onSuccess, after examPaper is assigned.
			Intent it = new Intent(this, ZdExamDoingActivity.class);
			it.putExtra("_id", examPaper.getId());
			// examType 6 and fromWhere 3 are fixed codes passed to the exam screen as given.
			it.putExtra("examType", 6);
			it.putExtra("duration", examPaper.getLimitTime());
			it.putExtra("fromWhere", 3);
			startActivity(it);
			break;
		}
	}
}
