/*
 * Builds the work page grid from a page configuration cached as JSON in preferences. One grid view
 * is inflated for each sub-item of a shortcut item, given an icon, a title and an intro, and made
 * to open a matching activity on click. The views are collected in itemViews, which serves as the
 * grid adapter's data and as the set that loadCounts walks to show red count badges. The badge
 * counts come from ApiClient.getWorkCounts. They are fetched once after the grid is built and
 * again whenever a RefreshMainEvent with refresh set arrives. The fragment registers with EventBus
 * in initView and unregisters in onDestroy.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppAttributeConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageItemConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.BaseFragment;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.AllTaskActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.MyClassActivity;
import com.sylefen.saas_reconfiguration.modules.activitys.activity.ActivitysActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.activity.SignClockActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.event.RefreshMainEvent;
import com.sylefen.saas_reconfiguration.modules.stores_work.meeting_note.activity.MeetingNoteActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.sales_number.activity.SalesNumberActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_display.activity.StoreDisplayActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.activity.StorePatrolActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.activity.WorkReportActivity;
import com.sylefen.saas_reconfiguration.modules.study.adapter.ViewListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

/**
 * 工作fragment
 */
public class WorkFragment extends BaseFragment {

	/**
	 * Top-level items of the parsed page configuration; loadData replaces this list from
	 * pageConfig.
	 */
	private List<AppModulePageItemConfigVo> pageItems = new ArrayList<AppModulePageItemConfigVo>();

	/**
	 * Sub-items of the shortcut item; each one becomes one grid view.
	 */
	private List<AppModulePageItemConfigVo> shortcutItems = new ArrayList<AppModulePageItemConfigVo>();

	/**
	 * Attributes of the sub-item currently being built; the field is reused for every sub-item.
	 */
	private List<AppAttributeConfigVo> attributes = new ArrayList<AppAttributeConfigVo>();

	private ViewListAdapter gridAdapter;

	/**
	 * The view currently being inflated. It is reused on each pass, so it only holds the last item
	 * built.
	 */
	private View itemView;

	private GridView gridView;

	private TextView titleView;

	private TextView introView;

	private ImageView iconView;

	/**
	 * One view per shortcut sub-item, in configuration order. The adapter and the badge update in
	 * loadCounts share this list.
	 */
	private List<View> itemViews = new ArrayList<View>();
	// 门店陈列
	private int displayCount = 0;
	// 门店巡查
	private int patrolCount = 0;
	// 销售上报
	private int salesCount = 0;
	// 晨夕会笔记
	private int meetingCount = 0;
	// 工作汇报
	private int reportCount = 0;
	// 工作页面
	private AppModulePageConfigVo pageConfig;

	@Override
	protected final int getLayoutId() {
		return R.layout.frg_work;
	}

	@Override
	protected final void initView() {
		EventBus.getDefault().register(this);
		// loadData sets the adapter on this grid, so the grid has to be looked up here first.
		gridView = (GridView) findView(R.id.gv_storeswork);

	}

