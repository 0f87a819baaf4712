/*
 * Shows one of four topic lists in an XListView backed by CircleTopicAdapter, with the category
 * field choosing which ApiRequests endpoint loadTopics calls. Page, category and the topics list
 * are shared state. Pull-to-refresh and setCategory reset page to 1, load-more reuses the current
 * page, and a success advances it only after a full page. setCategory also empties the list at
 * once so the old category's items vanish before the new ones load. EventBus delivers
 * TopicDeleteEvent between initView and onDestroy to drop deleted topics.
 */
package com.sylefen.saas_reconfiguration.modules.circle.fragment;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.CircleTopicAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.event.TopicDeleteEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class TopicTypeFragment extends BaseLoadingFragment {
    private XListView listView;
    private CircleTopicAdapter adapter;
    /**
     * The adapter holds this same list, so it is only cleared and appended in place.
     */
    private List<TopicVo> topics = new ArrayList<>();
    /**
     * Advances only after a success with at least 10 items; reset on refresh and on category
     * change.
     */
    private int page = 1;//页码
    /**
     * 话题列表类型（1-4），决定加载时使用的接口
     */
    private int category = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.v4_topic_fragment;
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        listView = (XListView) findView(R.id.mListView);
        adapter = new CircleTopicAdapter(getContext(), topics);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the next success clear before adding.
                page = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore() {
                // The current page was already advanced by the previous full-page success.
                loadTopics();
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        loadTopics();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Returns the list to its top after the base lazy load.
        CommonUtil.scrollListToTop(listView);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAdapter();
    }

    /**
     * 切换话题列表类型并重新加载
     */
    public void setCategory(int category) {
        this.category = category;
        // Page resets with the category so the new endpoint is asked for its first page.
        page = 1;
        topics.clear();
        // Guarded because setCategory may run before initView has built the adapter; the list is
        // still cleared so later binding starts empty.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showLoading();
        loadTopics();
    }

    /**
     * Null-safe, so it can be called before the view is built.
     */
    public void pauseAdapter() {
        if (adapter != null) {
            adapter.stopPlaying();
        }
    }

    private void loadTopics() {
        // One callback serves all four endpoints, so paging, merging and list cleanup behave the
        // same for every category.
        ApiCallback2 callback = new ApiCallback2() {

            @Override
            public void onSuccess(String responseStr, int responseCode, String responseMsg) {
                List<TopicVo> list = JsonUtils.fromJsonArray(responseStr, TopicVo[].class);
                if (page == 1) {
                    topics.clear();
                }
                // Example: page 1 returning 10 items sets page to 2 and enables load-more, while 3
                // items leave page at 1 and disable it.
                if (list.size() >= 10) {
                    page++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                topics.addAll(list);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Shows the no-data background only when the merged list is empty.
                listView.setBackgroundResource(topics.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int responseCode, String responseMsg) {
                // Failure keeps the current topics and page.
                MessageUtil.showToast(responseMsg);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(topics.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        };
        // Categories 1 to 4 each map to one endpoint. Any other value sends no request, so neither
        // callback runs.
        if (category == 1) {
            ApiRequests.loadOrgPagedItems(page, callback);
        } else if (category == 2) {
            ApiRequests.loadPagedStatusItems(page, callback);
        } else if (category == 3) {
            ApiRequests.loadPagedTypeItems(page, callback);
        } else if (category == 4) {
            ApiRequests.loadPagedRoleItems(page, callback);
        }
    }

    public void onEventMainThread(TopicDeleteEvent event) {
        for (TopicVo item : topics) {
            // Removes the first matching topic only; returning at once keeps the for-each iterator
            // from advancing over the changed list.
            if (event.subjectId.equals(item.getSubjectId())) {
                topics.remove(item);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration from initView.
        EventBus.getDefault().unregister(this);
    }
}
