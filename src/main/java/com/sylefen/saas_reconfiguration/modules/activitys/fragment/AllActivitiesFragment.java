/*
 * Shows a paged, pull-to-refresh list of all activities, with red point markers handed to the list
 * adapter. Refresh sets pageIndex to 1 and load-more increments it. loadActivities then requests
 * that page, and its callback clears the list on page 1, appends the results, and enables
 * load-more only when a full page came back. The fragment registers with EventBus in initView and
 * unregisters in onDestroy. Between those calls, incoming red point events add entries to
 * redPoints and read batches remove them, each followed by an adapter refresh.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.fragment;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.activitys.adapter.ActivityListAdapter;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部活动
 */
public final class AllActivitiesFragment extends BaseLoadingFragment {

    /**
     * One-based page number. It is written by the list listener and read by the request callback
     * when the response arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Handed to the adapter at construction and changed in place, so each change must be followed
     * by notifyDataSetChanged.
     */
    private ArrayList<ActivityInfoVo> activities = new ArrayList<ActivityInfoVo>();
    private ActivityListAdapter adapter;
    private XListView listView;

    /**
     * Filled in initView and changed by the two event handlers. The same reference is given to the
     * adapter.
     */
    private List<RedPointVo> redPoints;
    //定义扫描目标
    private String[] noticeTypes = {"ACTIVITY_START_NOTICE"};

    @Override
    public int getLayoutId() {
        return R.layout.frg_all_activitys;
    }

    @Override
    public void initView() {
        // Must be balanced by the unregister in onDestroy. Otherwise the bus keeps delivering
        // events to a destroyed fragment.
        EventBus.getDefault().register(this);
        //初始化红点数据
        redPoints = RedPointHelper.getPointsByLocation(1048576L);

        listView = (XListView) findView(R.id.all_activity_ls);
        adapter = new ActivityListAdapter(context, activities,1, redPoints);
        listView.setAdapter(adapter);
        //监听
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the callback clear the old rows before adding new
                // ones.
                pageIndex = 1;
                loadActivities();
            }

            @Override
            public void onLoadMore() {
                // Advances before the request. The callback does not move it back on failure.
                pageIndex++;
                loadActivities();
            }
        });
    }

    @Override
    public void loadData() {
        loadActivities();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Re-entering the tab scrolls the list back to the top. Data is not reloaded here.
        CommonUtil.scrollListToTop(listView);
    }

    private void loadActivities() {
        showLoading();
        ApiCallback2 handler = new ApiCallback2() {
            @Override
            public void onSuccess(String result, int totalCount, String currentCount) {
                // Page 1 replaces the list, and later pages append to it.
                if (pageIndex == 1) {
                    activities.clear();
                }
                if (!TextUtils.isEmpty(result)) {
                    List<ActivityInfoVo> childActivities = JsonUtils.fromJsonArray(result, ActivityInfoVo[].class);
                    int size = childActivities.size();
                    // With pageSize 10, a reply of 7 rows disables load-more and a reply of 10
                    // rows enables it. A reply of more than 10 leaves the current setting
                    // unchanged.
                    if (pageSize > size) {
                        listView.setPullLoadEnable(false);
                    } else if (pageSize == size) {
                        listView.setPullLoadEnable(true);
                    }
                    activities.addAll(childActivities);

                    adapter.notifyDataSetChanged();
                } else {
                    // An empty body is taken as no further pages.
                    listView.setPullLoadEnable(false);
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-state picture shows only when the first page left the list empty. Any
                // other state clears the background.
                if (pageIndex == 1 && CommonUtil.isCollectionEmpty(activities)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
                MessageUtil.dismissDialog();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // On failure the server message is shown, further paging is disabled, and the
                // refresh and load indicators are stopped.
                MessageUtil.showToast(message);
                listView.setPullLoadEnable(false);
                listView.stopRefresh();
                listView.stopLoadMore();
                if (pageIndex == 1 && CommonUtil.isCollectionEmpty(activities)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }

                MessageUtil.dismissDialog();
            }

        };

        // Requests the page given by pageIndex. The result arrives later in handler.
        ApiRequests.listUserOrders(pageIndex, pageSize, handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until initView has run. Refreshing here picks up changes made while
        // the fragment was paused.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 收到新的红点时加入列表
     */
    public void onEventMainThread(RedPointEvent event) {
        // A null event or an empty list of points is ignored.
        if (event == null || CommonUtil.isCollectionEmpty(event.redPoints)) {
            return;
        }
        // Only points whose second-level type is in noticeTypes are kept before they are added.
        List<RedPointVo> points = RedPointHelper.filterBySecondLevelType(event.redPoints, noticeTypes);
        redPoints.addAll(points);
        adapter.notifyDataSetChanged();
    }

    /**
     * 红点已读时从列表移除
     */
    public void onEventMainThread(RedPointBatch event) {
        // Only batches of type 1 are handled, and these remove points from the list. All other
        // types are ignored.
        if (event == null || event.type != 1) {
            return;
        }
        List<RedPointVo> points = RedPointHelper.filterBySecondLevelType(event.redPoints, noticeTypes);
        redPoints.removeAll(points);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

}
