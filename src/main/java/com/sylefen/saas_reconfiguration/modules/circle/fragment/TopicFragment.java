/*
 * Shows a paged list of topics fetched with ApiRequests.loadUserPagedItems in an XListView whose
 * CircleTopicAdapter reads the same topics list the fragment fills. The page counter is shared by
 * both list gestures. Pull-to-refresh resets it to 1, so the next success replaces the list, while
 * load-more reuses it, and only a full page of results advances it. The fragment listens on
 * EventBus from initView until onDestroy, dropping topics named by a TopicDeleteEvent, and stops
 * adapter playback whenever it pauses.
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

public final class TopicFragment extends BaseLoadingFragment {
    private XListView listView;
    private CircleTopicAdapter adapter;
    /**
     * The adapter is built over this exact list instance, so it must be changed in place and never
     * reassigned; changes appear after notifyDataSetChanged.
     */
    private List<TopicVo> topics = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it advances only after a success returning at least 10
     * items.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.v4_topic_fragment;
    }

    @Override
    protected void initView() {
        // Registration here is paired with unregistering in onDestroy; without that pairing the
        // bus would keep delivering events to a destroyed fragment.
        EventBus.getDefault().register(this);
        listView = (XListView) findView(R.id.mListView);
        adapter = new CircleTopicAdapter(getContext(), topics);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // With page back at 1 the success handler clears the old topics before adding the
                // new ones.
                page = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore() {
                // No increment here: the previous full-page success already moved page to the next
                // one, and a failure leaves it so the same page is retried.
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
        // Runs after the base lazyLoad so the list is shown from the top.
        CommonUtil.scrollListToTop(listView);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAdapter();
    }

    /**
     * Guarded because adapter is null until initView runs, and callers outside this class may call
     * it early.
     */
    public void pauseAdapter() {
        if (adapter != null) {
            adapter.stopPlaying();
        }
    }

    private void loadTopics() {
        ApiRequests.loadUserPagedItems(page, new ApiCallback2() {
            @Override
            public void onSuccess(String responseStr, int responseCode, String responseMsg) {
                List<TopicVo> list = JsonUtils.fromJsonArray(responseStr, TopicVo[].class);
                if (page == 1) {
                    topics.clear();
                }
                // Ten or more items is taken as a sign that more may follow. For example, page 1
                // returning 10 items moves page to 2 and enables load-more, while 7 items leave
                // page at 1 and disable load-more.
                if (list.size() >= 10) {
                    page++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                topics.addAll(list);
                adapter.notifyDataSetChanged();
                // Both callbacks stop both the refresh and load-more animations, since either
                // gesture may have started this request.
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // An empty list after merging shows the no-data background; otherwise the
                // background is cleared.
                listView.setBackgroundResource(topics.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int responseCode, String responseMsg) {
                // Existing topics and page are left untouched on failure, so the list keeps what
                // it had.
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
            // Only the first topic with a matching subject id is removed. Returning straight after
            // remove keeps the for-each iterator from stepping over the modified list.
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
        // Ends the EventBus registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}
