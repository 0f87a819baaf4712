/*
 * Searches teachers by a typed keyword and shows the matches in a paged pull-to-refresh list. The
 * keyboard search action stores the trimmed keyword in the field and in the adapter, resets the
 * page to 1 and calls loadTeachers. Pull-to-refresh does the same with the stored keyword, and
 * load-more reuses the current page index. loadTeachers' callbacks share the teachers list,
 * pageIndex and the list's refresh state, and a successful call fills the result-count header.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EditorActionUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.famousteacher.adapter.TeacherListAdapter;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索老师列表
 */
public class SearchTeacherActivity extends BaseActivity {

    @BindView(id = R.id.mEdtKeyword)
    private EditText keywordEdit;

    @BindView(id = R.id.mListView)
    private XListView listView;

    private View resultLayout;
    private TextView resultSizeText;

    private TeacherListAdapter adapter;

    /**
     * Backing list of the adapter; loadTeachers clears or appends to this same instance and then
     * notifies the adapter, so replacing it would leave the adapter showing a stale list.
     */
    private List<TeacherVo> teachers;

    /**
     * 翻页索引，从1开始
     */
    private int pageIndex = 1;
    /**
     * 搜索主题的关键字段
     */
    private String keyword;

    @Override
    public void initLayout() {
        setContentView(R.layout.search_teacher_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        findViewById(R.id.mIvBack).setOnClickListener(this);

        // Runs when the keyboard search action fires; an empty or all-space input shows a toast
        // and sends no request.
        EditorActionUtils.setOnSearchAction(keywordEdit, new EditorActionUtils.EditorActionCallback() {
            @Override
            public void onAction() {
                String keyword = keywordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    MessageUtil.showToast("请输入关键字");
                    return;
                }
                // The field is set before the request so later refresh and load-more calls reuse
                // this keyword, and the adapter receives the same value.
                SearchTeacherActivity.this.keyword = keyword;
                adapter.keyword = SearchTeacherActivity.this.keyword;
                CommonUtil.hideKeyboard(keywordEdit);
                showLoading();
                // Resetting to page 1 makes the success callback clear the old results instead of
                // appending to them.
                pageIndex = 1;
                loadTeachers();
            }
        });

        CommonUtil.bindClearButton(keywordEdit, findViewById(R.id.mIvClearInput));

        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

        // 搜索结果统计头，搜索成功后显示
        View searchResultView = getLayoutInflater().inflate(R.layout.search_result_head, null);
        // The count views belong to the inflated header layout, not the activity layout, so they
        // are looked up on the header.
        resultLayout = searchResultView.findViewById(R.id.mLayoutSearchResult);
        resultSizeText = (TextView) searchResultView.findViewById(R.id.mTvSearchResultSize);
        listView.addHeaderView(searchResultView, null, false);

        teachers = new ArrayList<>();
        adapter = new TeacherListAdapter(this, teachers);
        listView.setAdapter(adapter);

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Before any search the keyword is still null, so refresh only ends the pull
                // animation and sends no request.
                if (TextUtils.isEmpty(keyword)) {
                    listView.stopRefresh();
                    return;
                }
                pageIndex = 1;
                loadTeachers();
            }

            @Override
            public void onLoadMore() {
                loadTeachers();
            }
        });
        // Load-more stays off until a search returns a full page.
        listView.setPullLoadEnable(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtil.hideKeyboard(keywordEdit);
    }

    /**
     * Requests page pageIndex for the current keyword; both callbacks dismiss the loading dialog
     * and end any refresh or load-more animation, so the list is not left spinning.
     */
    public void loadTeachers() {
        ApiRequests.searchUsers(pageIndex, keyword, new ApiCallback2() {
            @Override
            public void onSuccess(String model, int totalRecords, String attachment) {
                List<TeacherVo> list = JsonUtils.fromJsonArray(model, TeacherVo[].class);
                resultLayout.setVisibility(View.VISIBLE);
                // Shows the server's totalRecords, not the number of rows loaded so far.
                resultSizeText.setText(String.valueOf(totalRecords));
                // Checked before pageIndex can be incremented below, so only a first-page response
                // replaces the list.
                if (pageIndex == 1) {
                    teachers.clear();
                }
                // A page of 10 or more rows counts as full. For example, page 1 returns 10 rows,
                // so pageIndex becomes 2 and load-more is enabled; page 2 then returns 4 rows,
                // which are appended, pageIndex stays 2 and load-more turns off.
                if (list.size() >= 10) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }

                teachers.addAll(list);
                adapter.notifyDataSetChanged();

                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(teachers.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errMsgId, String failureMsg) {
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(teachers.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                MessageUtil.showToast(failureMsg);
            }
        });
    }

}
