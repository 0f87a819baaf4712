/*
 * Shows the library's full data list in a paged, pull-to-refresh XListView, with three drop-down
 * filters above it for file type, label and sort order. Each filter change or refresh sets page
 * back to 1 and calls loadList. Its callback clears dataList for page 1, parses the JSON array and
 * passes it to appendData, which fills the list the adapter shares and turns load-more on or off.
 * loadData first tries a cached default first page and calls the network only when that is empty.
 * The label popup is built from classifyList, which loadClassify fills asynchronously, and is
 * thrown away on each refresh so it gets rebuilt.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.CacheUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.LibraryListAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryClassifyVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 资料库-全部资料
 */
public class AllDataFragment extends BaseFragment implements OnClickListener {

	private LinearLayout				typeLayout;
	private LinearLayout				tabLayout;
	private LinearLayout				newLayout;
	/**
	 * Anchor view for all three popups: each popup's top edge is placed just under this divider's
	 * bottom edge on screen.
	 */
	private View						divider;

	TextView							typeText;
	private TextView					labelText;
	TextView							newText;

	ImageView 							typeArrow;
	private ImageView					labelArrow;
	ImageView 							newArrow;

	/**
	 * The type and sort popups are created lazily on first click and then reused, so their radio
	 * selection survives between openings.
	 */
	PopupWindow							typePopup;
	/**
	 * Unlike the other two popups, this one is set back to null in onRefresh so the next click
	 * rebuilds it from the latest classifyList.
	 */
	private PopupWindow	labelPopup;
	PopupWindow							newPopup;
	/**
	 * Shared by all three arrows: rotateUp plays when a popup opens and rotateDown when it closes.
	 */
	private RotateAnimation				rotateUp;
	RotateAnimation				rotateDown;

	private XListView 				listView;
	private LibraryListAdapter      adapter;
	/**
	 * The adapter holds this same list instance, so appendData and the page-1 clear change what is
	 * shown; notifyDataSetChanged must follow each change.
	 */
	private List<UserLibraryVo> 	dataList = new ArrayList<>();

	/**
	 * Page number sent with the request, starting at 1. A value of 1 also tells the success
	 * callback to replace the list instead of appending to it.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Incremented by every loadList call. A callback whose captured number no longer matches
	 * belongs to an older request, and its result is ignored.
	 */
	private int listRequestSeq = 0;

	/**
	 * categoryId, keyword and searchKey are never reassigned in this class, so every request sends
	 * -1 and empty strings for them.
	 */
	private int categoryId = -1;
	/**
	 * -1 means all types. Values 1 to 9 are set by the type popup's radio buttons.
	 */
	private int typeId = -1;
	private String keyword = "";
	private String searchKey = "";
	/**
	 * Sort key sent to the server. It is one of new, hot, read, appraise, coin or collect, set by
	 * the sort popup.
	 */
	private String sortType = "new";
	/**
	 * An empty string means no label filter. Otherwise it holds the id of the chosen
	 * UserLibraryClassifyVo.
	 */
	private String labelId = "";

	private List<UserLibraryClassifyVo> classifyList = new ArrayList<>();
	//缓存超时时间为1分钟
	private long cacheTimeout = 60 * 1000;

	@Override
	public final int getLayoutId() {
		return R.layout.frg_all_data;
	}

