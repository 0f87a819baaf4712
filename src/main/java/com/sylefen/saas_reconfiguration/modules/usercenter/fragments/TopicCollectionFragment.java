/*
 * Shows a paged list of topics from listFilteredResults, called with an empty filter string,
 * through CircleTopicAdapter, with pull-to-refresh and load-more. page is raised before a
 * load-more request and lowered again if that request fails. Any playback in the adapter is
 * stopped when the fragment is hidden or paused, and the adapter is released on refresh and on
 * destroy.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.CircleTopicAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 *  话题 我的收藏
 */
public final class TopicCollectionFragment extends BaseLoadingFragment {

    private XListView       listView;
    private CircleTopicAdapter adapter;       // 话题列表Adapter
    /**
     * The adapter is built over this same list; it is cleared only when a page-1 result arrives.
     */
    private List<TopicVo>     topics        = new ArrayList<TopicVo>();
    /**
     * The page being requested. onLoadMore raises it before loading and onFailure lowers it, so a
     * failed load-more retries the same page.
     */
    private int               page          = 1;
    private int               pageSize      = 10;

    @Override
    protected void initView() {

        listView = (XListView) findView(R.id.list_topic_collection);
        adapter = new CircleTopicAdapter(context, topics);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (adapter != null) {
                    // Adapter resources are released before reloading, because refresh replaces
                    // every row.
                    adapter.releaseAll();
                }
                page = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadTopics();
            }
        });
    }

    @Override
    protected void loadData() {
        loadTopics();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollListToTop(listView);
    }

    /**
     * 分页加载话题
     */
    private void loadTopics() {
        if (page == 1) {
            // A blocking dialog is shown only for page 1; later pages rely on the list footer.
            MessageUtil.showDialog(context, getString(R.string.loading_tips));
        }
        ApiRequests.listFilteredResults(page, pageSize, "", new ApiCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                super.onSuccess(response);
                if (page == 1) {
                    topics.clear();
                }
                List<TopicVo> result = JsonUtils.fromJsonArray(response.toString(), TopicVo[].class);
                int n = result.size();
                // Fewer than pageSize rows turn paging off and exactly pageSize turn it on; a
                // larger response leaves the current setting unchanged.
                if (n < pageSize) {
                    listView.setPullLoadEnable(false);
                } else if (n == pageSize) {
                    listView.setPullLoadEnable(true);
                }
                topics.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int insideErrorCode, String errorMsg) {
                super.onFailure(insideErrorCode, errorMsg);
                // Undoes the increment from onLoadMore so the next load requests the same page.
                page--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-data background appears only on page 1 with no topics; any other
                // outcome clears it.
                if (page==1&&CommonUtil.isCollectionEmpty(topics)){
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                }else{
                    listView.setBackgroundResource(R.drawable.none);

                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment stops being visible to the user, adapter playback is stopped; onPause
        // does the same.
        if (!isVisibleToUser) {
            if (adapter != null) {
                adapter.stopPlaying();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopPlaying();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Releases whatever the adapter holds once the fragment is destroyed.
            adapter.releaseAll();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_topic_collection;
    }
}
