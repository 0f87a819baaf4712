/*
 * Shows a paged, pull-to-refresh list of AppsInfoVo records fetched through
 * ApiRequests.queryTypedList and filtered by one of three tabs. Every load goes through
 * loadAppList, whether it comes from first display, a tab tap, pull-to-refresh or load-more, and
 * it uses the shared pageNo, pageSize and statusFilter fields. Replies are written into appList,
 * which the adapter shares, so the list is changed in place and then notifyDataSetChanged is
 * called. A sequence counter lets only the latest request's callback touch the list or the page
 * state.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.feedbackstatus;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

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

public final class SendHistoryFragment extends BaseLoadingFragment implements View.OnClickListener {
    /**
     * 1-based page index sent with each request. It is set back to 1 whenever the list is rebuilt,
     * and it is read again when the reply arrives to decide whether appList is cleared.
     */
    private int                  pageNo       = 1;
    private int                  pageSize     = 10;
    /**
     * Incremented for every request. A callback whose captured number no longer matches is
     * ignored, so a slow reply for an earlier tab or page cannot overwrite newer results.
     */
    private int                  requestSeq   = 0;
    /**
     * Filter sent to the server, as set in onClick: "0" for the all tab, "1" for the refuse tab
     * and "2" for the revoke tab.
     */
    private String               statusFilter = "0";

    @BindView(id = R.id.mTvAll)
    private TextView             allTab;
    @BindView(id = R.id.mTvRefuse)
    private TextView             refuseTab;
    @BindView(id = R.id.mTvRevoke)
    private TextView             revokeTab;

    private AppsHistoryAdapter   adapter;
    @BindView(id = R.id.mXListView)
    private XListView            listView;
    /**
     * Same list instance handed to the adapter in initView, so it must be cleared and appended to
     * rather than reassigned.
     */
    private List<AppsInfoVo>     appList = new ArrayList<AppsInfoVo>();

    @Override
    protected final int getLayoutId() {
        return R.layout.send_history_fragment;
    }

    @Override
    protected final void initView() {
        allTab.setOnClickListener(this);
        refuseTab.setOnClickListener(this);
        revokeTab.setOnClickListener(this);
        adapter = new AppsHistoryAdapter(context, appList);

        listView.setAdapter(adapter);
        // Load-more stays off until a reply returns a full page.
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
                // pageNo is advanced before the request goes out and is rolled back in
                // onFailure.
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
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvAll:
                // Tapping the tab that is already selected returns early, so nothing is reloaded.
                // Otherwise the tapped tab gets the highlight color, the filter changes and paging
                // restarts at page 1.
                if (statusFilter.equals("0")) return;
                allTab.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_373d49));
                refuseTab.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
                revokeTab.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
                statusFilter = "0";
                pageNo = 1;
                showLoading();
                loadAppList();
                break;

            case R.id.mTvRefuse:
                if (statusFilter.equals("1")) return;
                allTab.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
                refuseTab.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_373d49));
                revokeTab.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
                statusFilter = "1";
                pageNo = 1;
                showLoading();
                loadAppList();
                break;

            case R.id.mTvRevoke:
                if (statusFilter.equals("2")) return;
                allTab.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
                refuseTab.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
                revokeTab.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_373d49));
                statusFilter = "2";
                pageNo = 1;
                showLoading();
                loadAppList();
                break;
        }
    }

    private void loadAppList() {
        // Captures this request's number; both callbacks compare it with requestSeq to drop stale
        // replies.
        final int seq = ++requestSeq;
        ApiRequests.queryTypedList(pageNo, pageSize, statusFilter, new ApiCallback2() {
            @Override
            public final void onSuccess(String res, int code, String msg) {
                if (seq != requestSeq) return;
                List<AppsInfoVo> appsInfoVos = JsonUtils.fromJsonArray(res, AppsInfoVo[].class);
                // Page 1 replaces the list, and later pages append to it.
                if (pageNo == 1) {
                    appList.clear();
                }
                int ss = appsInfoVos.size();
                // A short page means there is nothing more to fetch. With pageSize 10, a reply of
                // 10 items keeps load-more on, and a reply of 7 items turns it off.
                listView.setPullLoadEnable(!(ss < pageSize));
                appList.addAll(appsInfoVos);
                adapter.notifyDataSetChanged();
                // Whichever gesture started the request, the dialog is dismissed and both the
                // refresh and the load-more indicators are stopped here.
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // An empty list shows the placeholder background; otherwise the background is
                // cleared.
                if (CommonUtil.isCollectionEmpty(appList)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                }else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public final void onFailure(int code, String msg) {
                if (seq != requestSeq) return;
                // Example: a failed request for page 3 leaves pageNo at 2, so the next load-more
                // asks for page 3 again. Page 1 is never decremented.
                if (pageNo > 1) pageNo--;
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // appList is left untouched on failure, so the background reflects whatever
                // content was already shown.
                if (CommonUtil.isCollectionEmpty(appList)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                }else {
                    listView.setBackgroundResource(R.drawable.none);
                }
                MessageUtil.showToast(msg);
            }
        });
    }
}