	@Override
	public final void initView() {
		typeLayout = (LinearLayout) findView(R.id.ll_type);
		typeLayout.setOnClickListener(this);
		tabLayout = (LinearLayout) findView(R.id.ll_tab);
		tabLayout.setOnClickListener(this);
		newLayout = (LinearLayout) findView(R.id.ll_new);
		newLayout.setOnClickListener(this);
		divider = findView(R.id.divider);
		typeText = (TextView) findView(R.id.tv_type);
		labelText = (TextView) findView(R.id.tv_label);
		newText = (TextView) findView(R.id.tv_new);
		typeArrow = (ImageView) findView(R.id.iv_type);
		labelArrow = (ImageView) findView(R.id.iv_label);
		newArrow = (ImageView) findView(R.id.iv_new);

		// Rotates about the arrow's centre from 0 to -180 degrees over 250 ms. fillAfter keeps the
		// arrow flipped after the animation ends, and rotateDown turns it back from -180 to 0.
		rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(250);
		rotateUp.setRepeatCount(0);
		rotateUp.setFillAfter(true);
		rotateUp.setStartOffset(0);

		rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(250);
		rotateDown.setRepeatCount(0);
		rotateDown.setFillAfter(true);
		rotateDown.setStartOffset(0);

		listView = (XListView) findView(R.id.ls_data);
		// The adapter must get the dataList field itself rather than a copy, because later updates
		// only mutate that list.
		adapter = new LibraryListAdapter(context, dataList);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// Going back to page 1 makes loadList show the loading dialog and clear the old
				// items when the response arrives.
				page = 1;
				// loadClassify answers asynchronously, so the rebuilt popup uses whatever
				// classifyList holds when the label tab is next clicked.
				labelPopup = null;
				loadClassify();
				loadList();
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request. A failed or errored current request
				// lowers it again, so page 3 failing leaves page at 2 and the next load-more asks
				// for page 3 again.
				page++;
				loadList();
			}
		});
	}

	@Override
	public final void loadData() {
		loadClassify();

		// A non-empty cache is shown without calling loadList, so no network request is made and
		// no loading dialog appears on first display.
		List<UserLibraryVo> cacheData = CacheUtils.getCache("all_data_cache", cacheTimeout);
		if (ListUtils.isEmpty(cacheData)) {
			loadList();
		} else {
			appendData(cacheData);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_type:
			typeArrow.startAnimation(rotateUp);
			// The tab text takes the theme colour while its popup is open. The dismiss listener
			// resets it to txt_grey_1.
			typeText.setTextColor(ThemeUtils.getThemeColor(context));

			if (typePopup == null) {
				View popupRootView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_data_type, null);
				// A touch that reaches the popup's root view dismisses the popup. Returning false
				// leaves the event unconsumed by this listener.
				popupRootView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent ev) {
						if (typePopup != null) {
							typeArrow.startAnimation(rotateDown);

							typePopup.dismiss();
							typeText.setTextColor(getResources().getColor(R.color.txt_grey_1));
						}
						return false;
					}
				});

				// Each radio button uses this fragment as its click listener, so option clicks
				// arrive back in onClick under their rb_type ids.
				popupRootView.findViewById(R.id.rb_type_all).setOnClickListener(this);
				popupRootView.findViewById(R.id.rb_type_video).setOnClickListener(this);
				popupRootView.findViewById(R.id.rb_type_picture).setOnClickListener(this);
				popupRootView.findViewById(R.id.rb_type_pdf).setOnClickListener(this);
				popupRootView.findViewById(R.id.rb_type_ppt).setOnClickListener(this);
				popupRootView.findViewById(R.id.rb_type_word).setOnClickListener(this);
				popupRootView.findViewById(R.id.rb_type_url).setOnClickListener(this);
				popupRootView.findViewById(R.id.rb_type_text).setOnClickListener(this);
				popupRootView.findViewById(R.id.rb_type_html5).setOnClickListener(this);
				popupRootView.findViewById(R.id.rb_type_audio).setOnClickListener(this);

				typePopup = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				typePopup.setContentView(popupRootView);
				typePopup.setFocusable(true);
				// With focusable and outsideTouchable both set, a touch outside the popup or the
				// back key closes it and fires the dismiss listener below.
				typePopup.setOutsideTouchable(true);
				typePopup.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						typeArrow.startAnimation(rotateDown);
						typeText.setTextColor(getResources().getColor(R.color.txt_grey_1));
					}
				});

				// A translucent background drawable covers the full-screen popup below the divider
				// and dims the list under it.
				typePopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent_black));
			}

			int[] location = new int[2];
			divider.getLocationOnScreen(location);
			// The y offset is the divider's screen top plus its height. For example, a divider at
			// y=300 with height 1 places the popup at y=301, full width, under the tab bar.
			typePopup.showAtLocation(divider, Gravity.NO_GRAVITY, 0, location[1] + divider.getHeight());
			break;
		case R.id.ll_tab:
			labelArrow.startAnimation(rotateUp);
			labelText.setTextColor(ThemeUtils.getThemeColor(context));

			showLabelPopup();
			break;
		case R.id.ll_new:
			newArrow.startAnimation(rotateUp);
			newText.setTextColor(ThemeUtils.getThemeColor(context));

			if (newPopup == null) {
				View popupRootView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_data_new, null);
				popupRootView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent ev) {
						if (newPopup != null) {
							newArrow.startAnimation(rotateDown);

							newPopup.dismiss();
							newText.setTextColor(getResources().getColor(R.color.txt_grey_1));
						}
						return false;
					}
				});

				popupRootView.findViewById(R.id.rb_data_new).setOnClickListener(this);
				popupRootView.findViewById(R.id.rb_data_hot).setOnClickListener(this);
				popupRootView.findViewById(R.id.rb_data_read).setOnClickListener(this);
				popupRootView.findViewById(R.id.rb_data_zan).setOnClickListener(this);
				popupRootView.findViewById(R.id.rb_data_award).setOnClickListener(this);
				popupRootView.findViewById(R.id.rb_data_collection).setOnClickListener(this);

				newPopup = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				newPopup.setContentView(popupRootView);
				newPopup.setFocusable(true);
				newPopup.setOutsideTouchable(true);
				newPopup.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						newArrow.startAnimation(rotateDown);
						newText.setTextColor(getResources().getColor(R.color.txt_grey_1));
					}
				});

				newPopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent_black));
			}

			int[] newLocation = new int[2];
			divider.getLocationOnScreen(newLocation);

			newPopup.showAtLocation(divider, Gravity.NO_GRAVITY, 0, newLocation[1] + divider.getHeight());
			break;
		case R.id.rb_data_new:
			// Choosing the sort already in use skips the reload and only closes the popup. A new
			// sort restarts at page 1 so the list is replaced, not appended.
			if (!sortType.equals("new")) {
				sortType = "new";
				page = 1;
				loadList();

				newText.setText(getString(R.string.data_new));
			}

			newPopup.dismiss();
			break;
		case R.id.rb_data_hot:
			if (!sortType.equals("hot")) {
				sortType = "hot";
				page = 1;
				loadList();

				newText.setText(getString(R.string.data_hot));
			}

			newPopup.dismiss();
			break;
		case R.id.rb_data_read:
			if (!sortType.equals("read")) {
				sortType = "read";
				page = 1;
				loadList();

				newText.setText(getString(R.string.data_read));
			}

			newPopup.dismiss();
			break;
		case R.id.rb_data_zan:
			if (!sortType.equals("appraise")) {
				sortType = "appraise";
				page = 1;
				loadList();

				newText.setText(getString(R.string.data_zan));
			}

			newPopup.dismiss();
			break;
		case R.id.rb_data_award:
			if (!sortType.equals("coin")) {
				sortType = "coin";
				page = 1;
				loadList();

				newText.setText(getString(R.string.data_award_most));
			}

			newPopup.dismiss();
			break;
		case R.id.rb_data_collection:
			if (!sortType.equals("collect")) {
				sortType = "collect";
				page = 1;
				loadList();

				newText.setText(getString(R.string.data_collection));
			}

			newPopup.dismiss();
			break;
		case R.id.rb_type_all:
			// Type choices follow the same pattern as the sort choices. The request is only
			// reissued when typeId changes, and the tab label shows the chosen type.
			if (typeId != -1) {
				typeId = -1;
				page = 1;
				loadList();

				typeText.setText(getString(R.string.data_type));
			}

			typePopup.dismiss();
			break;
		case R.id.rb_type_video:
			if (typeId != 1) {
				typeId = 1;
				page = 1;
				loadList();

				typeText.setText(getString(R.string.data_type_video));
			}

			typePopup.dismiss();
			break;
		case R.id.rb_type_picture:
			if (typeId != 2) {
				typeId = 2;
				page = 1;
				loadList();

				typeText.setText(getString(R.string.data_type_picture));
			}

			typePopup.dismiss();
			break;
		case R.id.rb_type_pdf:
			if (typeId != 3) {
				typeId = 3;
				page = 1;
				loadList();

				typeText.setText(getString(R.string.data_type_pdf));
			}

			typePopup.dismiss();
			break;
		case R.id.rb_type_ppt:
			if (typeId != 4) {
				typeId = 4;
				page = 1;
				loadList();

				typeText.setText(getString(R.string.data_type_ppt));
			}

			typePopup.dismiss();
			break;
		case R.id.rb_type_word:
			if (typeId != 5) {
				typeId = 5;
				page = 1;
				loadList();

				typeText.setText(getString(R.string.data_type_word));
			}

			typePopup.dismiss();
			break;
		case R.id.rb_type_url:
			if (typeId != 6) {
				typeId = 6;
				page = 1;
				loadList();

				typeText.setText(getString(R.string.data_type_url));
			}

			typePopup.dismiss();
			break;
		case R.id.rb_type_text:
			if (typeId != 7) {
				typeId = 7;
				page = 1;
				loadList();

				typeText.setText(getString(R.string.data_type_text));
			}

			typePopup.dismiss();
			break;
		case R.id.rb_type_html5:
			if (typeId != 8) {
				typeId = 8;
				page = 1;
				loadList();

				typeText.setText(getString(R.string.data_type_html5));
			}

			typePopup.dismiss();
			break;
		case R.id.rb_type_audio:
			if (typeId != 9) {
				typeId = 9;
				page = 1;
				loadList();

				typeText.setText(getString(R.string.data_type_audio));
			}

			typePopup.dismiss();
			break;
		default:
			break;
		}
	}

	private void showLabelPopup() {
		if (labelPopup == null) {
			View popupRootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.popup_data_label, null);
			popupRootView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					if (labelPopup != null) {
						labelArrow.startAnimation(rotateDown);

						labelPopup.dismiss();
						labelText.setTextColor(getResources().getColor(R.color.txt_grey_1));
					}
					return false;
				}
			});

			final RadioGroup group = (RadioGroup) popupRootView.findViewById(R.id.label_RadioGroup);

			// The all option is built in code, like the label options, and is checked in the group
			// by default. It clears labelId instead of setting one.
			RadioButton rb_all = new RadioButton(context);
			rb_all.setBackgroundResource(R.color.white);
			rb_all.setButtonDrawable(R.color.transparent);
			rb_all.setTextColor(getResources().getColor(R.color.rb_text_color));
			rb_all.setTextSize(13);
			rb_all.setText(getString(R.string.data_all));
			rb_all.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.data_icon_select), null);
			// dp2px turns the padding into pixels: 8 dp left, 15 dp top and bottom, 12 dp right.
			// The label options below use the same padding.
			rb_all.setPadding(ListUtils.dp2px(context, 8), ListUtils.dp2px(context, 15), ListUtils.dp2px(context, 12), ListUtils.dp2px(context, 15));
			rb_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!labelId.equals("")) {
						labelId = "";
						page = 1;
						loadList();

						labelText.setText(getString(R.string.data_tab));
					}

					labelPopup.dismiss();
				}
			});

			group.addView(rb_all, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			View divider_0 = new View(context);
			divider_0.setBackgroundResource(R.color.divider);
			// One-pixel-high views separate the options and are added to the group between them.
			group.addView(divider_0, LayoutParams.MATCH_PARENT, 1);

			group.check(rb_all.getId());

			// One radio button is added per classify entry. If classifyList is empty, the popup
			// holds only the all option.
			for (final UserLibraryClassifyVo classify : classifyList) {
				RadioButton rb = new RadioButton(context);
				rb.setBackgroundResource(R.color.white);
				rb.setButtonDrawable(R.color.transparent);
				rb.setTextColor(getResources().getColor(R.color.rb_text_color));
				rb.setTextSize(13);
				rb.setText(classify.getName());
				rb.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.data_icon_select), null);
				rb.setPadding(ListUtils.dp2px(context, 8), ListUtils.dp2px(context, 15), ListUtils.dp2px(context, 12), ListUtils.dp2px(context, 15));
				rb.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// classify is captured as final, so each button compares and stores the id
						// of its own entry.
						if (!labelId.equals(classify.getId())) {
							labelId = classify.getId();
							page = 1;
							loadList();

							labelText.setText(classify.getName());
						}

						labelPopup.dismiss();
					}
				});

				group.addView(rb, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				View divider = new View(context);
				divider.setBackgroundResource(R.color.divider);
				group.addView(divider, LayoutParams.MATCH_PARENT, 1);
			}

			labelPopup = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			labelPopup.setContentView(popupRootView);
			labelPopup.setFocusable(true);
			labelPopup.setOutsideTouchable(true);
			labelPopup.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					labelArrow.startAnimation(rotateDown);
					labelText.setTextColor(getResources().getColor(R.color.txt_grey_1));
				}
			});

			labelPopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent_black));
		}

		int[] location = new int[2];
		divider.getLocationOnScreen(location);

		labelPopup.showAtLocation(divider, Gravity.NO_GRAVITY, 0, location[1] + divider.getHeight());
	}

	private void loadList() {
		// Stores the sequence number for this request. Each newer call raises the field, so an
		// older callback can tell that it is stale.
		final int requestSeq = ++listRequestSeq;
		//第一页显示Loading
		if (page == 1) {
			LoadingDialog.show(context, getString(R.string.loading_tips));
		}

		ApiCallback callback = new ApiCallback() {
			@Override
			public void onSuccess(JSONArray jsonArray) {
				super.onSuccess(jsonArray);
				if (requestSeq != listRequestSeq) {
					return;
				}

				// The check reads the field page when the response arrives. Any later filter
				// change has already bumped the sequence number, so a stale response returns
				// before this point.
				if (page == 1) {
					dataList.clear();
				}

				List<UserLibraryVo> tempList = JsonUtils.parseList(jsonArray.toString(), new TypeToken<List<UserLibraryVo>>(){}.getType());

				//第一页数据存入缓存
				if (page == 1 && typeId == -1 && labelId.equals("") && sortType.equals("new")) {
					// The cache is only written for the default filters (all types, no label,
					// newest first), the same state loadData starts in when it reads the cache
					// back.
					CacheUtils.saveCache(tempList, "all_data_cache");
				}

				appendData(tempList);
			}

			@Override
			public void onFailure(int code, String error) {
				super.onFailure(code, error);

				if (requestSeq == listRequestSeq) {
					page--;
				}
			}

			@Override
			public void onError(int code, String error) {
				super.onError(code, error);

				if (requestSeq == listRequestSeq) {
					page--;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss();

				listView.stopRefresh();
				listView.stopLoadMore();

				// When page 1 comes back with no items, the list background shows the no-content
				// image instead of an empty list.
				if (page == 1 && ListUtils.isEmpty(dataList)) {
					listView.setBackgroundResource(R.drawable.no_content_bg);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}
		};

		// The fixed pageSize of 10 sent here is also the size appendData compares against to
		// decide whether more pages exist.
		ApiClient.getUserLibraryList(page, pageSize, categoryId, typeId, keyword, searchKey, sortType, labelId, callback);
	}

	private void loadClassify() {
		ApiClient.getUserLibraryClassify(new ApiCallback(){
			@Override
			public void onSuccess(JSONArray jsonArray) {
				super.onSuccess(jsonArray);

				// An empty or null response leaves the previous classifyList in place, so the
				// label options are not wiped out.
				if (jsonArray != null && jsonArray.length() > 0) {
					classifyList = JsonUtils.parseArray(jsonArray.toString(), UserLibraryClassifyVo[].class);
				}
			}

			@Override
			public void onFailure(int code, String error) {
				super.onFailure(code, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	private void appendData(List<UserLibraryVo> userLibraryVoList) {
		if (!ListUtils.isEmpty(userLibraryVoList)) {
			// A page shorter than pageSize is taken as the last page. For example, 7 items with
			// pageSize 10 turn pull-to-load-more off, while exactly 10 items turn it on. A larger
			// page leaves the setting unchanged.
			if (userLibraryVoList.size() < pageSize) {
				listView.setPullLoadEnable(false);
			} else if (userLibraryVoList.size() == pageSize) {
				listView.setPullLoadEnable(true);
			}
		} else {
			listView.setPullLoadEnable(false);
		}

		dataList.addAll(userLibraryVoList);
		adapter.notifyDataSetChanged();
	}

}
