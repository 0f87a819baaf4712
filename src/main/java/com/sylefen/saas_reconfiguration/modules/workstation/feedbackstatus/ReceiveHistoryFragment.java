/*
 * Shows a paged list of received items fetched through ApiRequests.queryReceivedList. loadData
 * loads the page that pageNo points at, 1 at first; the refresh and load-more listeners change
 * pageNo before calling the same loadAppList. On success the JSON is parsed into AppsInfoVo rows
 * and merged into appList, which the adapter displays, and the load-more switch is set again. On
 * both success and failure the dialog is dismissed, both list spinners stop and the empty-state
 * background is redrawn.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.feedbackstatus;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.workstation.adapter.AppsHistoryAdapter;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the workstation items the user received. pageNo restarts at 1 on a refresh, so
 * the next response replaces the list instead of appending to it.
 */
public final class ReceiveHistoryFragment extends BaseLoadingFragment {
    private int pageNo = 1;
    /**
     * A response that fills a whole page of this size keeps load-more enabled.
     */
    private int pageSize = 10;

    private AppsHistoryAdapter adapter;
    @BindView(id = R.id.mXListView)
    private XListView listView;
    /**
     * The same list instance the adapter was given; it is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged picks up the new rows.
     */
    private List<AppsInfoVo> appList = new ArrayList<AppsInfoVo>();

    @Override
    protected final int getLayoutId() {
        return R.layout.receive_history_fragment;
    }

    @Override
    protected final void initView() {
        adapter = new AppsHistoryAdapter(context, appList);
        listView.setAdapter(adapter);
        // Stays off until the first response shows a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public final void onRefresh() {
                pageNo = 1;
                showLoading();
                loadAppList();
            }

            @Override
            public final void onLoadMore() {
                // Raised before the request is sent; onFailure lowers it again, so the failed page
                // is requested once more on the next load-more.
                pageNo++;
                loadAppList();
            }
        });
    }

    @Override
    protected final void loadData() {
        showLoading();
        loadAppList();
    }

    private void loadAppList() {
        ApiRequests.queryReceivedList(pageNo, pageSize, new ApiCallback2() {
            @Override
            public final void onSuccess(String res, int code, String msg) {
                List<AppsInfoVo> appsInfoVos = JsonUtils.fromJsonArray(res, AppsInfoVo[].class);
                if (pageNo == 1) {
                    appList.clear();
                }
                // A short page marks the end: with pageSize 10, a page of 10 rows keeps load-more
                // on, while 7 rows turn it off.
                listView.setPullLoadEnable(appsInfoVos.size() >= pageSize);
                appList.addAll(appsInfoVos);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                showEmptyState();
            }

            @Override
            public final void onFailure(int code, String msg) {
                // Only pages above 1 are rolled back; when page 1 fails, pageNo stays at 1 and the
                // rows already shown remain.
                if (pageNo > 1) {
                    pageNo--;
                }
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                showEmptyState();
                MessageUtil.showToast(msg);
            }
        });
    }

    private void showEmptyState() {
        if (CommonUtil.isCollectionEmpty(appList)) {
            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            listView.setBackgroundResource(R.drawable.none);
        }
    }
}
