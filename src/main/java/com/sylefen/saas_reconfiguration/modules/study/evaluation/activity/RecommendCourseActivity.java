/*
 * Lists the courses recommended for the "id" intent extra, ten per page, in a pull-to-refresh
 * list. Refresh resets pageNum to 1 and load-more increments it, and both then call
 * loadCourseList. Its callback clears the list on page 1, appends the new page and notifies the
 * adapter. Load-more stays enabled only while full pages arrive, and an empty first page shows a
 * no-content background.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation.activity;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.courseadapter.CourseAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.ArrayList;
import java.util.List;

import android.view.View;

import org.json.JSONArray;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

public class RecommendCourseActivity extends BaseActivity{

	@BindView(id = R.id.ll_header)
	private NormalHeader header;
	@BindView(id = R.id.recommend_list)
	private XListView listView;
	
	private long id;
	private ArrayList<CourseItemBean> courseList = new ArrayList<CourseItemBean>();
	private CourseAdapter adapter;
	/**
	 * Page to request next, counted from 1; shared by the listener and the callback, which reads
	 * it to decide whether to clear the list.
	 */
	int pageNum = 1;
	private int pageSize = 10;
	
	@Override
	public final void initLayout() {
		setContentView(R.layout.act_evaluation_recommend_course);
		
	}

	@Override
	public final void initData() {
		super.initData();
		id = getIntent().getLongExtra("id", 0);
	}

	@Override
	public final void initListeners() {
		super.initListeners();
		header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.study_recomment_title), null, new NormalHeader.HeaderClickListener() {
			@Override
			public void onRightClick(View rightView) {
			}
			
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		// pageNum is an int passed by value, so the adapter receives 1 and does not follow later
		// page changes.
		adapter = new CourseAdapter(this, courseList, pageNum);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				pageNum = 1;
				loadCourseList();
			}
			
			@Override
			public void onLoadMore() {
				pageNum++;
				loadCourseList();
			}
			
		});
		// Loads the first page once the listeners are in place.
		loadCourseList();
	}
	
	final void loadCourseList(){
		ApiCallback arrayCallback = new ApiCallback() {
			@Override
			public void onSuccess(JSONArray response) {
				super.onSuccess(response);
				if (pageNum == 1) {
					courseList.clear();
				}
				List<CourseItemBean> courses = JsonUtils.parseArray(response.toString(), CourseItemBean[].class);
				// A full page of 10 items enables load-more; fewer, e.g. 7, means the last page
				// was reached and disables it.
				listView.setPullLoadEnable(courses.size() >= pageSize ? true : false);
				courseList.addAll(courses);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Failure also disables load-more, while pull-to-refresh can still retry.
				listView.setPullLoadEnable(false);
				ViewInject.toast(context, strMsg);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// Both indicators are stopped, whichever action started the request.
				listView.stopRefresh();
				listView.stopLoadMore();
				if (pageNum == 1 && ListUtils.isEmpty(courseList)) {
					listView.setBackgroundResource(R.drawable.no_content_bg);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}
		};
		
		ApiClient.getRecommendCourses(id+"", pageNum, pageSize, arrayCallback);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// adapter is null until initListeners runs; the adapter is notified again each time the
		// screen returns to the foreground.
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}
	
}
