/*
 * Shows a paged list of past reports for one evaluation, identified by the cpId extra.
 * initListeners wires the header, pull-to-refresh and load-more, then starts the first request.
 * loadReports fetches the page in pageIndex and merges it into reports, which the adapter holds by
 * reference. Tapping a row opens that report's result through EvaluationResultLauncher.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.EvaluationResultLauncher;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.CpqHistoryReportAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpqHistoryReportVo;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HistoricalReportActivity extends BaseActivity {
	@BindView(id = R.id.mNormalHeader)
	private V4_HeaderViewDark header;
	@BindView(id = R.id.mListView)
	private XListView listView;
	
	/**
	 * Shared with the adapter by reference, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<CpqHistoryReportVo> reports = new ArrayList<CpqHistoryReportVo>();
	private CpqHistoryReportAdapter adapter;
	/**
	 * One-based page to request next; reset to 1 on refresh and advanced only after a full page
	 * arrives.
	 */
	private int pageIndex = 1;
	
	private long cpId;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.act_historical_report);
	}

	@Override
	public void initData() {
		super.initData();
		
		// Defaults to 0 when the launching intent carries no cpId.
		cpId = getIntent().getLongExtra("cpId", 0);
	}

	@Override
	public void initListeners() {
		header.setTitleAndCallback("历史报告", new TitleBar.TitleBarCallback() {
			
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				// Restarting at page 1 makes onSuccess clear the old rows before adding the new
				// ones.
				pageIndex = 1;
				loadReports();
			}

			@Override
			public void onLoadMore() {
				loadReports();
			}
		});
		// Load-more stays off until a first page of exactly 10 rows suggests there may be more.
		listView.setPullLoadEnable(false);
		
		adapter = new CpqHistoryReportAdapter(context, reports);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// XListView positions count its header rows, so the header count is subtracted.
				// Positions that then fall outside reports, such as header or footer taps, are
				// ignored.
				position = position - listView.getHeaderViewsCount();
				if (position < 0 || position >= reports.size()) return;
				long cpqId = reports.get(position).getCpqId();
				long resultId = reports.get(position).getExamResultId();
				showLoading();
				EvaluationResultLauncher.openResult(context,false, cpqId, resultId, null);
			}
		});
		
		showLoading();
		loadReports();
	}
	
	private void loadReports() {
		ApiRequests.fetchExamPage(cpId, pageIndex, new ApiCallback() {

			@Override
			public void onSuccess(JSONArray response) {
				super.onSuccess(response);
				
				List<CpqHistoryReportVo> list = JsonUtils.fromJsonArray(response.toString(), CpqHistoryReportVo[].class);
				
				// Only a first-page result replaces the list; later pages append to it.
				if (pageIndex==1) {
					reports.clear();
				}

				// A page of exactly 10 rows counts as full. For example, 10 rows on page 1 move
				// pageIndex to 2 and enable load-more, while 4 rows leave pageIndex unchanged and
				// disable it.
				if (list.size()==10) {
					pageIndex++;
					listView.setPullLoadEnable(true);
				}else {
					listView.setPullLoadEnable(false);
				}
				
				reports.addAll(list);
				adapter.notifyDataSetChanged();
				
				listView.setBackgroundResource(R.drawable.none);
				// An empty list shows a placeholder image as the list background instead of a
				// blank screen.
				if (reports.isEmpty()) {
					listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
				}else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				super.onFailure(errorCode, errorMessage);
				
				MessageUtil.showToast(errorMessage);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				
				// Clears the loading indicator and stops both XListView animations that a pull or
				// load-more started.
				dismissLoading();
				
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		});
	}
}
