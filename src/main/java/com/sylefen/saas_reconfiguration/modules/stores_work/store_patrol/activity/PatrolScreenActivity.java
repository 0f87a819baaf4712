/*
 * Shows a single-choice filter with three options: all patrol reports, daily reports and weekly
 * reports. It hands the chosen option back to the screen that started it. initData reads the
 * incoming "screentype" extra (-1 all, 1 daily, 2 weekly) into three flags and the matching
 * selected views. onClick moves the one selection between the options. The header's right button
 * turns the flags back into a code and returns it with result code 10002, and the flags and views
 * stay in step with at most one flag true.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 工作-巡店-筛选
 *
 */
public class PatrolScreenActivity extends BaseActivity {
	@BindView(id = R.id.nh_patrol)private NormalHeader				header;
	@BindView(id=R.id.ll_alltype)private LinearLayout				allTypeLayout;
	@BindView(id=R.id.ll_day_report)private LinearLayout			dayReportLayout;
	@BindView(id=R.id.ll_week_report)private LinearLayout			weekReportLayout;
	@BindView(id=R.id.ctv_myselect0,click=true)private CheckedTextView	allTypeCheck;
	@BindView(id=R.id.ctv_myselect1,click=true)private CheckedTextView	dayReportCheck;
	@BindView(id = R.id.ctv_myselect2, click = true) private CheckedTextView weekReportCheck;
	/**
	 * Replaced by the intent value in initData, and again on confirm whenever one of the flags is
	 * set.
	 */
	private int screenType=0;//-1全部 1=每日巡店汇报，2=每周巡店汇报
	private boolean allSelected=false;
	
	private boolean daySelected=false;
	private boolean weekSelected=false;
	
	/**
	 * Passed to setResult on confirm, so the caller has to check for this same value.
	 */
	private int resultCode=10002;
	
	@Override
	public final void initLayout() {
		setContentView(R.layout.act_patrol_screen);
	}
	
	@Override
	public final void initData() {
		super.initData();
		
		// A missing extra falls back to -1, so the screen opens with "all" selected. Any value
		// other than -1, 1 or 2 leaves every flag false and no view selected.
		screenType=getIntent().getIntExtra("screentype", -1);
		if (screenType==-1) {
			allSelected=true;
			allTypeCheck.setSelected(allSelected);
			dayReportCheck.setSelected(false);
			weekReportCheck.setSelected(false);
		}else if(screenType==1){
			daySelected=true;
			allTypeCheck.setSelected(false);
			dayReportCheck.setSelected(daySelected);
			weekReportCheck.setSelected(false);
		}else if (screenType==2) {
			weekSelected=true;
			allTypeCheck.setSelected(false);
			dayReportCheck.setSelected(false);
			weekReportCheck.setSelected(weekSelected);
		}
	}
	
	@Override
	public final void initListeners() {
		super.initListeners();
		// Copies the current allSelected flag onto the all-types view.
		allTypeCheck.setSelected(allSelected);
		allTypeLayout.setOnClickListener(this);
		dayReportLayout.setOnClickListener(this);
		weekReportLayout.setOnClickListener(this);
		
		header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.work_select_type), getString(R.string.work_determine), new NormalHeader.HeaderClickListener() {
			
			@Override
			public void onRightClick(View v) {
				// onClick keeps only one flag true, so this order only matters when no flag is
				// set. In that case screenType keeps the value read in initData, so an incoming 5
				// is returned as 5.
				if (allSelected) {
					screenType=-1;
				}else if (daySelected) {
					screenType=1;
				}else if (weekSelected) {
					screenType=2;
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
		// The row layout and its check view share one branch, so a tap anywhere on the row selects
		// the option.
		case R.id.ll_alltype:
		case R.id.ctv_myselect0:
			// Tapping the option that is already selected does nothing, so the user can switch
			// options but can never clear the selection.
			if (!allSelected) {
				allSelected=true;
				daySelected=false;
				weekSelected=false;
				
				dayReportCheck.setSelected(false);
				weekReportCheck.setSelected(false);
				allTypeCheck.setSelected(allSelected);
			}
			
			break;
		case R.id.ll_day_report:
		case R.id.ctv_myselect1:
			if (!daySelected) {
				daySelected=true;
				allSelected=false;
				weekSelected=false;
				
				allTypeCheck.setSelected(false);
				weekReportCheck.setSelected(false);
				dayReportCheck.setSelected(daySelected);
			}
			
			break;
		case R.id.ll_week_report:
		case R.id.ctv_myselect2:
			if (!weekSelected) {
				weekSelected=true;
				allSelected=false;
				daySelected=false;
				
				allTypeCheck.setSelected(false);
				dayReportCheck.setSelected(false);
				weekReportCheck.setSelected(weekSelected);
			}
			
			break;

		default:
			break;
		}
	}

}
