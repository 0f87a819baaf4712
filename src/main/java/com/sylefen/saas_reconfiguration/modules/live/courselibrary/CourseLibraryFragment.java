/*
 * Lets the user pick one course from a paged server list and hands it back to the calling activity
 * as the result. The list is filtered in one of two ways: a keyword typed in a search bar, or a
 * three-level chain of drop-down popups (class, then competency, then sub-competency). The two
 * modes swap places on screen, and each request carries only one of them. loadData builds the
 * arrow animations and fetches the top-level classes before the first course load. After that,
 * each filter change, refresh, load-more and search sets pageIndex and sends a request whose
 * callback merges the page into the shared courses list. The popups are built lazily and cached;
 * the lower ones are dropped whenever a higher-level choice changes, so they are rebuilt from new
 * data.
 */
package com.sylefen.saas_reconfiguration.modules.live.courselibrary;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PopupUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.live.adapter.LiveCourseAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.Competency4SearchLsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.SubCompetency4SearchLsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.publicclass.CompetencyClassVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/*
 * 直播课管理-选择课程-课程库
 */

public final class CourseLibraryFragment extends BaseLoadingFragment implements OnClickListener {

    private LinearLayout conditionsLayout;// 选择器根布局

    //专业
    private RelativeLayout typeLayout;
    TextView typeText;
    ImageView typeIcon;

    //二级标签
    private RelativeLayout label1Layout;
    TextView label1Text;
    private ImageView label1Icon;

    //三级标签
    private RelativeLayout label2Layout;
    TextView label2Text;
    private ImageView label2Icon;

    //搜索
    private View divider;
    private LinearLayout searchLayout;
    private EditText searchInput;
    private TextView searchCancel;
    private ImageView searchIcon;

    //无数据提示布局
    RelativeLayout emptyLayout;

    //课程列表
    XListView courseListView;

    //提交按钮
    private Button submitButton;

    /**
     * Adapter for the course rows; it reads courses and its selectedPosition is what submit uses
     * to pick the returned course.
     */
    LiveCourseAdapter adapter;

    /**
     * Drop-down popups for the three filter levels; each stays null until first opened, and the
     * two lower ones are set back to null when a higher-level choice changes so the next opening
     * rebuilds them with current entries.
     */
    PopupWindow typePopup, competencyPopup, subCompetencyPopup;
    /**
     * Turns a tab's arrow from 0 to -180 degrees when its popup opens; it is built in loadData, so
     * the tab click handlers expect loadData to have run first.
     */
    private RotateAnimation rotateInAnimation;
    /**
     * Turns the arrow back from -180 to 0 degrees when a popup is dismissed or its content area is
     * touched.
     */
    RotateAnimation rotateOutAnimation;

    /**
     * Top-level classes from fetchOrgList; read only when the class popup is first built.
     */
    List<CompetencyClassVo> competencyClasses = new ArrayList<>();
    /**
     * Competencies of the selected class; replaced with a fresh empty list on each class change,
     * then filled by the child request, and read by both lower popups.
     */
    List<Competency4SearchLsVo> competencies = new ArrayList<>();
    /**
     * Current filter chain as text; an empty string means no restriction at that level, and
     * choosing any level clears every level below it, so a sub-competency is never set without a
     * competency.
     */
    String selectedClassId = "", selectedCompetencyId = "", selectedSubCompetencyId = "";
    /**
     * Keyword of the last search actually sent; submitting the same text again is ignored, and
     * cancelling search sets it back to empty.
     */
    private String keyword = "";
    /**
     * One-based page number shared by every request path: set to 1 for a new query, advanced by
     * load-more, stepped back when a later page fails. With pageSize 10, a reply of fewer than 10
     * items ends paging.
     */
    int pageIndex = 1, pageSize = 10;
    /**
     * Rows shown by the adapter; the same list object is passed to LiveCourseAdapter, and the
     * callbacks only clear and append to it rather than replacing it, then call
     * notifyDataSetChanged.
     */
    List<CourseVo> courses = new ArrayList<>();


