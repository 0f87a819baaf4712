/*
 * Runs a keyword search for either topics or circles, chosen by the "search" intent extra, and
 * shows the results in a pull-to-refresh list under a header with the result count. A search
 * action on the keyword box resets to page one and calls loadSearchResults. Its callback fills the
 * topics or groups list, advances pageNo when a page is full and calls updateEmptyState to stop
 * the spinners and pick the list background. Refresh and load-more reuse the same loader with the
 * last submitted keyword. EventBus events replace a circle in the results when its join state or
 * status changes.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EditorActionUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.CircleAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.CircleTopicAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleJoinEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleStatusEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleSearchActivity extends BaseActivity {
    @BindView(id = R.id.mEdtKeyword)
    private EditText  keywordInput;
    @BindView(id = R.id.mListView)
    private XListView listView;
    /**
     * Last submitted search term; it stays null until the first search, which is why refresh
     * checks it before loading.
     */
    private String    keyword;
    /**
     * Next page to request; a new search or a refresh resets it to 1, and it advances only after a
     * full page arrives.
     */
    private int       pageNo = 1;

    /**
     * Filled only for subject searches; otherwise it stays empty but is still passed with every
     * request.
     */
    private String    subjectId;
    private String    searchType;
    private ArrayList<TopicVo>     topics;
    private ArrayList<MyCircleVo>  groups;
    private CircleTopicAdapter    topicAdapter;
    private CircleAdapter      groupAdapter;
    private View      resultHeader;
    private TextView  resultCountView;

    @Override
    public final void initLayout() {
        setContentView(R.layout.circle_search_activity);
        // Pairs with the unregister in onDestroy, so the onEventMainThread handlers get events
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        subjectId = "";
        topics = new ArrayList<TopicVo>();
        groups = new ArrayList<MyCircleVo>();
        searchType = getIntent().getStringExtra("search");

        // The header is added as non-selectable and shifts list positions by the header count,
        // which the item click handler subtracts.
        View headerView = getLayoutInflater().inflate(R.layout.search_result_head, null);
        resultHeader = headerView.findViewById(R.id.mLayoutSearchResult);
        resultCountView = (TextView) headerView.findViewById(R.id.mTvSearchResultSize);
        listView.addHeaderView(headerView, null, false);
        //根据不同头部显示加载不同的适配器（主体、话题圈子）
        if ("subject".equals(searchType)) {
            // A missing or empty "searchId" extra is normalised to "", so the request never
            // receives null.
            subjectId = getIntent().getStringExtra("searchId");
            if (CommonUtil.isNullOrEmptyString(subjectId))  subjectId="";
            topicAdapter = new CircleTopicAdapter(CircleSearchActivity.this, topics);
            listView.setAdapter(topicAdapter);
        } else if ("group".equals(searchType)) {
            groupAdapter = new CircleAdapter(CircleSearchActivity.this, groups);
            groupAdapter.displayJoin = true;
            listView.setAdapter(groupAdapter);
        }

        findViewById(R.id.mIvBack).setOnClickListener(this);
        EditorActionUtils.setOnSearchAction(keywordInput, new EditorActionUtils.EditorActionCallback() {
            @Override
            public void onAction() {
                // The input is trimmed, so whitespace-only text counts as empty and is rejected
                // with a toast without touching the current results.
                String text = keywordInput.getText().toString().trim();
                //判断是否有关键字
                if (TextUtils.isEmpty(text)) {
                    MessageUtil.showToast("请输入关键字");
                    return;
                }
                keyword = text;
                CommonUtil.hideKeyboard(keywordInput);

                // Only the adapter for the current search type exists, so the keyword goes to
                // whichever is non-null as its highlight term.
                if (topicAdapter != null) topicAdapter.hightLight = keyword;
                if (groupAdapter != null) groupAdapter.highlightKeyword = keyword;
                showLoading();
                // Resetting to page 1 makes the success callback clear the old list before adding
                // the new page.
                pageNo = 1;
                loadSearchResults();
            }
        });

        CommonUtil.bindClearButton(keywordInput, findViewById(R.id.mIvClearInput));
        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

        // 设置下拉刷新与加载更多监听
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // With no prior search there is nothing to reload, so the refresh spinner is
                // stopped at once.
                if (TextUtils.isEmpty(keyword)) {
                    listView.stopRefresh();
                    return;
                }
                pageNo = 1;
                loadSearchResults();
            }

            @Override
            public void onLoadMore() {
                // pageNo was already advanced when the last full page arrived, so this fetches the
                // following page without resetting.
                loadSearchResults();
            }
        });

        // 设置listView为不可加载更多
        listView.setPullLoadEnable(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> v, View view, int position, long id) {
                // Position 0 is the result header, not a data row.
                if (position > 0) {
                    if ("subject".equals(searchType)) {
                        Intent intent = new Intent(context, CircleTopicInfoActivity.class);
                        // Subtracting getHeaderViewsCount turns a list position into a data index;
                        // with one header, position 1 maps to topics.get(0).
                        intent.putExtra("SubjectId", topics.get(position - listView.getHeaderViewsCount()).getSubjectId());
                        startActivity(intent);
                    } else if ("group".equals(searchType)) {
                        Intent intent = new Intent(CircleSearchActivity.this, CircleCircleInfoActivity.class);
                        intent.putExtra("circle", (Serializable) groups.get(position - listView.getHeaderViewsCount()));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 控件点击事件
     *
     * @param v 触发点击事件View对象
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtil.hideKeyboard(keywordInput);

        // Group searches create no topic adapter, hence the null check before stopping its
        // playback on pause.
        if (topicAdapter != null)
            topicAdapter.stopPlaying();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Releases the topic adapter after EventBus is unregistered, again only when a subject
        // search created it.
        if (topicAdapter != null)
            topicAdapter.releaseAll();
    }

    /**
     * 加载搜索结果数据
     */
    private void loadSearchResults() {
        // searchType and subjectId go with every page, so refresh and load-more filter the same
        // way as the first search.
        ApiRequests.searchByKey(pageNo, keyword, searchType, subjectId, new ApiCallback2() {
            @Override
            public void onSuccess(final String result, final int flag, String totalString) {
                if ("subject".equals(searchType)) {
                    List<TopicVo> list = JsonUtils.fromJsonArray(result, TopicVo[].class);

                    resultHeader.setVisibility(View.VISIBLE);
                    // flag is shown as the total result count, not the size of this page.
                    resultCountView.setText(String.valueOf(flag));

                    // On page 1 the old results are dropped; on later pages new items are
                    // appended.
                    if (pageNo == 1) topics.clear();
                    // A page of 10 or more counts as full: 10 items on page 1 set pageNo to 2 and
                    // enable load-more, while 7 items leave pageNo at 1 and disable it.
                    if (list.size() >= 10) {
                        pageNo++;
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }

                    topics.addAll(list);
                    topicAdapter.notifyDataSetChanged();
                    updateEmptyState();
                } else if ("group".equals(searchType)) {
                    List<MyCircleVo> list = JsonUtils.fromJsonArray(result, MyCircleVo[].class);

                    resultHeader.setVisibility(View.VISIBLE);
                    resultCountView.setText(String.valueOf(flag));

                    // Same clearing and paging rules as the subject branch, applied to the circle
                    // list.
                    if (pageNo == 1) groups.clear();
                    if (list.size() >= 10) {
                        pageNo++;
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }

                    groups.addAll(list);
                    groupAdapter.notifyDataSetChanged();
                    updateEmptyState();
                }
            }

            @Override
            public void onFailure(int flag, String errorMsg) {
                // A failure keeps the existing list but still runs updateEmptyState, so the dialog
                // and spinners are closed.
                MessageUtil.showToast(errorMsg);
                updateEmptyState();
            }
        });
    }

    /**
     * 更新空页面状态
     */
    private void updateEmptyState() {
        // Runs after every request outcome. It closes the loading dialog from the search action,
        // stops both indicators and shows the empty image when the adapter count minus headers and
        // footers is 0, e.g. one header and no rows gives 1 - 1 - 0 = 0.
        MessageUtil.dismissDialog();
        listView.stopRefresh();
        listView.stopLoadMore();

        // 列表为空时显示
        listView.setBackgroundResource(listView.getAdapter().getCount() - listView.getHeaderViewsCount()
                - listView.getFooterViewsCount() == 0
                ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }

    /************************************************ 事件响应 ***********************************************/

    // 圈子加入状态变化通知
    public void onEventMainThread(CircleJoinEvent event) {
        // Only circle searches keep groups, so the event is ignored for topic searches or an empty
        // result list.
        if (CommonUtil.isCollectionEmpty(groups) || groupAdapter == null) return;

        int size = groups.size();
        MyCircleVo temp = event.circle;
        for (int i = 0; i < size; i++) {
            // Rows are matched by groupId and replaced with the event's circle object; only the
            // first match is updated before the loop stops.
            if (groups.get(i).getGroupId().equals(temp.getGroupId())) {
                groups.set(i, temp);
                groupAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // 圈子状态变化通知
    public void onEventMainThread(CircleStatusEvent event) {
        // Same replace-by-groupId handling as the join event, triggered by a circle status change.
        if (CommonUtil.isCollectionEmpty(groups) || groupAdapter == null) return;

        int size = groups.size();
        MyCircleVo temp = event.circle;
        for (int i = 0; i < size; i++) {
            if (groups.get(i).getGroupId().equals(temp.getGroupId())) {
                groups.set(i, temp);
                groupAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
