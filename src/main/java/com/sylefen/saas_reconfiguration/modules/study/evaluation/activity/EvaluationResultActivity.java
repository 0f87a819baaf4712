/*
 * Shows an evaluation result in a list: the header holds the title, level bar, score progress bar,
 * radar chart and score text, the rows are the per-suit results, and the footer holds a restart
 * button. The intent extra "type" picks the request. Type 0 loads by the "resultid" extra, type 1
 * loads by the "examid" extra behind a loading dialog, and any other value sends no request. Both
 * success handlers parse the same result object and fill the header views looked up in
 * initListeners, then append suit results to the list given to the adapter. The restart button
 * opens ZdExamDoingActivity for examId and closes this screen.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ColorUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ViewUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.adapter.SuitResultAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.view.LevelBarView;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.view.RadarView;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.bean.ExamTestProviceResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.bean.ExamTestResultItemVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.bean.ExamTestSuitResultVo;
import com.sylefen.saas_reconfiguration.modules_zd.activity.ZdExamDoingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

public class EvaluationResultActivity extends BaseActivity{//评估结果页 
	
	/**
	 * Request selector read from the intent. It defaults to 0, so an intent without it takes the
	 * "resultid" path.
	 */
	private int type;
	/**
	 * Exam id from the "examid" extra, 0 when absent; used by the type 1 request and passed to the
	 * restart screen.
	 */
	private long examId;
	@BindView(id = R.id.ll_header)
	private NormalHeader header;
	@BindView(id = R.id.evaresult_list_description)
	private ListView listView;
	
	/**
	 * The header and footer are inflated in initListeners and their child views are looked up once
	 * there, so the response callbacks can fill them later.
	 */
	View headerView;
	private View footerView;
	private Button restartButton;
	TextView titleText;
	LinearLayout levelLayout;
	private TextView bannerText;
	TextView descriptionText;
	LinearLayout radarLayout;
	RelativeLayout radarDescLayout;
	private TextView averageText;
	private View dividerView;
	SuitResultAdapter adapter;
	/**
	 * List given to SuitResultAdapter; each successful response appends to it and then notifies
	 * the adapter.
	 */
	List<ExamTestSuitResultVo> suitResults = new ArrayList<ExamTestSuitResultVo>();
	RelativeLayout progressLayout;
	/**
	 * Read only on the type 0 path.
	 */
	private long resultId;
	RoundCornerProgressBar progressBar;
	TextView scoreText;
	
	@Override
	public final void initLayout() {
		setContentView(R.layout.act_evaluation_result);
		
	}

	@Override
	public final void initData() {
		super.initData();
		type = getIntent().getIntExtra("type", 0);
		examId = getIntent().getLongExtra("examid", 0);
		
	}
	
	@Override
	public final void initListeners() {
		super.initListeners();
		header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.study_evaluation_result_title), null, new NormalHeader.HeaderClickListener() {
			@Override
			public void onRightClick(View rightView) {
			}
			
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		headerView = LayoutInflater.from(this).inflate(R.layout.lv_evaluation_result_head, null);
		footerView = LayoutInflater.from(this).inflate(R.layout.lv_evaluation_result_footer, null);
		titleText = (TextView) headerView.findViewById(R.id.evaluation_title);
		levelLayout = (LinearLayout) headerView.findViewById(R.id.lls_level);
		bannerText = (TextView) headerView.findViewById(R.id.textView1);
		descriptionText = (TextView) headerView.findViewById(R.id.evaluation_result_description);
		radarLayout = (LinearLayout) headerView.findViewById(R.id.rader_statistical);
		progressLayout = (RelativeLayout) headerView.findViewById(R.id.rl_layout);
		radarDescLayout = (RelativeLayout) headerView.findViewById(R.id.rl_radarview_desc);
		averageText = (TextView) headerView.findViewById(R.id.evaluation_result_average_text);
		scoreText = (TextView) headerView.findViewById(R.id.tv_score);
		
		dividerView = headerView.findViewById(R.id.view1);
		dividerView.setBackgroundColor(ThemeUtils.getThemeColor(context));
		
		restartButton = (Button) footerView.findViewById(R.id.restart_evaluation);
		// The activity itself handles the click in onClick, which dispatches by view id.
		restartButton.setOnClickListener(this);
		// Passing false makes the header and footer not selectable; both are added before
		// setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView,null,false);
		listView.addFooterView(footerView,null,false);
		
		ViewUtils.applyTheme(restartButton,  this);
		bannerText.setBackgroundColor(ThemeUtils.getThemeColor(this));
		adapter = new SuitResultAdapter(this, suitResults);
		listView.setAdapter(adapter);
		
		// Only types 0 and 1 issue a request; for any other value the header stays unfilled and
		// the list stays empty.
		if (type == 0) {
			resultId = getIntent().getLongExtra("resultid", 0);
			ApiClient.getEvaluationResult(resultId + "", new ApiCallback() {
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					ExamTestProviceResultVo data = JsonUtils.parseObject(response.toString(), ExamTestProviceResultVo.class);
					// A null parse result leaves the screen as inflated and skips all drawing.
					if(data != null){
					// The progress bar is looked up here rather than in initListeners; its
					// starting color is replaced below once a level index is chosen.
					progressBar  = (RoundCornerProgressBar) headerView.findViewById(R.id.all_progress);
					progressBar.setProgressColor(Color.parseColor("#4cbdee"));
					progressBar.setBackgroundColor(Color.parseColor("#eeeeee"));
					
					titleText.setText(data.getName());
					String format = getString(R.string.study_evaluation_result_evaluation_description);
					descriptionText.setText(String.format(format, PrefsUtils.getString("nickname", ""),data.getName()));
					
					int currentScore = data.getScore();
					//maxScore比例值计算
					List<Long> maxScores = new ArrayList<Long>();
					List<ExamTestResultItemVo> resultItemVos = data.getExamTestResultItemVos();
					// All further drawing, including the radar, the list rows and the score label,
					// runs only when at least one level item exists, which also keeps
					// Collections.max below from receiving an empty list.
					if (resultItemVos != null && resultItemVos.size() > 0) {
						int index = 0;
					// One color per level item; the same array colors the level bar and, through
					// index, the progress bar.
					String [] progressBarColor = ColorUtils.getLevelColors(resultItemVos.size());
					for (int i = 0; i < resultItemVos.size(); i++) {
						maxScores.add((long) resultItemVos.get(i).getMaxScore());
					}
					LevelBarView levelBarView = new LevelBarView(EvaluationResultActivity.this, resultItemVos, progressBarColor);
					levelBarView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					levelLayout.addView(levelBarView);
					// Picks the first level whose range, inclusive at both ends, contains the
					// score. Example: with ranges 0–59, 60–79 and 80–100, a score of 72 gives
					// index 1; a score outside every range leaves index 0.
					for (int i = 0; i < resultItemVos.size(); i++) {
						ExamTestResultItemVo resultItemVo = resultItemVos.get(i);
						int maxScore = resultItemVo.getMaxScore();
						if (currentScore >= resultItemVo.getMinScore() && currentScore <= maxScore) {
							index = i;
							break;
						}
					}
					// The bar's maximum is the largest maxScore over all levels, not the last
					// one's; with the ranges above it is 100.
					long maxScore = Collections.max(maxScores);
					progressBar.setMax(maxScore);
					progressBar.setProgress(currentScore);
					progressBar.setProgressColor(Color.parseColor(progressBarColor[index]));
					int deviceWidth = ListUtils.getScreenWidth(EvaluationResultActivity.this);
					// The radar area's height is 70% of the screen width, so a 1080 px screen
					// gives 756 px.
					LinearLayout.LayoutParams LL = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, deviceWidth * 7 / 10);
					radarLayout.setLayoutParams(LL);
					RadarView radarView = new RadarView(EvaluationResultActivity.this, data.getExamTestSuitResultVos());
					android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					radarView.setLayoutParams(layoutParams);
					radarLayout.addView(radarView);
					// With fewer than two suit results the radar chart and its description are
					// hidden; the radar view is still created and added first.
					if (data.getExamTestSuitResultVos().size() < 2) {
						radarLayout.setVisibility(View.GONE);
						radarDescLayout.setVisibility(View.GONE);
					}
					List<ExamTestSuitResultVo> examTestSuitResultVos = data.getExamTestSuitResultVos();
					suitResults.addAll(examTestSuitResultVos);
					adapter.notifyDataSetChanged();
					// Score label laid over the progress layout, centered vertically and shifted
					// right in proportion to the score.
					TextView textView = new TextView(EvaluationResultActivity.this);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					textView.setText(currentScore + "");
					textView.setTextColor(getResources().getColor(R.color.white));
					textView.setTextSize(13); 
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					// Fraction of the bar the score fills; 72 out of 100 gives 0.72.
					double p = (double) currentScore / (double) maxScore;
					// getMeasuredWidth returns the width from the last measure pass, so the label
					// offset depends on the header having been measured by the time this callback
					// runs.
					int width = progressLayout.getMeasuredWidth();
					int left = (int) (p * width);
					int personalWitch = ListUtils.getScreenWidth(EvaluationResultActivity.this);
					// The offset is scaled from a 480 px reference width: 20 px on a 480 px
					// screen, 45 px on a 1080 px screen. Below 10% it shrinks to 4 px per 480.
					// Example: layout width 400, p 0.72 and a 480 px screen give left 288 and a
					// margin of 288 − 20 − 20 = 248.
					int defaultWith =(int) ((personalWitch * 20.0) / 480);
					if (p < 0.1) {
						defaultWith = (int) ((personalWitch * 4.0) / 480);
						params.setMargins(left - defaultWith - 20, 0, 0, 0);
					} else {
						params.setMargins(left - defaultWith - 20, 0, 0, 0);
					}
					textView.setLayoutParams(params);
					progressLayout.addView(textView);
					
					//平均分竖直线位置调整
					
					double averageScoreProportion = (double) data.getAvgScore() / (double) maxScore;
					int proregressBarWidth = DensityUtils.getScreenWidth(SaasApplication.instance);
					int averageBarLeft = 0;
					LinearLayout.LayoutParams averageTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					if (averageScoreProportion >= 0.8) {
						averageBarLeft = (int) (averageScoreProportion * proregressBarWidth + (-averageScoreProportion) * DensityUtils.dip2px(SaasApplication.instance, 60) - 20);
						averageTextParams.leftMargin = averageBarLeft;
					} else if (averageScoreProportion >= 0.3 && averageScoreProportion < 0.8) {
						averageBarLeft = (int) (averageScoreProportion * proregressBarWidth );
						averageTextParams.leftMargin = averageBarLeft;
					} else {
						averageBarLeft = (int) (averageScoreProportion * proregressBarWidth) + ListUtils.dip2px(context, 50);
						averageTextParams.leftMargin = averageBarLeft;
						
					}
					// Fills the score string resource with the user's score and the average score.
					scoreText.setText(getString(R.string.evaluation_score, data.getScore(), data.getAvgScore()));
					
					}
				}
				}
				// Hands the code-list form of success to the base callback unchanged.
				@Override
				public void onSuccess(String successCodes, String failedCodes) {
					super.onSuccess(successCodes, failedCodes);
				}
				@Override
				public void onFailure(int errorNo, String strMsg) {
					// Shows the server message as a toast; the header stays as inflated.
					super.onFailure(errorNo, strMsg);
					ViewInject.toast(context, strMsg);
				}
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}else if (type == 1) {
			// Only the type 1 path shows a loading dialog, and its onFinish dismisses it.
			LoadingDialog.show(this,
					getString(R.string.loading_tips));
			ApiClient.getExamEvaluationResult(examId + "", new ApiCallback() {
			
				
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					// Repeats the type 0 handler step for step; only the request and the dialog
					// handling differ.
					ExamTestProviceResultVo data = JsonUtils.parseObject(response.toString(), ExamTestProviceResultVo.class);
					if(data != null){
					progressBar  = (RoundCornerProgressBar) headerView.findViewById(R.id.all_progress);
					progressBar.setProgressColor(Color.parseColor("#4cbdee"));
					progressBar.setBackgroundColor(Color.parseColor("#eeeeee"));
					
					titleText.setText(data.getName());
					String format = getString(R.string.study_evaluation_result_evaluation_description);
					descriptionText.setText(String.format(format, PrefsUtils.getString("nickname", ""),data.getName()));
					
					int currentScore = data.getScore();
					//maxScore比例值计算
					List<Long> maxScores = new ArrayList<Long>();
					List<ExamTestResultItemVo> resultItemVos = data.getExamTestResultItemVos();
					if (resultItemVos != null && resultItemVos.size() > 0) {
						int index = 0;
					String [] progressBarColor = ColorUtils.getLevelColors(resultItemVos.size());
					for (int i = 0; i < resultItemVos.size(); i++) {
						maxScores.add((long) resultItemVos.get(i).getMaxScore());
					}
					LevelBarView levelBarView = new LevelBarView(EvaluationResultActivity.this, resultItemVos, progressBarColor);
					levelBarView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					levelLayout.addView(levelBarView);
					for (int i = 0; i < resultItemVos.size(); i++) {
						ExamTestResultItemVo resultItemVo = resultItemVos.get(i);
						int maxScore = resultItemVo.getMaxScore();
						if (currentScore >= resultItemVo.getMinScore() && currentScore <= maxScore) {
							index = i;
							break;
						}
					}
					long maxScore = Collections.max(maxScores);
					progressBar.setMax(maxScore);
					progressBar.setProgress(currentScore);
					progressBar.setProgressColor(Color.parseColor(progressBarColor[index]));
					int deviceWidth = ListUtils.getScreenWidth(EvaluationResultActivity.this);
					LinearLayout.LayoutParams LL = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, deviceWidth * 7 / 10);
					radarLayout.setLayoutParams(LL);
					RadarView radarView = new RadarView(EvaluationResultActivity.this, data.getExamTestSuitResultVos());
					android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					radarView.setLayoutParams(layoutParams);
					radarLayout.addView(radarView);
					if (data.getExamTestSuitResultVos().size() < 2) {
						radarLayout.setVisibility(View.GONE);
						radarDescLayout.setVisibility(View.GONE);
					}
					List<ExamTestSuitResultVo> examTestSuitResultVos = data.getExamTestSuitResultVos();
					suitResults.addAll(examTestSuitResultVos);
					adapter.notifyDataSetChanged();
					TextView textView = new TextView(EvaluationResultActivity.this);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					textView.setText(currentScore + "");
					textView.setTextColor(getResources().getColor(R.color.white));
					textView.setTextSize(13); 
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					double p = (double) currentScore / (double) maxScore;
					int width = progressLayout.getMeasuredWidth();
					int left = (int) (p * width);
					int personalWitch = ListUtils.getScreenWidth(EvaluationResultActivity.this);
					int defaultWith =(int) ((personalWitch * 20.0) / 480);
					if (p < 0.1) {
						defaultWith = (int) ((personalWitch * 4.0) / 480);
						params.setMargins(left - defaultWith - 20, 0, 0, 0);
					} else {
						params.setMargins(left - defaultWith - 20, 0, 0, 0);
					}
					textView.setLayoutParams(params);
					progressLayout.addView(textView);
					
					//平均分竖直线位置调整
					
					double averageScoreProportion = (double) data.getAvgScore() / (double) maxScore;
					int proregressBarWidth = DensityUtils.getScreenWidth(SaasApplication.instance);
					int averageBarLeft = 0;
					LinearLayout.LayoutParams averageTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					if (averageScoreProportion >= 0.8) {
						averageBarLeft = (int) (averageScoreProportion * proregressBarWidth + (-averageScoreProportion) * DensityUtils.dip2px(SaasApplication.instance, 60) - 20);
						averageTextParams.leftMargin = averageBarLeft;
					} else if (averageScoreProportion >= 0.3 && averageScoreProportion < 0.8) {
						averageBarLeft = (int) (averageScoreProportion * proregressBarWidth );
						averageTextParams.leftMargin = averageBarLeft;
					} else {
						averageBarLeft = (int) (averageScoreProportion * proregressBarWidth) + ListUtils.dip2px(context, 50);
						averageTextParams.leftMargin = averageBarLeft;
						
					}
					scoreText.setText(getString(R.string.evaluation_score, data.getScore(), data.getAvgScore()));
					
					}
				}
				}
				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					ViewInject.toast(strMsg);
				}
				@Override
				public void onFinish() {
					super.onFinish();
					// Closes the dialog shown before the request was sent.
					LoadingDialog.dismiss();
				}
			});
		}
		
	}
	@Override
	public void onClick(View v) {
		// Only the restart button has a case; other ids fall through to default.
		switch (v.getId()) {
		case R.id.restart_evaluation:
			// Starts the exam screen for the same examId with examType 6 and fromWhere 3, then
			// finishes this activity so back navigation does not return to the old result.
			Intent zdExamDoingActivity = new Intent(this, ZdExamDoingActivity.class);
			zdExamDoingActivity.putExtra("_id", examId);
			zdExamDoingActivity.putExtra("examType", 6);
			zdExamDoingActivity.putExtra("fromWhere", 3);
			startActivity(zdExamDoingActivity);
			finish();
			break;

		default:
			break;
		}
	}
	
}
