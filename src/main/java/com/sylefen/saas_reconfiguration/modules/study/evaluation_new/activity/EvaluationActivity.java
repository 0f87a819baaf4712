/*
 * Shows evaluations grouped into categories, with a horizontal picker for the category and a paged
 * pull-to-refresh list below it. Startup first loads the categories with fetchGroupList, fills the
 * picker, and then, in that request's onFinish, loads the first page for the selected category. A
 * picker click, a pull-down refresh and a load-more each call fetchGroupPage with the same success
 * logic, and all of them share page, selectedIndex, items and classes. A completion event received
 * on the main thread raises the join count of the matching row.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.CpCpqVoAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.event.EvaluationEvent;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqClass;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqVo;
import com.sylefen.saas_reconfiguration.view.PickerEvents;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_HorizontalPickerView_Second;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 测评列表页
 */
public class EvaluationActivity extends BaseActivity {


	@BindView(id = R.id.mNormalHeader)
	private V4_HeaderViewDark header;

	@BindView(id = R.id.mLayoutPicker)
	LinearLayout pickerLayout;
	@BindView(id = R.id.mHorizontalPickerView)
	V4_HorizontalPickerView_Second picker;

	@BindView(id = R.id.mLvData)
	XListView					listView;
	CpCpqVoAdapter				adapter;

	/**
	 * Size of one page. A response with at least this many rows means more may follow. The field
	 * is static, so every instance of this screen shares it.
	 */
	static int pageSize = 10;
	/**
	 * Number of the next page to request. It moves forward only after a full page arrives, and it
	 * goes back to 1 on a refresh or a category change.
	 */
	int page = 1;
	/**
	 * Stays -1 until the categories load. Any value outside the bounds of classes makes the
	 * requests use group id 0.
	 */
	int selectedIndex = -1;

	/**
	 * The adapter is built on this same list object, so every update clears and refills it in
	 * place instead of reassigning it.
	 */
	List<CpCpqVo> items = new ArrayList<CpCpqVo>();
	/**
	 * Filled in the same order the picker items are added, so a picker index is also an index into
	 * this list.
	 */
	List<CpCpqClass> classes = new ArrayList<CpCpqClass>();

	@Override
	public void initLayout() {
		setContentView(R.layout.act_evaluation_new);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// 注册事件监听
		EventBus.getDefault().register(this);

		// Tapping the title scrolls the list back to the top, and the right-hand text opens the
		// training history screen.
		header.setTitleAndRightText("测评", "修炼记录", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onTitleClick() {
				super.onTitleClick();
				CommonUtil.scrollListToTop(listView);
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				startActivity(new Intent(context, EvaluationHistoryActivity.class));
			}
		});

