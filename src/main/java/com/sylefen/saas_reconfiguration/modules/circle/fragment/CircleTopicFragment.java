/*
 * Shows one circle's topics in pages, appending each new page to the shared topics list that
 * CircleTopicAdapter reads. loadData and load-more request the current page, pull-to-refresh
 * resets it to 1, and each reply may advance the page and turn load-more on or off. The fragment
 * is registered with EventBus from initView to onDestroy so a TopicDeleteEvent removes that topic
 * from the list; pausing stops the adapter's playback and destroying releases it.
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

/**
 * The topics of one circle (arguments "groupId" and "joinStatus"), newest first, 10 a page. Only
 * a member (join status 2) may open a topic.
 */
public class CircleTopicFragment extends BaseLoadingFragment {
    private XListView listView;
    public CircleTopicAdapter adapter;
    public int joinStatus;
    private String groupId;
    private final List<TopicVo> topics = new ArrayList<>();
    /**
     * The next page to request; advanced only after a full page arrives, reset to 1 by
     * pull-to-refresh.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.v4_topic_fragment;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            groupId = getArguments().getString("groupId");
            joinStatus = getArguments().getInt("joinStatus");
        }
        listView = (XListView) findView(R.id.mListView);
        // The join status is passed once, at construction; changing this fragment's joinStatus
        // later doesn't reach the adapter.
        adapter = new CircleTopicAdapter(getContext(), topics, joinStatus);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore() {
                // Asks for the page that the last full reply advanced to.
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
        // Runs after the base lazyLoad, so each time it is called the list also jumps back to its
        // top.
        CommonUtil.scrollListToTop(listView);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopPlaying();
        }
    }

    private void loadTopics() {
        ApiRequests.loadSearchPage(groupId, page, new ApiCallback2() {
            @Override
            public void onSuccess(String result, int size, String msg) {
                List<TopicVo> list = JsonUtils.fromJsonArray(result, TopicVo[].class);
                // Only a first page replaces the list; later pages are appended.
                if (page == 1) {
                    topics.clear();
                }
                // A full page of 10 means there may be more.
                if (list.size() >= 10) {
                    // Example: 10 topics move page from 1 to 2 and allow load-more; 7 topics keep
                    // page as is and turn load-more off.
                    page++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                topics.addAll(list);
                adapter.notifyDataSetChanged();
                finishLoading();
            }

            @Override
            public void onFailure(int errorNo, String msg) {
                MessageUtil.showToast(msg);
                finishLoading();
            }
        });
    }

    private void finishLoading() {
        MessageUtil.dismissDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setBackgroundResource(topics.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }

    public void onEventMainThread(TopicDeleteEvent event) {
        for (TopicVo item : topics) {
            if (event.subjectId != null && event.subjectId.equals(item.getSubjectId())) {
                // Returns right after removing, since continuing the for-each over a list just
                // changed would throw ConcurrentModificationException; only the first match is
                // removed, and a null subjectId matches nothing.
                topics.remove(item);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.releaseAll();
        }
    }
}
