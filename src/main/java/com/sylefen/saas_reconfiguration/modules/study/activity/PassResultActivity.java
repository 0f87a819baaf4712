/*
 * Shows the result of one quest attempt. initData reads the quest descriptor, the instance ids,
 * the last-quest marker and the earlier answers from the launching intent. initViews then asks the
 * server for the result, using the last-quest endpoint when the marker is present. The reply fills
 * the score, star and best-score views and, for exam quests, a per-paper analysis list. The retry,
 * back and next actions are sent out as ordered broadcasts before the screen closes. All requests
 * share the loading flag, so the loading dialog is shown once and dismissed once.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.study.studyadapter.PassAnalysAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassAnalysVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.PassExamPagerQuestionVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassTwoVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.ResultPassVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

public class PassResultActivity extends BaseActivity {

	@BindView(id = R.id.ll_header)
	private NormalHeader header;

	// 闯第几关
	@BindView(id = R.id.tv_title_chuang)
	TextView titleText;

	// 当前分数
	@BindView(id = R.id.passscore)
	TextView scoreText;

	// 当前答对多少题
	@BindView(id = R.id.tv_this_test_num)
	TextView correctNumText;

	// 最高分数
	@BindView(id = R.id.tv_best_passcore)
	TextView bestScoreText;

	// 最高答对多少题
	@BindView(id = R.id.tv_best_pass_num)
	TextView bestCorrectText;

	@BindView(id = R.id.lv_pass_num)
	ListView listView;

	// 所闯过的关卡评价
	@BindView(id = R.id.tv_message)
	TextView messageText;

	// 闯关是否成功
	@BindView(id = R.id.iv_passOrfail)
	ImageView passStatusImage;

	// 再闯一次
	@BindView(id = R.id.ll_repass)
	private LinearLayout repassLayout;

	// 下一关
	@BindView(id = R.id.ll_next)
	LinearLayout nextLayout;

	// 闯关结果数据
	String resultJson;

	// 星数
	@BindView(id = R.id.rb_num)
	RatingBar starRating;

	// 统计布局
	@BindView(id = R.id.ll_stat)
	LinearLayout statLayout;

	// 分析布局
	@BindView(id = R.id.ll_analysis)
	LinearLayout analysisLayout;

	/**
	 * Quest descriptor from the intent. Its quest id drives the result request, its exam flag
	 * decides whether the analysis list appears, and its game id is used for the next-quest
	 * lookup.
	 */
	PassTwoVo passTwo;
	private String questInstId;
	private String gameInstId;
	/**
	 * Set when the loading dialog is shown and cleared when it is dismissed. A second show is
	 * skipped while a request is still running.
	 */
	boolean loading = false;
	// 是否是最后一关
	String isLast = null;
	// 冲关分析list
	private List<PassExamPagerQuestionVo> examPagerQuestions = new ArrayList<PassExamPagerQuestionVo>();

	// 闯关的题库list
	private List<ExamPaperQuestionsVo> examQuestions = new ArrayList<ExamPaperQuestionsVo>();
	PassAnalysAdapter adapter;
	/**
	 * Pass flag taken from the result. nextPassCallback uses it to let a user who passed go on
	 * even when the next quest reports lock.
	 */
	boolean passed = false;
	List<PassAnalysVo> analysList = new ArrayList<PassAnalysVo>();
	private TextView footerText;
	/**
	 * Star count parsed from the result. It is shown on the rating bar and also handed to the
	 * analysis adapter.
	 */
	float starNum;

	@Override
	public void initLayout() {
		setContentView(R.layout.act_pass_result);
	}

	@Override
	public void initData() {
		super.initData();
		passTwo = (PassTwoVo) getIntent().getSerializableExtra("passTwo");
		questInstId = getIntent().getExtras().getString("questInstId");
		gameInstId = getIntent().getExtras().getString("gameInstId");
		isLast = getIntent().getExtras().getString("isLast");
		// Answers passed in by the caller. They become the adapter's data unless a last-quest
		// result replaces them.
		analysList = (List<PassAnalysVo>) getIntent().getSerializableExtra("userAnswer");
	}

	@Override
	public void initViews() {
		super.initViews();
		header.setupLeftIconHeader(R.drawable.icon_close, getString(R.string.pass_passResult_title), null, new NormalHeader.HeaderClickListener() {
			@Override
			public void onRightClick(View tag) {
			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});
		repassLayout.setOnClickListener(this);
		nextLayout.setOnClickListener(this);
		// The rating bar only shows the server's star value and cannot be changed by the user.
		starRating.setEnabled(false);
		View footerView = LayoutInflater.from(this).inflate(R.layout.foot_list_pass_result, null);
		footerText = (TextView) footerView.findViewById(R.id.string_text);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			list.add(i + 1 + "");
		}
		footerText.setText(Html
				.fromHtml("<font color=#69c83b>“绿圈”</font>" + "<font color=#999999>为正确，</font>" + "<font color=#ff3434>“红圈”</font>" + "<font color=#999999>为错误，</font>" + "<font color=#cccccc>“灰圈”</font>" + "<font color=#999999>为主观题，点击可看答题情况</font>"));
		// The footer legend is added here, before any adapter exists. The adapter is only set
		// later, inside the result callback.
		listView.addFooterView(footerView);
		if (!loading) {
			LoadingDialog.show(this, getString(R.string.loading_tips));
			loading = true;
		}
		HttpCallBack callback = new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// An empty response changes no view. onFinish still dismisses the dialog.
				if (!ListUtils.isEmpty(t)) {
					JSONObject object = JsonUtils.toJsonObject(t);
					// A false flag means the server refused the request, and its msg is toasted
					// instead.
					boolean flag = object.optBoolean("flag");
					String msg = object.optString("msg");
					if (flag) {
						resultJson = object.optString("result");
						if (ListUtils.isEmpty(resultJson)) {
							showToast(getString(R.string.pass_passResult_resultEmpty));
						} else {
							ResultPassVo resultPassVo = JsonUtils.fromJson(resultJson, ResultPassVo.class);
							passed = resultPassVo.isPass();
							messageText.setVisibility(android.view.View.VISIBLE);
							if (resultPassVo.getBigQuestName() != null && resultPassVo.getSmallQuestName() != null) {
								titleText.setText(resultPassVo.getBigQuestName() + "-" + resultPassVo.getSmallQuestName());
							}

							// When a quest task is active, its star count is updated from this
							// result and the next button is hidden. From there the user can only
							// retry or close.
							if (PassActivity.getCurrentTask() != null) {
								PassActivity.getCurrentTask().setStartNum(resultPassVo.getStarNum());
								nextLayout.setVisibility(android.view.View.GONE);
							}
							// Example: a star value of "2" becomes a rating of 2.0.
							starNum = Float.parseFloat(resultPassVo.getStarNum());
							starRating.setRating(starNum);
							scoreText.setText(resultPassVo.getCurrScore() != null ? resultPassVo.getCurrScore() : "0");
							// The label suffix is added only when the count is present. For
							// example, 7 shows as 7 followed by the correct-count label, while an
							// empty count shows a bare 0.
							correctNumText.setText(ListUtils.isEmpty(resultPassVo.getCurrCorrectNum()) ? "0" : resultPassVo.getCurrCorrectNum() + getString(R.string.pass_passResult_correct));
							bestScoreText.setText(ListUtils.isEmpty(resultPassVo.getBestScore()) ? "0" : resultPassVo.getBestScore() + getString(R.string.pass_passResult_bestScore));
							bestCorrectText.setText(ListUtils.isEmpty(resultPassVo.getBestCorrectNum()) ? "0" : resultPassVo.getBestCorrectNum() + getString(R.string.pass_passResult_correct));
							// A failed attempt shows the zero-star image. The stars are set to
							// INVISIBLE, which keeps their space in the layout.
							if (!passed) {
								messageText.setText(getString(R.string.pass_passResult_failed));
								passStatusImage.setImageResource(R.drawable.rush_bg_0star);
								starRating.setVisibility(android.view.View.INVISIBLE);
							} else {
								messageText.setText(getString(R.string.pass_passResult_success));
								passStatusImage.setImageResource(R.drawable.rush_bg_12star);
							}
							// Exam quests get the analysis list. Other quests hide it and centre
							// the statistics block instead.
							if (passTwo.isExamFlag()) {
								if (isLast != null) {
									// For the last quest, the server's per-paper analysis replaces
									// the intent's answers. Each entry keeps its exam name and,
									// when it has a paper, gets its questions flattened by
									// ExamHelper.
									List<PassExamPagerQuestionVo> analysisVos = resultPassVo.getAnswerAnalysisList();
									analysList = new ArrayList<PassAnalysVo>();
									for (int i = 0; i < analysisVos.size(); i++) {
										PassAnalysVo analysVo = new PassAnalysVo();
										analysVo.setExamName(analysisVos.get(i).getExamName());
										// 将冲关的分析数据转成考试分析的数据
										if (analysisVos.get(i).getExamPaperQuestionsVo() != null) {
											analysVo.setExamQuestionVos(ExamHelper.flattenQuestions(analysisVos.get(i).getExamPaperQuestionsVo()));
										}
										analysList.add(analysVo);
									}
									adapter = new PassAnalysAdapter(PassResultActivity.this, analysList, starNum);
									listView.setAdapter(adapter);
								}
								adapter = new PassAnalysAdapter(PassResultActivity.this, analysList, starNum);
								listView.setAdapter(adapter);
							} else {
								// The new params replace the existing ones, so centring in the
								// parent is the only layout rule left.
								analysisLayout.setVisibility(android.view.View.GONE);
								RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
								statLayout.setLayoutParams(param);
							}
						}
					} else {
						showToast(msg);
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				showToast(getString(R.string.netWork_error));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (loading) {
					LoadingDialog.dismiss();
					loading = false;
				}
			}

		};

		// Only whether isLast is null matters here. Any value selects the last-quest endpoint,
		// which takes just the quest id.
		if (isLast != null) {
			ApiClient.getLastQuestResult(passTwo.getQuestId(), callback);
		} else {
			ApiClient.getQuestResult(passTwo.getQuestId(), questInstId, gameInstId, callback);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is reported with the cause action before the screen closes. Only the action and the
		// extra key tell it apart from retry and next.
		Intent intent = new Intent();
		intent.setAction("com.pass.ll_cause");
		intent.putExtra("ll_cause", "hha");
		PassResultActivity.this.sendOrderedBroadcast(intent, null);
		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_repass:
			Intent intent = new Intent();
			intent.setAction("com.pass.ll_repass");
			intent.putExtra("ll_repass", "hha");
			PassResultActivity.this.sendOrderedBroadcast(intent, null);
			finish();
			break;
		case R.id.ll_next:
			// Next asks the server for the quest after this one in the game. passCallback then
			// decides whether to move on.
			if (!loading) {
				LoadingDialog.show(PassResultActivity.this, "正在加载中");
				loading = true;
			}
			ApiClient.getNextQuest(passTwo.getGameId(), passTwo.getQuestId(), passCallback);
			break;
		}
	}

	/**
	 * Handles the next-quest lookup. An empty object means there is no further quest. A lock flag
	 * of "lock" blocks entry with a toast. Any other reply is broadcast with the new descriptor
	 * and this screen finishes.
	 */
	private ApiCallback passCallback = new ApiCallback() {

		@Override
		public void onSuccess(JSONObject json, String resultList) {
			super.onSuccess(json, resultList);
			// The dialog is dismissed here because the failure and error overrides only call the
			// base class.
			if (loading) {
				LoadingDialog.dismiss();
				loading = false;
			}
			if (json.length() > 0) {
				PassTwoVo passTwo = JsonUtils.fromJson(json.toString(), PassTwoVo.class);
				if ("lock".equals(passTwo.getLockFlag())) {
					showToast("您还有未完成的关卡，不能进入下一关哦");
				} else {
					Intent intent = new Intent();
					intent.setAction("com.pass.ll_next");
					intent.putExtra("ll_next", "hha");
					intent.putExtra("passTwo", passTwo);
					PassResultActivity.this.context.sendOrderedBroadcast(intent, null);
					finish();
				}
			} else {
				showToast("请期待下期闯关。");
			}

		}

		@Override
		public void onFailure(int httpCode, String errMsg) {
			super.onFailure(httpCode, errMsg);
		}

		@Override
		public void onError(int flag, String errMsg) {
			super.onError(flag, errMsg);
		}

		@Override
		public void onSuccess(String msg, String result) {
			super.onSuccess(msg, result);
		}

	};

	/**
	 * Handles a next-quest reply as raw text. An empty result means there is no next quest.
	 * Otherwise the user moves on if this attempt passed or the next quest is not locked, and sees
	 * the not-passed toast if not.
	 */
	private HttpCallBack nextPassCallback = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			if (loading) {
				LoadingDialog.dismiss();
				loading = false;
			}

			if (!StringUtils.isEmpty(t)) {
				JSONObject object = JsonUtils.toJsonObject(t);
				String json = null;
				// getString throws when there is no result key. The exception is logged, json
				// stays null, and the empty branch runs.
				try {
					json = object.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (ListUtils.isEmpty(json)) {
					showToast("请期待下期闯关。");
				} else {
					PassTwoVo passTwo = JsonUtils.fromJson(json, PassTwoVo.class);
					if (passed || !"lock".equals(passTwo.getLockFlag())) {
						Intent intent = new Intent();
						intent.setAction("com.pass.ll_next");
						intent.putExtra("ll_next", "hha");
						intent.putExtra("passTwo", passTwo);
						PassResultActivity.this.context.sendOrderedBroadcast(intent, null);
						finish();
					} else {
						showToast(getString(R.string.pass_passResult_not_passed));
					}
				}
			}

		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			showToast(getString(R.string.netWork_error));
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after success or failure, so the dialog is cleared on both paths.
			if (loading) {
				LoadingDialog.dismiss();
				loading = false;
			}
		}

	};
}
