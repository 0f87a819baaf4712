/*
 * Shows the user's library items as a paged list with pull-to-refresh, narrowed by three drop-down
 * filters: content type, label and shared state. initView wires the views, the arrow animations
 * and the list listener, and loadData either shows a cached first page or requests one. Every
 * filter change resets page to 1 and goes through refreshList to requestData. Its callback clears
 * dataList on page 1, appends through showList and caches only the unfiltered first page.
 * pageRequestSeq keeps responses from superseded requests from touching the list or the page
 * counter, and an UploadDataEvent received over EventBus triggers reload.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CacheFileUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PopupUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView.IXListViewListener;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.MyLibraryAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UploadDataEvent;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryClassifyVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 草根明星首页-我的数据
 * 
 * @Description: 草根明星首页-我的数据
 */
public final class MyDataFragment extends BaseLoadingFragment implements OnClickListener {
	/**
	 * 下拉刷新控件
	 */
	private XListView listView;
	/**
	 * 适配器
	 */
	private MyLibraryAdapter adapter;
	/**
	 * 数据
	 */
	private List<UserLibraryVo> dataList = new ArrayList<UserLibraryVo>();
	/**
	 * 当前的页码
	 */
	int page = 1;
	/**
	 * 一页中所能包含的数据条数
	 */
	private int pageSize = 10;
	/**
	 * Sequence number of the latest request. requestData bumps it and each callback compares its
	 * captured copy. For example, two quick filter taps issue requests 1 and 2; if request 1
	 * answers after request 2 was sent, 1 != 2, so it neither changes the list nor rolls back
	 * page.
	 */
	private int pageRequestSeq = 0;
	/**
	 * 分享筛选器<br>
	 * 
	 * -1 全部<br>
	 * 0 没有被分享过<br>
	 * 1 已经被分享过
	 */
	private int shareFilter =- 1;
	/**
	 * 类型筛选器<br>
	 * 
	 * -1 全部<br>
	 * 1 视频<br>
	 * 2 图片<br>
	 * 3 PDF文档<br>
	 * 4 PPT文档<br>
	 * 5 WORD文档<br>
	 * 6 URL链接<br>
	 * 7 文本<br>
	 * 8 HTML5<br>
	 * 9 音频
	 */
	private int typeFilter = - 1;
	/**
	 * 搜索关键字
	 */
	private String keyword = "";
	/**
	 * V4U002 配置值
	 */
	private String configValue = "";
	/**
	 * 来源类型
	 */
	private String sourceType = "my";
	/**
	 * 按照标签Id筛选
	 */
	String labelId = "";
	/**
	 * 数据类型条件
	 */
	private LinearLayout llType;
	/**
	 * 数据标签条件
	 */
	LinearLayout llTab;
	/**
	 * 是否被分享筛选条件
	 */
	private LinearLayout llNew;
	/**
	 * 数据类型条件箭头
	 */
	ImageView ivType;
	/**
	 * 数据标签条件箭头
	 */
	ImageView ivLabel;
	/**
	 * 数据是否被分享条件箭头
	 */
	ImageView ivNew;
	/**
	 * 数据类型条件文本
	 */
	TextView tvType;
	/**
	 * 数据标签条件文本
	 */
	TextView tvLabel;
	/**
	 * 数据是否被分享条件文本
	 */
	TextView tvNew;
	/**
	 * 数据条件下的横线
	 */
	private View divider;
	/**
	 * 类型筛选窗口
	 */
	PopupWindow typePopup;
	/**
	 * 数据标签条件窗口
	 */
	PopupWindow labelPopup;
	/**
	 * 是否被分享筛选窗口
	 */
	PopupWindow sharePopup;
	/**
	 * 箭头打开动画
	 */
	private RotateAnimation openAnim;
	/**
	 * 箭头关闭动画
	 */
	RotateAnimation closeAnim;
	/**
	 * 资源库标签类表
	 */
	private List<UserLibraryClassifyVo> classifyList = new ArrayList<UserLibraryClassifyVo>();
	/**
	 * 缓存间隔
	 */
	private long cacheExpiry = 1000 * 60;

	@Override
	public int getLayoutId() {
		return R.layout.frg_my_data;
	}

