/*
 * Searches series courses by keyword and shows the results in a paged list under a header that
 * displays a count. Submitting a keyword from the keyboard's search action starts at page 1,
 * pull-to-refresh repeats that search, and load-more asks for the next page. All three go through
 * search(), which shares keyword and pageIndex with them.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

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
import com.sylefen.saas_reconfiguration.modules.study.adapter.CourseSeriesAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏-搜索
 */

public class SeriesSearchActivity extends BaseActivity {

    @BindView(id = R.id.mEdtKeyword)
    private EditText keywordInput;

    @BindView(id = R.id.mListView)
    private XListView listView;

    private View resultLayout;
    private TextView resultSizeView;
    /**
     * The last submitted keyword; it stays null until the first search, and refresh does nothing
     * while it is empty.
     */
    private String keyword;

    /**
     * The next page to request; it moves on only when a reply holds at least 10 items.
     */
    private int pageIndex = 1;
    private CourseSeriesAdapter adapter;
    private List<NewTopicalVo> resultList;

    @Override
    public void initLayout() {
        setContentView(R.layout.series_search_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.mIvBack).setOnClickListener(this);

        EditorActionUtils.setOnSearchAction(keywordInput, new EditorActionUtils.EditorActionCallback() {
            @Override
            public void onAction() {
                // The input is trimmed, so blank input shows a toast and does not search.
                String input = keywordInput.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    MessageUtil.showToast("");
                    return;
                }

                keyword = input;
                adapter.keyword = keyword;
                CommonUtil.hideKeyboard(keywordInput);
                showLoading();
                pageIndex = 1;
                search();
            }
        });

        CommonUtil.bindClearButton(keywordInput, findViewById(R.id.mIvClearInput));

        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

        View viewHead = getLayoutInflater().inflate(R.layout.search_result_head, null);
        resultLayout = viewHead.findViewById(R.id.mLayoutSearchResult);
        resultSizeView = (TextView) viewHead.findViewById(R.id.mTvSearchResultSize);
        // The result header is made visible by the first successful reply.
        listView.addHeaderView(viewHead, null, false);

        resultList = new ArrayList<>();
        adapter = new CourseSeriesAdapter(context, resultList);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Before any search there is nothing to refresh, so the spinner is simply stopped.
                if (TextUtils.isEmpty(keyword)) {
                    listView.stopRefresh();
                    return;
                }
                pageIndex = 1;
                search();
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses pageIndex as moved on by the last full page.
                search();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        CommonUtil.hideKeyboard(keywordInput);
    }

    private void search() {
        // Each reply sets the count text from the callback's pageSize value, clears the results
        // only for page 1 and then appends; replies are applied in whatever order they arrive.
        ApiRequests.searchTopicalColumns("2", keyword, pageIndex, new ApiCallback2() {
            @Override
            public void onSuccess(String responseJson, int pageSize, String jsonKey) {
                List<NewTopicalVo> topicalVos = JsonUtils.fromJsonArray(responseJson, NewTopicalVo[].class);
                resultLayout.setVisibility(View.VISIBLE);
                resultSizeView.setText(String.valueOf(pageSize));

                if (pageIndex == 1) {
                    resultList.clear();
                }

                // Ten or more items enable load-more: 10 items on page 1 move pageIndex to 2,
                // while 4 items turn load-more off and leave it at 1.
                if (topicalVos.size() >= 10) {
                    pageIndex = pageIndex + 1;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }

                resultList.addAll(topicalVos);
                adapter.notifyDataSetChanged();

                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-state picture is the list background only while no results are held,
                // after success and after failure.
                listView.setBackgroundResource(resultList.isEmpty() ?
                        R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                MessageUtil.showToast(message);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(resultList.isEmpty() ?
                        R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }
}
