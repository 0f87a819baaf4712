/*
 * Pages through a list of circles held in the shared circles list, which CircleAdapter reads.
 * loadData and load-more request the current page through request, pull-to-refresh resets it to 1,
 * and each reply either replaces or extends the list and sets whether load-more is allowed.
 * Subclasses change the source by overriding request and reach listView, adapter and circles
 * directly, as they are package-private.
 */
package com.sylefen.saas_reconfiguration.modules.circle.fragment;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.CircleAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子: the circles the user has joined, 10 a page.
 */
public class MyCircleFragment extends BaseLoadingFragment {
    /**
     * Both the size asked of fetchUserOrgPage and the count that marks a full page.
     */
    static final int PAGE_SIZE = 10;

    XListView listView;
    CircleAdapter adapter;
    final List<MyCircleVo> circles = new ArrayList<>();
    /**
     * The next page to request: 1 after a refresh, advanced only by a full reply.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.v4_topic_fragment;
    }

    @Override
    protected void initView() {
        listView = (XListView) findView(R.id.mListView);
        adapter = new CircleAdapter(getContext(), circles);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadCircles();
            }

            @Override
            public void onLoadMore() {
                loadCircles();
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        loadCircles();
    }

    /** Asks for one page of this list's circles. */
    void request(int page, ResponseCallback callback) {
        // Subclasses override this to change the list's source; loadCircles passes its current
        // page.
        ApiRequests.fetchUserOrgPage(page, PAGE_SIZE, callback);
    }

    private void loadCircles() {
        request(page, new ApiCallback2() {
            @Override
            public void onSuccess(String result, int size, String msg) {
                List<MyCircleVo> list = JsonUtils.fromJsonArray(result, MyCircleVo[].class);
                // Only a first page replaces the list; later pages are appended after it.
                if (page == 1) {
                    circles.clear();
                }
                // A full page means there may be more.
                if (list.size() >= PAGE_SIZE) {
                    // Example: 10 circles move page from 1 to 2 and show load-more; 4 circles
                    // leave page unchanged and hide it.
                    page++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                circles.addAll(list);
                adapter.notifyDataSetChanged();
                finishLoading();
            }

            @Override
            public void onFailure(int errorNo, String msg) {
                MessageUtil.showToast(msg);
                // On failure the list and page are kept as they were.
                finishLoading();
            }
        });
    }

    private void finishLoading() {
        MessageUtil.dismissDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        // The empty-data picture shows only when no circles are held.
        listView.setBackgroundResource(circles.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }
}
