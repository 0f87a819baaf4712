/*
 * Searches courses by keyword within a selected column, shows the paged results, and can let the
 * user pick courses to return to the caller. A search starts from the keyboard's search action, a
 * column chosen in the picker, pull-to-refresh or load-more. Each path sets keyword, columnId or
 * pageNo and then calls loadCourses, whose handler clears the list on page 1 and advances pageNo
 * only after a full page of 10. Startup loads the column list into the picker and reads pick-mode
 * settings and already chosen courses from the intent extras. In pick mode the done button returns
 * the adapter's chosen courses as the activity result.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EditorActionUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseItemAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.study.bean.NewColumnVo;
import com.sylefen.saas_reconfiguration.view.PickerEvents;
import com.sylefen.saas_reconfiguration.view.V4_HorizontalPickerView_Second;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseActivity extends BaseActivity {

    @BindView(id = R.id.mEdtKeyword)
    private EditText keywordInput;
    @BindView(id = R.id.mTvDone)
    private TextView doneButton;
    @BindView(id = R.id.mV4_HorizontalPickerView_Second)
    V4_HorizontalPickerView_Second columnPicker;
    @BindView(id = R.id.mViewDivider)
    private View divider;
    @BindView(id = R.id.mListView)
    private XListView listView;

    private CourseItemAdapter adapter;
    /**
     * Column sent with every search. It is 0 until the column list loads, then holds the first
     * column's id or the id of the last column clicked.
     */
    long columnId;

    List<NewColumnVo> columns;
    int pageNo = 1;
    private View resultContainer;
    private TextView resultCountView;
    /**
     * Last submitted search text, also handed to the adapter. It is null before the first search,
     * which makes refresh a no-op.
     */
    private String keyword;
    private String hintKeyword;

    private ArrayList<CourseItemBean> courses = new ArrayList<>();
    private boolean pickMode = false;
    /**
     * Courses already chosen, read from the pick_course_vo extra and given to the adapter in pick
     * mode. The list is rebuilt from the adapter when done is tapped.
     */
    private List<CourseItemBean> checkedCourses = new ArrayList<>();

    public static void launch(Context ctx) {
        // An empty hot keyword leaves no hint, so submitting empty input only shows the
        // enter-keyword toast.
        launch(ctx, "");
    }

    public static void launch(Context ctx, String hotKeyword) {
        Intent intent = new Intent(ctx, SearchCourseActivity.class);
        intent.putExtra("hotKeyword", hotKeyword);
        ctx.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.search_course_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        hintKeyword = getIntent().getStringExtra("hotKeyword");
        keywordInput.setHint(hintKeyword);

        findViewById(R.id.mIvBack).setOnClickListener(this);
        doneButton.setOnClickListener(this);
        EditorActionUtils.setOnSearchAction(keywordInput, new EditorActionUtils.EditorActionCallback() {
            @Override
            public void onAction() {
                String keywordText = keywordInput.getText().toString().trim();
                // An empty input falls back to the hinted hot keyword
                if (TextUtils.isEmpty(keywordText)) {
                    // With neither typed text nor a hint there is nothing to search, so the action
                    // stops after a toast.
                    if (TextUtils.isEmpty(hintKeyword)) {
                        MessageUtil.showToast("请输入关键字");
                        return;
                    }
                    // The hint is written into the field so the displayed text matches the keyword
                    // actually searched.
                    keywordInput.setText(hintKeyword);
                    CommonUtil.moveCursorToEnd(keywordInput);
                    keywordText = hintKeyword;
                }
                keyword = keywordText;
                adapter.keyword = keyword;

                CommonUtil.hideKeyboard(keywordInput);
                showLoading();
                // A new keyword always restarts at page 1, so loadCourses replaces the old results
                // instead of appending.
                pageNo = 1;
                loadCourses();
            }
        });
        CommonUtil.bindClearButton(keywordInput, findViewById(R.id.mIvClearInput));
        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // pick_mode defaults to false when the extra is absent.
            pickMode = bundle.getBoolean("pick_mode", false);
            if (bundle.containsKey("pick_course_vo")) {
                CoursePickUtilsVo coursePickVo = (CoursePickUtilsVo) bundle.getSerializable("pick_course_vo");
                if (coursePickVo != null && coursePickVo.getCheckedCourseList() != null) {
                    checkedCourses.addAll(coursePickVo.getCheckedCourseList());
                }
            }
        }

        adapter = new CourseItemAdapter(SearchCourseActivity.this, courses);
        // In pick mode the done button is shown and the adapter receives the earlier choices.
        if (pickMode) {
            doneButton.setVisibility(View.VISIBLE);
            adapter.enterSelectMode(checkedCourses);
        }

        View view = getLayoutInflater().inflate(R.layout.search_result_head_big, null);
        resultContainer = view.findViewById(R.id.mLayoutSearchResult);
        resultCountView = (TextView) view.findViewById(R.id.mTvSearchResultSize);

        // The result header is added as a non-selectable header before setAdapter. Its count view
        // is filled when a search succeeds.
        listView.addHeaderView(view, null, false);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh does nothing until a keyword has been submitted.
                if (TextUtils.isEmpty(keyword)) {
                    listView.stopRefresh();
                    return;
                }
                pageNo = 1;
                loadCourses();
            }

            @Override
            public void onLoadMore() {
                // Load-more uses the current pageNo, which the last full page has already
                // advanced.
                loadCourses();
            }
        });

        showLoading();
        // The column list is fetched with an empty request parameter while the loading indicator
        // shows.
        ApiRequests.fetchByRequestParam("", new ApiCallback2() {

            @Override
            public void onSuccess(String data, int code, String message) {
                dismissLoading();
                columns = JsonUtils.fromJsonArray(data, NewColumnVo[].class);
                columnPicker.setOnItemClickListener(new PickerEvents.OnItemClickListener() {

                    @Override
                    public void onItemClick(int index) {
                        showLoading();
                        pageNo = 1;
                        // columnId comes from the clicked index and the current keyword is kept,
                        // so switching columns reruns the same search from page 1.
                        columnId = columns.get(index).getColumnId();
                        loadCourses();
                    }
                });
                final int len = columns.size();
                for (int i = 0; i < len; i++) {
                    columnPicker.addItem(columns.get(i).getColumnName());
                }
                // columnId is set directly here rather than through the listener, so a search made
                // after this point uses the first column.
                if (len > 0) {
                    columnPicker.checkItem(0, false);
                    columnId = columns.get(0).getColumnId();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                MessageUtil.showToast(message);
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvDone:
                // The chosen list is rebuilt from the adapter's selection and returned under the
                // same pick_course_vo key it was read from, wrapped in a new CoursePickUtilsVo.
                checkedCourses.clear();
                checkedCourses.addAll(adapter.courseItems);
                setResult(Activity.RESULT_OK, new Intent().putExtra("pick_course_vo", new CoursePickUtilsVo(checkedCourses)));
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen loses the foreground.
        CommonUtil.hideKeyboard(keywordInput);
    }

    /**
     * Sends keyword, columnId and pageNo as they stand at call time, so every caller sets them
     * first.
     */
    final void loadCourses() {
        ApiRequests.searchCourses(keyword, columnId, pageNo, new ApiCallback2() {

            @Override
            public void onSuccess(String data, int code, String message) {
                List<CourseItemBean> list = JsonUtils.fromJsonArray(data, CourseItemBean[].class);
                // The result header is made visible and its count view is set from the callback's
                // code argument.
                resultContainer.setVisibility(View.VISIBLE);
                resultCountView.setText(String.valueOf(code));
                // A page 1 reply replaces the rows. Later pages are appended, so pages of 10 and 4
                // give 14 rows and turn load-more off.
                if (pageNo == 1) {
                    courses.clear();
                }

                // A full page of 10 means more pages may follow
                if (list.size() >= 10) {
                    pageNo++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }

                // The column picker and divider are revealed the first time a search succeeds
                // while the picker is hidden.
                if (columnPicker.getVisibility() != View.VISIBLE) {
                    columnPicker.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                }

                courses.addAll(list);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the earlier rows stay and only the indicators and the empty-state
                // background are updated.
                MessageUtil.showToast(message);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }
}
