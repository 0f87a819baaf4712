/*
 * Searches topicals by a typed keyword and pages through the results. Submitting from the editor's
 * search action stores the keyword, sets pageIndex back to 1 and calls searchTopicals. Refresh
 * repeats the stored keyword from page 1, and load-more requests the next page. searchTopicals
 * fills the results list behind the adapter and updates a header row with the total count from the
 * server.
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
import com.sylefen.saas_reconfiguration.modules.study.adapter.SeriesThemeAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.ArrayList;
import java.util.List;

public class ThemeSearchActivity extends BaseActivity {
    @BindView(id = R.id.mEdtKeyword)
    private EditText keywordInput;
    @BindView(id = R.id.mListView)
    private XListView listView;

    private TextView resultCountView;
    private SeriesThemeAdapter adapter;
    private List<NewTopicalVo> results;
    private View resultLayout;

    private String keyword;
    private int pageIndex = 1;

    @Override
    public void initLayout() {
        setContentView(R.layout.theme_search_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The back button is handled in onClick below.
        findViewById(R.id.mIvBack).setOnClickListener(this);

        EditorActionUtils.setOnSearchAction(keywordInput,
                new EditorActionUtils.EditorActionCallback() {
                    @Override
                    public void onAction() {
                        // The input is trimmed, so text made only of spaces counts as empty and
                        // just shows a toast.
                        String str = keywordInput.getText().toString().trim();
                        if (TextUtils.isEmpty(str)) {
                            MessageUtil.showToast("");
                        } else {
                            keyword = str;
                            // The adapter gets the same keyword that is sent with the request.
                            adapter.keyword = keyword;
                            CommonUtil.hideKeyboard(keywordInput);
                            showLoading();
                            // Reset before the request so that the response replaces the results
                            // instead of appending to them.
                            pageIndex = 1;
                            searchTopicals();
                        }
                    }
                });
        CommonUtil.bindClearButton(keywordInput, findViewById(R.id.mIvClearInput));

        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

        // Inflated without a parent. Its result section is made visible on the first successful
        // response.
        View headView = getLayoutInflater().inflate(R.layout.search_result_head, null);
        resultLayout = headView.findViewById(R.id.mLayoutSearchResult);
        resultCountView = (TextView) headView.findViewById(R.id.mTvSearchResultSize);
        listView.addHeaderView(headView, null, false);

        results = new ArrayList<>();
        adapter = new SeriesThemeAdapter(context, results);
        listView.setAdapter(adapter);
        // Load-more is turned on only by a successful response, so keyword is always set by the
        // time onLoadMore runs.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                searchTopicals();
            }

            @Override
            public void onRefresh() {
                // Before any search there is nothing to refresh, so only the indicator is stopped.
                if (TextUtils.isEmpty(keyword)) {
                    listView.stopRefresh();
                    return;
                }
                pageIndex = 1;
                searchTopicals();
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
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen is left.
        CommonUtil.hideKeyboard(keywordInput);
    }

    private void searchTopicals() {
        // No page size is sent; 10 or more results are treated as a full page.
        ApiRequests.searchTopicalColumns("1", keyword, pageIndex,
                new ApiCallback2() {
                    @Override
                    public void onSuccess(String data, int totalCount, String msg) {
                        List<NewTopicalVo> result = JsonUtils.fromJsonArray(data, NewTopicalVo[].class);
                        resultLayout.setVisibility(View.VISIBLE);
                        // Shows totalCount from the response, not the number of results loaded so
                        // far.
                        resultCountView.setText(String.valueOf(totalCount));

                        // Page 1 replaces the results; later pages append to them.
                        if (pageIndex == 1) {
                            results.clear();
                        }
                        // For example, 10 results move pageIndex from 1 to 2 and enable load-more,
                        // while 4 results end paging.
                        if (result.size() >= 10) {
                            pageIndex++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        results.addAll(result);

                        adapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(results.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // On failure the earlier results and pageIndex are kept, so a retry asks
                        // for the same page.
                        MessageUtil.showToast(errMsg);
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(results.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }
                });
    }
}
