/*
 * Searches columns by keyword and lists the results under a header that shows the server's total
 * count. A search from the keyboard action and a pull-down refresh both restart at page 1, and
 * pull-up loads the next page; all three go through searchColumns, which reads the shared keyword
 * and page fields. Pages hold 10 items, page advances only after a full page, and a short page
 * turns off pull-up loading.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.activity;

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
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.ColumnGridAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.MaterialColumnVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索栏目
 */
public class DataColumnSearchActivity extends BaseActivity {

    @BindView(id = R.id.mEdtKeyword) private EditText keywordEdit;
    @BindView(id = R.id.mListView) private XListView listView;

    /**
     * The last keyword actually searched; it stays null until a non-empty search, which is what
     * lets onRefresh skip the request.
     */
    private String keyword;

    private ColumnGridAdapter adapter;

    private View resultLayout;
    private TextView resultCountText;

    private List<MaterialColumnVo> columns = new ArrayList<>();
    /**
     * Page to request next; it is reset to 1 before each new search or refresh.
     */
    private int page = 1;

    public static void launch(Context context) {
        Intent i = new Intent(context, DataColumnSearchActivity.class);
        context.startActivity(i);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.data_column_search_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        findViewById(R.id.mIvBack).setOnClickListener(this);
        EditorActionUtils.setOnSearchAction(this.keywordEdit, new EditorActionUtils.EditorActionCallback() {
            @Override
            public final void onAction() {
                // Input is trimmed, so input made only of whitespace counts as empty and is
                // rejected with a toast.
                String keyword = DataColumnSearchActivity.this.keywordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    MessageUtil.showToast("请输入关键字");
                    return;
                }
                DataColumnSearchActivity.this.keyword = keyword;
                // The adapter is given the keyword too, before the results arrive.
                DataColumnSearchActivity.this.adapter.keyword = DataColumnSearchActivity.this.keyword;
                CommonUtil.hideKeyboard(DataColumnSearchActivity.this.keywordEdit);
                DataColumnSearchActivity.this.showLoading();
                DataColumnSearchActivity.this.page = 1;
                searchColumns();
            }
        });
        CommonUtil.bindClearButton(this.keywordEdit, findViewById(R.id.mIvClearInput));

        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

        View headerView = this.getLayoutInflater().inflate(R.layout.search_result_head, null);
        this.resultLayout = headerView.findViewById(R.id.mLayoutSearchResult);
        this.resultCountText = (TextView) headerView.findViewById(R.id.mTvSearchResultSize);
        // The header holding the result count is added before setAdapter; its result layout is
        // made visible by the first successful search.
        this.listView.addHeaderView(headerView, null, false);

        this.adapter = new ColumnGridAdapter(this.context, this.columns);
        this.listView.setAdapter(this.adapter);
        // Pull-up loading starts off and is turned on only after a page of at least 10 results.
        this.listView.setPullLoadEnable(false);
        this.listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public final void onRefresh() {
                if (TextUtils.isEmpty(DataColumnSearchActivity.this.keyword)) {
                    DataColumnSearchActivity.this.listView.stopRefresh();
                    return;
                }
                DataColumnSearchActivity.this.page = 1;
                searchColumns();
            }

            @Override
            public final void onLoadMore() {
                // Requests the current page, which the previous full page has already advanced.
                searchColumns();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.mIvBack) {
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtil.hideKeyboard(this.keywordEdit);
    }

    private void searchColumns() {
        // The second argument is always 0L here; the page size is fixed at 10 and must match the
        // 10 in the full-page check below.
        ApiRequests.searchClassifyPage(this.keyword, 0L, page, 10, new ApiCallback2() {
            @Override
            public void onSuccess(String serializeData, int totalCount, String message) {
                List<MaterialColumnVo> _list = JsonUtils.fromJsonArray(serializeData, MaterialColumnVo[].class);
                DataColumnSearchActivity.this.resultLayout.setVisibility(View.VISIBLE);
                DataColumnSearchActivity.this.resultCountText.setText(String.valueOf(totalCount));

                // Page 1 replaces the results; later pages append to them.
                if (page == 1) {
                    DataColumnSearchActivity.this.columns.clear();
                }
                // For example, 10 results advance page and enable load-more, while 6 results keep
                // page as it is and disable load-more, so pull-up cannot request that page again.
                if (_list.size() >= 10) {
                    page++;
                    DataColumnSearchActivity.this.listView.setPullLoadEnable(true);
                } else {
                    DataColumnSearchActivity.this.listView.setPullLoadEnable(false);
                }
                DataColumnSearchActivity.this.columns.addAll(_list);
                DataColumnSearchActivity.this.adapter.notifyDataSetChanged();

                MessageUtil.dismissDialog();

                DataColumnSearchActivity.this.listView.stopRefresh();
                DataColumnSearchActivity.this.listView.stopLoadMore();
                // Empty results show the no-data image as the list background; otherwise the
                // background is set to the none drawable.
                DataColumnSearchActivity.this.listView.setBackgroundResource(DataColumnSearchActivity.this.columns.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int code, String exception) {
                // A failure keeps the previous results and page, and the background check still
                // runs on them.
                MessageUtil.showToast(exception);
                MessageUtil.dismissDialog();
                DataColumnSearchActivity.this.listView.stopRefresh();
                DataColumnSearchActivity.this.listView.stopLoadMore();
                DataColumnSearchActivity.this.listView.setBackgroundResource(DataColumnSearchActivity.this.columns.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }
}
