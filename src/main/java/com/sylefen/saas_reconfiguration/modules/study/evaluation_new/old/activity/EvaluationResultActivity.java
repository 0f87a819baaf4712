/*
 * Shows one evaluation result from a serialized CpCpqResultVo: score texts, a pie slice and a
 * disabled seek bar both driven by the score percent, level names spaced under the bar, a
 * per-model list, and a radar chart. The radar compares platform average, last score and current
 * score for each model. initData reads the result, and initListeners builds a header view holding
 * the charts and fills it. refreshRadar redraws the radar whenever one of the three legend toggles
 * changes. Share first fetches a link for the cpq, while the advise button hands the same result
 * on to RecommendCourseActivity.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.old.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.utils.Utils;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DrawableColorUtils;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.share.ShareHelper;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.CpqModelResultAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.RecommendCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqExamRelationResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqLevelItemVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqModelResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqResultVo;

import java.util.ArrayList;
import java.util.List;

public class EvaluationResultActivity extends BaseActivity {
	/**
	 * Intent extra key for the result; RecommendCourseActivity reads its input under the same key.
	 */
	public static String RESULT_VO_KEY = "resultVo";
	
	@BindView(id = R.id.mIvBack)
	private ImageView backIcon;
	@BindView(id = R.id.mIvShare)
	private ImageView shareIcon;
	@BindView(id = R.id.mListView)
	private ListView listView;
	@BindView(id = R.id.mBtnAdvise)
	private Button adviseButton;
	
	private PieChart pieChart;
	private TextView scoreText;
	private TextView scoreDescText;
	private TextView averageText;
	private SeekBar progressBar;
	RelativeLayout labelContainer;
	private TextView evaluateText;
	
	private LinearLayout radarLayout;
	private RadarChart radarChart;
	private LinearLayout platformAverageLayout;
	private View platformAverageView;
	private TextView platformAverageText;
	private LinearLayout lastScoreLayout;
	private View lastScoreView;
	private LinearLayout thisScoreLayout;
	private View thisScoreView;
	
	// Intent传递的数据
	CpCpqResultVo resultVo;
	
	/**
	 * Model rows from the first exam relation; they drive the list, the radar axes and every radar
	 * data set.
	 */
	private List<CpCpqModelResultVo> modelList;
	
	/**
	 * Number of steps on the radar's Y axis, 4 by default, replaced by the size of subItemNames
	 * once any names are known; toRadarValue scales percents into this range.
	 */
	private int subItemCount = 4;
	private List<String> subItemNames = new ArrayList<String>();
	
	@Override
	public void initLayout() {
		setContentView(R.layout.act_evaluation_result_new_old);
	}
	
	@Override
	public void initData() {
		super.initData();
		
		resultVo = (CpCpqResultVo) getIntent().getSerializableExtra(RESULT_VO_KEY);
	}
	
	@Override
	public void initListeners() {
		super.initListeners();
		
		// The header is inflated with no parent and added to the list later, so its views are
		// found through headerView rather than bound by BindView.
		View headerView = getLayoutInflater().inflate(R.layout.act_evaluation_result_new_old_header, null);
		
		pieChart = (PieChart) headerView.findViewById(R.id.mPieChart);
		scoreText = (TextView) headerView.findViewById(R.id.mTvScore);
		scoreDescText = (TextView) headerView.findViewById(R.id.mTvScoreDesc);
		averageText = (TextView) headerView.findViewById(R.id.mTvAverage);
		progressBar = (SeekBar) headerView.findViewById(R.id.mSeekBar);
		labelContainer = (RelativeLayout) headerView.findViewById(R.id.mLayoutLabelContainer);
		evaluateText = (TextView) headerView.findViewById(R.id.mTvEvaluate);
		
		radarLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutRadar);
		radarChart = (RadarChart) headerView.findViewById(R.id.mRadarChart);
		
		platformAverageLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutPlatformAverage);
		platformAverageView = headerView.findViewById(R.id.mViewPlatformAverage);
		platformAverageText = (TextView) headerView.findViewById(R.id.mTvPlatformAverage);
		lastScoreLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutLastScore);
		lastScoreView = headerView.findViewById(R.id.mViewLastScore);
		thisScoreLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutThisScore);
		thisScoreView = headerView.findViewById(R.id.mViewThisScore);
		
		// All these clicks go to onClick, which switches on the view id.
		backIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		platformAverageLayout.setOnClickListener(this);
		lastScoreLayout.setOnClickListener(this);
		thisScoreLayout.setOnClickListener(this);
		adviseButton.setOnClickListener(this);
		
		DrawableColorUtils.setFillColor(adviseButton, ContextCompat.getColor(adviseButton.getContext(), R.color.blue));

		// Listeners are set before this check, so they are in place even when the screen shows no
		// data. Everything below relies on resultVo having been read in initData.
		if (resultVo == null) {
			MessageUtil.showToast("数据异常，请稍后重试");
			return;
		}
		
		shareIcon.setVisibility(View.VISIBLE);
		
		scoreText.setText(resultVo.getScore());
		scoreDescText.setText("等级：" + resultVo.getCpqLevelName());
		averageText.setText("总体平均分：" + resultVo.getAvgScore());
		evaluateText.setText(resultVo.getCpqLevelDesc());
		platformAverageText.setText(resultVo.getAvgType());
		
		// Hiding this layout also keeps the last-score series out of the radar, because
		// refreshRadar checks its visibility.
		lastScoreLayout.setVisibility(resultVo.hasLastReport() ? View.VISIBLE : View.GONE);
		
		List<CpCpqExamRelationResultVo> examList = resultVo.getCpCpqExamRelationResultVos();
		// Models come from the first exam relation only. If that list is empty or missing,
		// modelList stays unset and the null check below gives it an empty list.
		if (examList != null && !examList.isEmpty()) {
			List<CpCpqModelResultVo> models = examList.get(0).getCpCpqModelResultVos();
			if (models != null && !models.isEmpty()) {
				modelList = models;
			}
		} else {
			modelList = new ArrayList<CpCpqModelResultVo>();
		}
		if (modelList == null) {
			modelList = new ArrayList<CpCpqModelResultVo>();
		}
		
		// The header is added before setAdapter and marked not selectable, so it scrolls with the
		// model rows but ignores taps.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(new CpqModelResultAdapter(context, modelList, resultVo.hasLastReport()));
		
		// Score percent as a fraction, capped at 1: 85 gives 0.85 and 120 gives 1.
		float percent = resultVo.getScorePercent() / 100f;
		if (percent > 1) percent = 1;
		
		// 饼图
		{
			pieChart.setNoDataText("");
			pieChart.getLegend().setEnabled(false);//不显示图例
			pieChart.getDescription().setEnabled(false);//不显示描述内容
			pieChart.setExtraOffsets(.0f, .0f, .0f, .0f);//空白边界
			pieChart.setDrawCenterText(false);//不绘制中间文字
			pieChart.setRotationAngle(270);//起始角度
			pieChart.setRotationEnabled(false);//是否能旋转
			pieChart.setDrawHoleEnabled(false);//是否画出中间空心
			pieChart.setHighlightPerTapEnabled(false);//点击高亮
			pieChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);//动画
			
			ArrayList<PieEntry> valuesList = new ArrayList<PieEntry>();
			// Two slices, a filled share and a transparent remainder; with 0.85 they are 0.85 and
			// 0.15, so only the score part is visible.
			valuesList.add(new PieEntry(percent));
			valuesList.add(new PieEntry(1 - percent));
			
			PieDataSet dataSet = new PieDataSet(valuesList, "Pie");
			dataSet.setSliceSpace(Utils.convertDpToPixel(.0f));
			dataSet.setSelectionShift(Utils.convertDpToPixel(.0f));
			dataSet.setDrawValues(false);
			dataSet.setColors(new int[] {Color.parseColor("#b5e0fe"), Color.TRANSPARENT});
			
			PieData pieData = new PieData(dataSet);
			
			pieChart.setData(pieData);
			pieChart.invalidate();// 刷新
		}
		
		// Disabled so the user cannot drag it; it only displays the score. With getMax() of 100
		// and 0.85, the animation runs from 0 to 85.
		progressBar.setEnabled(false);
		ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", new int[] {0, (int) (progressBar.getMax() * percent)});
		animator.setDuration(1000);
		animator.start();
		
		// 在容器完成布局后，按等级把名称居中排布
		labelContainer.post(new Runnable() {
			
			@Override
			public void run() {
				// Runs after layout so labelContainer.getWidth() is real. Labels are only added,
				// once per call to initListeners.
				List<CpCpqLevelItemVo> itemList = resultVo.getCpCpqLevelItemVos();
				if (itemList == null || itemList.isEmpty()) return;
				
				int size = itemList.size();
				int sectionWidth = labelContainer.getWidth() / size;
				
				for (int i = 0; i < size; i++) {
					Paint p = new Paint();
					p.setTextSize(DensityUtils.dp2px(13f));
					float textWidth = p.measureText(itemList.get(i).getName());
					
					TextView tvName = new TextView(context);
					tvName.setTextSize(13);
					tvName.setTextColor(Color.WHITE);
					tvName.setText(itemList.get(i).getName());
					
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Each name is centred in an equal section of the container. For example, a
					// width of 600 with 3 items gives sections of 200, so a name 40 pixels wide at
					// index 1 gets a left margin of 200 + 100 - 20 = 280.
					lp.setMargins((int)(i * sectionWidth + sectionWidth / 2 - textWidth / 2f), 0, 0, 0);
					tvName.setLayoutParams(lp);
					
					labelContainer.addView(tvName);
				}
			}
		});
		
		// First draw shows every series, since no toggle is selected yet.
		refreshRadar();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.mIvBack:
			finish();
			break;
		case R.id.mIvShare:
			showLoading();
			// The share link is fetched for the cpq id; an empty response aborts sharing with a
			// toast.
			ApiRequests.fetchCourseById(resultVo.getCpqId(), new ApiCallback() {
				
				@Override
				public void onSuccess(String content, String openPage) {
					super.onSuccess(content, openPage);
					
					dismissLoading();
					if (CommonUtil.isNullOrEmptyString(content)) {
						MessageUtil.showToast("分享链接为空");
						return;
					}
					
					ShareHelper.shareLink(activity, content, 
							resultVo.getCpqName(),
							UserPrefs.getString4("V4U006", "")+"的测评结果",
							resultVo.getImgUrl());
				}
				
				@Override
				public void onFailure(int errorCode, String errorMessage) {
					super.onFailure(errorCode, errorMessage);
					
					dismissLoading();
					MessageUtil.showToast(errorMessage);
				}
			});
			break;
		// Each toggle flips its selected state, where selected means that series is hidden, and
		// then redraws the radar.
		case R.id.mLayoutPlatformAverage:
			platformAverageView.setSelected(!platformAverageView.isSelected());
			refreshRadar();
			break;
		case R.id.mLayoutLastScore:
			lastScoreView.setSelected(!lastScoreView.isSelected());
			refreshRadar();
			break;
		case R.id.mLayoutThisScore:
			thisScoreView.setSelected(!thisScoreView.isSelected());
			refreshRadar();
			break;
		case R.id.mBtnAdvise:
			Intent intent = new Intent(context, RecommendCourseActivity.class);
			// The whole serialized result is forwarded, so the recommendation screen needs no
			// request of its own.
			intent.putExtra(RESULT_VO_KEY, resultVo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 刷新雷达图
	 */
	private void refreshRadar() {
		// A radar needs at least three axes, so with fewer than three models the whole radar block
		// is hidden.
		if (modelList.size() < 3) {
			radarLayout.setVisibility(View.GONE);
			return;
		}
		
		radarLayout.setVisibility(View.VISIBLE);
		
		radarChart.setNoDataText("");
		radarChart.getLegend().setEnabled(false);//不显示图例
		radarChart.getDescription().setEnabled(false);//不显示描述内容
		radarChart.setRotationEnabled(false);//是否能旋转
		radarChart.setExtraOffsets(10f, 10f, 10f, 10f);//空白边界

		// 网格线
		radarChart.setWebLineWidth(1);
		radarChart.setWebColor(Color.parseColor("#BBD3E2"));
		
		radarChart.setWebLineWidthInner(1);
		radarChart.setWebColorInner(Color.parseColor("#BBD3E2"));
		radarChart.setWebAlpha(100);
		
		// X坐标轴
		XAxis xAxis = radarChart.getXAxis();
		// Labels each axis with its model name. The index wraps with modulo, so an axis value past
		// the last model maps back into range.
		xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {

			@Override
			public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
				int xIndex = (int) value;

				xIndex = xIndex % modelList.size();
				
				return modelList.get(xIndex).getCpqModelName();
			}
		});
		xAxis.setTextSize(13f);
		xAxis.setTextColor(Color.parseColor("#333333"));
		
		// Y坐标轴
		List<String> modelSubItems = resultVo.getModelSubItems();
		if (modelSubItems != null && !modelSubItems.isEmpty()) {
			subItemNames.clear();
			subItemNames.addAll(modelSubItems);
		}
		if (subItemNames.size() > 0) {
			subItemCount = subItemNames.size();
		}
		YAxis yAxis = radarChart.getYAxis();
		// The Y axis spans 0 to subItemCount with one label per step. Each label is the sub-item
		// name at that index, or blank past the end.
		yAxis.setAxisMaximum((float) subItemCount);
		yAxis.setAxisMinimum(0f);
		yAxis.setLabelCount(subItemCount);
		yAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {

			@Override
			public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
				int index = (int) value;
				if (index >= subItemNames.size()) return "";
				return subItemNames.get(index);
			}
		});
		yAxis.setTextColor(Color.parseColor("#6a90a5"));
		yAxis.setTextSize(9f);
		
		ArrayList<com.github.mikephil.charting.interfaces.datasets.IRadarDataSet> dataSets = new ArrayList<>();
		
		// 0：外框，1：平台平均，2：上次得分，3：本次得分
		addDataSet(dataSets, 0);
		// Series 0 is added on every redraw. Series 1 to 3 are added only while their toggle is
		// unselected, and series 2 also needs the last-score layout to be visible.
		if (!platformAverageView.isSelected()) {
			addDataSet(dataSets, 1);
		}
		if (!lastScoreView.isSelected() && lastScoreLayout.getVisibility() == View.VISIBLE) {
			addDataSet(dataSets, 2);
		}
		if (!thisScoreView.isSelected()) {
			addDataSet(dataSets, 3);
		}
		RadarData data = new RadarData(dataSets);
		data.setDrawValues(false);
		radarChart.setData(data);
		
		radarChart.invalidate();
	}
	
	/**
	 * Builds one filled series with one entry per model, in modelList order, so entry i lines up
	 * with axis i. Type 0 is an all-zero white series. Types 1 to 3 take the average, last and
	 * current percents through toRadarValue. An empty model list or an unknown type adds nothing.
	 */
	private void addDataSet(List<com.github.mikephil.charting.interfaces.datasets.IRadarDataSet> dataSets, int type) {
		String color = "#FFFFFF";
		List<RadarEntry> values = new ArrayList<RadarEntry>();
		
		int size = modelList.size();
		if (size == 0) return;
		
		if (type == 0) {
			color = "#FFFFFF";
			for (int i = 0; i < size; i++) {
				values.add(new RadarEntry(0f));
			}
		}else if (type == 1) {
			color = "#FFA55C";
			for (int i = 0; i < size; i++) {
				values.add(new RadarEntry(toRadarValue(modelList.get(i).getAvgScorePercent())));
			}
		}else if (type == 2) {
			color = "#A585E6";
			for (int i = 0; i < size; i++) {
				values.add(new RadarEntry(toRadarValue(modelList.get(i).getLastScorePercent())));
			}
		}else if (type == 3) {
			color = "#42CCCE";
			for (int i = 0; i < size; i++) {
				values.add(new RadarEntry(toRadarValue(modelList.get(i).getScorePercent())));
			}
		}
		
		if (values.isEmpty()) return;
		
		int colorInt = Color.parseColor(color);
		RadarDataSet set = new RadarDataSet(values, "");
		set.setColor(colorInt);
		set.setFillColor(colorInt);
		set.setDrawFilled(true);
		set.setLineWidth(Utils.convertDpToPixel(1.0f));
		set.setDrawHighlightIndicators(false);
		set.setHighlightEnabled(false);
		
		dataSets.add(set);
	}
	
	/**
	 * Maps a 0–100 percent onto the Y-axis range and caps it at the top: with subItemCount 4, 75
	 * gives 3.0 and 130 gives 4.
	 */
	private float toRadarValue(int origenScore) {
		float value = (origenScore / 100f) * subItemCount;
		if (value > subItemCount) {
			value = subItemCount;
		}
		return value;
	}
}
