/*
 * Shows the courses linked to one ability item of an evaluation result in a paged XListView. From
 * there the user can open a course, start the item's exercise or retake the evaluation. initData
 * reads the item, result and paper ids from the intent; initListeners then wires the views and
 * starts loading. For a level-two evaluation it first fetches the model result, fills the
 * horizontal picker with one entry per ability and loads courses for the first entry; picking
 * another entry swaps itemId and reloads from page one. After each successful course page it
 * requests the item's exercise, which decides whether the exercise icon is shown.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DrawableColorUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.CourseItemAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpSimResultComVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.PickerEvents;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_HorizontalPickerView_Second;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AbilityCourseActivity extends BaseActivity implements View.OnClickListener {
	@BindView(id = R.id.mNormalHeader)
	private V4_HeaderViewDark header;
	@BindView(id = R.id.mListView)
	private XListView listView;
	@BindView(id = R.id.mIvExercise)
	ImageView exerciseIcon;
	@BindView(id = R.id.mLayoutPicker)
	LinearLayout pickerLayout;
	@BindView(id = R.id.mHorizontalPickerView)
	V4_HorizontalPickerView_Second picker;
	@BindView(id = R.id.mBtnRetry)
	private Button retryButton;

	long itemId;// 能力项ID
	private long resultId;// 测评记录ID
	private long cpId;// 测评卷Id
	private CourseItemAdapter adapter;
	ExamActivityBean exam;
	private boolean isLevelTwo = false;// 是否为2级测评；1，一级；2，2级

	/**
	 * Next page to request. loadCourseItems advances it only after a full page arrives; a refresh
	 * or a picker selection resets it to 1.
	 */
	private int pageNo = 1;
	/**
	 * A reply with at least this many items is taken to mean more may follow, so pull-to-load is
	 * enabled.
	 */
	private static int pageSize = 10;
	/**
	 * Position in abilityList of the picker's current entry; it stays -1 until the level-two
	 * ability list has loaded.
	 */
	int selectedIndex = -1;

	/**
	 * Filled from the model result in level-two mode. Entries are added to the picker in the same
	 * order, so a picker position indexes this list directly.
	 */
	List<CpSimResultComVo> abilityList = new ArrayList<CpSimResultComVo>();
	private List<CourseItemBean> courseItems = new ArrayList<CourseItemBean>();

	@Override
	public void initLayout() {
		setContentView(R.layout.act_ablility_course);
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		// Any comLevel other than 2, including a missing extra read as 0, takes the single-item
		// path.
		final int level = intent.getIntExtra("comLevel", 0);
		isLevelTwo = level == 2;
		itemId = intent.getLongExtra("itemId", 0);
		resultId = intent.getLongExtra("resultId", 0);
		cpId = intent.getLongExtra("cpId", 0);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		header.init("能力课程", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});

		exerciseIcon.setOnClickListener(this);
		retryButton.setOnClickListener(this);

		DrawableColorUtils.setFillColor(retryButton,
				ThemeUtils.getPrimaryColorChecked());

		picker.setOnItemClickListener(new PickerEvents.OnItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				selectedIndex = pos;
				// The list is cleared and redrawn before the request, so the previous ability's
				// courses are not shown while the new ones load.
				pageNo = 1;
				courseItems.clear();
				adapter.notifyDataSetChanged();
				// 重新请求下年该能力项的课程、
				itemId = abilityList.get(selectedIndex).getLevelItemId();
				showLoading();
				loadCourseItems();

			}
		});

		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				loadCourseItems();
			}

			@Override
			public void onLoadMore() {
				loadCourseItems();
			}
		});
		adapter = new CourseItemAdapter(context, courseItems);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The XListView may add header rows, so the raw position is shifted back and
				// bounds-checked before it indexes courseItems.
				int index = pos - listView.getHeaderViewsCount();
				if (index >= 0 && index < courseItems.size()) {
					showLoading();
					ApiRequests.fetchCourseDetail2(courseItems.get(index).getCourseId(), new ApiCallback() {
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							dismissLoading();
							try {
								Intent intent = new Intent(context, CourseInfoActivity.class);
								// The detail request's result string is parsed as the course id; a
								// non-numeric result lands in the catch, which shows a retry toast
								// instead of opening the page.
								intent.putExtra("courseId", Long.parseLong(result));
								intent.putExtra("flag", "study");
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								MessageUtil.showToast("无法查看课程，请重试");
							}
						}

						@Override
						public void onFailure(int code, String message) {
							super.onFailure(code, message);
							dismissLoading();
							MessageUtil.showToast(message);
						}
						
					});
				}
			}
		});

		// This loading dialog is dismissed further down the request chain: either on a failure, or
		// in the onFinish of the exercise lookup that follows a course load.
		showLoading();

		if (!isLevelTwo) {
			pickerLayout.setVisibility(View.GONE);
			loadCourseItems();
		} else {
			pickerLayout.setVisibility(View.VISIBLE);

			ApiRequests.fetchModelResult(resultId, new ApiCallback() {
				@Override
				public void onSuccess(JSONArray dataArray) {
					super.onSuccess(dataArray);
					abilityList.addAll(JsonUtils.fromJsonArray(
							dataArray.toString(), CpSimResultComVo[].class));

					if (!abilityList.isEmpty()) {

						String comName;
						String compulsoryInfo;
						for (int i = 0; i < abilityList.size(); i++) {
							comName = abilityList.get(i).getName();
							// A compulsory flag of 1 labels the entry required and 2 labels it
							// elective; any other value adds the name alone through addItem.
							if (abilityList.get(i).getLevelIsCompulsory() == 1) {
								compulsoryInfo = "(必修)";
							} else if (abilityList.get(i)
									.getLevelIsCompulsory() == 2) {
								compulsoryInfo = "(选修)";
							} else {
								compulsoryInfo = "";
							}

							if (TextUtils.isEmpty(compulsoryInfo)) {
								picker.addItem(comName);
							} else {
								picker.addItems(new String[] { comName,
										compulsoryInfo });
							}
						}

						selectedIndex = 0;
						pickerLayout.setVisibility(View.VISIBLE);
						picker.setSelectedItem(selectedIndex, false);
						// itemId is replaced by the first ability's level item id, so the first
						// course load targets that ability rather than the itemId extra.
						itemId = abilityList.get(selectedIndex)
								.getLevelItemId();

						loadCourseItems();

					} else {
						// When no abilities come back, the picker is hidden and courses load for
						// the itemId passed in the intent.
						pickerLayout.setVisibility(View.GONE);
						loadCourseItems();
					}
				}

				@Override
				public void onFailure(int code, String message) {
					super.onFailure(code, message);
					dismissLoading();
					MessageUtil.showToast(message);
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mIvExercise:
			Intent intent = new Intent(context, TaskAndClassDetailActivity.class);
			// examType depends on whether the fetched item is an exam; id and title come from the
			// exam set in loadCourseItems.
			intent.putExtra("examType", exam.isExam() ? 2 : 3);
			intent.putExtra("objId", exam.getId());
			intent.putExtra("fromWhere", 5);
			intent.putExtra("examTitle", exam.getName());
			startActivity(intent);
			break;
		case R.id.mBtnRetry:
			// Retaking opens the evaluation detail for the same paper id that came in with the
			// intent.
			Intent it = new Intent(context, EvaluationDetailActivity.class);
			it.putExtra("cpId", cpId);
			startActivity(it);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is only created in initListeners, hence the null check before the rows are
		// re-bound on resume.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Requests page pageNo of courses for itemId, replacing the list when pageNo is 1 and
	 * appending otherwise, then fetches the item's exercise. With pageSize 10, a first reply of 10
	 * items sets pageNo to 2 and enables load-more; a second reply of 4 items appends them, leaves
	 * pageNo at 2 and disables load-more.
	 */
	final void loadCourseItems() {
		ApiRequests.fetchCpqLevelPage(itemId, pageNo, pageSize,
				new ApiCallback() {
					@Override
					public void onSuccess(JSONArray result) {
						super.onSuccess(result);

						List<CourseItemBean> courses = JsonUtils.fromJsonArray(result.toString(), CourseItemBean[].class);

						if (pageNo == 1) {
							courseItems.clear();
						}
						if (courses.size() >= pageSize) {
							pageNo++;
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}

						courseItems.addAll(courses);
						adapter.notifyDataSetChanged();

						// When the merged list is empty, the no-data image is shown as the list
						// background.
						if (courseItems.isEmpty()) {
							listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
						} else {
							listView.setBackgroundResource(R.drawable.none);
						}

						// The exercise lookup runs only after a successful course page, and its
						// onFinish is what dismisses the loading dialog on that path.
						ApiRequests.fetchCpqLevelItem(itemId, new ApiCallback() {
							@Override
							public void onSuccess(JSONObject result) {
								super.onSuccess(result);
								exam = JsonUtils.fromJson2(result.toString(), ExamActivityBean.class);
								// The exercise icon is shown only when the reply maps to an exam
								// with a non-zero id.
								exerciseIcon.setVisibility((exam != null && exam.getId() != 0) ? View.VISIBLE: View.GONE);
							}

							@Override
							public void onFailure(int code, String message) {
								super.onFailure(code, message);
								MessageUtil.showToast(message);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								dismissLoading();
							}
						});
					}

					@Override
					public void onFailure(int code, String message) {
						super.onFailure(code, message);
						dismissLoading();
						MessageUtil.showToast(message);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after both success and failure, ending whichever refresh or
						// load-more gesture started this request.
						listView.stopRefresh();
						listView.stopLoadMore();
					}
				});
	}
}
