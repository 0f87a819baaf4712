/*
 * Shows a course search screen with a text field and a scrollable row of competency class tabs
 * fetched from the server. Submitting text opens StudySearchResultActivity with a title filter.
 * Choosing a tab fetches that class's competencies and rebuilds the list below as group headers
 * with sub-competencies laid out two per row. Header and item clicks go through a checkCompetency
 * request before opening the result screen. In pick mode the result screen is started for a
 * result, and a picked course is passed back to this activity's caller; the loading flag lets the
 * class request and the list request share one LoadingDialog.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.Competency4SearchLsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.SubCompetency4SearchLsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.publicclass.CompetencyClassVo;
import com.sylefen.saas_reconfiguration.modules.study.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * Implements the BaseActivity hooks initLayout, initData and initViews, and its onClick handles
 * the back button, the search button and the competency header views that loadCompetencyList tags
 * and registers.
 */
public class StudySearchActivity extends BaseActivity {
	@BindView(id = R.id.back, click = true)
	private LinearLayout backLayout;

	@BindView(id = R.id.btn_search, click = true)
	private Button searchButton;

	@BindView(id = R.id.shade_left)
	private ImageView leftShade;

	@BindView(id = R.id.shade_right)
	private ImageView rightShade;

	@BindView(id = R.id.search_layout_consulting)
	private View searchLayout;

	@BindView(id = R.id.studymap_edit)
	EditText searchEdit;
	@BindView(id = R.id.rl_column)
	private RelativeLayout columnLayout;
	@BindView(id = R.id.mColumnHorizontalScrollView)
	private ColumnHorizontalScrollView columnScrollView;
	@BindView(id = R.id.mRadioGroup_content)
	LinearLayout radioGroup;

	/**
	 * Parsed from the class response; each entry becomes one tab view and is stored as that view's
	 * tag, so a tab click recovers its class from the view.
	 */
	List<CompetencyClassVo> competencyClasses;
	CompetencyClassVo currentClass;
	/**
	 * The tab whose list was last requested; clicking this same view again does not refetch.
	 */
	View selectedTab;
	/**
	 * loading is true while the shared LoadingDialog is showing; callers check it before showing,
	 * so a second request reuses the open dialog, and whichever callback dismisses it clears it.
	 * classesLoaded stops tabs from being added to radioGroup a second time if the class callback
	 * runs again.
	 */
	boolean loading, classesLoaded = false;
	/**
	 * Scratch values overwritten for each group and item while the list is built; views keep their
	 * own copies in tags, so click handlers never read these fields.
	 */
	private String competencyId, competencyName, smallIcon;
	private int pageSize = 10;
	int pageIndex = 1;
	String currentClassId = null;

	private int offset = 0;

	private LinearLayout wrapperLayout = null;
	private LinearLayout listLayout = null;
	/**
	 * Index of the selected tab, written by selectTab; while the tabs are first built, only the
	 * tab at this index starts selected.
	 */
	int selectedIndex = 0;
	private int screenWidth = 0;

	private String requestCode;