	@Override
	protected final void loadData() {
		// Reads the cached work page configuration stored under "workpagevo", defaulting to ""
		// when absent.
		String pageJson = PrefsUtils.get("workpagevo", "");
		if (!ListUtils.isEmpty(pageJson)) {
			pageConfig = JsonUtils.parseObject(pageJson, AppModulePageConfigVo.class);
			pageItems = pageConfig.getModulePageItemConfgs();
			
			for (AppModulePageItemConfigVo vo : pageItems) {
				// This is a substring test, so any top-level item whose code includes this text
				// has its sub-items built. If two items match, both sets of views are appended.
				if (vo.getItemCode().contains("FUN_WORK_PLATEFORM_PAGE_PAGE_SHOTCUT")) {
					shortcutItems = vo.getSubPageItemConfigs();
					for (AppModulePageItemConfigVo vo1 : shortcutItems) {
						// Inflated without a parent; the adapter supplies these ready-made views
						// to the grid.
						itemView = getActivity().getLayoutInflater().inflate(R.layout.lv_gridview_item, null);
						LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.gridviewitem);
						iconView = (ImageView) itemView.findViewById(R.id.iv_gridview);
						titleView = (TextView) itemView.findViewById(R.id.tv_title);
						introView = (TextView) itemView.findViewById(R.id.tv_introdution);

						// Only the first branch in this else-if order that matches applies. A code
						// that matches no branch keeps the inflated defaults and gets no click
						// listener, yet its view is still added below.
						if (vo1.getItemCode().contains("FUN_WORK_PLATEFORM_PAGE_PAGE_SHOTCUT_DKQD")) {
							attributes = vo1.getAttributes();
							// Each attribute sets the icon in turn, so when there are several, the
							// last one sets it last. A non-empty value is loaded as an image with
							// the bundled icon as placeholder; an empty value uses the bundled
							// icon directly. With no attributes, the icon keeps the layout's
							// default.
							for (AppAttributeConfigVo vo2 : attributes) {
								if (!ListUtils.isEmpty(vo2.getAttrValue())) {
									ImageLoader.display(iconView, vo2.getAttrValue(), R.drawable.work_icon_card);
								}else{
									iconView.setImageResource(R.drawable.work_icon_card);
								}
							}
							titleView.setText(vo1.getItemName());
							introView.setText(getString(R.string.sign_introdution));
							// The clock-in item gets no tag, so it never shows a count badge.
							layout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 打卡
									Intent i = new Intent(context, SignClockActivity.class);
									startActivity(i);
								}
							});
						} else if (vo1.getItemCode().contains("FUN_WORK_PLATEFORM_PAGE_PAGE_SHOTCUT_GZBG")) {
							attributes = vo1.getAttributes();
							for (AppAttributeConfigVo vo2 : attributes) {
								if (!ListUtils.isEmpty(vo2.getAttrValue())) {
									ImageLoader.display(iconView, vo2.getAttrValue(), R.drawable.work_icon_report);
								}else{
									iconView.setImageResource(R.drawable.work_icon_report);
								}
							}
							titleView.setText(vo1.getItemName());
							introView.setText(getString(R.string.report_introdution));
							// Tags the clickable layout. loadCounts's onFinish compares each item
							// view's tag with these same strings ("report", "display", "patrol",
							// "number", "meetingnote") to pick a count.
							layout.setTag("report");
							layout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 工作汇报
									Intent i = new Intent(context, WorkReportActivity.class);
									startActivity(i);
								}
							});
						}  else if (vo1.getItemCode().contains("FUN_WORK_PLATEFORM_PAGE_PAGE_SHOTCUT_DMCL")) {
							attributes = vo1.getAttributes();
							for (AppAttributeConfigVo vo2 : attributes) {
								if (!ListUtils.isEmpty(vo2.getAttrValue())) {
									ImageLoader.display(iconView, vo2.getAttrValue(), R.drawable.work_icon_display);
								}else{
									iconView.setImageResource(R.drawable.work_icon_display);
								}
							}
							titleView.setText(vo1.getItemName());
							introView.setText(getString(R.string.display_introdution));
							layout.setTag("display");
							layout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 门店陈列
									Intent i = new Intent(context, StoreDisplayActivity.class);
									startActivity(i);
								}
							});
						} else if (vo1.getItemCode().contains("FUN_WORK_PLATEFORM_PAGE_PAGE_SHOTCUT_DMXC")) {
							attributes = vo1.getAttributes();
							for (AppAttributeConfigVo vo2 : attributes) {
								if (!ListUtils.isEmpty(vo2.getAttrValue())) {
									ImageLoader.display(iconView, vo2.getAttrValue(), R.drawable.work_icon_patrol);
								}else{
									iconView.setImageResource(R.drawable.work_icon_patrol);
								}
							}
							titleView.setText(vo1.getItemName());
							introView.setText(getString(R.string.patrol_introdution));

							layout.setTag("patrol");
							layout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 门店巡查
									Intent i = new Intent(context, StorePatrolActivity.class);
									startActivity(i);
								}
							});

						} else if (vo1.getItemCode().contains("FUN_WORK_PLATEFORM_PAGE_PAGE_SHOTCUT_XSBS")) {
							attributes = vo1.getAttributes();
							for (AppAttributeConfigVo vo2 : attributes) {
								if (!ListUtils.isEmpty(vo2.getAttrValue())) {
									ImageLoader.display(iconView, vo2.getAttrValue(), R.drawable.work_icon_sell);
								}else{
									iconView.setImageResource(R.drawable.work_icon_sell);
								}
							}
							titleView.setText(vo1.getItemName());
							introView.setText(getString(R.string.sales_introdution));
							layout.setTag("number");
							layout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 销售报数
									Intent i = new Intent(context, SalesNumberActivity.class);
									startActivity(i);
								}
							});
						} else if (vo1.getItemCode().contains("FUN_WORK_PLATEFORM_PAGE_PAGE_SHOTCUT_LHB")) {
							attributes = vo1.getAttributes();
							for (AppAttributeConfigVo vo2 : attributes) {
								if (!ListUtils.isEmpty(vo2.getAttrValue())) {
									ImageLoader.display(iconView, vo2.getAttrValue(), R.drawable.work_icon_meeting);
								}else{
									iconView.setImageResource(R.drawable.work_icon_meeting);
								}
							}
							titleView.setText(vo1.getItemName());
							introView.setText(getString(R.string.meeting_introdution));
							layout.setTag("meetingnote");
							layout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 晨夕会笔记
									Intent i = new Intent(context, MeetingNoteActivity.class);
									startActivity(i);
								}
							});
						} else if (vo1.getItemCode().contains("MODEL_CONFIG_COMPANY_JOB_PAGE")) {
							attributes = vo1.getAttributes();
							for (AppAttributeConfigVo vo2 : attributes) {
								if (!ListUtils.isEmpty(vo2.getAttrValue())) {
									ImageLoader.display(iconView, vo2.getAttrValue(), R.drawable.work_icon_mission);
								}else{
									iconView.setImageResource(R.drawable.work_icon_mission);
								}
							}
							titleView.setText(vo1.getItemName());
							introView.setText(getString(R.string.tesk_introdution));
							layout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 任务
									Intent i = new Intent(context, AllTaskActivity.class);
									startActivity(i);
								}
							});
						} else if (vo1.getItemCode().contains("MODEL_CONFIG_COMPANY_CLASS_PAGE")) {
							attributes = vo1.getAttributes();
							for (AppAttributeConfigVo vo2 : attributes) {
								if (!ListUtils.isEmpty(vo2.getAttrValue())) {
									ImageLoader.display(iconView, vo2.getAttrValue(), R.drawable.work_icon_class);
								}else{
									iconView.setImageResource(R.drawable.work_icon_class);
								}
							}
							titleView.setText(vo1.getItemName());
							introView.setText(getString(R.string.class_introdution));
							layout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 课程
									Intent i = new Intent(context, MyClassActivity.class);
									startActivity(i);
								}
							});
						} else if (vo1.getItemCode().contains("MODEL_CONFIG_COMPANY_ACTIVITY_PAGE")) {
							attributes = vo1.getAttributes();
							for (AppAttributeConfigVo vo2 : attributes) {
								if (!ListUtils.isEmpty(vo2.getAttrValue())) {
									ImageLoader.display(iconView, vo2.getAttrValue(), R.drawable.work_icon_sales);
								}else{
									iconView.setImageResource(R.drawable.work_icon_sales);
								}
							}
							titleView.setText(vo1.getItemName());
							introView.setText(getString(R.string.work_activity));
							layout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 活动
									Intent i = new Intent(context, ActivitysActivity.class);
									startActivity(i);
								}
							});
						} 
						// Added whether or not a branch matched, so the grid shows every sub-item
						// in configuration order.
						itemViews.add(itemView);
					}
				}
			}
		} else {
			// Without a cached configuration no views are built here, but loadCounts and the
			// adapter below still run, using whatever itemViews already holds.
			ViewInject.toast(getString(R.string.data_error));
		}

		// Requests counts after the views exist, because the callback walks itemViews to set
		// badges.
		loadCounts();
		

		// The adapter wraps the same itemViews list that the count callback updates.
		gridAdapter = new ViewListAdapter(itemViews);
		gridView.setAdapter(gridAdapter);
	}

	/**
	 * EventBus delivers this event on the main thread because of the method's name, so the badge
	 * views can be touched. Only events with refresh set trigger a reload; others are ignored.
	 */
	public void onEventMainThread(RefreshMainEvent event) {
		if (event.refresh) {
			loadCounts();
		}
	}

	/**
	 * Fetches the work counts, stores them in the count fields and redraws the badges of the
	 * tagged item views.
	 */
	private void loadCounts() {
		ApiClient.getWorkCounts(new ApiCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// The keys are read in order. If one is missing, getInt throws, the fields already
				// assigned keep their new values, and the rest keep their previous values (0 at
				// first).
				try {
					// Key "14" fills displayCount, "15" patrolCount, "16" salesCount, "17"
					// meetingCount and "-1" reportCount.
					displayCount = response.getInt("14");
					patrolCount = response.getInt("15");
					salesCount = response.getInt("16");
					meetingCount = response.getInt("17");
					reportCount = response.getInt("-1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				super.onFailure(code, msg);
				// Shows the message passed to onFailure as a toast; the count fields are left
				// unchanged.
				ViewInject.toast(msg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				for (View view : itemViews) {
					// Each inflated item layout is expected to contain a tv_red_num text view for
					// the badge.
					TextView num = (TextView) view.findViewById(R.id.tv_red_num);
					// The tag picks which count applies. For example, reportCount 3 makes the
					// report badge visible with "3", while 0 or a negative value hides it.
					if ("report".equals(view.getTag())) {
						int r = reportCount;
						if (r > 0) {
							num.setVisibility(View.VISIBLE);
							num.setText(r + "");
						} else {
							num.setVisibility(View.GONE);
						}
					} else if ("display".equals(view.getTag())) {
						int di = displayCount;
						if (di > 0) {
							num.setVisibility(View.VISIBLE);
							num.setText(di + "");
						} else {
							num.setVisibility(View.GONE);
						}
					} else if ("patrol".equals(view.getTag())) {
						int pa = patrolCount;
						if (pa > 0) {
							num.setVisibility(View.VISIBLE);
							num.setText(pa + "");
						} else {
							num.setVisibility(View.GONE);
						}
					} else if ("number".equals(view.getTag())) {
						int sa = salesCount;
						if (sa > 0) {
							num.setVisibility(View.VISIBLE);
							num.setText(sa + "");
						} else {
							num.setVisibility(View.GONE);
						}
					} else if ("meetingnote".equals(view.getTag())) {
						int me = meetingCount;
						if (me > 0) {
							num.setVisibility(View.VISIBLE);
							num.setText(me + "");
						} else {
							num.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initView, so a destroyed fragment receives no more
		// RefreshMainEvent deliveries.
		EventBus.getDefault().unregister(this);
	}

}
