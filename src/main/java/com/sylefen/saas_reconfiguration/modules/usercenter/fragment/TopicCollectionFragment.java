/*
 * Lists the user's collected discussion topics page by page in an XListView, backed by a
 * TopicAdapter over topicList. Pull-to-refresh sets page to 1 and load-more raises it, and both go
 * through loadTopics. Its callback replaces the rows for page 1 and appends for later pages. A
 * loading dialog appears only for first-page requests and is dismissed in onFinish.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseListFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.TopicAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 讨论记录
 */
public class TopicCollectionFragment extends BaseListFragment {

    private XListView listView;
    private TopicAdapter topicAdapter;
    /**
     * Changed only in place, so the adapter built from it sees every update after
     * notifyDataSetChanged.
     */
    private List<TopicVo> topicList = new ArrayList<>();// 讨论记录数据源

    /**
     * Page number starting at 1; load-more raises it before the request and a failure lowers it
     * again.
     */
    private int page = 1;
    /**
     * A reply shorter than this marks the last page.
     */
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_topic_collection;
    }

    @Override
    protected void initView() {
        listView = (XListView) findView(R.id.list_topic_collection);
        topicAdapter = new TopicAdapter(context, topicList);
        listView.setAdapter(topicAdapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request, so the callback reads the page just asked for.
                page++;
                loadTopics();
            }
        });
    }

    @Override
    protected void loadData() {
        loadTopics();
    }

    /**
     * 加载讨论收藏
     */
    private void loadTopics() {
        // Only first-page loads show the blocking dialog; load-more relies on the list footer.
        if (page == 1)
            LoadingDialog.showLoading(context, getString(R.string.loading_tips));
        ApiClient.getTopicCollection(page, pageSize, "", new ApiCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                super.onSuccess(jsonArray);
                // Page 1 replaces what is shown; later pages append.
                if (page == 1) topicList.clear();
                List<TopicVo> topics = JsonUtils.fromJsonArray(jsonArray.toString(), TopicVo[].class);
                int length = topics.size();
                // 判断是否需要上拉刷新
                if (length < pageSize) {
                    listView.setPullLoadEnable(false);
                } else if (length == pageSize) {
                    listView.setPullLoadEnable(true);
                }
                topicList.addAll(topics);
                topicAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // After a failed load-more this returns page to the last page loaded, so the next
                // load-more asks for the failed page again.
                page--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissed on every finish; the dialog was only shown when page was 1.
                LoadingDialog.dismissLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty placeholder appears only when the first page left no rows; an empty
                // later page keeps the rows already shown.
                if (page == 1 && ListUtils.isEmpty(topicList)) {
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }

}
