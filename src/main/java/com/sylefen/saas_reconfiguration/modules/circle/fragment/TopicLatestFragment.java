/*
 * Shows the latest topics, paged with ApiRequests.requestPageList, in an XListView whose
 * CircleTopicAdapter reads the fragment's topics list. The page counter holds the shared state.
 * Pull-to-refresh and the public refresh reset it to 1, so the next success replaces the list, and
 * load-more asks for the current value, which only a full page advances. EventBus delivers
 * TopicDeleteEvent between initView and onDestroy to drop deleted topics, and pausing stops
 * adapter playback.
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

public final class TopicLatestFragment extends BaseLoadingFragment {
    private XListView listView;
    private CircleTopicAdapter adapter;
    /**
     * Shared with the adapter by reference; it is cleared and appended in place, never replaced.
     */
    private List<TopicVo> topics = new ArrayList<>();
    /**
     * Starts at 1 and is incremented only when a response holds at least 10 items.
     */
    private int page = 1;//页码

    @Override
    protected int getLayoutId() {
        return R.layout.v4_topic_fragment;
    }

    @Override
    protected void initView() {
        // Unregistered in onDestroy; both calls must stay paired.
        EventBus.getDefault().register(this);
        listView = (XListView) findView(R.id.mListView);
        adapter = new CircleTopicAdapter(getContext(), topics);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the success handler clear the list before adding, so a refresh
                // replaces rather than appends.
                page = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore() {
                // Uses page as it stands, already advanced by the last full page.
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
        // Scrolls to the top after the base class's lazy-load handling.
        CommonUtil.scrollListToTop(listView);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAdapter();
    }

    /**
     * Unlike pull-to-refresh, this shows the loading state first. Old topics stay visible until
     * the response arrives and clears them.
     */
    public void refresh() {
        showLoading();
        page = 1;
        loadTopics();
    }

    /**
     * Null check covers calls made before initView has created the adapter.
     */
    public void pauseAdapter() {
        if (adapter != null) {
            adapter.stopPlaying();
        }
    }

    private void loadTopics() {
        ApiRequests.requestPageList(page, new ApiCallback2() {
            @Override
            public void onSuccess(String responseStr, int responseCode, String responseMsg) {
                List<TopicVo> list = JsonUtils.fromJsonArray(responseStr, TopicVo[].class);
                if (page == 1) {
                    topics.clear();
                }
                // Example: at page 3, a response of 12 items moves page to 4 and keeps load-more
                // on, while 4 items keep page at 3 and turn load-more off.
                if (list.size() >= 10) {
                    page++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                topics.addAll(list);
                adapter.notifyDataSetChanged();
                // Dismissed on both outcomes, as are both list animations, whichever gesture
                // started the request.
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The no-data background appears only when nothing is left in the list after
                // merging.
                listView.setBackgroundResource(topics.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int responseCode, String responseMsg) {
                // On failure the message is shown and the list and page keep their previous
                // values.
                MessageUtil.showToast(responseMsg);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(topics.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }

    public void onEventMainThread(TopicDeleteEvent event) {
        for (TopicVo item : topics) {
            // Removes only the first match. The immediate return matters because the for-each
            // iterator must not advance after the list is modified.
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
        // Ends the EventBus registration begun in initView.
        EventBus.getDefault().unregister(this);
    }
}
