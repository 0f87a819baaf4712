/*
 * Shows a single-choice filter with four options: all work reports, daily, weekly or monthly
 * reports. It hands the choice back to its caller. initData maps the incoming "screentype" extra
 * (-1 all, 18 daily, 19 weekly, 20 monthly) onto four flags and the matching selected views, and
 * onClick moves the selection. The header's right button converts the flags back to a code and
 * returns it with result code 10002, and the flags and four views stay in step with at most one
 * flag true.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.work_report.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 工作-汇报-筛选
 *
 */
public class ReportScreenActivity extends BaseActivity {
	@BindView(id = R.id.nh_report)private NormalHeader				header;
	@BindView(id=R.id.ll_alltype)private LinearLayout				allTypeLayout;
	@BindView(id=R.id.ll_day_report)private LinearLayout			dayReportLayout;
	@BindView(id=R.id.ll_week_report)private LinearLayout			weekReportLayout;
	@BindView(id=R.id.ll_month_report)private LinearLayout           monthReportLayout;
	/**
	 * A plain TextView, unlike the three CheckedTextView options; only its selected state is used.
	 */
	@BindView(id=R.id.ctv_myselect0,click=true)private TextView	allTypeText;
	@BindView(id=R.id.ctv_myselect1,click=true)private CheckedTextView	dayReportCheck;
	@BindView(id = R.id.ctv_myselect2, click = true) private CheckedTextView weekReportCheck;
    @BindView(id = R.id.ctv_myselect3, click = true) private CheckedTextView monthReportCheck;
	/**
	 * The codes are 18, 19 and 20, not 1 to 3, and the same codes are read on entry and returned
	 * on confirm.
	 */
	private int screenType=0;//-1全部 18=日报，19=周报，20=月报
	private boolean allSelected=false;
	
	private boolean daySelected =false;
	private boolean weekSelected=false;
	private boolean monthSelected=false;
	
	
	/**
	 * Passed to setResult on confirm, so the caller has to check for this same value.
	 */
	private int resultCode=10002;
	
	@Override
	public final void initLayout() {
		setContentView(R.layout.act_report_screen);
	}
	
	@Override
	public final void initData() {
		super.initData();
		
		// A missing extra defaults to -1, which selects "all". Any other code, such as 1, sets no
		// flag and selects no view.
		screenType=getIntent().getIntExtra("screentype", -1);
		if (screenType==-1) {
			allSelected=true;
			allTypeText.setSelected(allSelected);
			dayReportCheck.setSelected(false);
			weekReportCheck.setSelected(false);
			monthReportCheck.setSelected(false);
		}else if(screenType==18){
			daySelected=true;
			allTypeText.setSelected(false);
			dayReportCheck.setSelected(daySelected);
			weekReportCheck.setSelected(false);
			monthReportCheck.setSelected(false);
		}else if (screenType== 19) {
			weekSelected=true;
			allTypeText.setSelected(false);
			dayReportCheck.setSelected(false);
			weekReportCheck.setSelected(weekSelected);
			monthReportCheck.setSelected(false);
		}else if(screenType== 20) {
			monthSelected=true;
	        allTypeText.setSelected(false);
	        dayReportCheck.setSelected(false);
	        weekReportCheck.setSelected(false);
	        monthReportCheck.setSelected(monthSelected);
		}
	}
	
	@Override
	public final void initListeners() {
		super.initListeners();
		// Copies the current allSelected flag onto the all-types view.
		allTypeText.setSelected(allSelected);
		allTypeLayout.setOnClickListener(this);
		dayReportLayout.setOnClickListener(this);
		weekReportLayout.setOnClickListener(this);
		monthReportLayout.setOnClickListener(this);
		
		header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.work_select_type), getString(R.string.work_determine), new NormalHeader.HeaderClickListener() {
			
			@Override
			public void onRightClick(View v) {
				// When no flag is set, screenType keeps the value read in initData, so an unknown
				// incoming code such as 7 is returned unchanged.
				if (allSelected) {
					screenType=-1;
				}else if (daySelected) {
					screenType=18;
				}else if (weekSelected) {
					screenType=19;
				} else if (monthSelected) {
					screenType=20;
				}
				Intent intent=new Intent();
				intent.putExtra("screentype", screenType);
				activity.setResult(resultCode, intent);
				finish();
			}
			
			@Override
			public void onLeftClick() {
				// Finishes without calling setResult, so the caller gets Android's default
				// canceled result and no "screentype" extra.
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// The row layout and its view share one branch, so a tap anywhere on the row selects
		// "all".
		case R.id.ll_alltype:
		case R.id.ctv_myselect0:
			// Re-tapping the selected option does nothing, so a selection can be moved but never
			// cleared.
			if (!allSelected){
				allSelected=true;
				daySelected=false;
				weekSelected=false;
				monthSelected=false;
				
				dayReportCheck.setSelected(false);
				weekReportCheck.setSelected(false);
				monthReportCheck.setSelected(false);
				allTypeText.setSelected(allSelected);
			}
			
			break;
		case R.id.ll_day_report:
		case R.id.ctv_myselect1:
			if (!daySelected) {
				daySelected=true;
				allSelected=false;
				weekSelected=false;
				monthSelected=false;
				
				allTypeText.setSelected(false);
				weekReportCheck.setSelected(false);
				monthReportCheck.setSelected(false);
				dayReportCheck.setSelected(daySelected);
			}
			
			break;
		case R.id.ll_week_report:
		case R.id.ctv_myselect2:
			if (!weekSelected){
				weekSelected=true;
				allSelected=false;
				daySelected=false;
				monthSelected=false;
				
				allTypeText.setSelected(false);
				dayReportCheck.setSelected(false);
				monthReportCheck.setSelected(false);
				weekReportCheck.setSelected(weekSelected);
			}
			
			break;
		// The month row and ctv_myselect3 both select monthly. The other three flags and views are
		// cleared before the monthly one is set.
		case R.id.ll_month_report:
		case R.id.ctv_myselect3:
			if (!monthSelected){
				monthSelected=true;
				allSelected=false;
				daySelected=false;
				weekSelected=false;
				
				allTypeText.setSelected(false);
				dayReportCheck.setSelected(false);
				weekReportCheck.setSelected(false);
				monthReportCheck.setSelected(monthSelected);
			}
			
			break;

		default:
			break;
		}
	}

}