	// 选课使用
	private boolean pickMode = false;
	/**
	 * Course-pick data from the launching intent, forwarded unchanged to the result screen in pick
	 * mode; null when the extra is absent.
	 */
	private CoursePickUtilsVo pickCourseVo;

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_study_search);
	}

	@Override
	public final void initData() {
		this.screenWidth = com.sylefen.saas_reconfiguration.lib.kj.DensityUtils.getScreenW(this);
		requestCode = getIntent().getStringExtra("requsetCode");

		// Pick settings are read only when the intent carries extras; otherwise pickMode stays
		// false and result screens open with plain startActivity.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.pickMode = this.getIntent().getBooleanExtra("pick_mode", false);
			if (extras.containsKey("pick_course_vo")) {
				this.pickCourseVo = (CoursePickUtilsVo) this.getIntent().getSerializableExtra("pick_course_vo");
			}
		}
	}

	@Override
	public final void initViews() {
		super.initViews();

		// A theme drawable, if there is one, takes precedence over the flat theme colour for the
		// search header background.
		if (ThemeUtils.hasThemeDrawable()) {
			searchLayout.setBackgroundDrawable(ThemeUtils.getThemeDrawable(context));
		} else {
			searchLayout.setBackgroundColor(ThemeUtils.getThemeColor(context));
		}
		backLayout.setOnClickListener(this);
		searchButton.setTextColor(ThemeUtils.getThemeColor(context));
		// 初始化列表
		this.columnScrollView.setViews(this, this.screenWidth, radioGroup, leftShade, rightShade, columnLayout);

		// Fires on action code 3 (EditorInfo.IME_ACTION_SEARCH) or a key with code 66
		// (KeyEvent.KEYCODE_ENTER). Empty text shows a prompt toast; otherwise this opens the same
		// title search as the search button. Both branches return true to consume the action, and
		// any other action returns false.
		this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((actionId == 3) || ((event != null) && (event.getKeyCode() == 66))) {
					if (StudySearchActivity.this.searchEdit.getText().toString().equals(""))
						LoadingDialog.showToast(StudySearchActivity.this.getApplicationContext(), StudySearchActivity.this.getString(R.string.study_studyMap_search));
					else {
						Intent intent = new Intent(StudySearchActivity.this, StudySearchResultActivity.class);
						intent.putExtra("titleLike", StudySearchActivity.this.searchEdit.getText().toString());
						intent.putExtra("method", "searchCourseLs");
						startResultActivity(intent);
					}
					return true;
				}
				return false;
			}
		});

		// On a non-empty reply the dialog shown here stays open for loadCompetencyList, whose
		// onFinish dismisses it; failure, error or an empty reply dismiss it in this callback
		// instead.
		if (!loading) {
			LoadingDialog.show(this, getString(R.string.loading_tips));
			loading = true;
		}
		ApiClient.getCompetencyClasses(new ApiCallback() {
			@Override
			public void onSuccess(JSONArray json) {
				super.onSuccess(json);
				if (json != null && json.length() > 0) {
					competencyClasses = JsonUtils.parseList(json.toString(), new TypeToken<List<CompetencyClassVo>>() {
					}.getType());

					// The first class is the default, so a list can load before any tab is
					// clicked.
					if (competencyClasses.size() > 0) {
						currentClassId = competencyClasses.get(0).getId();
					}

					List<CompetencyClassVo> tabs = competencyClasses;
					if (tabs != null && !classesLoaded) {
						classesLoaded = true;

						int i = 0;
						for (i = 0; i < tabs.size(); i++) {
							CompetencyClassVo tab = tabs.get(i);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							params.leftMargin = 8;
							params.rightMargin = 8;

							TextView columnTextView = new TextView(StudySearchActivity.this);
							columnTextView.setTextAppearance(StudySearchActivity.this, R.style.top_category_scroll_view_item_text);
							columnTextView.setGravity(Gravity.CENTER);
							columnTextView.setPadding(8, 5, 8, 5);
							// A tab's view id equals its position, which is also its index in
							// radioGroup.
							columnTextView.setId(i);
							columnTextView.setText(tab.getName());
							columnTextView.setTag(tab);
							columnTextView.setTextColor(getResources().getColorStateList(R.color.column_text_color));
							if (selectedIndex == i) {
								columnTextView.setSelected(true);
							}
							// The inner loop variable shadows the outer i, so it is the child
							// index: every other tab is deselected, and the clicked one is
							// selected and scrolled to the centre through selectTab.
							columnTextView.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									for (int i = 0; i < radioGroup.getChildCount(); i++) {
										View child = radioGroup.getChildAt(i);
										if (child != v)
											child.setSelected(false);
										else {
											child.setSelected(true);
											selectTab(i);
										}
									}

									View oldView = selectedTab;
									// Reloads only when a different tab is chosen, resetting
									// pageIndex to 1 and recording the new class before the
									// request.
									if (oldView != v) {
										selectedTab = v;
										// 加载列表
										CompetencyClassVo tag = (CompetencyClassVo) v.getTag();
										StudySearchActivity.this.pageIndex = 1;
										StudySearchActivity.this.currentClassId = ("" + tag.getId());
										StudySearchActivity.this.currentClass = tag;
										StudySearchActivity.this.loadCompetencyList(StudySearchActivity.this.currentClassId);
									}

								}

							});
							// Marking the first tab as already loaded makes an immediate click on
							// it a no-op instead of a second fetch.
							if (i == 0) {
								selectedTab = columnTextView;
							}
							radioGroup.addView(columnTextView, i, params);
						}
						// Loads the first class's list straight away; with no classes, nothing is
						// requested.
						if (tabs.size() > 0) {
							loadCompetencyList("" + tabs.get(0).getId());
							currentClass = tabs.get(0);
						}

						selectTab(0);
					}
				} else {
					// An empty class reply starts no list request, so the dialog is closed here.
					if (loading) {
						LoadingDialog.dismiss();
						loading = false;
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Failure shows the server's message; onError only closes the dialog.
				StudySearchActivity.this.showToast(strMsg);
				if (loading) {
					LoadingDialog.dismiss();
					loading = false;
				}
			}

			@Override
			public void onError(int errorNo, String strMsg) {
				super.onError(errorNo, strMsg);
				if (loading) {
					LoadingDialog.dismiss();
					loading = false;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_search:
			if (this.searchEdit.getText().toString().equals(""))
				LoadingDialog.showToast(StudySearchActivity.this.getApplicationContext(), StudySearchActivity.this.getString(R.string.study_studyMap_search));
			else {
				Intent intent = new Intent(StudySearchActivity.this, StudySearchResultActivity.class);
				intent.putExtra("titleLike", this.searchEdit.getText().toString());
				intent.putExtra("method", "searchCourseLs");
				startResultActivity(intent);
			}
			break;
		// Header click: index 0 passes the whole group, whereas item clicks pass a 1-based
		// position (see loadCompetencyList). The id, name and sub-list come from tags set when the
		// header was built.
		case R.id.recommend_sub_title:
			String competencyId = (String) v.getTag(R.id.competency_id);
			Intent intent = new Intent(this, StudySearchResultActivity.class);
			intent.putExtra("index", 0);
			intent.putExtra("subCompetency4SearchLs", (ArrayList<?>) v.getTag(R.id.competency_list));
			intent.putExtra("competencyId", competencyId);
			intent.putExtra("method", "findCompetency");
			intent.putExtra("title", (String) v.getTag(R.id.competency_name));
			startCompetencyResult(competencyId, intent);
			break;
		}

	}

	/**
	 * Fetches the competencies of one class, then clears the scroll_linearlayout container and
	 * rebuilds it. An empty response or a blank result field leaves the earlier content in place.
	 * Structure: wrapperLayout holds listLayout, which holds one inflated header per group, each
	 * followed by rows of two sub-competency slots.
	 */
	final void loadCompetencyList(String currentClassId2) {
		if (!this.loading) {
			LoadingDialog.show(this, getString(R.string.loading_tips));
			this.loading = true;
		}
		ApiClient.getCompetencySearchList(currentClassId2, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (!StringUtils.isEmpty(t)) {
					JSONObject resultJson = JsonUtils.parseObject(t);
					String retCode = resultJson.optString("retCode");
					String retMsg = resultJson.optString("retMsg");
					String result = resultJson.optString("result");

					if (!ListUtils.isEmptyText(result)) {

						List<Competency4SearchLsVo> competency4SearchLs = JsonUtils.parseList(result, new TypeToken<List<Competency4SearchLsVo>>() {
						}.getType());
						LinearLayout wrapper = (LinearLayout) findViewById(R.id.scroll_linearlayout);
						wrapper.removeAllViews();
						StudySearchActivity.this.wrapperLayout = new LinearLayout(StudySearchActivity.this);
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params2.bottomMargin = 25;
						StudySearchActivity.this.listLayout = new LinearLayout(StudySearchActivity.this);
						StudySearchActivity.this.listLayout.setOrientation(LinearLayout.VERTICAL);
						StudySearchActivity.this.listLayout.setLayoutParams(params2);
						// An empty parsed list shows the no_content_bg placeholder behind the
						// container; otherwise the background is cleared to the none drawable.
						if (ListUtils.isEmpty(competency4SearchLs)) {
							wrapper.setBackgroundResource(R.drawable.no_content_bg);
						} else {
							wrapper.setBackgroundResource(R.drawable.none);
						}

						LayoutInflater inflater = null;
						ArrayList<SubCompetency4SearchLsVo> subCompetency4SearchLs = null;
						LinearLayout itemTemplate = null;
						View item = null;
						ImageView content = null;
						TextView button = null;
						LinearLayout template = null;
						for (int i = 0; i < competency4SearchLs.size(); i++) {
							inflater = getLayoutInflater().from(StudySearchActivity.this);// 获取LayoutInflater对象
							StudySearchActivity.this.competencyId = ("" + competency4SearchLs.get(i).getCompetencyId());
							StudySearchActivity.this.competencyName = competency4SearchLs.get(i).getCompetencyName();

							CharSequence competencyName = competency4SearchLs.get(i).getCompetencyName();

							int count = Integer.parseInt(competency4SearchLs.get(i).getCompetencyId() + "");
							subCompetency4SearchLs = (ArrayList<SubCompetency4SearchLsVo>) competency4SearchLs.get(i).getSubCompetency4SearchLs();

							// Inflated with wrapper as parent only to resolve layout params
							// (attach is false); the view is then added to listLayout.
							itemTemplate = (LinearLayout) inflater.inflate(R.layout.header_study_search, wrapper, false);
							RelativeLayout recommendTitle = (RelativeLayout) itemTemplate.findViewById(R.id.recommend_sub_title);

							// The header tags take the group id before the inner loop overwrites
							// the same competencyId field with each sub-competency id.
							recommendTitle.setTag(R.id.competency_id, StudySearchActivity.this.competencyId);
							recommendTitle.setTag(R.id.competency_name, StudySearchActivity.this.competencyName);
							recommendTitle.setTag(R.id.competency_list, subCompetency4SearchLs);

							recommendTitle.setOnClickListener(StudySearchActivity.this);

							View view1 = itemTemplate.findViewById(R.id.view1);
							view1.setBackgroundColor(ThemeUtils.getThemeColor(context));

							((TextView) itemTemplate.findViewById(R.id.study_map_header_text)).setText(competencyName);
							listLayout.addView(itemTemplate);

							for (int j = 0; j < subCompetency4SearchLs.size(); j++) {
								competencyId = ("" + subCompetency4SearchLs.get(j).getCompetencyId());
								String competencyNames = subCompetency4SearchLs.get(j).getCompetencyName();
								smallIcon = subCompetency4SearchLs.get(j).getSmallIcon();

								// two sub-competencies share one row
								if ((j % 2 == 0)) {
									template = (LinearLayout) inflater.inflate(R.layout.study_search_content, null);
									listLayout.addView(template);
									count = 0;
								}

								if (count == 0) {
									item = template.findViewById(R.id.view0);
									content = (ImageView) template.findViewById(R.id.study_map_content_view0);
									button = (TextView) template.findViewById(R.id.study_map_content_btn0);
								} else if (count == 1) {
									item = template.findViewById(R.id.view1);
									content = (ImageView) template.findViewById(R.id.study_map_content_view1);
									button = (TextView) template.findViewById(R.id.study_map_content_btn1);
								}

								item.setVisibility(View.VISIBLE);
								ImageLoader.displayImage(content, smallIcon, R.drawable.default_icon);

								button.setText(competencyNames);
								// The index is 1-based: the second sub-competency (j=1) sends
								// index 2, which keeps 0 free for the header click.
								item.setTag(R.id.competency_index, (j + 1));
								item.setTag(R.id.competency_id, competencyId);
								item.setTag(R.id.competency_name, StudySearchActivity.this.competencyName);
								item.setTag(R.id.competency_list, subCompetency4SearchLs);

								// Same intent as a header click, but it carries this item's id and
								// position; the group name and full sub-list travel with it.
								item.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										String competencyId = (String) v.getTag(R.id.competency_id);
										Intent intent = new Intent(StudySearchActivity.this, StudySearchResultActivity.class);
										intent.putExtra("index", ((Integer) v.getTag(R.id.competency_index)).intValue());
										intent.putExtra("subCompetency4SearchLs", (ArrayList<?>) v.getTag(R.id.competency_list));
										intent.putExtra("competencyId", competencyId);
										intent.putExtra("method", "findCompetency");
										intent.putExtra("title", (String) v.getTag(R.id.competency_name));
										startCompetencyResult(competencyId, intent);
									}
								});
								count++;
							}

						}

						// The finished list is attached only after all groups are built, so the
						// container is filled in one step.
						StudySearchActivity.this.wrapperLayout.addView(StudySearchActivity.this.listLayout);
						wrapper.addView(StudySearchActivity.this.wrapperLayout);
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// Network failure shows a generic error; onFinish still closes the dialog.
				StudySearchActivity.this.showToast(StudySearchActivity.this.getString(R.string.netWork_error));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success and after failure, so this is where the dialog opened for the
				// list request is closed.
				if (StudySearchActivity.this.loading) {
					LoadingDialog.dismiss();
					StudySearchActivity.this.loading = false;
				}
			}
		});
	}

	/**
	 * Shows a dialog and asks the server to check the competency; the result screen opens only on
	 * success, and failure shows the server's message. The dialog is dismissed in each callback
	 * and again in onFinish, without touching the loading flag.
	 */
	final void startCompetencyResult(String competencyId2, final Intent intent) {
		LoadingDialog.show(this, getString(R.string.loading_tips));
		ApiClient.checkCompetency(competencyId2, new ApiCallback() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LoadingDialog.dismiss();
				startResultActivity(intent);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				LoadingDialog.dismiss();
				StudySearchActivity.this.showToast(strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss();
			}
		});
	}

	/**
	 * In pick mode the pick extras are copied onto the intent and request code 1 is used, which
	 * onActivityResult matches to pass the picked course back.
	 */
	private void startResultActivity(Intent intent) {
		if (!pickMode) {
			startActivity(intent);
		} else {
			intent.putExtra("pick_mode", pickMode);
			intent.putExtra("pick_course_vo", pickCourseVo);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful pick returns the chosen course VO to this activity's caller and finishes,
		// so the pick flow closes back to its starting screen. Any other result goes to the
		// superclass.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			CoursePickUtilsVo pickCourse = (CoursePickUtilsVo) data.getSerializableExtra("pick_course_vo");
			Intent outIntent = new Intent();
			outIntent.putExtra("pick_course_vo", pickCourse);
			setResult(RESULT_OK, outIntent);
			finish();
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Records the index and scrolls so the tab's centre lines up with the screen centre: scrollX =
	 * left + width/2 - screenWidth/2. Example: left 600, width 120, screen 1080 gives 600 + 60 -
	 * 540 = 120. Then only the tab at that index is marked selected.
	 */
	private void selectTab(int tab_postion) {
		this.selectedIndex = tab_postion;

		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			View tabView = radioGroup.getChildAt(tab_postion);
			int tabWidth = tabView.getMeasuredWidth();
			int left = tabView.getLeft();
			int scrollX = left + tabWidth / 2 - this.screenWidth / 2;
			columnScrollView.smoothScrollTo(scrollX, 0);
		}

		// 判断是否选中
		for (int j = 0; j < radioGroup.getChildCount(); j++) {
			// Selection is reset on every child, so exactly one tab shows the selected text colour
			// from column_text_color.
			View child = radioGroup.getChildAt(j);
			if (j == tab_postion)
				child.setSelected(true);
			else {
				child.setSelected(false);
			}
		}
	}
}