	@Override
	@SuppressLint({ "NewApi", "InflateParams" })
	public void initView() {
		// Registration is needed for onEventMainThread to receive UploadDataEvent; onDestroy
		// undoes it.
		EventBus.getDefault().register(this);
		llType = (LinearLayout) findView(R.id.ll_type);
		llType.setOnClickListener(this);
		llTab = (LinearLayout) findView(R.id.ll_tab);
		llTab.setOnClickListener(this);
		llNew = (LinearLayout) findView(R.id.ll_new);
		llNew.setOnClickListener(this);
		divider = findView(R.id.divider);
		tvType = (TextView) findView(R.id.tv_type);
		tvLabel = (TextView) findView(R.id.tv_label);
		tvNew = (TextView) findView(R.id.tv_new);
		// The header starts on "all" to match the default shareFilter of -1.
		tvNew.setText(getString(R.string.data_share_all));
		ivType = (ImageView) findView(R.id.iv_type);
		ivLabel = (ImageView) findView(R.id.iv_label);
		ivNew = (ImageView) findView(R.id.iv_new);
		// Flips the arrow from 0 to -180 degrees about its centre in 250 ms. fillAfter keeps it
		// flipped until closeAnim turns it from -180 back to 0.
		openAnim = new RotateAnimation(0.0F,- 180.0F, Animation.RELATIVE_TO_SELF, 0.5F,Animation.RELATIVE_TO_SELF, 0.5F);
		openAnim.setDuration(250);
		openAnim.setRepeatCount(0);
		openAnim.setFillAfter(true);
		openAnim.setStartOffset(0L);
		closeAnim = new RotateAnimation(- 180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F,Animation.RELATIVE_TO_SELF, 0.5F);
		closeAnim.setDuration(250);
		closeAnim.setRepeatCount(0);
		closeAnim.setFillAfter(true);
		closeAnim.setStartOffset(0L);
		listView = (XListView) findView(R.id.my_data_ls);
		// The adapter is given this same dataList instance, so updates rely on mutating the list
		// and calling notifyDataSetChanged rather than reassigning the field.
		adapter = new MyLibraryAdapter(context, dataList, this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// A cacheExpiry of 0 applies to any later loadCache in loadData. Nulling
				// labelPopup makes the next label tap rebuild the popup from classifyList, which
				// loadClassifies may replace when its response arrives.
				cacheExpiry = 0;
				page = 1;
				labelPopup = null;
				loadClassifies();
				refreshList();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; onError and onFailure step it back if
				// this request is still the latest.
				page++;
				refreshList();
			}
		});
	}

	@Override
	public void loadData() {
		// Read before any request, since requestData passes configValue to searchResources.
		configValue = UserPrefs.getString4("V4U002", "");
		loadClassifies();
		// Loads the list saved under "my_data_cache" by requestData, passing cacheExpiry (60 000
		// ms unless a refresh set it to 0).
		List<UserLibraryVo> cachedData = CacheFileUtils.<UserLibraryVo>loadCache("my_data_cache", cacheExpiry);
		if (CommonUtil.isCollectionEmpty(cachedData)) {
			refreshList();
		} else {
			// Cached items are shown as page 1 with no network request, and page stays 1.
			showList(cachedData);
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.ll_tab:
				// The arrow flips and the header takes the theme's checked colour while the popup
				// is open; the popup's dismiss listener restores both.
				ivLabel.startAnimation(openAnim);
				tvLabel.setTextColor(ThemeUtils.getPrimaryColorChecked());
				// The popup is built once and reused. Its buttons reflect classifyList as it was
				// at build time, until onRefresh nulls the field.
				if (labelPopup == null) {
					final int pad8 = CommonUtil.dipToPx(context, 8F);
					final int pad12 = CommonUtil.dipToPx(context, 12F);
					final int pad15 = CommonUtil.dipToPx(context, 15F);
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_data_label, null);
					// Touches on the full-screen popup's root view close it. Returning false
					// leaves the event unconsumed.
					view.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (labelPopup != null) {
								ivLabel.startAnimation(closeAnim);
								labelPopup.dismiss();
								tvLabel.setTextColor(getResources().getColor(R.color.txt_grey_1));
							}
							return false;
						}
					});
					RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.label_RadioGroup);
					// 默认“全部”筛选条件
					RadioButton rb = new RadioButton(context);
					rb.setBackgroundResource(R.color.v4_sup_ffffff);
					rb.setButtonDrawable(R.color.v4_transparent);
					rb.setTextColor(getResources().getColor(R.color.rb_text_color));
					rb.setTextSize(13);
					rb.setText(getString(R.string.data_all));
					rb.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.data_icon_select), null);
					rb.setPadding(pad8, pad15, pad12, pad15);
					rb.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Re-queries only when the selection actually changes; picking the
							// current option just closes the popup.
							if (!labelId.equals("")) {
								labelId = "";
								page = 1;
								refreshList();
								tvLabel.setText(getString(R.string.data_tab));
							}
							labelPopup.dismiss();
							llTab.setBackgroundResource(R.color.v4_sup_ffffff);
						}
					});
					radioGroup.addView(rb, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					View v1 = new View(context);
					v1.setBackgroundResource(R.color.v4_sup_e5e5e5);
					radioGroup.addView(v1, LayoutParams.MATCH_PARENT, 1);
					radioGroup.check(rb.getId());
					// Each label gets its own button, whose click handler captures vo for its id
					// and display name.
					for (final UserLibraryClassifyVo vo : classifyList) {
						RadioButton rb_w = new RadioButton(context);
						rb_w.setBackgroundResource(R.color.v4_sup_ffffff);
						rb_w.setButtonDrawable(R.color.v4_transparent);
						rb_w.setTextColor(getResources().getColor(R.color.rb_text_color));
						rb_w.setTextSize(13);
						rb_w.setText(vo.getName());
						rb_w.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.data_icon_select), null);
						rb_w.setPadding(pad8, pad15, pad12, pad15);
						rb_w.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								if (!labelId.equals(vo.getId())) {
									labelId = vo.getId();
									page = 1;
									refreshList();
									tvLabel.setText(vo.getName());
								}
								labelPopup.dismiss();
								llTab.setBackgroundResource(R.color.v4_sup_ffffff);
							}
						});
						radioGroup.addView(rb_w, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						View v2 = new View(context);
						v2.setBackgroundResource(R.color.v4_sup_e5e5e5);
						radioGroup.addView(v2, LayoutParams.MATCH_PARENT, 1);
					}
					// The popup fills the screen and is anchored below divider when shown.
					labelPopup = PopupUtils.createPopupWindow(context, view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					labelPopup.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss() {
							// Runs on every dismissal, including those triggered by the option
							// handlers, so those handlers don't reset the arrow or the colour
							// themselves.
							ivLabel.startAnimation(closeAnim);
							tvLabel.setTextColor(getResources().getColor(R.color.txt_grey_1));
						}
					});
				}
				PopupUtils.showPopupAsDropDown(context, labelPopup, divider);
				break;
			case R.id.ll_type:
				ivType.startAnimation(openAnim);
				tvType.setTextColor(ThemeUtils.getPrimaryColorChecked());
				if (typePopup == null) {
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_data_type, null);
					view.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (typePopup != null) {
								ivType.startAnimation(closeAnim);
								typePopup.dismiss();
								tvType.setTextColor(getResources().getColor(R.color.txt_grey_1));
							}
							return false;
						}
					});
					// Each type option routes back to this onClick. The rb_type_* cases below map
					// them to the typeFilter codes listed on that field.
					view.findViewById(R.id.rb_type_all).setOnClickListener(this);
					view.findViewById(R.id.rb_type_video).setOnClickListener(this);
					view.findViewById(R.id.rb_type_picture).setOnClickListener(this);
					view.findViewById(R.id.rb_type_pdf).setOnClickListener(this);
					view.findViewById(R.id.rb_type_ppt).setOnClickListener(this);
					view.findViewById(R.id.rb_type_word).setOnClickListener(this);
					view.findViewById(R.id.rb_type_url).setOnClickListener(this);
					view.findViewById(R.id.rb_type_text).setOnClickListener(this);
					view.findViewById(R.id.rb_type_html5).setOnClickListener(this);
					view.findViewById(R.id.rb_type_audio).setOnClickListener(this);
					typePopup = PopupUtils.createPopupWindow(context, view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					typePopup.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss() {
							ivType.startAnimation(closeAnim);
							tvType.setTextColor(getResources().getColor(R.color.txt_grey_1));
						}
					});
				}
				PopupUtils.showPopupAsDropDown(context, typePopup, divider);
				break;
			// Every option case follows the same pattern: on a new value it resets page to 1,
			// reloads and updates the header, then always closes the popup. typePopup is non-null
			// here because these buttons exist only inside it.
			case R.id.rb_type_all:
				if (typeFilter != - 1) {
					typeFilter = - 1;
					page = 1;
					refreshList();
					tvType.setText(getString(R.string.data_type));
				}
				typePopup.dismiss();
				break;
			case R.id.rb_type_video:
				if (typeFilter != 1) {
					typeFilter = 1;
					page = 1;
					refreshList();
					tvType.setText(getString(R.string.data_type_video));
				}
				typePopup.dismiss();
				break;
			case R.id.rb_type_picture:
				if (typeFilter != 2) {
					typeFilter = 2;
					page = 1;
					refreshList();
					tvType.setText(getString(R.string.data_type_picture));
				}
				typePopup.dismiss();
				break;
			case R.id.rb_type_pdf:
				if (typeFilter != 3) {
					typeFilter = 3;
					page = 1;
					refreshList();
					tvType.setText(getString(R.string.data_type_pdf));
				}
				typePopup.dismiss();
				break;
			case R.id.rb_type_ppt:
				if (typeFilter != 4) {
					typeFilter = 4;
					page = 1;
					refreshList();
					tvType.setText(getString(R.string.data_type_ppt));
				}
				typePopup.dismiss();
				break;
			case R.id.rb_type_word:
				if (typeFilter != 5) {
					typeFilter = 5;
					page = 1;
					refreshList();
					tvType.setText(getString(R.string.data_type_word));
				}
				typePopup.dismiss();
				break;
			case R.id.rb_type_url:
				if (typeFilter != 6) {
					typeFilter = 6;
					page = 1;
					refreshList();
					tvType.setText(getString(R.string.data_type_url));
				}
				typePopup.dismiss();
				break;
			case R.id.rb_type_text:
				if (typeFilter != 7) {
					typeFilter = 7;
					page = 1;
					refreshList();
					tvType.setText(getString(R.string.data_type_text));
				}
				typePopup.dismiss();
				break;
			case R.id.rb_type_html5:
				if (typeFilter != 8) {
					typeFilter = 8;
					page = 1;
					refreshList();
					tvType.setText(getString(R.string.data_type_html5));
				}
				typePopup.dismiss();
				break;
			case R.id.rb_type_audio:
				if (typeFilter != 9) {
					typeFilter = 9;
					page = 1;
					refreshList();
					tvType.setText(getString(R.string.data_type_audio));
				}
				typePopup.dismiss();
				break;
			case R.id.ll_new:
				ivNew.startAnimation(openAnim);
				tvNew.setTextColor(ThemeUtils.getPrimaryColorChecked());
				if (sharePopup == null) {
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_my_data_share, null);
					view.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (sharePopup != null) {
								ivNew.startAnimation(closeAnim);
								sharePopup.dismiss();
								tvNew.setTextColor(getResources().getColor(R.color.txt_grey_1));
							}
							return false;
						}
					});
					// Share options map to shareFilter values: "all" is -1, "already shared" is 1
					// and "not shared" is 0. They are handled in the rb_data_* cases below.
					view.findViewById(R.id.rb_data_share_all).setOnClickListener(this);
					view.findViewById(R.id.rb_data_already_share).setOnClickListener(this);
					view.findViewById(R.id.rb_data_not_share).setOnClickListener(this);
					sharePopup = PopupUtils.createPopupWindow(context, view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					sharePopup.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss() {
							ivNew.startAnimation(closeAnim);
							tvNew.setTextColor(getResources().getColor(R.color.txt_grey_1));
						}
					});
				}
				PopupUtils.showPopupAsDropDown(context, sharePopup, divider);
				break;
			case R.id.rb_data_share_all:
				if (shareFilter != - 1) {
					shareFilter = - 1;
					page = 1;
					refreshList();
					tvNew.setText(getString(R.string.data_share_all));
				}
				sharePopup.dismiss();
				break;
			case R.id.rb_data_already_share:
				if (shareFilter != 1) {
					shareFilter = 1;
					page = 1;
					refreshList();
					tvNew.setText(getString(R.string.data_already_share));
				}
				sharePopup.dismiss();
				break;
			case R.id.rb_data_not_share:
				if (shareFilter != 0) {
					shareFilter = 0;
					page = 1;
					refreshList();
					tvNew.setText(getString(R.string.data_not_share));
				}
				sharePopup.dismiss();
				break;
		}
	}

	/**
	 * 
	 * 刷新列表
	 */
	void refreshList() {
		// The blocking dialog appears only for a first-page load; onFinish in requestData
		// dismisses it.
		if (page == 1) {
			MessageUtil.showDialog(context, getString(R.string.loading_tips));
		}
		requestData();
	}

	private void requestData() {
		// This request's sequence number is captured for the staleness checks in onSuccess,
		// onError and onFailure.
		final int requestSeq = ++pageRequestSeq;
		ApiCallback acb = new ApiCallback() {
			@Override
			public void onFinish() {
				super.onFinish();
				MessageUtil.dismissDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
				// Shows the empty-data picture when a first-page load leaves nothing in the list.
				if (page == 1 && CommonUtil.isCollectionEmpty(dataList)) {
					listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}

			@Override
			public void onSuccess(JSONArray array) {
				super.onSuccess(array);
				if (requestSeq != pageRequestSeq) {
					return;
				}
				// Page 1 replaces the list, while later pages append to it.
				if (page == 1) {
					dataList.clear();
				}
				String json = array.toString();
				// Gson needs the TypeToken to keep the UserLibraryVo element type of the list.
				List<UserLibraryVo> data = JsonUtils.<List<UserLibraryVo>>fromJsonList(json, new TypeToken<List<UserLibraryVo>>() {
				}.getType());
				// Only the first page with no filter or keyword is cached, so the cache always holds
				// the start of the unfiltered result set and loadData can show it as page 1.
				if (page == 1 && shareFilter == - 1 && typeFilter == - 1 && "".equals(labelId) && "".equals(keyword))
				{
					CacheFileUtils.saveCache(data, "my_data_cache");
				}
				showList(data);
			}

			@Override
			public void onError(int statusCode, String error) {
				super.onError(statusCode, error);
				// Rolls page back so the next load-more asks for the same page again. For example,
				// if page 3 fails, page returns to 2 and onLoadMore requests 3 once more; if page
				// 1 fails, page becomes 0.
				if (requestSeq == pageRequestSeq) {
					page--;
				}
			}

			@Override
			public void onFailure(int statusCode, String error) {
				super.onFailure(statusCode, error);
				if (requestSeq == pageRequestSeq) {
					page--;
				}
			}
		};
		// The request carries the whole current filter state, so every filter field must be set
		// before requestData is called.
		ApiRequests.searchResources(page, pageSize, shareFilter, typeFilter, keyword, configValue, sourceType, labelId, acb);
	}

	private void loadClassifies() {
		// Fetches the label options for the label popup. A successful reply replaces classifyList
		// only when it is non-empty, so empty replies and errors keep the previous labels.
		ApiRequests.listAllResources(new ApiCallback() {
			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(JSONArray array) {
				super.onSuccess(array);
				if (array != null && array.length() > 0) {
					classifyList = JsonUtils.fromJsonArray(array.toString(), UserLibraryClassifyVo[].class);
				}
			}

			@Override
			public void onError(int statusCode, String error) {
				super.onError(statusCode, error);
			}
		});
	}

	private void showList(List<UserLibraryVo> data) {
		// Load-more stays enabled only after a full page. With pageSize 10, a reply of 7 items
		// disables it, and exactly 10 enables it; a larger reply leaves the flag unchanged.
		if (CommonUtil.isCollectionEmpty(data) || data.size() < pageSize) {
			listView.setPullLoadEnable(false);
		} else if (data.size() == pageSize) {
			listView.setPullLoadEnable(true);
		}
		// Appends without clearing; the page-1 clear is done by the caller in onSuccess.
		dataList.addAll(data);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 重新加载数据
	 */
	public void reload() {
		// Reloads page 1 with the current filters and no loading dialog; the list is cleared when
		// the reply succeeds.
		page = 1;
		requestData();
	}

	/**
	 * 上传数据成功后刷新草根明星首页-我的数据界面
	 * 
	 * @param eventData 上传数据事件
	 */
	public void onEventMainThread(UploadDataEvent eventData) {
		// V4U002 is re-read before reloading so the request uses the currently stored value.
		if (eventData.isSucceed()) {
			configValue = UserPrefs.getString4("V4U002", "");
			reload();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the register call in initView.
		EventBus.getDefault().unregister(this);
	}
}