    /**
     * Binds the views, wires the click listeners, the search-key handler and the pull handlers,
     * then creates the adapter last; the handlers that touch the adapter only run after user
     * input, by which time it exists.
     */
    @Override
    protected void initView() {
        conditionsLayout = ((LinearLayout) findView(R.id.mConditions));

        typeLayout = ((RelativeLayout) findView(R.id.mTypeLayout));
        typeText = ((TextView) findView(R.id.mTvType));
        typeIcon = ((ImageView) findView(R.id.mIvType));
        typeLayout.setOnClickListener(this);

        label1Layout = ((RelativeLayout) findView(R.id.mTab1Layout));
        label1Text = ((TextView) findView(R.id.mTvLabel1));
        label1Icon = ((ImageView) findView(R.id.mIvLabel1));
        label1Layout.setOnClickListener(this);

        label2Layout = ((RelativeLayout) findView(R.id.mTab2Layout));
        label2Text = ((TextView) findView(R.id.mTvLabel2));
        label2Icon = ((ImageView) findView(R.id.mIvLabel2));
        label2Layout.setOnClickListener(this);

        searchIcon = ((ImageView) findView(R.id.mSearch));
        divider = findView(R.id.divider);
        searchLayout = ((LinearLayout) findView(R.id.mSearchLayout));
        searchInput = ((EditText) findView(R.id.mSearchText));
        searchCancel = ((TextView) findView(R.id.mSearchCancel));
        searchCancel.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        emptyLayout = ((RelativeLayout) findView(R.id.mFileListNull));

        submitButton = ((Button) findView(R.id.mSubmit));
        submitButton.setOnClickListener(this);
        // Starts disabled; the button is also handed to the adapter when it is constructed.
        submitButton.setEnabled(false);

        // Treats either the keyboard's search action or an Enter key event as a submit; that path
        // returns true even for empty input so the editor does not act on the key, while any other
        // action returns false.
        searchInput.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (searchInput.getText().toString().equals("")) {
                        MessageUtil.showToast(getString(R.string.study_studyMap_search));
                    } else {
                        // Same text as the last search sent: nothing reloads, so the current page,
                        // rows and selection stay as they are.
                        if (keyword.equals(searchInput.getText().toString())) {
                            return true;
                        }
                        // 隐藏软键盘
                        CommonUtil.hideKeyboard(searchInput);
                        keyword = searchInput.getText().toString();
                        // A new keyword restarts at page 1, and the adapter selection is reset
                        // before the list changes, since submit reads courses at
                        // adapter.selectedPosition.
                        pageIndex = 1;
                        MessageUtil.showDialog(context, getString(R.string.loading_tips));
                        adapter.resetSelection();
                        // Merge rule shared by every course callback: page 1 clears the list
                        // first, the parsed page is then appended, and a page shorter than
                        // pageSize or an empty or null reply turns load-more off.
                        ApiCallback callback = new ApiCallback() {
                            @Override
                            public void onSuccess(JSONArray jsonArray) {
                                super.onSuccess(jsonArray);
                                if (pageIndex == 1) {
                                    courses.clear();
                                }
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    List<CourseVo> vos = JsonUtils.fromJsonArray(jsonArray.toString(), CourseVo[].class);
                                    if (vos.size() < pageSize) {
                                        courseListView.setPullLoadEnable(false);
                                    } else {
                                        courseListView.setPullLoadEnable(true);
                                    }
                                    // Appending after a page-1 clear lets load-more pages
                                    // accumulate: a first page of 10 keeps load-more on, a second
                                    // page of 4 makes 14 rows and turns it off.
                                    courses.addAll(vos);
                                } else {
                                    courseListView.setPullLoadEnable(false);
                                }
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                super.onFailure(code, msg);
                                // Only a later page is stepped back, so the next load-more asks
                                // again for the page that failed; page 1 stays at 1.
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                MessageUtil.showToast(msg);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                MessageUtil.dismissDialog();
                                courseListView.stopRefresh();
                                courseListView.stopLoadMore();
                                if (pageIndex == 1 && courses.size() <= 0) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                }
                            }
                        };
                        // Search sends the keyword with empty class, competency and sub-competency
                        // ids, so the tab filters do not apply to search results even though they
                        // are kept.
                        ApiRequests.requestFilteredLiveList(pageIndex, pageSize, keyword, "4", "", "", "", callback);
                    }
                    return true;
                }
                return false;
            }
        });

        courseListView = ((XListView) findView(R.id.mCourseXListView));
        // Refresh and load-more choose the search request while the search bar is visible and the
        // tab-filter request otherwise, so the mode on screen decides which query continues.
        courseListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1 with a loading dialog and a cleared selection,
                // whichever mode is active.
                pageIndex = 1;
                MessageUtil.showDialog(context, getString(R.string.loading_tips));
                adapter.resetSelection();
                if (CommonUtil.isVisible(searchLayout)) {//搜索
                    ApiCallback callback = new ApiCallback() {
                        @Override
                        public void onSuccess(JSONArray jsonArray) {
                            super.onSuccess(jsonArray);
                            if (pageIndex == 1) {
                                courses.clear();
                            }
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List<CourseVo> vos = JsonUtils.fromJsonArray(jsonArray.toString(), CourseVo[].class);
                                if (vos.size() < pageSize) {
                                    courseListView.setPullLoadEnable(false);
                                } else {
                                    courseListView.setPullLoadEnable(true);
                                }
                                courses.addAll(vos);
                            } else {
                                courseListView.setPullLoadEnable(false);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            MessageUtil.showToast(msg);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            MessageUtil.dismissDialog();
                            courseListView.stopRefresh();
                            courseListView.stopLoadMore();
                            if (pageIndex == 1 && courses.size() <= 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                        }
                    };
                    ApiRequests.requestFilteredLiveList(pageIndex, pageSize, keyword, "4", "", "", "", callback);
                } else {
                    // Outside search, refresh goes through loadCourses with the current tab
                    // filters; pageIndex is already 1 here.
                    loadCourses();
                }
            }

            @Override
            public void onLoadMore() {
                // Advances before the request is sent; the callbacks step it back if that page
                // fails.
                pageIndex++;
                if (CommonUtil.isVisible(searchLayout)) {//搜索
                    ApiCallback callback = new ApiCallback() {
                        @Override
                        public void onSuccess(JSONArray jsonArray) {
                            super.onSuccess(jsonArray);
                            if (pageIndex == 1) {
                                courses.clear();
                            }
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List<CourseVo> vos = JsonUtils.fromJsonArray(jsonArray.toString(), CourseVo[].class);
                                if (vos.size() < pageSize) {
                                    courseListView.setPullLoadEnable(false);
                                } else {
                                    courseListView.setPullLoadEnable(true);
                                }
                                courses.addAll(vos);
                            } else {
                                courseListView.setPullLoadEnable(false);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            // pageIndex is at least 2 here because of the increment above, so
                            // stepping back cannot go below page 1.
                            pageIndex--;
                            MessageUtil.showToast(msg);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            MessageUtil.dismissDialog();
                            courseListView.stopRefresh();
                            courseListView.stopLoadMore();
                            if (pageIndex == 1 && courses.size() <= 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                        }
                    };
                    ApiRequests.requestFilteredLiveList(pageIndex, pageSize, keyword, "4", "", "", "", callback);
                } else {
                    // Load-more outside search asks loadCourses for the next page with the same
                    // tab filters; no dialog is shown here, only the list footer, which onFinish
                    // stops.
                    loadCourses();
                }
            }
        });
        // Shares the courses list and the submit button with the adapter; later callbacks call
        // notifyDataSetChanged on it after changing the list.
        adapter = new LiveCourseAdapter(context, courses, submitButton);
        courseListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three tab headers, the search icon, the cancel text and
        // the submit button.
        switch (v.getId()) {
            case R.id.mSearchCancel:
                //搜索被取消时恢复页面选择状态
                keyword = "";
                searchInput.setText("");
                //显示各个tab
                searchLayout.setVisibility(View.GONE);
                conditionsLayout.setVisibility(View.VISIBLE);
                //动画
                Animation rightIn = AnimationUtils.makeInAnimation(context, false);
                Animation leftOut = AnimationUtils.makeOutAnimation(context, false);
                searchLayout.setAnimation(leftOut);
                conditionsLayout.setAnimation(rightIn);

                pageIndex = 1;
                adapter.resetSelection();
                MessageUtil.showDialog(context, getString(R.string.loading_tips));
                loadCourses();
                break;
            case R.id.mSearch:
                //隐藏各个tab
                searchLayout.setVisibility(View.VISIBLE);
                conditionsLayout.setVisibility(View.GONE);
                //动画
                Animation leftIn = AnimationUtils.makeInAnimation(context, true);
                Animation rightOut = AnimationUtils.makeOutAnimation(context, true);
                searchLayout.setAnimation(leftIn);
                conditionsLayout.setAnimation(rightOut);

                break;
            case R.id.mTypeLayout:
                //三角形旋转动画
                typeIcon.startAnimation(rotateInAnimation);
                typeText.setTextColor(ThemeUtils.getPrimaryColorChecked());

                // Built once on first open from competencyClasses as they are at that moment, then
                // reused for every later open.
                if (typePopup == null) {
                    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_course_label, null);
                    // A touch that reaches the popup's content view closes it and restores the
                    // arrow and label; returning false leaves the event unconsumed.
                    contentView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (typePopup != null) {
                                typeIcon.startAnimation(rotateOutAnimation);
                                typePopup.dismiss();
                                typeText.setTextColor(getResources().getColor(R.color.txt_grey_1));
                            }
                            return false;
                        }
                    });
                    RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.mRadioGroup);
                    //不限
                    RadioButton radioButton = new RadioButton(context);
                    radioButton.setBackgroundResource(R.color.v4_sup_ffffff);
                    radioButton.setButtonDrawable(R.color.v4_transparent);
                    radioButton.setTextColor(getResources().getColor(R.color.rb_text_color));
                    radioButton.setTextSize(13);
                    radioButton.setText(getString(R.string.data_all));
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable
                            .live_file_select), null);
                    radioButton.setPadding(CommonUtil.dipToPx(context, 8), CommonUtil.dipToPx(context, 15), CommonUtil.dipToPx
                            (context, 12), CommonUtil.dipToPx(context, 15));
                    radioButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!selectedClassId.equals("")) {
                                selectedClassId = "";
                                selectedCompetencyId = "";
                                selectedSubCompetencyId = "";
                                pageIndex = 1;
                                MessageUtil.showDialog(context, getString(R.string.loading_tips));
                                adapter.resetSelection();
                                loadCourses();

                                // All three labels go back to "all" to match the cleared ids.
                                typeText.setText(getString(R.string.data_all));
                                label1Text.setText(getString(R.string.data_all));
                                label2Text.setText(getString(R.string.data_all));
                            }
                            typePopup.dismiss();
                        }
                    });
                    radioGroup.addView(radioButton, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

                    //分割线
                    View divider = new View(context);
                    divider.setBackgroundResource(R.color.v4_sup_e5e5e5);
                    radioGroup.addView(divider, RadioGroup.LayoutParams.MATCH_PARENT, 1);

                    // RadioGroup gives a generated id to a RadioButton added without one, so this
                    // marks the "all" entry as checked when the popup is first built.
                    radioGroup.check(radioButton.getId());

                    // One entry per class, each followed by a divider, in the order of
                    // competencyClasses.
                    for (final CompetencyClassVo vo : competencyClasses) {
                        radioButton = new RadioButton(context);
                        radioButton.setBackgroundResource(R.color.v4_sup_ffffff);
                        radioButton.setButtonDrawable(R.color.v4_transparent);
                        radioButton.setTextColor(getResources().getColor(R.color.rb_text_color));
                        radioButton.setTextSize(13);
                        radioButton.setText(vo.getName());
                        radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable
                                .live_file_select), null);
                        radioButton.setPadding(CommonUtil.dipToPx(context, 8), CommonUtil.dipToPx(context, 15), CommonUtil
                                .dipToPx(context, 12), CommonUtil.dipToPx(context, 15));
                        radioButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Picking a different class clears both lower levels, drops both
                                // cached lower popups so they are rebuilt, and starts an empty
                                // competency list for the child request to fill; picking the
                                // current class only closes the popup.
                                if (!selectedClassId.equals(vo.getId())) {
                                    selectedClassId = vo.getId();
                                    selectedCompetencyId = "";
                                    selectedSubCompetencyId = "";
                                    pageIndex = 1;
                                    competencyPopup = null;
                                    subCompetencyPopup = null;
                                    competencies = new ArrayList<>();
                                    //请求条件数据
                                    ApiRequests.fetchCompyClassChildren(selectedClassId, 0L, new ApiCallback() {
                                        @Override
                                        public void onSuccess(JSONArray jsonArray) {
                                            super.onSuccess(jsonArray);
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                competencies = JsonUtils.fromJsonArray(jsonArray.toString(), Competency4SearchLsVo[]
                                                        .class);
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                            super.onFailure(code, msg);
                                            MessageUtil.showToast(msg);
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            MessageUtil.dismissDialog();
                                        }
                                    });

                                    // One dialog covers both the child fetch and the course load;
                                    // each of their callbacks dismisses it when it finishes.
                                    MessageUtil.showDialog(context, getString(R.string.loading_tips));
                                    adapter.resetSelection();
                                    loadCourses();

                                    // The class label shows the chosen name while both lower
                                    // labels go back to "all", matching the cleared ids.
                                    typeText.setText(vo.getName());
                                    label1Text.setText(getString(R.string.data_all));
                                    label2Text.setText(getString(R.string.data_all));
                                }
                                typePopup.dismiss();
                            }
                        });
                        radioGroup.addView(radioButton, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams
                                .WRAP_CONTENT);

                        //分割线
                        divider = new View(context);
                        divider.setBackgroundResource(R.color.v4_sup_e5e5e5);
                        radioGroup.addView(divider, RadioGroup.LayoutParams.MATCH_PARENT, 1);
                    }
                    // Created at full width and height; the dismiss listener restores the arrow
                    // and label color however the popup closes.
                    typePopup = PopupUtils.createPopupWindow(context, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                            .LayoutParams.MATCH_PARENT);
                    typePopup.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            typeIcon.startAnimation(rotateOutAnimation);
                            typeText.setTextColor(getResources().getColor(R.color.txt_grey_1));
                        }
                    });
                }
                // The anchor here is the divider field bound in initView, not the local divider
                // views made in the build block above, whose scope has ended.
                PopupUtils.showPopupAsDropDown(context, typePopup, divider);
                break;
            case R.id.mTab1Layout:
                // The competency tab does nothing until a class is chosen; returning also skips
                // the arrow animation.
                if (CommonUtil.isNullOrEmptyString(selectedClassId)) {
                    return;
                }
                //三角形旋转动画
                label1Icon.startAnimation(rotateInAnimation);
                label1Text.setTextColor(ThemeUtils.getPrimaryColorChecked());
                showCompetencyPopup();
                break;
            case R.id.mTab2Layout:
                // Likewise, the sub-competency tab stays inert until a competency is chosen.
                if (CommonUtil.isNullOrEmptyString(selectedCompetencyId)) {
                    return;
                }
                //三角形旋转动画
                label2Icon.startAnimation(rotateInAnimation);
                label2Text.setTextColor(ThemeUtils.getPrimaryColorChecked());
                showSubCompetencyPopup();
                break;
            case R.id.mSubmit:
                // A negative selectedPosition means no row is chosen, so the user gets a prompt
                // and nothing is returned.
                if (adapter.selectedPosition < 0) {
                    MessageUtil.showToast("请先选择课程");
                    return;
                }
                Intent it = new Intent();
                CourseVo course = courses.get(adapter.selectedPosition);
                // putExtra accepts this object only because CourseVo is Serializable or
                // Parcelable; it is stored under the key selectCourse.
                it.putExtra("selectCourse", course);
                // RESULT_OK followed by finish delivers the intent to the activity that started
                // this screen for a result.
                getActivity().setResult(Activity.RESULT_OK, it);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the competency popup on first open from the current competencies list and shows it
     * below the layout divider; its cache is cleared on each class change, so a rebuild uses the
     * new class's competencies.
     */
    private void showCompetencyPopup() {
        if (competencyPopup == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_course_label, null);
            contentView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (competencyPopup != null) {
                        label1Icon.startAnimation(rotateOutAnimation);
                        competencyPopup.dismiss();
                        label1Text.setTextColor(getResources().getColor(R.color.txt_grey_1));
                    }
                    return false;
                }
            });
            RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.mRadioGroup);
            //不限
            RadioButton radioButton = new RadioButton(context);
            radioButton.setBackgroundResource(R.color.v4_sup_ffffff);
            radioButton.setButtonDrawable(R.color.v4_transparent);
            radioButton.setTextColor(getResources().getColor(R.color.rb_text_color));
            radioButton.setTextSize(13);
            radioButton.setText(getString(R.string.data_all));
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable
                    .live_file_select), null);
            radioButton.setPadding(CommonUtil.dipToPx(context, 8), CommonUtil.dipToPx(context, 15), CommonUtil
                    .dipToPx(context, 12), CommonUtil.dipToPx(context, 15));
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "All" clears the competency and the sub-competency, drops the cached
                    // sub-competency popup, and reloads page 1; when nothing was selected it only
                    // closes.
                    if (!selectedCompetencyId.equals("")) {
                        selectedCompetencyId = "";
                        selectedSubCompetencyId = "";
                        subCompetencyPopup = null;
                        pageIndex = 1;
                        MessageUtil.showDialog(context, getString(R.string.loading_tips));
                        adapter.resetSelection();
                        loadCourses();

                        label1Text.setText(getString(R.string.data_all));
                        label2Text.setText(getString(R.string.data_all));
                    }
                    competencyPopup.dismiss();
                }
            });
            radioGroup.addView(radioButton, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

            //分割线
            View divider = new View(context);
            divider.setBackgroundResource(R.color.v4_sup_e5e5e5);
            radioGroup.addView(divider, RadioGroup.LayoutParams.MATCH_PARENT, 1);

            radioGroup.check(radioButton.getId());

            for (final Competency4SearchLsVo competency : competencies) {
                radioButton = new RadioButton(context);
                radioButton.setBackgroundResource(R.color.v4_sup_ffffff);
                radioButton.setButtonDrawable(R.color.v4_transparent);
                radioButton.setTextColor(getResources().getColor(R.color.rb_text_color));
                radioButton.setTextSize(13);
                radioButton.setText(competency.getCompetencyName());
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable
                        .live_file_select), null);
                radioButton.setPadding(CommonUtil.dipToPx(context, 8), CommonUtil.dipToPx(context, 15), CommonUtil
                        .dipToPx(context, 12), CommonUtil.dipToPx(context, 15));
                radioButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ids are compared as text because the selection fields are strings. A new
                        // competency clears the sub-competency and forces the sub popup to be
                        // rebuilt for it.
                        if (!selectedCompetencyId.equals(String.valueOf(competency.getCompetencyId()))) {
                            selectedCompetencyId = String.valueOf(competency.getCompetencyId());
                            selectedSubCompetencyId = "";
                            subCompetencyPopup = null;
                            pageIndex = 1;
                            MessageUtil.showDialog(context, getString(R.string.loading_tips));
                            adapter.resetSelection();
                            loadCourses();

                            // Only the two affected labels change; the class label keeps its
                            // current name.
                            label1Text.setText(competency.getCompetencyName());
                            label2Text.setText(getString(R.string.data_all));
                        }
                        competencyPopup.dismiss();
                    }
                });
                radioGroup.addView(radioButton, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

                //分割线
                divider = new View(context);
                divider.setBackgroundResource(R.color.v4_sup_e5e5e5);
                radioGroup.addView(divider, RadioGroup.LayoutParams.MATCH_PARENT, 1);
            }
            competencyPopup = PopupUtils.createPopupWindow(context, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            competencyPopup.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    label1Icon.startAnimation(rotateOutAnimation);
                    label1Text.setTextColor(getResources().getColor(R.color.txt_grey_1));
                }
            });
        }
        PopupUtils.showPopupAsDropDown(context, competencyPopup, divider);
    }

    /**
     * Cached like the others, but set back to null on every class or competency change, so each
     * build lists the current competency's children.
     */
    private void showSubCompetencyPopup() {
        if (subCompetencyPopup == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_course_label, null);
            contentView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (subCompetencyPopup != null) {
                        label2Icon.startAnimation(rotateOutAnimation);
                        subCompetencyPopup.dismiss();
                        label2Text.setTextColor(getResources().getColor(R.color.txt_grey_1));
                    }
                    return false;
                }
            });
            RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.mRadioGroup);
            //不限
            RadioButton radioButton = new RadioButton(context);
            radioButton.setBackgroundResource(R.color.v4_sup_ffffff);
            radioButton.setButtonDrawable(R.color.v4_transparent);
            radioButton.setTextColor(getResources().getColor(R.color.rb_text_color));
            radioButton.setTextSize(13);
            radioButton.setText(getString(R.string.data_all));
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable
                    .live_file_select), null);
            radioButton.setPadding(CommonUtil.dipToPx(context, 8), CommonUtil.dipToPx(context, 15), CommonUtil
                    .dipToPx(context, 12), CommonUtil.dipToPx(context, 15));
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "All" here clears only the sub-competency and reloads page 1 when one was
                    // set.
                    if (!selectedSubCompetencyId.equals("")) {
                        selectedSubCompetencyId = "";
                        pageIndex = 1;
                        MessageUtil.showDialog(context, getString(R.string.loading_tips));
                        adapter.resetSelection();
                        loadCourses();

                        label2Text.setText(getString(R.string.data_all));
                    }
                    subCompetencyPopup.dismiss();
                }
            });
            radioGroup.addView(radioButton, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

            //分割线
            View divider = new View(context);
            divider.setBackgroundResource(R.color.v4_sup_e5e5e5);
            radioGroup.addView(divider, RadioGroup.LayoutParams.MATCH_PARENT, 1);

            radioGroup.check(radioButton.getId());

            // Lists only the children of the competency whose id matches selectedCompetencyId; the
            // outer loop stops at the first match, and if none matches the popup holds only "all".
            for (Competency4SearchLsVo competency : competencies) {
                if (!selectedCompetencyId.equals(String.valueOf(competency.getCompetencyId())))
                    continue;
                for (final SubCompetency4SearchLsVo subCompetency : competency.getSubCompetency4SearchLs()) {
                    radioButton = new RadioButton(context);
                    radioButton.setBackgroundResource(R.color.v4_sup_ffffff);
                    radioButton.setButtonDrawable(R.color.v4_transparent);
                    radioButton.setTextColor(getResources().getColor(R.color.rb_text_color));
                    radioButton.setTextSize(13);
                    radioButton.setText(subCompetency.getCompetencyName());
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable
                            .live_file_select), null);
                    radioButton.setPadding(CommonUtil.dipToPx(context, 8), CommonUtil.dipToPx(context, 15), CommonUtil
                            .dipToPx(context, 12), CommonUtil.dipToPx(context, 15));
                    radioButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new sub-competency is the narrowest filter; only its id changes
                            // before page 1 is reloaded.
                            if (!selectedSubCompetencyId.equals(String.valueOf(subCompetency.getCompetencyId()))) {
                                selectedSubCompetencyId = String.valueOf(subCompetency.getCompetencyId());
                                pageIndex = 1;
                                MessageUtil.showDialog(context, getString(R.string.loading_tips));
                                adapter.resetSelection();
                                loadCourses();

                                label2Text.setText(subCompetency.getCompetencyName());
                            }
                            subCompetencyPopup.dismiss();
                        }
                    });
                    radioGroup.addView(radioButton, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

                    //分割线
                    divider = new View(context);
                    divider.setBackgroundResource(R.color.v4_sup_e5e5e5);
                    radioGroup.addView(divider, RadioGroup.LayoutParams.MATCH_PARENT, 1);
                }
                break;
            }
            subCompetencyPopup = PopupUtils.createPopupWindow(context, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            subCompetencyPopup.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    label2Icon.startAnimation(rotateOutAnimation);
                    label2Text.setTextColor(getResources().getColor(R.color.txt_grey_1));
                }
            });
        }
        PopupUtils.showPopupAsDropDown(context, subCompetencyPopup, divider);
    }

    /**
     * Requests the current page with the three tab ids and an empty keyword. Callers set pageIndex
     * first (1 for a new query, advanced for load-more) and show the dialog when they want one;
     * onFinish dismisses it either way.
     */
    void loadCourses() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                super.onSuccess(jsonArray);
                if (pageIndex == 1) {
                    courses.clear();
                }
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<CourseVo> vos = JsonUtils.fromJsonArray(jsonArray.toString(), CourseVo[].class);
                    if (vos.size() < pageSize) {
                        courseListView.setPullLoadEnable(false);
                    } else {
                        courseListView.setPullLoadEnable(true);
                    }
                    courses.addAll(vos);
                } else {
                    courseListView.setPullLoadEnable(false);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MessageUtil.showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MessageUtil.dismissDialog();
                courseListView.stopRefresh();
                courseListView.stopLoadMore();
                if (pageIndex == 1 && courses.size() <= 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        };
        ApiRequests.requestFilteredLiveList(pageIndex, pageSize, "", "4", selectedClassId,
                selectedCompetencyId, selectedSubCompetencyId, callback);
    }

    /**
     * Builds both arrow animations, then fetches the classes; the first course load waits until
     * they arrive.
     */
    @Override
    protected void loadData() {
        // Rotation is about the view's own centre (0.5 and 0.5 relative to itself), and fillAfter
        // keeps the arrow at its end angle after the 250 ms run instead of snapping back.
        rotateInAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateInAnimation.setDuration(250);
        rotateInAnimation.setRepeatCount(0);
        rotateInAnimation.setFillAfter(true);
        rotateInAnimation.setStartOffset(0);

        rotateOutAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateOutAnimation.setDuration(250);
        rotateOutAnimation.setRepeatCount(0);
        rotateOutAnimation.setFillAfter(true);
        rotateOutAnimation.setStartOffset(0);

        MessageUtil.showDialog(context, getString(R.string.loading_tips));
        ApiRequests.fetchOrgList(new ApiCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                super.onSuccess(jsonArray);
                // A non-empty class list starts the first unfiltered course load, whose onFinish
                // hides the dialog. With no classes, no course request is made and this branch
                // ends the loading state itself; on a first load it shows the empty layout, since
                // pageIndex is 1 and courses is empty.
                if (jsonArray != null && jsonArray.length() > 0) {
                    competencyClasses = JsonUtils.fromJsonArray(jsonArray.toString(), CompetencyClassVo[].class);
                    selectedClassId = "";
                    loadCourses();
                } else {
                    MessageUtil.dismissDialog();
                    courseListView.stopRefresh();
                    courseListView.stopLoadMore();
                    if (pageIndex == 1 && courses.size() <= 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            }

            // Failure shows the message, then does the same cleanup as the empty-reply case.
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                MessageUtil.showToast(msg);
                MessageUtil.dismissDialog();
                courseListView.stopRefresh();
                courseListView.stopLoadMore();
                if (pageIndex == 1 && courses.size() <= 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                // Nothing more is needed here, because each branch above either dismisses the
                // dialog itself or leaves that to loadCourses.
                super.onFinish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_course_library;
    }
}
