/*
 * Searches libraries of the type passed in the intent by a keyword typed into the edit field, and
 * shows the results in a paged list under a result header. Nothing loads until the search action
 * supplies a non-empty keyword. That keyword is stored and reused by refresh and load-more through
 * loadSearch. Each new search resets page to 1, so the first response replaces earlier results.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Context;
import android.content.Intent;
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
import com.sylefen.saas_reconfiguration.modules.examination.adapter.ExamActivityAdapter;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试活动-考试活动对象搜索列表
 *
 */
public class ExamLabSearchActivity extends BaseActivity {

    @BindView(id = R.id.mEdtKeyword)
    private EditText mEdtKeyword;
    @BindView(id = R.id.mListView)
    private XListView mListView;

    private List<ExamActivityBean> results;
    private int page = 1;
    private int type;

    private ExamActivityAdapter adapter;
    private View mLayoutSearchResult;
    private TextView mTvSearchResultSize;
    private String keyword;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ExamLabSearchActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.exam_lab_search_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        type = getIntent().getIntExtra("type", 1);

        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));
        // The back icon routes to this activity's onClick, which finishes the screen for that id.
        findViewById(R.id.mIvBack).setOnClickListener(this);

        EditorActionUtils.setOnSearchAction(mEdtKeyword, new EditorActionUtils.EditorActionCallback() {
            @Override
            public void onAction() {
                // Trimmed, so input made only of whitespace counts as empty and is rejected with a
                // toast.
                String keyword = mEdtKeyword.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    MessageUtil.showToast("请输入关键字");
                    return;
                }
                // The local variable shadows the field, hence the qualified assignment; the same
                // keyword is then handed to the adapter.
                ExamLabSearchActivity.this.keyword = keyword;
                CommonUtil.hideKeyboard(mEdtKeyword);
                if (adapter != null) {
                    adapter.keyword = ExamLabSearchActivity.this.keyword;
                }

                // Resetting the page makes the response clear the previous search's rows.
                showLoading();
                page = 1;
                loadSearch();
            }
        });

        CommonUtil.bindClearButton(mEdtKeyword, findViewById(R.id.mIvClearInput));
        View header = getLayoutInflater().inflate(R.layout.search_result_head, null);

        mLayoutSearchResult = header.findViewById(R.id.mLayoutSearchResult);
        mTvSearchResultSize = (TextView) header.findViewById(R.id.mTvSearchResultSize);
        // The result header is non-selectable and becomes visible on the first successful search.
        mListView.addHeaderView(header, null, false);

        results = new ArrayList<ExamActivityBean>();
        adapter = new ExamActivityAdapter(context, results, type);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // Without a stored keyword, a pull only stops the refresh animation and sends no
                // request.
                if (TextUtils.isEmpty(keyword)) {
                    mListView.stopRefresh();
                } else {
                    page = 1;
                    loadSearch();
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more continues with the stored keyword and the page advanced by the last
                // full response.
                loadSearch();
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.mIvBack) {
            finish();
        }
    }

    private void loadSearch() {
        ApiRequests.searchLibraries2(type, page, keyword, new ApiCallback2() {

            @Override
            public void onSuccess(String jsonResult, int currentPage, String result) {
                // This local list shadows the results field, so the field is reached below through
                // the outer-class reference.
                List<ExamActivityBean> results = JsonUtils.fromJsonArray(jsonResult, ExamActivityBean[].class);
                mLayoutSearchResult.setVisibility(View.VISIBLE);
                // The header text is set to the currentPage value that the callback receives.
                mTvSearchResultSize.setText(currentPage + "");

                // Paging follows the same rule as the library list: a page-1 response clears the
                // rows, and exactly 10 rows advance the page and keep load-more on.
                if (page == 1) {
                    ExamLabSearchActivity.this.results.clear();
                }
                if (results.size() == 10) {
                    page++;
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
                ExamLabSearchActivity.this.results.addAll(results);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // The empty picture is chosen by the adapter count, on failure as well as success.
                mListView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int currentPage, String errMsg) {
                MessageUtil.showToast(errMsg);
                MessageUtil.dismissDialog();
                mListView.stopRefresh();
                mListView.stopLoadMore();
                mListView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }
}
