/*
 * Shows the user's pending tasks in a paged pull-to-refresh list and marks items that carry unread
 * notifications. initView registers on the EventBus, fetches the red points for one location and
 * passes them to the adapter along with taskList. The two onEventMainThread handlers later add
 * entries to that red-point list or remove them, then renotify the adapter; onDestroy unregisters.
 * loadTasks reads the "daiban_task_cache" file cache when the age limit lets it and otherwise
 * calls requestTasks. Each result goes through showTasks, and refreshView stops the list
 * indicators and picks the background.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.fragment;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CacheFileUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.adapter.ToDoTaskAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.ToDoTaskVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 待办任务
 */
public final class PendingTaskFragment extends BaseLoadingFragment {
    private int pageIndex = 1;// 页码
    private int pageSize = 10;// 每页显示的条目数
    private ToDoTaskAdapter adapter;
    private List<ToDoTaskVo> taskList = new ArrayList<>();
    private XListView listView;
    private long cacheMaxAge = 1 * 60 * 1000;// 缓存有效期为1分钟
    /**
     * Second-level notice types that both red-point handlers keep when filtering.
     */
    private String[] noticeTypes = new String[]{
            "TASK_NEWS_NOTICE",
            "TASK_PASS_STU_NOTICE"
    };
    /* 带有通知的项的红点列表 */
    private List<RedPointVo> redPoints;

    @Override
    protected final void initView() {
        EventBus.getDefault().register(this);

        listView = (XListView) findView(R.id.new_task_listview);

        // Online, the zero age limit sends every load to the network. Offline, a cached first page
        // of any age is accepted.
        if (CommonUtil.isNetworkAvailable()) {// 该页面每次加载新数据
            cacheMaxAge = 0;
        } else {
            cacheMaxAge = Integer.MAX_VALUE;
        }

        // 获取所有待办任务的红点，进行过滤
        redPoints = RedPointHelper.getPointsByLocation(131072L);

        // 任务列表
        adapter = new ToDoTaskAdapter(context, taskList, redPoints);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // Nothing widens this zero limit again, so every later loadTasks call also passes
                // zero.
                cacheMaxAge = 0;
                loadTasks();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                requestTasks();
            }
        });
    }

    @Override
    protected void loadData() {
        loadTasks();
    }

    @Override
    public final void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollListToTop(listView);
    }

    /**
     * 加载用户的任务列表(网络数据或缓存数据)
     */
    public void loadTasks() {

        List<ToDoTaskVo> cache = CacheFileUtils.loadCache("daiban_task_cache", cacheMaxAge);
        if (!CommonUtil.isCollectionEmpty(cache)) {
            showTasks(cache);
            refreshView();
        } else {
            requestTasks();
        }
    }

    /**
     * 用户待办任务列表(http请求)
     */
    private void requestTasks() {
        // Unlike the finished-task list, this request is not passed to addRequest.
        ApiRequests.fetchTaskList(pageSize, pageIndex, new HttpCallBack() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                JSONObject jo = JsonUtils.parseJsonObject(json);
                MessageUtil.dismissDialog();
                JSONArray ja = jo.optJSONArray("result");
                if (ja != null) {
                    List<ToDoTaskVo> list = JsonUtils.fromJsonArray(ja.toString(), ToDoTaskVo[].class);
                    // Only page 1 is cached, so the cache never holds later pages.
                    if (pageIndex == 1) {
                        CacheFileUtils.saveCache(list, "daiban_task_cache");
                    }
                    showTasks(list);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again.
                --pageIndex;
                // getString needs the fragment attached to an activity, so the toast is skipped
                // once it is detached.
                if (isAdded()) {
                    MessageUtil.showToast(getString(R.string.netWork_error));
                }
            }

            @Override
            public void onFinish() {
                // The dialog is dismissed and the indicators are stopped here rather than in
                // onSuccess or onFailure.
                super.onFinish();
                MessageUtil.dismissDialog();
                refreshView();
            }
        });
    }

    private void refreshView() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // The empty-data picture is shown only when page 1 left taskList empty.
        if (pageIndex == 1 && CommonUtil.isCollectionEmpty(taskList)) {
            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            listView.setBackgroundResource(R.drawable.none);
        }
    }

    /**
     * 加载到内存中的任务列表展示
     */
    private void showTasks(List<ToDoTaskVo> list) {

        if (pageIndex == 1) {
            taskList.clear();
        }

        // A null or empty result turns load-more off. Otherwise a page shorter than pageSize (for
        // example 4 of 10) disables it, and a full page enables it.
        if (!CommonUtil.isCollectionEmpty(list)) {
            int size = list.size();
            if (size < pageSize) {
                listView.setPullLoadEnable(false);
            } else if (size == pageSize) {
                listView.setPullLoadEnable(true);
            }
            taskList.addAll(list);
        } else {
            listView.setPullLoadEnable(false);
        }

        adapter.notifyDataSetChanged();// 刷新列表内容
    }

    /**
     * 待办任务红点更新
     *
     * @param event RedPointEvent
     */
    public void onEventMainThread(RedPointEvent event) {
        if (event != null && !CommonUtil.isCollectionEmpty(event.redPoints)) {
            // Keeps only points of the two noticeTypes and appends them to the list the adapter
            // reads.
            List<RedPointVo> ticketsToAdd = RedPointHelper.filterBySecondLevelType(event.redPoints, noticeTypes);
            redPoints.addAll(ticketsToAdd);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 待办任务红点更新
     *
     * @param batch RedPointBatch
     */
    public void onEventMainThread(RedPointBatch batch) {
        // Only type-1 batches remove points; TaskTabFragment posts such a batch when its first tab
        // is selected.
        if (batch != null && batch.type == 1) {
            List<RedPointVo> ticketsToDelete = RedPointHelper.filterBySecondLevelType(batch.redPoints,
                    noticeTypes);
            redPoints.removeAll(ticketsToDelete);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the bus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_enterprise_todofragment;
    }
}
