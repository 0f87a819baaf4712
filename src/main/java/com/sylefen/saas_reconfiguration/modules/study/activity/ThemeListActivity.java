/*
 * Lists the topicals of one theme, ten per page, in a pull-to-refresh list. The theme id and title
 * come from the launching intent. initListeners builds the adapter over the topicals list and then
 * makes the first load; refresh and load-more reuse loadTopicals, with pageIndex as the only
 * paging state.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.adapter.SeriesThemeAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习中心-专栏列表页面
 */
public class ThemeListActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mListView)
    private XListView listView;

    private SeriesThemeAdapter adapter;
    private List<NewTopicalVo> topicals;

    private int pageIndex = 1;
    private long themeId = 0L;

    @Override
    public void initLayout() {
        setContentView(R.layout.theme_list_activity);
    }

    @Override
    public void initListeners() {
        // Defaults to 0 when the extra is absent; the id is sent as a string in every request.
        themeId = getIntent().getLongExtra("", 0L);
        String name = getIntent().getStringExtra("name");
        // A missing or empty name gives an empty title.
        headerView.setTitleAndCallback(TextUtils.isEmpty(name) ? "" : name,
                new TitleBar.TitleBarCallback() {
                    @Override
                    public void onLeftClick() {
                        finish();
                    }
                });

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the current pageIndex, which the last full page already
                // advanced.
                loadTopicals();
            }

            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadTopicals();
            }
        });
        // Load-more stays off until the first full page arrives.
        listView.setPullLoadEnable(false);

        // The list and adapter exist before the first load, so the callbacks always find them.
        topicals = new ArrayList<>();
        adapter = new SeriesThemeAdapter(this, topicals);
        listView.setAdapter(adapter);

        showLoading();
        loadTopicals();
    }

    private void loadTopicals() {
        ApiRequests.fetchSeriesTopicalPage(themeId + "", "1", pageIndex, 10, new ApiCallback2() {
            @Override
            public void onSuccess(String data, int totalCount, String msg) {
                List<NewTopicalVo> result = JsonUtils.fromJsonArray(data, NewTopicalVo[].class);
                // Page 1 replaces the rows; later pages append to them.
                if (pageIndex == 1) {
                    topicals.clear();
                }
                // Only exactly 10 items count as a full page: 10 moves pageIndex from 1 to 2 and
                // enables load-more, while 7 ends paging.
                if (result.size() == 10) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }

                topicals.addAll(result);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(topicals.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure the shown rows and pageIndex are kept, so the next pull retries the
                // same page.
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(topicals.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                MessageUtil.showToast(errMsg);
            }
        });
    }
}