		picker.setOnItemClickListener(new PickerEvents.OnItemClickListener() {
			@Override
			public void onItemClick(int index) {
				// Switching category returns to page 1 and empties the list at once, so rows from
				// the previous category do not stay on screen while the new page loads.
				selectedIndex = index;
				page = 1;
				items.clear();
				adapter.notifyDataSetChanged();

				showLoading();
				// Example: with selectedIndex 2 and three categories, the id of classes.get(2) is
				// sent. With index -1 or an empty category list, 0 is sent.
				ApiRequests.fetchGroupPage(selectedIndex >= 0 && selectedIndex < classes.size() ? classes.get(selectedIndex).getId() : 0, page, pageSize, new ApiCallback() {
					@Override
					public void onSuccess(JSONArray array) {
						super.onSuccess(array);
						List<CpCpqVo> itemList = JsonUtils.fromJsonArray(array.toString(), CpCpqVo[].class);

						// Page 1 means a fresh load, so the response replaces the rows instead of
						// being appended to them.
						if (page == 1) {
							items.clear();
						}

						// Example: 10 rows with pageSize 10 move page from 1 to 2 and enable
						// load-more. 7 rows disable it and leave page unchanged.
						if (itemList.size() >= pageSize) {
							page++;
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}

						items.addAll(itemList);
						adapter.notifyDataSetChanged();

						// 缺省样式
						if (items.isEmpty()) {
							// An empty result shows the placeholder image as the list background.
							// Otherwise the background is cleared.
							listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
						} else {
							listView.setBackgroundResource(R.drawable.none);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						MessageUtil.showToast(strMsg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Closes the loading dialog and stops both XListView indicators, whichever
						// gesture started the request.
						dismissLoading();
						listView.stopRefresh();
						listView.stopLoadMore();
					}
				});
			}
		});

		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh resets only the page counter. Old rows stay visible until the page-1
				// response clears and replaces them.
				page = 1;

				ApiRequests.fetchGroupPage(selectedIndex >= 0 && selectedIndex < classes.size() ? classes.get(selectedIndex).getId() : 0, page, pageSize, new ApiCallback() {
					@Override
					public void onSuccess(JSONArray array) {
						super.onSuccess(array);
						List<CpCpqVo> itemList = JsonUtils.fromJsonArray(array.toString(), CpCpqVo[].class);

						if (page == 1) {
							items.clear();
						}

						if (itemList.size() >= pageSize) {
							page++;
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}

						items.addAll(itemList);
						adapter.notifyDataSetChanged();

						// 缺省样式
						if (items.isEmpty()) {
							listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
						} else {
							listView.setBackgroundResource(R.drawable.none);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						MessageUtil.showToast(strMsg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoading();
						listView.stopRefresh();
						listView.stopLoadMore();
					}
				});
			}

			@Override
			public void onLoadMore() {
				// Load-more asks for the current page, which the last full response already moved
				// forward.
				ApiRequests.fetchGroupPage(selectedIndex >= 0 && selectedIndex < classes.size() ? classes.get(selectedIndex).getId() : 0, page, pageSize, new ApiCallback() {
					@Override
					public void onSuccess(JSONArray array) {
						super.onSuccess(array);
						List<CpCpqVo> itemList = JsonUtils.fromJsonArray(array.toString(), CpCpqVo[].class);

						if (page == 1) {
							items.clear();
						}

						if (itemList.size() >= pageSize) {
							page++;
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}

						items.addAll(itemList);
						adapter.notifyDataSetChanged();

						// 缺省样式
						if (items.isEmpty()) {
							listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
						} else {
							listView.setBackgroundResource(R.drawable.none);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						MessageUtil.showToast(strMsg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoading();
						listView.stopRefresh();
						listView.stopLoadMore();
					}
				});
			}
		});

		// The adapter is created before any request is sent, so every callback above has an
		// adapter to notify.
		adapter = new CpCpqVoAdapter(context, items);
		listView.setAdapter(adapter);
		// Load-more stays off until a full page has arrived.
		listView.setPullLoadEnable(false);

		showLoading();
		// The categories must be known before the list can be filtered, so the first list request
		// is sent from this call's onFinish.
		ApiRequests.fetchGroupList(new ApiCallback() {
			@Override
			public void onSuccess(JSONArray array) {
				super.onSuccess(array);

				// Rows are appended without clearing first, and this request is made once per
				// screen.
				classes.addAll(JsonUtils.fromJsonArray(array.toString(), CpCpqClass[].class));
				if (classes.isEmpty()) {
					pickerLayout.setVisibility(View.GONE);
				} else {
					for (int i = 0; i < classes.size(); i++) {
						picker.addItem(classes.get(i).getName());
					}

					// The first category becomes the selection. It is passed to the picker with
					// false as its second argument.
					selectedIndex = 0;
					pickerLayout.setVisibility(View.VISIBLE);
					picker.selectItem(selectedIndex, false);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();

				// If the categories failed to load or came back empty, selectedIndex is still -1
				// and this request uses group id 0.
				ApiRequests.fetchGroupPage(selectedIndex >= 0 && selectedIndex < classes.size() ? classes.get(selectedIndex).getId() : 0, page, pageSize, new ApiCallback() {
					@Override
					public void onSuccess(JSONArray array) {
						super.onSuccess(array);
						List<CpCpqVo> itemList = JsonUtils.fromJsonArray(array.toString(), CpCpqVo[].class);

						if (page == 1) {
							items.clear();
						}

						if (itemList.size() >= pageSize) {
							page++;
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}

						items.addAll(itemList);
						adapter.notifyDataSetChanged();

						// 缺省样式
						if (items.isEmpty()) {
							listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
						} else {
							listView.setBackgroundResource(R.drawable.none);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						MessageUtil.showToast(strMsg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoading();
						listView.stopRefresh();
						listView.stopLoadMore();
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		// EventBus反注册
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 接收测评完成事件
	 */
	public void onEventMainThread(EvaluationEvent event) {
		// Finds the first row whose id matches the event, adds one to its join count and redraws
		// the list. The return stops the loop after that first match.
		if (items != null && !items.isEmpty()) {
			for (CpCpqVo vo : items) {
				if (vo.getId() == event.id) {
					vo.setUserJoinNum(vo.getUserJoinNum() + 1);
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}
}
